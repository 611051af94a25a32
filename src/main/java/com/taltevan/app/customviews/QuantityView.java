/*
 * Builds a labeled number row: a title text and a plus/minus control that holds an integer between
 * a minimum and a maximum. The single constructor inflates the layout, binds the two views with
 * ButterKnife and sets a default range of 0 to 100, which leaves the value at 0. The getters and
 * setters pass straight through to the control. newInstance sets up one child's age row, with a
 * range of 1 to 12, a starting value and a title numbered from the index.
 */
package com.taltevan.app.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.CustomPlusSubView;
import com.taltevan.app.widget.THTextView;

public class QuantityView extends LinearLayout{
    THTextView mTitle;

    CustomPlusSubView mPlusSubView;

    String[] mAgeOfChild;

    public QuantityView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.quantity_layout, this);
        // Full width, with height wrapping the content; newInstance replaces these params with its
        // own.
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        setLayoutParams(layoutParams);

        ButterKnife.inject(this, this);

        mAgeOfChild = getResources().getStringArray(R.array.age_of_child);
        // setMin also moves the value to the minimum, so a fresh view starts at 0.
        setMin(0);
        setMax(100);

    }

    public THTextView getTitle() {
        return mTitle;
    }

    public void setValue(int value){
        mPlusSubView.setEditTextValue(value);
    }

    public void setTitle(String title){
        mTitle.setText(title);
    }

    public int getValue(){
        return mPlusSubView.getValue();
    }

    /**
     * Also resets the current value to min, so calling this after setValue discards that value;
     * newInstance sets the range before the value for this reason.
     */
    public void setMin(int min){
        mPlusSubView.setMin(min);
        mPlusSubView.setEditTextValue(min);
    }

    public void setMax(int max){
        mPlusSubView.setMax(max);
    }

    /**
     * index is zero-based and the title shows index + 1, so index 0 gives the label for child 1.
     * The first row gets padding_medium as its top margin and later rows get horizontal_margin.
     */
    public static QuantityView newInstance(Context context, int value, int index){
        QuantityView quantityView = new QuantityView(context);
        quantityView.setMin(1);
        quantityView.setMax(12);
        quantityView.setValue(value);
        quantityView.getTitle().setText(
                context.getString(R.string.child_age_number, index + 1));
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        if (index > 0) {
            // getDimension returns a float pixel size; the int cast truncates any fraction.
            layoutParams.topMargin = (int) context
                    .getResources().getDimension(R.dimen.horizontal_margin);
        } else {
            layoutParams.topMargin = (int) context
                    .getResources().getDimension(R.dimen.padding_medium);
        }
        quantityView.setLayoutParams(layoutParams);

        return quantityView;
    }
}
