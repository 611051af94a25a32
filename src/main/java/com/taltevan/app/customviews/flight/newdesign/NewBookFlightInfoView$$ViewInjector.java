/*
 * Binds the three child views of a NewBookFlightInfoView to its fields and sends clicks on the
 * ticket detail area to onClickedViewDetail. reset later clears those field references.
 */
package com.taltevan.app.customviews.flight.newdesign;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class NewBookFlightInfoView$$ViewInjector<T extends NewBookFlightInfoView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView throws with the quoted field name in its message when the id is
        // absent from the inflated layout. castView converts the found view to the field's
        // declared type.
        view = finder.findRequiredView(source, R.id.ticketDepartureView, "field 'ticketDepartureView'");
        target.ticketDepartureView = finder.castView(view, R.id.ticketDepartureView, "field 'ticketDepartureView'");
        view = finder.findRequiredView(source, R.id.ticketReturnView, "field 'ticketReturnView'");
        target.ticketReturnView = finder.castView(view, R.id.ticketReturnView, "field 'ticketReturnView'");
        view = finder.findRequiredView(source, R.id.iconRoundTrip, "field 'iconRoundTrip'");
        target.iconRoundTrip = finder.castView(view, R.id.iconRoundTrip, "field 'iconRoundTrip'");
        view = finder.findRequiredView(source, R.id.ticketViewDetail, "method 'onClickedViewDetail'");
        // The debouncing listener ignores repeated clicks that arrive before it re-enables itself,
        // so rapid taps do not call onClickedViewDetail several times in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickedViewDetail();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the three fields are cleared, so the target drops its references to its child
        // views.
        target.ticketDepartureView = null;
        target.ticketReturnView = null;
        target.iconRoundTrip = null;
    }
}
