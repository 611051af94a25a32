/*
 * Holds a route as lists of map points. setLegs decodes the encoded polyline of every step of
 * every leg and appends the points to the routes list. Both point-list getters create an empty
 * list on first use, so they never return null.
 */
package com.taltevan.app.models;

import com.google.android.gms.maps.model.LatLng;
import com.taltevan.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RouteModel {
    private List<LatLng> bounds;
    private List<LatLng> routes;
    private List<Leg> legs;

    /**
     * Lazily creates the list, so callers can add to it without a null check.
     */
    public List<LatLng> getBounds() {
        if (bounds == null){
            bounds = new ArrayList<>();
        }

        return bounds;
    }

    public void setBounds(List<LatLng> bounds) {
        this.bounds = bounds;
    }

    public List<LatLng> getRoutes() {
        if (routes == null){
            routes = new ArrayList<>();
        }

        return routes;
    }

    public void setRoutes(List<LatLng> routes) {
        this.routes = routes;
    }

    public List<Leg> getLegs() {
        return legs;
    }

    /**
     * Points are appended in leg order, then step order, and routes is not cleared first, so a
     * second call adds the new points after the old ones. legs, each leg's steps and each step's
     * polyline must be non-null, or the loop throws.
     */
    public void setLegs(List<Leg> legs) {
        this.legs = legs;
        for (Leg leg : this.legs){
            for (Step step : leg.steps){
                List<LatLng> l = Utils.decodePoly(step.polyline.points);
                this.getRoutes().addAll(l);
            }
        }
    }

    /**
     * A non-static inner class, so each Leg instance belongs to an enclosing RouteModel. It has no
     * setters, so its fields are read only through the getters.
     */
    public class Leg {
        private String start_address;
        private String end_address;
        private List<Step> steps;

        public String getStartAddress() {
            return start_address;
        }

        public String getEndAddress() {
            return end_address;
        }

        public List<Step> getSteps() {
            return steps;
        }
    }

    public class Step {
        private String maneuver;
        private String travel_mode;
        private String html_instructions;
        private Polyline polyline;

        public String getManeuver() {
            return maneuver;
        }

        public String getHtmlInstructions() {
            return html_instructions;
        }

        public String getTravelMode() {
            return travel_mode;
        }

        public Polyline getPolyline() {
            return polyline;
        }
    }

    /**
     * points is the encoded string that setLegs hands to Utils.decodePoly.
     */
    public class Polyline {
        private String points;

        public String getPoints() {
            return points;
        }
    }
}
