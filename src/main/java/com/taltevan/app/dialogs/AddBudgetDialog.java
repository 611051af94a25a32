/*
 * Dialog that asks for a budget and passes the typed text to a callback when apply is pressed.
 * onCreate sets the layout before binding the views, and both apply and cancel close the dialog.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THEditView;

/**
 * Add budget dialog
 */
public class AddBudgetDialog extends Dialog {

    THEditView mEditText;

    private DialogCallback mDialogCallback;

    public AddBudgetDialog(Context context, DialogCallback mDialogCallback) {
        super(context);
        this.mDialogCallback = mDialogCallback;
    }

    public static void createAndShow(Context context, DialogCallback callback) {
        new AddBudgetDialog(context, callback).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_budget_dialog_layout);
        ButterKnife.inject(this);
    }

    public void onApplyButtonClicked() {
        // Empty input skips the callback but still dismisses. Whitespace-only text passes this
        // check and reaches the callback as an empty string after trim.
        if(!TextUtils.isEmpty(mEditText.getText().toString())) {
            mDialogCallback.onDialogCallback(mEditText.getText().toString().trim());
        }
        dismiss();
    }

    public void onCancelButtonClicked() {
        dismiss();
    }

    /**
     * Receives the trimmed text exactly as it was typed, with no parsing.
     */
    public interface DialogCallback {
        void onDialogCallback(String price);
    }
}
