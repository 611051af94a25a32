/*
 * A bottom sheet that collects an email, name and phone number after a social sign-in. It
 * pre-fills name and phone from the given JSON and passes the three strings to the callback once
 * they pass validation. The activity, JSON and callback exist only in fields set by the
 * three-argument constructor, so an instance the system re-creates through the empty constructor
 * has none of them and closes itself in onCreate. The view is inflated once and cached.
 */
package com.taltevan.app.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.taltevan.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ProvideEmailWithSignInSocialDialog extends BottomSheetDialogFragment {
  EditText edtEmail;
  EditText edtName;
  EditText edtPhoneNumber;
  private FragmentActivity mActivity;
  private JSONObject mJSInfo;
  private View mConvertView;
  private Callback mCallback;

  public static ProvideEmailWithSignInSocialDialog create(FragmentActivity activity, JSONObject jsInfo, Callback callback) {
    return new ProvideEmailWithSignInSocialDialog(activity, jsInfo, callback);
  }

  /**
   * The fragment framework re-creates the class through this constructor. Instances built this way
   * have no activity and are dismissed in onCreate.
   */
  public ProvideEmailWithSignInSocialDialog() {
  }

  public ProvideEmailWithSignInSocialDialog(FragmentActivity activity, JSONObject jsInfo, Callback callback) {
    mActivity = activity;
    mJSInfo = jsInfo;
    mCallback = callback;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Re-created by the system, the sheet has lost its activity and callback, so it closes.
    if (mActivity == null) {
      dismiss();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Caching means a repeated onCreateView returns the existing view, keeping any text already
    // entered, instead of inflating again.
    if (mConvertView == null) {
      // Inflates with the stored activity and no parent; the inflater and container passed in are
      // not used.
      mConvertView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_provide_email_with_in_social, null, false);
      onViewCreated(mConvertView);
    }

    return mConvertView;
  }

  /**
   * Not the framework's two-argument onViewCreated; it is called directly, right after inflation.
   */
  public void onViewCreated(View view) {
    ButterKnife.inject(this, view);


    // Only keys that are present are copied, and the email field is never pre-filled. If reading
    // name throws, the phone field is skipped too and the exception is only printed.
    if (mJSInfo != null) {
      try {
        if (mJSInfo.has("name")) {
          edtName.setText(mJSInfo.getString("name"));
        }

        if (mJSInfo.has("phone")) {
          edtPhoneNumber.setText(mJSInfo.getString("phone"));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
  }

  /**
   * Checks run in order and stop at the first failure, which focuses the failing field and shows a
   * toast. Email is required and must match the email pattern. Phone is optional but must match
   * the phone pattern when given. Name is not checked. For example, an empty phone passes, while
   * an empty email is rejected before any pattern check. A valid submit calls the callback but
   * does not dismiss the sheet.
   */
  public void onSubmitClicked() {
    String name = edtName.getText().toString();
    String email = edtEmail.getText().toString();
    String phone = edtPhoneNumber.getText().toString();

    // Validate
    if (TextUtils.isEmpty(email)) {
      edtEmail.requestFocus();
      CommonDialog.showToastLong(mActivity, getString(R.string.error_field_required_email));
      return;
    } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
      edtEmail.requestFocus();
      CommonDialog.showToastLong(mActivity, getString(R.string.error_invalid_email));
      return;
    } else if (!TextUtils.isEmpty(phone) && !Patterns.PHONE.matcher(phone).matches()) {
      edtPhoneNumber.requestFocus();
      CommonDialog.showToastLong(mActivity, getString(R.string.error_invalid_phone));
      return;
    }

    // Call Callback
    mCallback.onSubmitClicked(name, email, phone);
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // Any exception from super.show, such as the IllegalStateException raised when the activity's
    // state is already saved, is printed and swallowed, so the sheet simply does not appear.
    try {
      super.show(manager, tag);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Receives the raw field text: name may be empty, email has passed the email pattern, and phone
   * is either empty or has passed the phone pattern.
   */
  public interface Callback {
    void onSubmitClicked(String name, String email, String phone);
  }
}
