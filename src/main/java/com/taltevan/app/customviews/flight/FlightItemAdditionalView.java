/*
 * Base row with an icon, title, subtitle and trailing arrow, inflated from
 * flight_item_additional_layout by both constructors. init inflates the layout, binds the fields,
 * then calls createdView, so subclasses can set up content knowing the child views exist.
 */
package com.taltevan.app.customviews.flight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class FlightItemAdditionalView extends LinearLayout {

    ImageView mIcon;

    THTextView mTitle;

    THTextView mSubTitle;

    ImageView mBlueArrow;

    public FlightItemAdditionalView(Context context) {
        super(context);
        init();
    }

    public FlightItemAdditionalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.flight_item_additional_layout, this);
        // Binding must come after inflate, and createdView after binding, because overrides may
        // use the bound fields.
        ButterKnife.inject(this, this);

        createdView();
    }

    // Hook for subclasses, called once the layout is inflated and injected.
    protected void createdView() {
    }

    public void hideBlueArrowImg() {
        // GONE rather than INVISIBLE, so the arrow also gives up its space.
        mBlueArrow.setVisibility(View.GONE);
    }
}
