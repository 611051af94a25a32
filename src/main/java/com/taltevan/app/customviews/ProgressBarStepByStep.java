/*
 * Shows a three-step progress indicator from an inflated layout and highlights the current step.
 * Both constructors inflate the layout into this LinearLayout and then let ButterKnife bind the
 * six step views, so the fields are usable only after construction. setSelectStep then changes
 * opacities and the first step's icon for a step number from 1 to 3.
 */
package com.taltevan.app.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class ProgressBarStepByStep extends LinearLayout {

    TextView progressStep1stIcon;

    View progressStep1st;

    TextView progressStep2ndIcon;

    View progressStep2nd;

    TextView progressStep3rdIcon;

    View progressStep3rd;

    public ProgressBarStepByStep(Context context) {
        super(context);
        initLayout();
    }

    public ProgressBarStepByStep(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * Inflation must come first, because the injector looks the step views up among this view's
     * children and fails on any that are missing.
     */
    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_progress_bar_booking, this);
        ButterKnife.inject(this, this);
    }

    /**
     * The highlighted step gets full opacity and the others 0.5. A step outside 1 to 3 matches no
     * case and leaves the views unchanged. From step 2 on, the first icon takes the success
     * drawable and loses its text. Case 1 does not restore either, so going back to step 1 keeps
     * that look.
     */
    public void setSelectStep(int step){
        switch(step){
            case 1:
                progressStep1st.setAlpha(1f);
                progressStep2nd.setAlpha(0.5f);
                progressStep3rd.setAlpha(0.5f);
                break;
            case 2:
                progressStep1stIcon.setBackgroundResource(R.drawable.draw_success);
                progressStep1stIcon.setText("");
                progressStep1st.setAlpha(1f);
                progressStep2nd.setAlpha(1f);
                progressStep3rd.setAlpha(0.5f);
                break;
            case 3:
                progressStep1stIcon.setBackgroundResource(R.drawable.draw_success);
                progressStep1stIcon.setText("");
                // At step 3 only the third step stays fully opaque; steps 1 and 2 drop back to
                // 0.5.
                progressStep1st.setAlpha(0.5f);
                progressStep2nd.setAlpha(0.5f);
                progressStep3rd.setAlpha(1f);
                break;
        }

    }
}
