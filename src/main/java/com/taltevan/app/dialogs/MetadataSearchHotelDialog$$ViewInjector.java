/*
 * Binds the hotel search dialog's layout views to its fields, attaches three click handlers, and
 * clears those fields again on reset. Every lookup uses findRequiredView, so a missing id fails at
 * inject time and the error quotes the field or method name. castView converts each found view to
 * the declared field type. The date row is both stored in a field and given a click handler. The
 * destination button and the search button are only wired to methods.
 */
package com.taltevan.app.dialogs;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.customviews.ActionBarHeaderView;
import com.taltevan.app.widget.CustomPlusSubView;
import com.taltevan.app.widget.THTextView;

public class MetadataSearchHotelDialog$$ViewInjector<T extends com.taltevan.app.dialogs.MetadataSearchHotelDialog> implements ButterKnife.Injector<T> {
    /**
     * initViews calls this through ButterKnife.inject(this) after setContentView, so every id used
     * here must exist in dialog_filter_metadata_search.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup, and it is reassigned before each field or listener
        // uses it.
        View view;
        view = finder.findRequiredView(source, R.id.mActionBarHeaderView, "field 'mActionBarHeaderView'");
        target.mActionBarHeaderView = finder.castView(view, R.id.mActionBarHeaderView, "field 'mActionBarHeaderView'");
        view = finder.findRequiredView(source, R.id.mDialogFilterMetaDataSearchCheckInDate, "field 'mCheckInDate'");
        target.mCheckInDate = finder.castView(view, R.id.mDialogFilterMetaDataSearchCheckInDate, "field 'mCheckInDate'");
        view = finder.findRequiredView(source, R.id.mDialogFilterMetaDataSearchCheckOutDate, "field 'mCheckOutDate'");
        target.mCheckOutDate = finder.castView(view, R.id.mDialogFilterMetaDataSearchCheckOutDate, "field 'mCheckOutDate'");
        view = finder.findRequiredView(source, R.id.mDialogFilterMetaDataSearchRoomsView, "field 'mRoomsView'");
        target.mRoomsView = finder.castView(view, R.id.mDialogFilterMetaDataSearchRoomsView, "field 'mRoomsView'");
        view = finder.findRequiredView(source, R.id.mDialogFilterMetaDataSearchAdultsView, "field 'mAdultsView'");
        target.mAdultsView = finder.castView(view, R.id.mDialogFilterMetaDataSearchAdultsView, "field 'mAdultsView'");
        view = finder.findRequiredView(source, R.id.mDialogFilterMetaDataSearchChildrenView, "field 'mChildrenView'");
        target.mChildrenView = finder.castView(view, R.id.mDialogFilterMetaDataSearchChildrenView, "field 'mChildrenView'");
        view = finder.findRequiredView(source, R.id.mDialogFilterMetaDataSearchAgeOfChildView, "field 'mAgeOfChildView'");
        target.mAgeOfChildView = finder.castView(view, R.id.mDialogFilterMetaDataSearchAgeOfChildView, "field 'mAgeOfChildView'");
        view = finder.findRequiredView(source, R.id.mDialogFilterMetaDataSearchChangeDestination, "field 'mChangeDestinationView'");
        // This field is kept as a plain View, so it needs no cast; renderData only changes its
        // visibility.
        target.mChangeDestinationView = view;
        view = finder.findRequiredView(source, R.id.mDialogFilterMetaDataSearchChangeDestinationTextView, "field 'mDestinationTextView'");
        target.mDestinationTextView = finder.castView(view, R.id.mDialogFilterMetaDataSearchChangeDestinationTextView, "field 'mDestinationTextView'");
        // The message names both a field and a method because this one view receives a field
        // binding and a click listener.
        view = finder.findRequiredView(source, R.id.mDialogFilterMetaDataSearchDateTime, "field 'mDialogFilterMetaDataSearchDateTime' and method 'onTravelDatesClicked'");
        target.mDialogFilterMetaDataSearchDateTime = finder.castView(view, R.id.mDialogFilterMetaDataSearchDateTime, "field 'mDialogFilterMetaDataSearchDateTime'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
        // open the date picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTravelDatesClicked();
      }
    });
        // This button is bound only to a method; the dialog keeps no field for it.
        view = finder.findRequiredView(source, R.id.mDialogFilterMetaDataSearchChangeDestinationButton, "method 'onChangeDestinationButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onChangeDestinationButtonClicked();
      }
    });
        // The search button leads to onSearchButton, which hands the edited search to the callback
        // and dismisses the dialog.
        view = finder.findRequiredView(source, R.id.mDialogFilterMetaDataSearchButton, "method 'onSearchButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSearchButton();
      }
    });
    }
    /**
     * Only the field references are cleared; the click listeners set during inject stay attached
     * to their views.
     */
    @Override public void reset(T target) {
        target.mActionBarHeaderView = null;
        target.mCheckInDate = null;
        target.mCheckOutDate = null;
        target.mRoomsView = null;
        target.mAdultsView = null;
        target.mChildrenView = null;
        target.mAgeOfChildView = null;
        target.mChangeDestinationView = null;
        target.mDestinationTextView = null;
        target.mDialogFilterMetaDataSearchDateTime = null;
    }
}
