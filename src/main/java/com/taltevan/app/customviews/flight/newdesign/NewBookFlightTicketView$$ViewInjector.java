/*
 * Binds the four display views of a NewBookFlightTicketView: airline icon, date, airport pair and
 * time range. The airlineIcon id maps to the airlineIconIV field, so here the id and field names
 * differ.
 */
package com.taltevan.app.customviews.flight.newdesign;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class NewBookFlightTicketView$$ViewInjector<T extends NewBookFlightTicketView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted field name when an id is missing, and castView
        // converts each found view to its field's type.
        view = finder.findRequiredView(source, R.id.airlineIcon, "field 'airlineIconIV'");
        target.airlineIconIV = finder.castView(view, R.id.airlineIcon, "field 'airlineIconIV'");
        view = finder.findRequiredView(source, R.id.ticketDate, "field 'ticketDate'");
        target.ticketDate = finder.castView(view, R.id.ticketDate, "field 'ticketDate'");
        view = finder.findRequiredView(source, R.id.ticketAirports, "field 'ticketAirports'");
        target.ticketAirports = finder.castView(view, R.id.ticketAirports, "field 'ticketAirports'");
        view = finder.findRequiredView(source, R.id.ticketTimeFlight, "field 'ticketTimeFlight'");
        target.ticketTimeFlight = finder.castView(view, R.id.ticketTimeFlight, "field 'ticketTimeFlight'");
    }

    @Override
    public void reset(T target) {
        // Clearing the fields drops the target's references to its child views.
        target.airlineIconIV = null;
        target.ticketDate = null;
        target.ticketAirports = null;
        target.ticketTimeFlight = null;
    }
}
