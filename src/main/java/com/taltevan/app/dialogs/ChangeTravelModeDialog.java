/*
 * Lets the user choose driving, walking or cycling for a trip leg and reports the choice through
 * ChangeModeListener. onCreate finds the views, makes the dialog the click handler for both
 * buttons and checks the radio button of the current mode. For each trip item, it labels the
 * button matching that item's mode with its distance and duration and shows it. Apply reads the
 * checked button, calls the listener with the matching mode and dismisses; the dismiss button only
 * closes.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taltevan.app.R;
import com.taltevan.app.enums.ETravelMode;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.widget.THButton;

import java.util.ArrayList;

public class ChangeTravelModeDialog extends Dialog implements View.OnClickListener {
    private RadioGroup rdGroupTravelMode;
    private RadioButton rdDriving;
    private RadioButton rdBicyling;
    private RadioButton rdWalking;
    private THButton mApplyBtn;
    private THButton mDismissBtn;

    /**
     * One item per offered mode; if two items share a mode, the later item's label overwrites the
     * earlier one.
     */
    ArrayList<TripDayItemModel> tripDayItemModels;
    private ChangeModeListener mCallBack;
    private ETravelMode currentMode;

    public ChangeTravelModeDialog(Context context,
                                  ArrayList<TripDayItemModel> tripDayItemModels, ETravelMode currentMode,
                                  ChangeModeListener onSuccess) {
        super(context);
        this.tripDayItemModels = tripDayItemModels;
        this.mCallBack = onSuccess;
        this.currentMode = currentMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_travel_mode);
        rdGroupTravelMode = this.findViewById(R.id.rdGroupTravelMode);
        rdDriving = this.findViewById(R.id.rdDriving);
        rdBicyling = this.findViewById(R.id.rdBicycle);
        rdWalking = this.findViewById(R.id.rdWalk);
        mApplyBtn = this.findViewById(R.id.mTravelModeApplyBtn);
        mDismissBtn = this.findViewById(R.id.mTravelModeDismissBtn);
        mApplyBtn.setOnClickListener(this);
        mDismissBtn.setOnClickListener(this);

        // currentMode must be non-null, since switching on a null enum throws
        // NullPointerException; any mode other than these three leaves no button checked.
        switch (currentMode) {
            case DRIVING:
                rdDriving.setChecked(true);
                break;
            case WALKING:
                rdWalking.setChecked(true);
                break;
            case BICYCLING:
                rdBicyling.setChecked(true);
                break;
            default:
                break;
        }

        // set text and show per view
        for (TripDayItemModel tripItem : tripDayItemModels) {
            String duration = tripItem.getDurationDisplay(getContext());
            String distance = tripItem.getDistanceDisplace();

            // This loop only ever sets buttons to VISIBLE; a button with no matching item keeps
            // the visibility it has in the layout.
            switch (tripItem.getTravelMode()) {
                case DRIVING:
                    // The label is the mode name, then distance and duration in parentheses:
                    // distance D and duration T give "<mode> (D | T)".
                    rdDriving.setText(getContext().getString(R.string.driving_mode) + " (" + distance + " | " + duration + ")");
                    rdDriving.setVisibility(View.VISIBLE);
                    break;
                case WALKING:
                    rdWalking.setText(getContext().getString(R.string.walking_mode) + " (" + distance + " | " + duration + ")");
                    rdWalking.setVisibility(View.VISIBLE);
                    break;
                case BICYCLING:
                    rdBicyling.setText(getContext().getString(R.string.cycling_mode) + " (" + distance + " | " + duration + ")");
                    rdBicyling.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called at most once per apply click, with the mode of the checked button.
     */
    public interface ChangeModeListener {
        void changeModeClick(ETravelMode selectedMode);
    }

    @Override
    public void onClick(View v) {
        if (v == mApplyBtn) {
            // Returns -1 when nothing is checked; no id below matches it, so no callback fires but
            // the dialog still closes.
            int selectedId = rdGroupTravelMode.getCheckedRadioButtonId();
            // The three checks are independent ifs, but each button has its own resource id, so at
            // most one of them matches.
            if (selectedId == rdDriving.getId()) {
                mCallBack.changeModeClick(ETravelMode.DRIVING);
            }
            if (selectedId == rdWalking.getId()) {
                mCallBack.changeModeClick(ETravelMode.WALKING);
            }
            if (selectedId == rdBicyling.getId()) {
                mCallBack.changeModeClick(ETravelMode.BICYCLING);
            }
            this.dismiss();
        }
        // Checked separately from apply; a click on any other view does nothing.
        if (v == mDismissBtn) {
            this.dismiss();
        }
    }
}
