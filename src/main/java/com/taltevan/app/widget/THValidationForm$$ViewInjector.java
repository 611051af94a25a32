/*
 * Binds THValidationForm's view fields through ButterKnife's Injector contract. inject looks up
 * each required view by id in source, casts it to the field's type and stores it on target; reset
 * clears the same fields. It also wires a debounced click on the country code picker to the form's
 * onCountryCodeClicked. THValidationForm.initLayout triggers inject right after inflating
 * custom_validation_form, so each id used here has to exist in that layout.
 */
package com.taltevan.app.widget;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.customviews.InputNameView;
import com.rilixtech.CountryCodePicker;

public class THValidationForm$$ViewInjector<T extends com.taltevan.app.widget.THValidationForm> implements ButterKnife.Injector<T> {
    /**
     * Each lookup uses findRequiredView, which fails with the quoted description when the id is
     * absent. A layout missing one of these views therefore stops injection at that view instead
     * of leaving a silent null field.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text only names the field for the failure message; lookup and cast both use
        // the same id.
        view = finder.findRequiredView(source, R.id.mCustomValidationForm_BookingServiceTitleTV, "field 'mBookingServiceTitleTV'");
        target.mBookingServiceTitleTV = finder.castView(view, R.id.mCustomValidationForm_BookingServiceTitleTV, "field 'mBookingServiceTitleTV'");
        view = finder.findRequiredView(source, R.id.mCustomValidationForm_NameView, "field 'mNameInputEdt'");
        target.mNameInputEdt = finder.castView(view, R.id.mCustomValidationForm_NameView, "field 'mNameInputEdt'");
        view = finder.findRequiredView(source, R.id.mCustomValidationForm_EmailInputEdt, "field 'mEmailInputEdt'");
        target.mEmailInputEdt = finder.castView(view, R.id.mCustomValidationForm_EmailInputEdt, "field 'mEmailInputEdt'");
        view = finder.findRequiredView(source, R.id.mCustomValidationForm_PhoneNumberInputEdt, "field 'mPhoneNumberEdt'");
        target.mPhoneNumberEdt = finder.castView(view, R.id.mCustomValidationForm_PhoneNumberInputEdt, "field 'mPhoneNumberEdt'");
        view = finder.findRequiredView(source, R.id.mCustomValidationForm_ReceiveBillingInfoCheckBox, "field 'mReceiveBillingInfoCB'");
        target.mReceiveBillingInfoCB = finder.castView(view, R.id.mCustomValidationForm_ReceiveBillingInfoCheckBox, "field 'mReceiveBillingInfoCB'");
        // mBillingInfoView is declared as a plain View, so the found view is assigned without
        // castView.
        view = finder.findRequiredView(source, R.id.mCustomValidationForm_BillingInfoView, "field 'mBillingInfoView'");
        target.mBillingInfoView = view;
        view = finder.findRequiredView(source, R.id.mCustomValidationForm_BillingInfoTitleTV, "field 'mBillingInfoTitleTV'");
        target.mBillingInfoTitleTV = finder.castView(view, R.id.mCustomValidationForm_BillingInfoTitleTV, "field 'mBillingInfoTitleTV'");
        view = finder.findRequiredView(source, R.id.mCustomValidationForm_CompanyNameInputEdt, "field 'mCompanyNameEdt'");
        target.mCompanyNameEdt = finder.castView(view, R.id.mCustomValidationForm_CompanyNameInputEdt, "field 'mCompanyNameEdt'");
        view = finder.findRequiredView(source, R.id.mCustomValidationForm_CompanyAddressInputEdt, "field 'mCompanyAddressEdt'");
        target.mCompanyAddressEdt = finder.castView(view, R.id.mCustomValidationForm_CompanyAddressInputEdt, "field 'mCompanyAddressEdt'");
        view = finder.findRequiredView(source, R.id.mCustomValidationForm_CompanyTaxIDInputEdt, "field 'mCompanyTaxIDEdt'");
        target.mCompanyTaxIDEdt = finder.castView(view, R.id.mCustomValidationForm_CompanyTaxIDInputEdt, "field 'mCompanyTaxIDEdt'");
        view = finder.findRequiredView(source, R.id.mCustomValidationForm_CompanyEmailInputEdt, "field 'mCompanyEmailEdt'");
        target.mCompanyEmailEdt = finder.castView(view, R.id.mCustomValidationForm_CompanyEmailInputEdt, "field 'mCompanyEmailEdt'");
        // The description names both the field and the click method because this single view
        // serves both bindings.
        view = finder.findRequiredView(source, R.id.mCustomValidationForm_CountryCodePicker, "field 'mCountryCodePicker' and method 'onCountryCodeClicked'");
        target.mCountryCodePicker = finder.castView(view, R.id.mCustomValidationForm_CountryCodePicker, "field 'mCountryCodePicker'");
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // posted, so a quick double tap calls onCountryCodeClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clickedView
            ) {
                target.onCountryCodeClicked();
            }
        });
    }

    /**
     * Clears every field that inject set, so the form no longer refers to its child views. The
     * click listener stays attached to the picker view itself.
     */
    @Override public void reset(T target) {
        target.mBookingServiceTitleTV = null;
        target.mNameInputEdt = null;
        target.mEmailInputEdt = null;
        target.mPhoneNumberEdt = null;
        target.mReceiveBillingInfoCB = null;
        target.mBillingInfoView = null;
        target.mBillingInfoTitleTV = null;
        target.mCompanyNameEdt = null;
        target.mCompanyAddressEdt = null;
        target.mCompanyTaxIDEdt = null;
        target.mCompanyEmailEdt = null;
        target.mCountryCodePicker = null;
    }
}
