/*
 * Borderless progress dialog with an optional message line, shared through one static instance per
 * context. Callers get it from getInstance, set a message and show it. One of the dismissWith
 * methods then writes a final text, hooks the OnDialogDismiss callback to the dismiss event if one
 * is set, and closes the dialog after a half-second pause. The pause runs on a background thread
 * through an AsyncTask, and the closing happens in onPostExecute on the main thread. After
 * closing, the message line is hidden until the next setMessage with text.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.taltevan.app.R;

public class ZProgressHUD extends Dialog {
    private TextView tvMessage;
    Context context;

    /**
     * Holds the last dialog created, and with it that dialog's context, until a call with a
     * different context replaces it.
     */
    static ZProgressHUD instance;
    OnDialogDismiss onDialogDismiss;

    public OnDialogDismiss getOnDialogDismiss() {
        return onDialogDismiss;
    }

    public void setOnDialogDismiss(OnDialogDismiss onDialogDismiss) {
        this.onDialogDismiss = onDialogDismiss;
    }

    /**
     * The instance is reused while callers pass the same context; a different context replaces it
     * with a new instance bound to that context.
     */
    public static ZProgressHUD getInstance(Context context) {
        // Contexts are compared by identity, so a different Activity object, even of the same
        // class, gets a new dialog; the old instance is not dismissed here.
        if(instance == null || instance.context != context){
            instance = new ZProgressHUD(context);
        }
        return instance;
    }

    /**
     * The empty override means focus changes do nothing and the superclass handling does not run.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public ZProgressHUD(Context context) {
        super(context, R.style.Theme_Dialog);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        this.context=context;
        setContentView(getLayoutInflater().inflate(R.layout.progress_bar_layout, null));
        getWindow().getAttributes().windowAnimations = R.style.AnimationFadeStyle;
    }


    public void setMessage(CharSequence message) {
        // The view is looked up only here, and the dismissWith methods and reset use it, so
        // setMessage must be called before any of them.
        tvMessage = findViewById(R.id.tvMessage);
        // A null or empty message hides the line instead of leaving a blank gap.
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {

        super.show();
    }


    public void dismissWithSuccess() {
        // This sets the text but not the visibility, so a line hidden by an earlier empty message
        // stays hidden.
        tvMessage.setText("Success");
        if (onDialogDismiss != null) {
            // Replaces any listener set earlier on this dialog; with no OnDialogDismiss set, an
            // earlier listener stays in place.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDialogDismiss.onDismiss();
                }
            });
        }
        dismissHUD();
    }

    public void dismissWithSuccess(String message) {
        // A null message clears the text instead of leaving the previous one.
        if (message != null) {
            tvMessage.setText(message);
        } else {
            tvMessage.setText("");
        }
        if (onDialogDismiss != null) {
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDialogDismiss.onDismiss();
                }
            });
        }
        dismissHUD();
    }

    public void dismissWithFailure() {
        tvMessage.setText("Failure");
        if (onDialogDismiss != null) {
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDialogDismiss.onDismiss();
                }
            });
        }
        dismissHUD();
    }

    public void dismissWithFailure(String message) {
        if (message != null) {
            tvMessage.setText(message);
        } else {
            tvMessage.setText("");
        }
        if (onDialogDismiss != null) {
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDialogDismiss.onDismiss();
                }
            });
        }
        dismissHUD();
    }

    /**
     * Hides the message line after closing, so the shared instance starts without a message the
     * next time it is used.
     */
    protected void reset() {
        tvMessage.setVisibility(View.GONE);
    }

    // Keeps the final message visible for a short moment before closing
    protected void dismissHUD() {
        // Each call starts its own task, so two quick calls each sleep and then dismiss.
        new AsyncTask<String, Integer, Long>() {
            @Override
            protected Long doInBackground(String... params) {
                // Blocks only the background thread for 500 ms, while the dialog stays on screen
                // with its final text.
                android.os.SystemClock.sleep(500);
                return null;
            }

            @Override
            protected void onPostExecute(Long result) {
                super.onPostExecute(result);
                // onPostExecute runs on the main thread, where dismissing is allowed; this
                // triggers any dismiss listener set above.
                dismiss();
                reset();
            }
        }.execute();
    }

    /**
     * The hook runs when a dismissWith method closes the dialog, but only if it was set before
     * that call, since the listener is attached there.
     */
    public interface OnDialogDismiss {
        public void onDismiss();
    }

}
