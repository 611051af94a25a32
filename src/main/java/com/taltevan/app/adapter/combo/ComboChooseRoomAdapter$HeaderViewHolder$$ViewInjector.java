/*
 * Binds the combo header row's seven views from an inflated layout onto a HeaderViewHolder, and
 * clears them again. ButterKnife.inject in the holder's constructor reaches inject, which looks up
 * each view by resource ID under the given source. reset drops every reference so the holder no
 * longer points at those views.
 */
package com.taltevan.app.adapter.combo;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class ComboChooseRoomAdapter$HeaderViewHolder$$ViewInjector<T extends ComboChooseRoomAdapter.HeaderViewHolder>
        implements butterknife.ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws if the ID is absent from the layout, and castView throws if the
        // found view is not the field's type; the quoted field name appears in either error.
        target.mComboIconUpDownView = finder.castView(finder.findRequiredView(source, R.id.mItemHeaderComboIconUpDown, "field 'mComboIconUpDownView'"),
                R.id.mItemHeaderComboIconUpDown, "field 'mComboIconUpDownView'");
        // This one field is typed as plain View, so the lookup result is assigned with no cast.
        target.mFlightInfoView = finder.findRequiredView(source, R.id.mItemHeaderComboFlightInfoView, "field 'mFlightInfoView'");
        target.mFlightDepartureView = finder.castView(finder.findRequiredView(source, R.id.mItemHeaderComboFlightDeparture, "field 'mFlightDepartureView'"),
                R.id.mItemHeaderComboFlightDeparture, "field 'mFlightDepartureView'");
        target.mFlightReturnView = finder.castView(finder.findRequiredView(source, R.id.mItemHeaderComboFlightReturn, "field 'mFlightReturnView'"),
                R.id.mItemHeaderComboFlightReturn, "field 'mFlightReturnView'");
        target.mComboHotel = finder.castView(finder.findRequiredView(source, R.id.mItemHeaderComboHotel, "field 'mComboHotel'"),
                R.id.mItemHeaderComboHotel, "field 'mComboHotel'");
        target.mComboHotelMetaData = finder.castView(finder.findRequiredView(source, R.id.mItemHeaderComboHotelMetaData, "field 'mComboHotelMetaData'"),
                R.id.mItemHeaderComboHotelMetaData, "field 'mComboHotelMetaData'");
        target.mComboTotalPrice = finder.castView(finder.findRequiredView(source, R.id.mItemHeaderComboTotalPrice, "field 'mComboTotalPrice'"),
                R.id.mItemHeaderComboTotalPrice, "field 'mComboTotalPrice'");
    }

    @Override
    public void reset(T target) {
        target.mComboIconUpDownView = null;
        target.mFlightInfoView = null;
        target.mFlightDepartureView = null;
        target.mFlightReturnView = null;
        target.mComboHotel = null;
        target.mComboHotelMetaData = null;
        target.mComboTotalPrice = null;
    }
}
