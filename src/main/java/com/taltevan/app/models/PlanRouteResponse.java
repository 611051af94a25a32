/*
 * Read-only response wrapper holding a list of trip day items under "data" and a single trip day
 * under "object".
 */
package com.taltevan.app.models;

import java.util.List;

public class PlanRouteResponse {
    private List<TripDayItemModel> data;
    private TripDayModel object;


    public List<TripDayItemModel> getData() {
        return data;
    }

    public TripDayModel getObject() {
        return object;
    }
}
