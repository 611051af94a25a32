/*
 * A single calendar cell: a text label with a style-driven selector background, placed over a band
 * view that draws the range highlight. CalendarView creates each cell, gives it a fixed square
 * size and an integer grid-index tag, then drives its state through setText, setTextColor,
 * setSelected and setHighLighted. setHighLighted reads both that tag and the explicit layout
 * width, so it only works after that setup.
 */
package com.evmerex.datepicker.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.evmerex.datepicker.R;
import com.evmerex.datepicker.utils.CalendarSelectorDrawable;
import com.evmerex.datepicker.utils.CalendarStyle;

public class LabelView extends RelativeLayout {
    TextView mLabel;
    View mHighLightView;
    int positionInRow;
    /**
     * Supplies the label's text size and its selector drawable. When passed in, it is the same
     * style object the grid uses.
     */
    CalendarStyle mCalendarStyle;

    public LabelView(Context context) {
        super(context);
        mCalendarStyle = new CalendarStyle(context);
        onInitialized();
    }

    /**
     * Uses the caller's style, so the cell matches the grid's sizes and colors.
     */
    public LabelView(Context context, CalendarStyle calendarStyle) {
        super(context);
        mCalendarStyle = calendarStyle;
        onInitialized();
    }

    private void onInitialized() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.item_label_layout, this);
        mLabel = findViewById(R.id.mCalendarLabel);
        mHighLightView = findViewById(R.id.mCalendarHighLightView);
        // The style's text size is applied in raw pixels, not scaled units.
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCalendarStyle.getTextSize());
        CalendarSelectorDrawable drawable = new CalendarSelectorDrawable(mCalendarStyle);
        ViewCompat.setBackground(mLabel, drawable);
    }

    public int getPositionInRow() {
        return positionInRow;
    }

    public void setPositionInRow(int positionInRow) {
        this.positionInRow = positionInRow;
    }

    public void setHighLighted(HighLight highLight) {
        // The cast requires the band view's parent in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHighLightView.getLayoutParams();
        if (highLight == HighLight.NONE) {
            // With no highlight, the band spans the full cell width but is transparent.
            layoutParams.width = getLayoutParams().width;
            mHighLightView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // The tag holds the cell index in the grid; derive its column to clip the range highlight at row edges
            int adapterPosition = (int) getTag();
            // The row comes from integer division and the column from the remainder. For example,
            // tag 13 gives row 1 and 13 − 7 = 6, the last column; tag 7 gives row 1, the first
            // column.
            int rowIndex = adapterPosition == 0 ? 0 : adapterPosition / CalendarView.CELL_A_ROW;
            boolean isFirstCol = adapterPosition == rowIndex * CalendarView.CELL_A_ROW;
            boolean isLastCol = adapterPosition - rowIndex * CalendarView.CELL_A_ROW == (CalendarView.CELL_A_ROW - 1);
            int background = R.drawable.draw_calendar_highlight;
            switch (highLight) {
                // At the start of a range, the band covers the right half toward the next day. For
                // example, a 120 px cell gets leftMargin 60 and width 60. In the last column the
                // next day wraps to a new row, so the width is 0.
                case HIGH_LIGHT_FIRST:
                    if ((isLastCol)) {
                        layoutParams.leftMargin = 0;
                        layoutParams.rightMargin = 0;
                        layoutParams.width = 0;
                    } else {
                        layoutParams.leftMargin = getLayoutParams().width / 2;
                        layoutParams.rightMargin = 0;
                        layoutParams.width = getLayoutParams().width / 2;
                    }
                    break;
                // Middle days get a full-width band, and both margins are cleared in case an
                // earlier half-band set them.
                case HIGH_LIGHT_MIDDLE:
                    layoutParams.width = getLayoutParams().width;
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    break;
                // At the end of a range, the band covers the left half toward the previous day,
                // with zero width in the first column.
                case HIGH_LIGHT_LAST:
                    if ((isFirstCol)) {
                        layoutParams.leftMargin = 0;
                        layoutParams.rightMargin = 0;
                        layoutParams.width = 0;
                    } else {
                        layoutParams.leftMargin = 0;
                        layoutParams.rightMargin = getLayoutParams().width / 2;
                        layoutParams.width = getLayoutParams().width / 2;
                    }
                    break;
            }
            mHighLightView.setBackgroundResource(background);
        }
        // The changed params are applied and the band is redrawn.
        mHighLightView.setLayoutParams(layoutParams);
        mHighLightView.invalidate();
    }

    /**
     * Forwards the selected state to the inner label, so its selector background shows the
     * selection.
     */
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mLabel.setSelected(selected);
    }

    public void setText(String text) {
        mLabel.setText(text);
    }

    public void setTextColor(int colorInt) {
        mLabel.setTextColor(colorInt);
    }

    public enum HighLight {
        NONE, HIGH_LIGHT_FIRST, HIGH_LIGHT_MIDDLE, HIGH_LIGHT_LAST
    }
}
