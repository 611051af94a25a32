/*
 * Shows a titled list of cancellation rules rendered as HTML. createAndShow builds the dialog and
 * shows it; onCreate sets the layout and calls initViews. initViews turns each CancellationList
 * entry into one HTML string, either free cancellation before a date when the amount is zero or a
 * priced charge from a date otherwise. It then appends a note about local time and hands the whole
 * array to the content view. The close button only dismisses.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.customviews.WebViewDescriptionView;
import com.taltevan.app.models.vleisurehotel.CancellationList;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.util.List;

public class CancellationPolicyDialog extends Dialog {
    private CommonActivity mActivity;
    private List<CancellationList> mCancellationList;
    private String mTitle;

    @InjectView(R.id.mDialogCancellationTitle)
    THTextView mTitleTextView;

    @InjectView(R.id.mDialogCancellationContent)
    WebViewDescriptionView mContent;

    /**
     * show() runs onCreate on first display, so the views are bound and filled by the time this
     * method returns.
     */
    public static CancellationPolicyDialog createAndShow(CommonActivity activity, String title, List<CancellationList> cancellationList) {
        CancellationPolicyDialog cancellationPolicyDialog = new CancellationPolicyDialog(activity, title, cancellationList);
        cancellationPolicyDialog.show();
        return cancellationPolicyDialog;
    }

    public CancellationPolicyDialog(CommonActivity activity, String title, List<CancellationList> cancellationList) {
        super(activity);
        mActivity = activity;
        mTitle = title;
        mCancellationList = cancellationList;

    }

    /**
     * init UI when dialog is created
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cancellation_policy);

        getWindow().setWindowAnimations(R.style.AnimationPresentStyle);
        initViews();
    }

    private void initViews() {
        ButterKnife.inject(this);

        mTitleTextView.setText(mTitle);

        // One slot per rule plus one for the trailing note: 2 rules give length 3, rules at 0 and
        // 1 and the note at 2. An empty list yields only the note.
        String[] content = new String[mCancellationList.size() + 1];
        int index = 0;
        for (CancellationList cancelPolicy : mCancellationList) {
            String cancelContent;
            // Only an amount of exactly 0 is treated as free; any other amount, negative included,
            // takes the charge branch.
            if (cancelPolicy.getAmount() == 0) {
                // The free branch formats the end date from parseDateToUntil with a period inside
                // the bold tag; the charge branch uses parseDateFromUntil and a price formatted by
                // Utils.getPrice.
                String dateUntilText = mActivity.getString(R.string.before_format, String.format("<b>%s</b>.", cancelPolicy.parseDateToUntil()));
                cancelContent = WebViewDescriptionView.formatHtmlNormal("", mActivity.getString(R.string.free_cancellation_before, dateUntilText));
            } else {
                String dateFromText = mActivity.getString(R.string.after_format, String.format("<b>%s</b>", cancelPolicy.parseDateFromUntil()));
                String priceText = String.format("<b>%s</b>", Utils.getPrice(cancelPolicy.getAmount(), cancelPolicy.getCurrencyCode()));
                cancelContent = WebViewDescriptionView.formatHtmlNormal("", mActivity.getString(R.string.cancellation_refunable_with_amount, dateFromText, priceText));
            }
            content[index] = cancelContent;
            index++;
        }
        // The note's index equals the list size, so it always fills the last slot. The "Note: "
        // prefix is fixed text, not a string resource.
        content[mCancellationList.size()] = "<b>Note: </b>" + WebViewDescriptionView.formatHtmlDescription(mActivity.getString(R.string.date_time_base_on_local_time));
        mContent.setLoadContent(content);
    }

    @OnClick(R.id.mDialogCancellationClose)
    public void onCloseClicked() {
        dismiss();
    }
}
