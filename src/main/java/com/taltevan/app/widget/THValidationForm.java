/*
 * Booking contact form that inflates custom_validation_form, binds its children with ButterKnife
 * and prefills name, email and phone from the logged-in user. A checkbox toggles an optional
 * company billing section. The same checkbox decides both whether isValidForm checks the company
 * fields and whether getJsonSubmit writes them. getJsonSubmit reads inputs without validating
 * them, so isValidForm is the only check. Name edits are forwarded to an optional Listener.
 */
package com.taltevan.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.regex.Matcher;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.customviews.InputNameView;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Utils;
import com.rilixtech.CountryCodePicker;

public class THValidationForm extends LinearLayout {

  /**
   * These fields are package-private so the injector in this package can assign them; all are null
   * until ButterKnife.inject runs in initLayout.
   */
  THTextView mBookingServiceTitleTV;

  InputNameView mNameInputEdt;

  THEditView mEmailInputEdt;

  THEditView mPhoneNumberEdt;

  CheckBox mReceiveBillingInfoCB;

  View mBillingInfoView;

  THTextView mBillingInfoTitleTV;

  THEditView mCompanyNameEdt;

  THEditView mCompanyAddressEdt;

  THEditView mCompanyTaxIDEdt;

  THEditView mCompanyEmailEdt;


  CountryCodePicker mCountryCodePicker;

  public THValidationForm(Context context) {
    super(context);
    initLayout(context, null);
    initData();
  }

  public THValidationForm(Context context, AttributeSet attrs) {
    super(context, attrs);
    initLayout(context, attrs);
  }

  /**
   * Uses the injected views, so it must run after initLayout. The name listener is registered even
   * when no user is logged in.
   */
  private void initData() {

    // if user already login. Get info of user to fill data.
    if (Common.isLogin()) {
      // The last space-separated word becomes the last name, and the rest, rejoined with single
      // spaces, becomes the first name. "A B C" gives first "A B" and last "C"; a one-word name
      // gives an empty first name.
      String[] parts = Common.getCurrentUserName().split(" ");
      String lastName = parts[parts.length - 1];
      String firstName = "";
      for (int i = 0; i < parts.length; ++i) {
        if (i != parts.length - 1) {
          if (firstName.isEmpty()) {
            firstName = parts[i];
          } else {
            firstName += " " + parts[i];
          }
        }
      }
      mNameInputEdt.setFirstName(firstName);
      mNameInputEdt.setLastName(lastName);

      String email = Common.getCurrentEmail();
      // Email is prefilled only when it contains one of these two domains; other addresses leave
      // the field as inflated.
      if (email.contains("@gmail.com") || email.contains("@yahoo.com")) {
        setEmail(email);
      }

      String phoneNumber = Common.getCurrentPhone();
      // Turns the +84 prefix into a leading 0, so +84901234567 becomes 0901234567. String.replace
      // changes every occurrence, not just the prefix. Other numbers, and null, are set unchanged.
      if (!TextUtils.isEmpty(phoneNumber)
          && phoneNumber.startsWith("+84")) {
        phoneNumber = phoneNumber.replace("+84", "0");
      }
      mPhoneNumberEdt.setText(phoneNumber);
    }

    mNameInputEdt.setListener(new InputNameView.Listener() {
      @Override
      public void onInfoChanged() {
        // The outer listener may never be set, so it is checked on each change.
        if (getListener()!=null){
          getListener().onInfoChanged();
        }
      }
    });
  }


  private void initLayout(Context context, AttributeSet attrs) {
    LayoutInflater.from(context).inflate(R.layout.custom_validation_form, this);
    // Has to follow the inflate call, because the injector finds its views by id inside that
    // layout.
    ButterKnife.inject(this);

    // Index 0 is read as the booking title and index 1 as the billing title. With no booking
    // attribute, the String setter gets null and hides the booking title view.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.THValidationForm);
    try {
      String titleForBooking = a.getString(0);
      String titleForBilling = a.getString(1);
      setTitleForBookingService(titleForBooking);
      setTitleForBillingInfo(titleForBilling);
    } finally {
      a.recycle();
    }

    mReceiveBillingInfoCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only visibility changes here. Company values stay in their fields while the section is
        // hidden, but validation and submission skip them while unchecked.
        mBillingInfoView.setVisibility(isChecked ? VISIBLE : GONE);
      }
    });

    // Sets the initial country to the one with name code vn before the user picks one.
    mCountryCodePicker.setDefaultCountryUsingNameCode("vn");


    initData();
  }

  public Listener getListener() {
    return mListener;
  }

  public void setListener(Listener mListener) {
    this.mListener = mListener;
  }

  private Listener mListener;

  /**
   * Checks fields in screen order and stops at the first failure, so only that field reports its
   * error. The phone must also match Patterns.PHONE after its own input check, and the four
   * company fields count only while the billing checkbox is ticked.
   */
  public boolean isValidForm() {
    if (!mNameInputEdt.isValid()) {
      return false;
    }

    if (!mEmailInputEdt.isValidInput()) {
      return false;
    }

    if (!mPhoneNumberEdt.isValidInput()) {
      return false;
    } else {
      String phoneNumber = mPhoneNumberEdt.getInputValue();
      Matcher matcher = Patterns.PHONE.matcher(phoneNumber);
      if (!matcher.matches()) {
        mPhoneNumberEdt.requestFocus();
        mPhoneNumberEdt.setError(getContext().getString(R.string.error_invalid_phone));
        return false;
      }
    }

    if (mReceiveBillingInfoCB.isChecked()) {
      if (!mCompanyNameEdt.isValidInput()) {
        return false;
      }

      if (!mCompanyAddressEdt.isValidInput()) {
        return false;
      }

      if (!mCompanyTaxIDEdt.isValidInput()) {
        return false;
      }

      if (!mCompanyEmailEdt.isValidInput()) {
        return false;
      }
    }

    return true;
  }


  public void setTitleForBothSection(int resIdBooking, int resIdBilling) {
    setTitleForBookingService(resIdBooking);
    setTitleForBillingInfo(resIdBilling);
  }

  public void setTitleForBookingService(int resId) {
    mBookingServiceTitleTV.setText(getContext().getString(resId));
  }

  public void setTitleForBillingInfo(int resId) {
    mBillingInfoTitleTV.setText(getContext().getString(resId));
  }

  public void setTitleForBothSection(String titleBooking, String titleBilling) {
    setTitleForBookingService(titleBooking);
    setTitleForBillingInfo(titleBilling);
  }

  public void setTitleForBookingService(String bookingTitle) {
    mBookingServiceTitleTV.setVisibility(TextUtils.isEmpty(bookingTitle) ? GONE : VISIBLE);
    mBookingServiceTitleTV.setText(bookingTitle);
  }

  public void setTitleForBillingInfo(String titleBilling) {
    mBillingInfoTitleTV.setText(titleBilling);
  }

  public InputNameView getNameInputEdt() {
    return mNameInputEdt;
  }

  /**
   * Fills the given object, or a new one when null, and returns it; keys already present with the
   * same name are overwritten. currency comes from UserSettings and country_code from the picker's
   * ISO code, not from typed input.
   */
  public JsonObject getJsonSubmit(JsonObject body) {
    if (body == null)
      body = new JsonObject();

    body.addProperty("first_name", mNameInputEdt.getFirstName());
    body.addProperty("last_name", mNameInputEdt.getLastName());
    body.addProperty("email", mEmailInputEdt.getInputValue());
    body.addProperty("phone_number", mPhoneNumberEdt.getInputValue());
    body.addProperty("currency", UserSettings.INSTANCE.getCurrency());
    body.addProperty("country_code", mCountryCodePicker.getSelectedCountry().getIso());
    if (mReceiveBillingInfoCB.isChecked()) {
      body.addProperty("company_name", mCompanyNameEdt.getInputValue());
      body.addProperty("company_address", mCompanyAddressEdt.getInputValue());
      body.addProperty("company_email", mCompanyEmailEdt.getInputValue());
      body.addProperty("company_tax_id", mCompanyTaxIDEdt.getInputValue());
    }

    return body;

  }

  /**
   * Empty strings are ignored so an existing value is not cleared; a null email throws at isEmpty.
   */
  public void setEmail(String email) {
    if (!email.isEmpty()) {
      mEmailInputEdt.setText(email);
    }
  }

  public void onCountryCodeClicked() {
    mCountryCodePicker.showDialog();
  }

  /**
   * Moves focus to the company email input and asks Utils.showKeyboard to open the keyboard for
   * it.
   */
  public void requestFocusForm() {
    mCompanyEmailEdt.requestLayout();
    mCompanyEmailEdt.requestFocus();
    Utils.showKeyboard(mCompanyEmailEdt);
  }

  /**
   * Joins the two parts with one space, so an empty first name yields a leading space.
   */
  public String getName() {
    return mNameInputEdt.getFirstName() + " " + mNameInputEdt.getLastName();
  }

  public interface Listener {
    public void onInfoChanged();
  }
}
