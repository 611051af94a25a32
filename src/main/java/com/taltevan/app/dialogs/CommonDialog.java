/*
 * Provides static helpers for user feedback: toasts, snackbars, inline field errors, many
 * AlertDialog variants, one shared progress HUD, and custom-view dialogs for flight search and
 * text input. Most dialog helpers follow the same path. They return null for a null context or a
 * destroyed or finishing Activity, build with the app's dialog style, create the dialog, show it
 * through Utils.runOnUiThread, and return it so callers can dismiss it later. The progress HUD is
 * shared static state: showProgressDialog creates and stores it, and dismissProgressDialog
 * dismisses and clears it.
 */
package com.taltevan.app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.RequestPermissionActivity;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.flight.FlightInputView;
import com.taltevan.app.enums.ERateType;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Constant;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THEditView;
import com.taltevan.app.widget.THTextView;

public class CommonDialog {
    /**
     * The single progress HUD shared by every caller. It is set by showProgressDialog and reset to
     * null only by dismissProgressDialog.
     */
    private static ZProgressHUD mProgressBarDialog;

    /**
     * A null context falls back to the application context, so a toast can still appear where no
     * Activity is at hand. Unlike showToastLong, an empty message is not filtered out here.
     */
    public static void showToastShort(Context context, String message) {
        if (context == null) {
            context = ProjectApplication.getInstance().getApplicationContext();
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the same context fallback as showToastShort, but a null or empty message shows nothing.
     */
    public static void showToastLong(Context context, String message) {
        if (context == null) {
            context = ProjectApplication.getInstance().getApplicationContext();
        }
        if (!TextUtils.isEmpty(message))
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Only logs when the view is null or the message is null or empty. Any duration other than the
     * two Snackbar length constants is logged and not shown, so an indefinite or custom
     * millisecond duration never displays.
     */
    public static void showSnackBar(View view, String message, int duration) {
        if (view == null || TextUtils.isEmpty(message)) {
            Log.d("showSnackBarMessage", "Context has destroyed");
            return;
        }
        if (duration == Snackbar.LENGTH_LONG || duration == Snackbar.LENGTH_SHORT) {
            // The message is wrapped in a white font tag and parsed as HTML, so any markup inside
            // message is rendered rather than shown as literal text.
            Snackbar.make(view, Html.fromHtml("<font color=\"white\">" + message + "</font>"), duration).show();
        } else {
            Log.d("showSnackBarMessage", "Your length must be Snackbar.LENGTH_LONG  or Snackbar.LENGTH_SHORT");
        }
    }

    /**
     * Focus is requested before the error is set so the error popup appears on the field the user
     * is moved to. A null view is ignored.
     */
    public static void showInputError(TextView inputEdit, String message) {
        if (inputEdit != null) {
            inputEdit.requestFocus();
            inputEdit.setError(message);
        }
    }

    /**
     * Builds a message-only confirm dialog in which title is placed in the message area.
     * onClickListeners[0] backs the positive button when yesButton is non-empty.
     * onClickListeners[1], if given, backs the cancel button; otherwise cancel dismisses and also
     * finishes a RequestPermissionActivity host.
     */
    public static AlertDialog showConfirmDialog(final Context context, String title, String yesButton, DialogInterface.OnClickListener... onClickListeners) {
        if (context == null || (context instanceof Activity && Utils.isDestroyedOrFinishing((Activity) context))) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        if (!TextUtils.isEmpty(title)) {
            builder.setMessage(title);
        }

        if (!TextUtils.isEmpty(yesButton))
            builder.setPositiveButton(yesButton, onClickListeners[0]);
        // The title is forced to an empty string, so only the message text shows.
        builder.setTitle("");

        if (onClickListeners.length > 1) {
            builder.setNegativeButton(context.getString(R.string.cancel), onClickListeners[1]);
        } else {
            // When the host is the permission request Activity, cancelling also finishes that
            // screen, so it is not left open behind the closed dialog.
            builder.setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> {
                dialog.dismiss();
                if (context instanceof RequestPermissionActivity)
                    ((RequestPermissionActivity) context).finish();
            });
        }

        final AlertDialog dialog = builder.create();
        try {
            Utils.runOnUiThread(() -> {
                // The Activity is checked again because the show step can run after the first
                // check, by which time the Activity may have started finishing.
                if (context instanceof Activity && Utils.isDestroyedOrFinishing((Activity) context))
                    return;

                // Button colours are applied in the show listener because AlertDialog.getButton
                // returns the buttons only once the dialog has been shown.
                dialog.setOnShowListener(di -> {
                    Button buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    buttonNegative.setTextColor(ContextCompat.getColor(context, R.color.gray_light));

                    Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    buttonPositive.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                });
                dialog.show();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;

    }

    /**
     * A full confirm dialog with separate title and message and caller-chosen button labels.
     * Listeners map as in the shorter overload: index 0 is positive, index 1 is negative, and the
     * default negative handler dismisses and finishes a RequestPermissionActivity host. There is
     * no second Activity check before showing; an exception from show is swallowed instead.
     */
    public static AlertDialog showConfirmDialog(final Context context, String title, String message, String yesButton, String noButton, DialogInterface.OnClickListener... onClickListeners) {
        if (context == null || (context instanceof Activity && Utils.isDestroyedOrFinishing((Activity) context))) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(yesButton))
            builder.setPositiveButton(yesButton, onClickListeners[0]);

        if (onClickListeners.length > 1) {
            builder.setNegativeButton(noButton, onClickListeners[1]);
        } else {
            builder.setNegativeButton(noButton, (dialog, which) -> {
                dialog.dismiss();
                if (context instanceof RequestPermissionActivity)
                    ((RequestPermissionActivity) context).finish();
            });
        }

        final AlertDialog dialog = builder.create();

        try {
            Utils.runOnUiThread(() -> {
                dialog.setOnShowListener(di -> {
                    Button buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    buttonNegative.setTextColor(ContextCompat.getColor(context, R.color.gray_light));

                    Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    buttonPositive.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                });
                try {
                    dialog.show();
                } catch (Exception ignored) {
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * A single-button alert labelled with the dismiss string. It returns null and shows nothing
     * when message is null or empty, so the later message check always passes once reached.
     */
    public static AlertDialog showAlertDialog(final Context context, String title, String message) {
        if (context == null || (context instanceof Activity && Utils.isDestroyedOrFinishing((Activity) context)) || TextUtils.isEmpty(message)) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        if (!TextUtils.isEmpty(message))
            builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.dismiss), (dialog, which) -> dialog.dismiss());
        try {
            final AlertDialog dialog = builder.create();
            Utils.runOnUiThread(() -> dialog.show());
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like the dismiss alert above, but the caller supplies both the button label and its
     * listener, which is set as given.
     */
    public static AlertDialog showAlertDialog(final Context context, String title, String message, String buttonOK, DialogInterface.OnClickListener listener) {
        if (context == null || (context instanceof Activity && Utils.isDestroyedOrFinishing((Activity) context)) || TextUtils.isEmpty(message)) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        if (!TextUtils.isEmpty(message))
            builder.setMessage(message);
        builder.setPositiveButton(buttonOK, listener);
        try {
            final AlertDialog alertDialog = builder.create();
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alertDialog.show();
                }
            });
            return alertDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * A message-only alert. The title is a fixed empty string, so the title check never sets one.
     * An empty message returns null.
     */
    public static AlertDialog showAlertDialog(Context context, String message) {
        if (context == null || (context instanceof Activity && Utils.isDestroyedOrFinishing((Activity) context)) || TextUtils.isEmpty(message)) {
            return null;
        }
        String title = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        if (!TextUtils.isEmpty(message))
            builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.dismiss), (dialog, which) -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        try {
            Utils.runOnUiThread(() -> dialog.show());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * A non-cancelable OK alert: back presses and outside taps do not close it, only the OK button
     * does. Unlike showAlertDialog, an empty message is not rejected and produces a dialog with
     * only the button.
     */
    public static AlertDialog showAndCloseAlertDialog(final Context context, String message) {
        if (context == null || (context instanceof Activity && Utils.isDestroyedOrFinishing((Activity) context))) {
            return null;
        }
        String title = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        if (!TextUtils.isEmpty(message))
            builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> dialog.dismiss());
        final AlertDialog alertDialog = builder.create();
        try {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alertDialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    /**
     * A non-cancelable prompt with a fixed refresh message. Its only button runs the caller's
     * listener, so the caller decides what the refresh does.
     */
    public static AlertDialog showAndRefreshAlertDialog(final Context context, DialogInterface.OnClickListener listener) {
        if (context == null || (context instanceof Activity && Utils.isDestroyedOrFinishing((Activity) context))) {
            return null;
        }
        String title = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        builder.setMessage(context.getString(R.string.msg_refresh_data));
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.ok_refresh), listener);
        final AlertDialog alertDialog = builder.create();
        try {
            Utils.runOnUiThread(() -> alertDialog.show());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return alertDialog;
    }

    /**
     * Resolves both string ids through context before the full overload's null check runs, so
     * context must be non-null here.
     */
    public static AlertDialog showSuccessDialog(final Context context, int titleId, int messageId) {
        return showSuccessDialog(context, context.getString(titleId), context.getString(messageId));
    }

    public static AlertDialog showSuccessDialog(final Context context, String title, String message) {
        return showSuccessDialog(context, title, message, context.getString(R.string.ok));
    }

    public static AlertDialog showSuccessDialog(final Context context, String title, String message, String buttonOKText) {
        return showSuccessDialog(context, title, message, buttonOKText, null);
    }

    /**
     * The other overloads end here after filling in defaults: the OK label and a null listener.
     * The positive button always dismisses first and then forwards to the optional listener, so a
     * caller's listener runs after the dialog has closed.
     */
    public static AlertDialog showSuccessDialog(final Context context, String title, String message, String buttonOKText, final DialogInterface.OnClickListener listener) {
        if (context == null || (context instanceof Activity && Utils.isDestroyedOrFinishing((Activity) context))) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        if (!TextUtils.isEmpty(message))
            builder.setMessage(message);

        builder.setPositiveButton(buttonOKText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });

        final AlertDialog alertDialog = builder.create();
        try {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alertDialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    /**
     * Requires a non-null context, because both strings are read from it before showAlertDialog's
     * own checks run.
     */
    public static AlertDialog showAlertSomethingWrong(final Context context) {
        return showAlertDialog(context, context.getString(R.string.title_problem), context.getString(R.string.common_error));
    }

    public static ZProgressHUD showProgressDialog(Context context) {
        return showProgressDialog(context, "");
    }

    /**
     * Uses the same shared HUD, but neither back presses nor outside taps cancel it, so only
     * dismissProgressDialog closes it. It returns null when a HUD is already showing.
     */
    public static ZProgressHUD showBookingProgress(Context context) {
        ZProgressHUD dialog = showProgressDialog(context, "");
        if(dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    /**
     * Returns null, leaving the current HUD untouched, while one is showing, so callers must
     * null-check the result. Otherwise it replaces the stored HUD with a new one and sets the
     * message only when it is non-empty.
     */
    public static ZProgressHUD showProgressDialog(Context context, String message) {
        if (mProgressBarDialog != null && mProgressBarDialog.isShowing()) {
            return null;
        }

        if (context == null) {
            context = ProjectApplication.getInstance().getApplicationContext();
        }

        // Reaching this line means the stored HUD is null or not showing, so the condition always
        // holds and every call that gets here builds a fresh HUD.
        if (mProgressBarDialog == null || !mProgressBarDialog.isShowing()) {
            mProgressBarDialog = new ZProgressHUD(context);
        }

        mProgressBarDialog.setCanceledOnTouchOutside(false);
        mProgressBarDialog.setCancelable(true);

        if (!TextUtils.isEmpty(message)) {
            mProgressBarDialog.setMessage(message);
        }
        // The HUD is shown only when its context is a live Activity. When the application-context
        // fallback was used, the HUD is stored and returned but never shown.
        if (mProgressBarDialog.context instanceof Activity && !Utils.isDestroyedOrFinishing((Activity) mProgressBarDialog.context)) {
            mProgressBarDialog.show();
        }

        return mProgressBarDialog;
    }

    /**
     * Clears the stored HUD even when it was not showing, so the next showProgressDialog starts
     * from a new instance.
     */
    public static void dismissProgressDialog() {
        if (mProgressBarDialog != null && mProgressBarDialog.isShowing()) {
            // A HUD whose Activity is already destroyed may no longer be attached to a window,
            // so a failed dismiss is only logged.
            try {
                mProgressBarDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mProgressBarDialog = null;
    }

    /**
     * Builds a list picker: the adapter supplies the rows, and listener receives the tapped row's
     * position as which.
     */
    public static AlertDialog showOptionsDialog(final Context context, String title, final ListAdapter arrayAdapter, final DialogInterface.OnClickListener listener) {
        if (context == null || (context instanceof Activity && Utils.isDestroyedOrFinishing((Activity) context))) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);

        builder.setAdapter(arrayAdapter, listener);

        final AlertDialog alertDialog = builder.create();
        try {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alertDialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    /**
     * A three-way rating prompt with no back or outside cancel. Each button saves the matching
     * ERateType in UserSettings and sends a tracking event. Only the positive button also calls
     * Common.rate.
     */
    public static AlertDialog showRateAppDialog(final Context context) {
        if (context == null || (context instanceof Activity && Utils.isDestroyedOrFinishing((Activity) context))) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogNoneBG);

        builder.setTitle(R.string.rate_app_title);

        builder.setMessage(R.string.rate_app_message);

        builder.setPositiveButton(R.string.rate_app_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Common.rate(context);
                UserSettings.INSTANCE.saveActionForRateApp(ERateType.RATE);
                TrackingManager.INSTANCE.trackEvent("ReviewApp", "ReviewApp_ReviewPress");
            }
        });
        builder.setNegativeButton(R.string.rate_app_no_thanks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                UserSettings.INSTANCE.saveActionForRateApp(ERateType.NO_THANKS);
                TrackingManager.INSTANCE.trackEvent("ReviewApp", "ReviewApp_NoThanksPress");
            }
        });
        builder.setNeutralButton(R.string.rate_app_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserSettings.INSTANCE.saveActionForRateApp(ERateType.LATER);
                TrackingManager.INSTANCE.trackEvent("ReviewApp", "ReviewApp_RemindMeLaterPress");
            }
        });
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        try {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        alertDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return alertDialog;
    }

    /**
     * Builds a plain Dialog whose content is the given layout resource. Unlike the AlertDialog
     * helpers, it does not check the context before building. An exception from show is printed
     * inside the runnable.
     */
    public static Dialog showTransDialog(final Context context, int layout) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);

        try {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }


    /**
     * Shows the dialog directly with builder.show() on the calling thread, without a context
     * check, so it must be called on the UI thread with a live Activity. The negative button only
     * dismisses.
     */
    public static AlertDialog showCallDialog(final Context context, String title, String content, String yesButton, String noButton, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);

        if (!TextUtils.isEmpty(content))
            builder.setMessage(content);

        if (!TextUtils.isEmpty(yesButton))
            builder.setPositiveButton(yesButton, onClickListener);

        builder.setNegativeButton(noButton, (dialog, which) -> dialog.dismiss());

        return builder.show();
    }

    /**
     * Embeds a FlightInputView prefilled from metadataSearch, with the start and destination
     * airports looked up by their codes. The context must be a FragmentActivity because init casts
     * it. The search button passes the view's current search data to callback and then dismisses.
     * The method returns the view, not the dialog.
     */
    public static FlightInputView showFlightChangeMetadataSearchDialog(Context context, MetadataFlightSearch metadataSearch, final ICallback<MetadataFlightSearch> callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        final FlightInputView inputView = new FlightInputView(context);
        inputView.init((FragmentActivity) context);
        inputView.setStartPoint(Common.getAirport(context, metadataSearch.getOriginCode()));
        inputView.setDestination(Common.getAirport(context, metadataSearch.getDestinationCode()));
        inputView.setMetadataSearch(metadataSearch);
        builder.setView(inputView);
        builder.setTitle(R.string.search_flights);

        // The dialog is shown before the search listener is attached, because that listener needs
        // this dialog reference in order to dismiss it.
        final AlertDialog dialog = builder.show();
        inputView.getSearchButton().setOnClickListener(v -> {
            callback.onCallback(inputView.getMetadataSearch());
            dialog.dismiss();
        });

        return inputView;
    }

    /**
     * The title is empty, so showAlertDialog sets none.
     */
    public static AlertDialog showAlertNoNetWork(Context context) {
        return showAlertDialog(context, "", context.getString(R.string.error_disconnection));
    }

    public static AlertDialog showAlertNoNetWork(Context context, DialogInterface.OnClickListener listener) {
        return showAlertAndRetry(context, context.getString(R.string.error_disconnection), listener);
    }

    /**
     * Only one listener is passed, so Retry uses it and Dismiss gets showConfirmDialog's default
     * handler, which closes the dialog and finishes a RequestPermissionActivity host.
     */
    public static AlertDialog showAlertAndRetry(Context context, String message, DialogInterface.OnClickListener listener) {
        return showConfirmDialog(context, "", message, context.getString(R.string.retry), context.getString(R.string.dismiss), listener);
    }

    /**
     * Inflates a custom layout with a title and one input field, applying typeHint as the field's
     * input type. Cancel, when shown, dismisses and reports null to callback. Done reports the
     * trimmed text, or marks the field blank and keeps the dialog open.
     */
    public static AlertDialog showInputPopup(Context context,
                                             String title,
                                             String hintText,
                                             int typeHint,
                                             boolean showCancelButton,
                                             final ICallback<String> callback) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_input_filed, null);

        THTextView tvTitle = dialogLayout.findViewById(R.id.mDialogTitleView);
        THEditView edtInput = dialogLayout.findViewById(R.id.mDialogInputView);

        tvTitle.setText(title);
        edtInput.setInputType(typeHint);
        edtInput.setHint(hintText);

        builder.setView(dialogLayout);

        final AlertDialog dialog = builder.show();

        View buttonCancel = dialogLayout.findViewById(R.id.mDialogButtonCancel);
        // Setting the view to GONE removes the cancel button from the layout, and turning off
        // touch focus keeps it from taking focus.
        if (!showCancelButton) {
            buttonCancel.setVisibility(View.GONE);
            buttonCancel.setFocusableInTouchMode(false);
        } else {
            buttonCancel.setOnClickListener(v -> {
                TrackingManager.INSTANCE.trackEvent("TripPlanTab", "CreateTripPlan_UpdatePhoneNumberPressLater");
                dialog.dismiss();
                callback.onCallback(null);
            });
        }

        dialogLayout.findViewById(R.id.mDialogButtonDone).setOnClickListener(v -> {
            String inputValue = edtInput.getInputValue();

            // Whitespace-only input counts as blank: "  " trims to empty and shows the field
            // error, while " 123 " is reported as "123".
            if (!TextUtils.isEmpty(inputValue.trim())) {
                TrackingManager.INSTANCE.trackEvent("SignIn", "CreateTripPlan_UpdatePhoneNumberPressUpdate");
                dialog.dismiss();
                callback.onCallback(inputValue.trim());
            } else {
                edtInput.requestFocus();
                edtInput.setError(context.getString(R.string.this_filed_can_not_be_blank));
            }
        });

        dialog.setOnShowListener(dialog1 -> Utils.showKeyboard(edtInput));
        return dialog;
    }


    /**
     * Here buttonOK is a string resource id. Title and message are set without the empty checks
     * used by the String overloads.
     */
    public static AlertDialog showAlertDialog(final Context context, final String title, final String message, int buttonOK) {
        if (context == null || (context instanceof Activity && Utils.isDestroyedOrFinishing((Activity) context))) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(buttonOK, (dialog, which) -> dialog.dismiss());
        final AlertDialog dialog = builder.create();
        try {
            Utils.runOnUiThread(dialog::show);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }


    /**
     * Wraps message in the call-support template. Call opens the Activity's customer-service call,
     * and OK gets showConfirmDialog's default negative handler.
     */
    public static AlertDialog showAlertAndCallCSDialog(CommonActivity context, String message) {
        if (context == null || Utils.isDestroyedOrFinishing(context)) {
            return null;
        }

        return showConfirmDialog(context, "",
                context.getString(R.string.common_error_call_cs, message),
                context.getString(R.string.call),
                context.getString(R.string.ok),
                (dialog, which) -> context.openCallCS());
    }

    /**
     * A three-button error dialog: Retry runs onTryAgainClick, Call us opens the customer-service
     * call, and Got it only dismisses. An empty message leaves the dialog without any message
     * text, and a failure in show is swallowed.
     */
    public static AlertDialog showAlertTryAgainAndCallCSDialog(CommonActivity context, int errorCode, String message, DialogInterface.OnClickListener onTryAgainClick) {
        if (context == null || Utils.isDestroyedOrFinishing(context)) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        if (!TextUtils.isEmpty(message)) {
            // An errorCode of HTTP_DISCONNECTION or 500 and above shows the message as it is. Any
            // other code wraps it in the retry and call template. For example, 404 is wrapped and
            // 503 is shown raw.
            if ((errorCode == Constant.HTTP_DISCONNECTION || errorCode >= 500)) {
                builder.setMessage(message);
            } else {
                builder.setMessage(context.getString(R.string.common_error_retry_call_cs, message));
            }
        }
        builder.setPositiveButton(R.string.retry, onTryAgainClick);
        builder.setNegativeButton(R.string.call_us, (dialog, which) -> context.openCallCS());
        builder.setNeutralButton(R.string.got_it, (dialog, which) -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        Utils.runOnUiThread(() -> {
            try {
                dialog.show();
            } catch (Exception e) {
            }
        });
        return dialog;
    }
}
