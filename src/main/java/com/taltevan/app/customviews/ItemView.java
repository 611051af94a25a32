/*
 * Compound row that inflates the item_view layout into itself, binds a title and a value text view
 * through ButterKnife, and fills both through initData.
 */
package com.taltevan.app.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class ItemView extends LinearLayout {

    THTextView mTitle;
    THTextView mValue;

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemView(Context context) {
        super(context);
        init();
    }

    /**
     * Inflation must come first: inject looks up mItemViewTitle and mItemViewValue among the
     * children just added, with this view as both target and source.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_view, this);
        ButterKnife.inject(this, this);
    }

    /**
     * Relies on init having bound both fields, which each constructor does.
     */
    public void initData(String title, String value) {
        mTitle.setText(title);
        mValue.setText(value);
    }

}
