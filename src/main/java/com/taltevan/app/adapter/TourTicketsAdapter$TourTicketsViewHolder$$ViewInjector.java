/*
 * Fills the ticket row holder's name, price, logo and divider fields from views found by id,
 * casting each to its field type. This happens when the holder calls ButterKnife.inject in its
 * constructor, and reset nulls the fields again. Every lookup is required, so a layout missing one
 * of these ids fails inside inject.
 */
package com.taltevan.app.adapter;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class TourTicketsAdapter$TourTicketsViewHolder$$ViewInjector<T extends TourTicketsAdapter.TourTicketsViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mItemTourTicketName = finder.castView(finder.findRequiredView(source, R.id.mItemTourTicketName, "field 'mItemTourTicketName'"), R.id.mItemTourTicketName, "field 'mItemTourTicketName'");
        target.mItemTourTicketPrice = finder.castView(finder.findRequiredView(source, R.id.mItemTourTicketPrice, "field 'mItemTourTicketPrice'"), R.id.mItemTourTicketPrice, "field 'mItemTourTicketPrice'");
        target.mItemTourTicketLogo = finder.castView(finder.findRequiredView(source, R.id.mItemTourTicketLogo, "field 'mItemTourTicketLogo'"), R.id.mItemTourTicketLogo, "field 'mItemTourTicketLogo'");
        // The divider stays a plain View, so it is stored without a cast.
        target.mDivider = finder.findRequiredView(source, R.id.mItemTourDivider, "field 'mDivider'");
    }

    @Override public void reset(T target) {
        target.mItemTourTicketName = null;
        target.mItemTourTicketPrice = null;
        target.mItemTourTicketLogo = null;
        target.mDivider = null;
    }
}
