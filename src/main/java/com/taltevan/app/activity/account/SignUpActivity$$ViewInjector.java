/*
 * Binds SignUpActivity's four input fields and its terms view to their layout views when
 * ButterKnife.inject runs, and sends clicks on the sign-in button to onSignInClicked; reset clears
 * the bound fields again.
 */
package com.taltevan.app.activity.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class SignUpActivity$$ViewInjector<T extends com.taltevan.app.activity.account.SignUpActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in source, and puts the quoted description in the
    // message, so a layout without any of these views fails at inject time rather than at first
    // use.
    view = finder.findRequiredView(source, R.id.signup_email, "field 'eMailEdt'");
    target.eMailEdt = finder.castView(view, R.id.signup_email, "field 'eMailEdt'");
    view = finder.findRequiredView(source, R.id.signup_pass, "field 'mPasswordView'");
    target.mPasswordView = finder.castView(view, R.id.signup_pass, "field 'mPasswordView'");
    view = finder.findRequiredView(source, R.id.signup_name, "field 'mNameEdt'");
    target.mNameEdt = finder.castView(view, R.id.signup_name, "field 'mNameEdt'");
    view = finder.findRequiredView(source, R.id.signup_phone_number, "field 'mPhoneEdt'");
    target.mPhoneEdt = finder.castView(view, R.id.signup_phone_number, "field 'mPhoneEdt'");
    view = finder.findRequiredView(source, R.id.signup_terms_of_user_button, "field 'mTermsConditionsView'");
    target.mTermsConditionsView = finder.castView(view, R.id.signup_terms_of_user_button, "field 'mTermsConditionsView'");
    view = finder.findRequiredView(source, R.id.signup_signin_button, "method 'onSignInClicked'");
    // The debouncing listener ignores further clicks until the current one is handled, so a quick
    // double tap starts the sign-in screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSignInClicked();
        }
      });
  }

  /**
   * The sign-in button keeps its click listener after reset, because no field holds that button.
   */
  @Override public void reset(T target) {
    target.eMailEdt = null;
    target.mPasswordView = null;
    target.mNameEdt = null;
    target.mPhoneEdt = null;
    target.mTermsConditionsView = null;
  }
}
