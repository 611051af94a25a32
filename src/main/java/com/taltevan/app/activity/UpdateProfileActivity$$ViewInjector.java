/*
 * Binds the views of an UpdateProfileActivity layout to its fields and sends their clicks to its
 * onClick method. inject looks up each id in the source through the ButterKnife finder, casts the
 * view to the field's type and stores it on the target. Three views (the avatar, the save button
 * and the photo description) get a debouncing listener that calls target.onClick with the clicked
 * view. reset nulls each field that inject set.
 */
package com.taltevan.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.customviews.TermsConditionsView;
import com.taltevan.app.widget.THEditView;
import com.taltevan.app.widget.THTextView;

public class UpdateProfileActivity$$ViewInjector<T extends com.taltevan.app.activity.UpdateProfileActivity> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The quoted string names the field in the error the finder raises when the id is missing from
    // the layout or the view has the wrong type.
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.mNameView = finder.castView(finder.findRequiredView(source, R.id.profile_name_edt, "field 'mNameView'"), R.id.profile_name_edt, "field 'mNameView'");
    target.mEmailView = finder.castView(finder.findRequiredView(source, R.id.profile_email_edt, "field 'mEmailView'"), R.id.profile_email_edt, "field 'mEmailView'");
    target.mPhoneView = finder.castView(finder.findRequiredView(source, R.id.profile_phone_edt, "field 'mPhoneView'"), R.id.profile_phone_edt, "field 'mPhoneView'");
    View avatarView;
    // This view needs both a field and a click handler, so it is looked up once into a local and
    // reused for the cast and for setOnClickListener.
    avatarView = finder.findRequiredView(source, R.id.cir_img_my_competition, "field 'avatarImg' and method 'onClick'");
    target.avatarImg = finder.castView(avatarView, R.id.cir_img_my_competition, "field 'avatarImg'");
    // All three listeners call the same target.onClick, which tells the views apart by id.
    avatarView.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.mCoverPhoto = finder.castView(finder.findRequiredView(source, R.id.mEditProfileCoverPhoto, "field 'mCoverPhoto'"), R.id.mEditProfileCoverPhoto, "field 'mCoverPhoto'");
    target.mPhoneDesc = finder.castView(finder.findRequiredView(source, R.id.profile_phone_desc, "field 'mPhoneDesc'"), R.id.profile_phone_desc, "field 'mPhoneDesc'");
    View saveButtonView;
    saveButtonView = finder.findRequiredView(source, R.id.signin_button, "field 'btnSaveChanges' and method 'onClick'");
    target.btnSaveChanges = finder.castView(saveButtonView, R.id.signin_button, "field 'btnSaveChanges'");
    saveButtonView.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.mTermsConditionsView = finder.castView(finder.findRequiredView(source, R.id.profile_terms_view, "field 'mTermsConditionsView'"), R.id.profile_terms_view, "field 'mTermsConditionsView'");
    View photoDescView;
    // No field is set from this view; it is looked up only so the click handler can be attached.
    photoDescView = finder.findRequiredView(source, R.id.tv_descript_competiton, "method 'onClick'");
    photoDescView.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  @Override 
  public void reset(T target) {
    // Only the fields are cleared here; the click listeners set in inject stay on their views.
    target.toolbar = null;
    target.mNameView = null;
    target.mEmailView = null;
    target.mPhoneView = null;
    target.avatarImg = null;
    target.mCoverPhoto = null;
    target.mPhoneDesc = null;
    target.btnSaveChanges = null;
    target.mTermsConditionsView = null;
  }
}
