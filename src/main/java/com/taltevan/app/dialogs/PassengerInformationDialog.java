/*
 * A full-screen dialog that builds one passenger input row per passenger model, checks every row
 * when done is pressed, and hands the same passenger list back through the callback. onCreate sets
 * up a title-less, transparent, full-window layout and calls initViews, which injects the views
 * and builds the rows. show and dismiss forward resume and recycle calls to every row that has
 * been built. scrollToPosition must be set before the first show, because only initViews reads it.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.customviews.ActionBarHeaderView;
import com.taltevan.app.customviews.flight.FlightPassengerInputView;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.PassengerModel;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PassengerInformationDialog extends Dialog {

    private Context mActivity;
    private FlightInfoModel mFlightInfoModel;
    private List<PassengerModel> mPassengers;
    private ICallback<List<PassengerModel>> mListener;
    /**
     * Filled in initViews in the same order as mPassengers, so index i in both lists refers to the
     * same passenger. It stays null until onCreate has run.
     */
    private List<FlightPassengerInputView> mPassengerViews;
    /**
     * Package-private so the generated injector can assign it during ButterKnife.inject.
     */
    View mDialogPassengerInformationRootView;
    ActionBarHeaderView mActionBar;
    NestedScrollView mNestedScrollView;
    LinearLayout mContentLinearLayout;

    /**
     * Index of the passenger row to scroll to after the rows are built. 0 means no scroll, and any
     * value outside 1 to size minus 1 is ignored.
     */
    private int scrollToPosition;

    public static PassengerInformationDialog create(Context activity, FlightInfoModel flightInfoModel, List<PassengerModel> passengers, ICallback<List<PassengerModel>> listener) {
        return new PassengerInformationDialog(activity, flightInfoModel, passengers, listener);
    }

    public PassengerInformationDialog(Context context, FlightInfoModel flightInfoModel, List<PassengerModel> passengers, ICallback<List<PassengerModel>> listener) {
        super(context);
        this.mActivity = context;
        this.mFlightInfoModel = flightInfoModel;
        this.mPassengers = passengers;
        this.mListener = listener;
    }

    public int getScrollToPosition() {
        return scrollToPosition;
    }

    public void setScrollToPosition(int scrollToPosition) {
        this.scrollToPosition = scrollToPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires requestWindowFeature to run before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_passenger_input_layout);
        // Sizing the window to match its parent and clearing the background lets the inflated
        // layout fill the whole screen, instead of sitting in the default dialog frame.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setWindowAnimations(R.style.AnimationPresentStyle);
        initViews();
    }

    private void initViews() {
        ButterKnife.inject(this);
        // The back action closes the dialog without calling the listener, so edits made in the
        // rows are not reported.
        mActionBar.setLeftListener(v -> {
            dismiss();
        });

        mPassengerViews = new ArrayList<>();
        for (int i = 0; i < mPassengers.size(); i++) {
            PassengerModel passengerModel = mPassengers.get(i);

            final FlightPassengerInputView flightPassengerView = new FlightPassengerInputView(getContext());
            flightPassengerView.setId(ViewCompat.generateViewId());
            LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            laParams.topMargin = DeviceDimensionsHelper.convertDpToPixel(2f, mActivity);
            laParams.leftMargin = DeviceDimensionsHelper.convertDpToPixel(12f, mActivity);
            laParams.rightMargin = DeviceDimensionsHelper.convertDpToPixel(12f, mActivity);
            mContentLinearLayout.addView(flightPassengerView, laParams);
            // initData runs after the row has been added. It casts mActivity to FragmentActivity,
            // so the dialog must be created with one, or this line throws ClassCastException.
            flightPassengerView.initData((FragmentActivity) mActivity, mFlightInfoModel, passengerModel);
            mPassengerViews.add(flightPassengerView);

            // Each row, including the last, is followed by a 20dp section-coloured spacer with a
            // 12dp top margin.
            View divider = new View(getContext());
            LinearLayout.LayoutParams laDiv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceDimensionsHelper.convertDpToPixel(20f, mActivity));
            laDiv.topMargin = DeviceDimensionsHelper.convertDpToPixel(12f, mActivity);
            divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_section));
            mContentLinearLayout.addView(divider, laDiv);
        }

        // Row 0 is already at the top, so only later rows trigger a scroll. For example, with 3
        // passengers and scrollToPosition 2, the view scrolls to the third row.
        if (scrollToPosition > 0 && scrollToPosition < mPassengerViews.size()) {
            // The 500 ms delay gives the newly added rows time to be laid out before
            // Utils.scrollToView works out the target's position.
            mNestedScrollView.postDelayed(() -> {
                Utils.scrollToView(mNestedScrollView, mPassengerViews.get(scrollToPosition));
            }, 500);
        }
    }

    /**
     * Builds a 0.5dp-tall, full-width black line at 30% opacity, with LinearLayout params.
     */
    private View createDividerView() {
        View view = new View(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceDimensionsHelper.convertDpToPixel(0.5f, getContext())));
        view.setBackgroundColor(Color.BLACK);
        view.setAlpha(0.3f);

        return view;
    }

    @Override
    public void show() {
        // The first super.show() runs onCreate, so the rows are already built when they are
        // resumed below. Later shows resume the same rows, because onCreate does not run again for
        // this instance.
        super.show();
        if (mPassengerViews != null) {
            for (int i = 0; i < mPassengerViews.size(); i++) {
                FlightPassengerInputView flightPassengerInputView = mPassengerViews.get(i);
                if (flightPassengerInputView != null) {
                    flightPassengerInputView.onResume();
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Every row is recycled on each dismiss, whether it came from the back action or from
        // done.
        super.dismiss();
        if (mPassengerViews != null) {
            for (int i = 0; i < mPassengerViews.size(); i++) {
                FlightPassengerInputView flightPassengerInputView = mPassengerViews.get(i);
                if (flightPassengerInputView != null) {
                    flightPassengerInputView.onRecycled();
                }
            }
        }
    }

    /**
     * Stops at the first row whose isValid is false. Only when every row passes is the mPassengers
     * list, the one the rows were initialised from, given to the listener, and the dialog then
     * closes. With no passengers the check passes and the empty list is reported.
     */
    public void onDoneClicked() {
        boolean valid = true;
        for (FlightPassengerInputView flightPassengerInputView : mPassengerViews) {
            if (!flightPassengerInputView.isValid()) {
                valid = false;
                break;
            }
        }

        if (valid) {
            mListener.onCallback(mPassengers);
            dismiss();
        }
    }

    /**
     * A tap on the root area outside the inputs hides the soft keyboard.
     */
    public void onRootViewClicked() {
        Utils.hideKeyboard(mActivity);
    }
}
