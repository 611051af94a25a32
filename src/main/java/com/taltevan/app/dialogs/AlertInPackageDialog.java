/*
 * Full-screen alert that shows a message and offers three choices: retry, request a tour, or call
 * customer service. createAndShow may wrap the message in a retry-or-call template, then builds
 * and shows the dialog, and onCreate sets up the window and fills in the message. Each button
 * first dismisses the dialog and then passes control to the listener or, for call-us, to the
 * activity.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.customviews.ActionBarHeaderView;
import com.taltevan.app.utils.Constant;
import com.taltevan.app.widget.THTextView;

public class AlertInPackageDialog extends Dialog {

    ActionBarHeaderView actionBarHeaderView;

    THTextView tvMessage;

    private CommonActivity mActivity;
    private String mMessage;
    private OnListener mListener;

    public static AlertInPackageDialog createAndShow(CommonActivity activity, String message, OnListener listener) {
        // Passes error code 0. Because 0 is below 500, the message is wrapped unless 0 equals
        // Constant.HTTP_DISCONNECTION.
        return createAndShow(activity, 0, message, listener);
    }

    public static AlertInPackageDialog createAndShow(CommonActivity activity, int errorCode, String message, OnListener listener) {

        // HTTP_DISCONNECTION marks a network error; those and server errors (>= 500) keep the
        // plain message
        if (errorCode != Constant.HTTP_DISCONNECTION && errorCode < 500) {
            // For example, code 404 puts the message into the template, while 503 leaves it
            // unchanged.
            message = activity.getString(R.string.common_error_retry_call_cs, message);
        }

        AlertInPackageDialog dialog = new AlertInPackageDialog(activity, message, listener);
        dialog.show();
        return dialog;
    }

    public AlertInPackageDialog(CommonActivity context, String message, OnListener listener) {
        super(context);
        this.mActivity = context;
        this.mMessage = message;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because a window rejects feature requests once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert_in_package_layout);
        ButterKnife.inject(this);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setWindowAnimations(R.style.AnimationPresentAndFadeStyle);

        // The back button only closes the dialog and does not call the listener.
        actionBarHeaderView.setLeftListener(view -> dismiss());
        actionBarHeaderView.setBackButton(R.drawable.ic_back);
        actionBarHeaderView.setTitle("");

        tvMessage.setText(mMessage);
    }

    public void onRetryClicked() {
        // The dialog is dismissed before the listener runs. A non-null listener is required here
        // and in onRequestTourClicked.
        dismiss();
        mListener.onRetry();
    }

    public void onRequestTourClicked() {
        dismiss();
        mListener.onRequestTour();
    }

    public void onCallUsClicked() {
        dismiss();
        mActivity.openCallCS();
    }

    public interface OnListener {
        void onRetry();

        void onRequestTour();
    }
}
