/*
 * Binds the three text inputs of the social sign-in details sheet and routes debounced submit
 * clicks to onSubmitClicked. Views are looked up in the given source view, which here is the
 * sheet's own inflated layout. reset clears the three input fields but leaves the submit listener
 * attached.
 */
package com.taltevan.app.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class ProvideEmailWithSignInSocialDialog$$ViewInjector<T extends ProvideEmailWithSignInSocialDialog> implements ButterKnife.Injector<T> {
  @Override public void reset(T target) {
    target.edtEmail = null;
    target.edtName = null;
    target.edtPhoneNumber = null;
  }

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;

    view = finder.findRequiredView(source, R.id.mProvideInfoEmail, "field 'edtEmail'");
    target.edtEmail = finder.castView(view, R.id.mProvideInfoEmail, "field 'edtEmail'");
    view = finder.findRequiredView(source, R.id.mProvideInfoName, "field 'edtName'");
    target.edtName = finder.castView(view, R.id.mProvideInfoName, "field 'edtName'");
    view = finder.findRequiredView(source, R.id.mProvideInfoPhoneNumber, "field 'edtPhoneNumber'");
    target.edtPhoneNumber = finder.castView(view, R.id.mProvideInfoPhoneNumber, "field 'edtPhoneNumber'");
    view = finder.findRequiredView(source, R.id.mProvideInfoButtonSubmit, "method 'onSubmitClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onSubmitClicked();
      }
    });
  }
}
