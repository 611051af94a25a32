/*
 * Connects SignInWithEmailActivity's views to its code. inject looks up the toolbar and both input
 * fields by id, casts them into the target's fields, and attaches click listeners that call the
 * sign-in, forgot-password and sign-up methods. reset clears only the three field references; the
 * listeners stay on the views. The string given with each lookup names the field or method that
 * needed a view missing from the layout.
 */
package com.taltevan.app.activity.account;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class SignInWithEmailActivity$$ViewInjector<T extends com.taltevan.app.activity.account.SignInWithEmailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mAccountEdtEmail, "field 'edtEmail'");
    target.edtEmail = finder.castView(view, R.id.mAccountEdtEmail, "field 'edtEmail'");
    view = finder.findRequiredView(source, R.id.mAccountEdtPassword, "field 'edtPassword'");
    target.edtPassword = finder.castView(view, R.id.mAccountEdtPassword, "field 'edtPassword'");
    view = finder.findRequiredView(source, R.id.mAccountSignInButton, "method 'onSignInClicked'");
    // The debouncing listener lets one click through and drops further clicks that come in right
    // after it, so a fast double tap calls the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSignInClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mAccountForgotButton, "method 'onForgotClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onForgotClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.signin_signup_btn, "method 'onSignUpClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSignUpClicked();
        }
      });
  }

  /**
   * Leaves the fields null, so any later use of them in the activity would fail until inject runs
   * again.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.edtEmail = null;
    target.edtPassword = null;
  }
}
