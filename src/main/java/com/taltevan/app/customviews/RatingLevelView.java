/*
 * Shows one row of a rating breakdown: a level label and a bar whose share of the row reflects how
 * many ratings that level received out of a total. After inflation the two child views are looked
 * up, except in the layout editor, where they stay null and updates are skipped. setRatingNumber
 * stores the counts and redraws through progressRating.
 */
package com.taltevan.app.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevan.app.R;

public class RatingLevelView extends LinearLayout {
    private TextView tvLevel;
    private View mRatingLevel;

    private float mCountRatingNumber = 0;
    private float mRatingNumber = 0;
    private int mLevel = 0;

    /**
     * The level is stored after initLayout and appears only once setRatingNumber runs; the
     * attribute constructor leaves mLevel at 0.
     */
    public RatingLevelView(Context context, int level) {
        super(context);
        initLayout();

        mLevel = level;
    }

    public RatingLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.rating_level_layout, this);
        // Returning here in edit mode leaves tvLevel and mRatingLevel null, which is why
        // progressRating checks both.
        if (isInEditMode()) {
            return;
        }

        tvLevel = findViewById(R.id.mRatingLevelTextView);
        mRatingLevel = findViewById(R.id.mRatingLevel);
    }

    /**
     * countRatingNumber is the total across levels, and ratingNumber is this level's count.
     */
    public void setRatingNumber(int countRatingNumber, int ratingNumber) {
        mCountRatingNumber = countRatingNumber;
        mRatingNumber = ratingNumber;
        progressRating();
    }

    private void progressRating() {
        if (tvLevel != null && mRatingLevel != null) {
            tvLevel.setText("" + mLevel);

            LayoutParams layoutParams = (LayoutParams) mRatingLevel.getLayoutParams();
            // A positive count switches the bar to weight-based sizing, for example 3 of 12
            // ratings gives weight 3 / 12 * 100 = 25.
            if(mRatingNumber > 0){
                layoutParams.width = 0;
                layoutParams.weight = mRatingNumber/mCountRatingNumber * 100;

                mRatingLevel.setBackgroundResource(R.drawable.draw_rating_level);
            }
            else{
                // A count of zero or less gives a fixed pixel width with no weight and the gray
                // circle background.
                layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.rating_level_normal);
                layoutParams.weight = 0;

                mRatingLevel.setBackgroundResource(R.drawable.circle_gray);
            }
            // Setting the params again makes the view request a new layout, so the changed width
            // and weight take effect.
            mRatingLevel.setLayoutParams(layoutParams);
            mRatingLevel.invalidate();
        }
    }
}
