/*
 * Binds the booking screen's views into the fields of a BookNowComboActivity and wires its submit
 * button. inject looks up each view id in the given source, casts it to the field's declared type
 * and stores it on the target. The submit button's click listener forwards to the activity's
 * onBookNowClick. reset clears every field that inject filled.
 */
package com.taltevan.app.activity.tripPlanner.combo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class BookNowComboActivity$$ViewInjector<T extends com.taltevan.app.activity.tripPlanner.combo.BookNowComboActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // A single View variable is reused for each lookup, so after the last lookup it still
        // holds the submit button, and that is the view the click listener is attached to.
        View view;
        // Each field is filled in two steps: findRequiredView fails with the quoted field
        // description if the id is absent from source, then castView converts the view to the
        // field's type and names the field if the cast fails.
        view = finder.findRequiredView(source, R.id.mBookNowHotel_Toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.mBookNowHotel_Toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.mBookNowComboValidationForm, "field 'mValidationForm'");
        target.mValidationForm = finder.castView(view, R.id.mBookNowComboValidationForm, "field 'mValidationForm'");
        view = finder.findRequiredView(source, R.id.mBookNowHotel_NotOwnerCheckBox, "field 'mNotOwnerCheckBox'");
        target.mNotOwnerCheckBox = finder.castView(view, R.id.mBookNowHotel_NotOwnerCheckBox, "field 'mNotOwnerCheckBox'");
        view = finder.findRequiredView(source, R.id.mBookNowHotel_GuestCheckInView, "field 'mGuestCheckInView'");
        target.mGuestCheckInView = finder.castView(view, R.id.mBookNowHotel_GuestCheckInView, "field 'mGuestCheckInView'");
        view = finder.findRequiredView(source, R.id.mBookNowHotel_GuestNameTextView, "field 'mGuestNameTextView'");
        target.mGuestNameTextView = finder.castView(view, R.id.mBookNowHotel_GuestNameTextView, "field 'mGuestNameTextView'");
        view = finder.findRequiredView(source, R.id.mFlightBookNowFlightListPassengerView, "field 'mListPassengerView'");
        target.mListPassengerView = finder.castView(view, R.id.mFlightBookNowFlightListPassengerView, "field 'mListPassengerView'");
        view = finder.findRequiredView(source, R.id.mFlightBookNowBagsView, "field 'mBagsView'");
        target.mBagsView = finder.castView(view, R.id.mFlightBookNowBagsView, "field 'mBagsView'");
        view = finder.findRequiredView(source, R.id.mBookNowComboFareDetailsView, "field 'mComboFareDetailsView'");
        target.mComboFareDetailsView = finder.castView(view, R.id.mBookNowComboFareDetailsView, "field 'mComboFareDetailsView'");
        view = finder.findRequiredView(source, R.id.mBookNowComboPriceYouPayTV, "field 'mPriceYouPayTV'");
        target.mPriceYouPayTV = finder.castView(view, R.id.mBookNowComboPriceYouPayTV, "field 'mPriceYouPayTV'");
        view = finder.findRequiredView(source, R.id.mBookNowComboTermsConditionView, "field 'mBookNowTermsConditionView'");
        target.mBookNowTermsConditionView = finder.castView(view, R.id.mBookNowComboTermsConditionView, "field 'mBookNowTermsConditionView'");
        // This description names both the field and the click method because both depend on this
        // one view being present.
        view = finder.findRequiredView(source, R.id.mBookNowComboSubmitButton, "field 'mSubmitButton' and method 'onBookNowClick'");
        target.mSubmitButton = finder.castView(view, R.id.mBookNowComboSubmitButton, "field 'mSubmitButton'");
        // Repeated taps that arrive in quick succession are filtered, so a double tap does not
        // start onBookNowClick twice back to back.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBookNowClick(clickedView);
            }
        });
    }

    /**
     * Every field set in inject is nulled here, so the target must not touch its views after
     * reset; the listener set on the button is left on the view itself.
     */
    @Override
    public void reset(T target) {
        target.mToolbar = null;
        target.mValidationForm = null;
        target.mNotOwnerCheckBox = null;
        target.mGuestCheckInView = null;
        target.mGuestNameTextView = null;
        target.mListPassengerView = null;
        target.mBagsView = null;
        target.mComboFareDetailsView = null;
        target.mPriceYouPayTV = null;
        target.mBookNowTermsConditionView = null;
        target.mSubmitButton = null;
    }
}
