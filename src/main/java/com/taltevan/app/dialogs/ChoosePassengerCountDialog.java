/*
 * Bottom sheet for choosing adult, child and infant counts, passed to and from the caller as one
 * packed integer. When the view is built, the packed value given at creation is split across the
 * three counters. Each counter change is checked against a total of six, and apply packs the
 * counters again and sends them to the callback before dismissing. The view is inflated once and
 * reused if onCreateView runs again.
 */
package com.taltevan.app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.taltevan.app.R;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.widget.CustomPlusSubView;
import com.taltevan.app.widget.THTextView;

public class ChoosePassengerCountDialog extends BottomSheetDialogFragment implements CustomPlusSubView.ValueChangeListener {

    CustomPlusSubView mAdultView;
    CustomPlusSubView mChildView;
    CustomPlusSubView mInfantView;
    THTextView mAlertView;

    private FragmentActivity mActivity;
    private View mConvertView;
    private ICallback<Integer> mListener;
    private int mPaxCount;
    /**
     * Cap on the sum of the three counts; onValueChanged undoes, by one step, a change that takes
     * the sum past it.
     */
    private static int MAX_PAX_COUNT = 6;

    public static ChoosePassengerCountDialog create(FragmentActivity context, int paxCount, ICallback<Integer> listener) {
        return new ChoosePassengerCountDialog(context, paxCount, listener);
    }

    /**
     * Relies on the activity stored by the three-argument constructor, using its simple class name
     * as the tag, so instances must come from create.
     */
    public ChoosePassengerCountDialog show() {
        show(mActivity.getSupportFragmentManager(), mActivity.getClass().getSimpleName());
        return this;
    }

    /**
     * Leaves every field unset, the case that onCreate checks for.
     */
    public ChoosePassengerCountDialog() {
    }

    public ChoosePassengerCountDialog(FragmentActivity context, int paxCount, ICallback<Integer> listener) {
        this.mActivity = context;
        this.mListener = listener;
        this.mPaxCount = paxCount;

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

        if (mConvertView == null) {
            // Inflated from the stored activity with no parent, and the one-argument onViewCreated
            // is called directly because the framework never calls it.
            mConvertView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_choose_passenger_count_layout, null, false);
            onViewCreated(mConvertView);
        }

        return mConvertView;
    }

    public void onViewCreated(View view) {
        ButterKnife.inject(this, view);
        // pax count is packed as adult * 100 + child * 10 + infant
        int adult_pax = mPaxCount / 100;
        // For example, 213 gives adult 2, child (213 - 200) / 10 = 1 and infant 213 - 210 = 3; the
        // digits stay separate because the total is capped at six.
        int child_pax = (mPaxCount - adult_pax * 100) / 10;
        int infant_pax = mPaxCount - (adult_pax * 100 + child_pax * 10);
        mAdultView.setEditTextValue(adult_pax);
        mChildView.setEditTextValue(child_pax > 0 ? child_pax : 0);
        mInfantView.setEditTextValue(infant_pax > 0 ? infant_pax : 0);
        mAdultView.setValueChangeListener(this);
        mChildView.setValueChangeListener(this);
        mInfantView.setValueChangeListener(this);
    }

    public void onApplyClicked() {
        // Whenever the total exceeds the cap, the listener receives null instead of a count.
        if (mAdultView.getValue() + mChildView.getValue() + mInfantView.getValue() > MAX_PAX_COUNT)
            mListener.onCallback(null);
        else {
            // For example, 2 adults, 1 child and 0 infants are sent as 210.
            int adult = mAdultView.getValue() * 100;
            int child = mChildView.getValue() * 10;
            mListener.onCallback(adult + child + mInfantView.getValue());
        }
        onDismissClicked();
    }

    public void onDismissClicked() {
        dismiss();
    }

    @Override
    public void onValueChanged(CustomPlusSubView customPlusSubView, int val) {
        // Runs after each counter change: if the total now exceeds six, the changed counter drops
        // by one and the alert shows, so with 4 adults and 2 children, adding an infant makes 7
        // and the infant count goes back to 0.
        if (mAdultView.getValue() + mChildView.getValue() + mInfantView.getValue() > MAX_PAX_COUNT) {
            customPlusSubView.setEditTextValue(customPlusSubView.getValue() - 1);
            mAlertView.setVisibility(View.VISIBLE);
        } else {
            mAlertView.setVisibility(View.GONE);
        }
    }
}
