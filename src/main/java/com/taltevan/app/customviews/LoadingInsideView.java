/*
 * Loading overlay that inflates the progress_bar_layout into a frame, binds its message text view
 * and paints the frame with the white_54 colour. show and hide only switch the frame's visibility.
 */
package com.taltevan.app.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class LoadingInsideView extends FrameLayout {

    TextView mIndicatorMessageTV;

    public LoadingInsideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingInsideView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.progress_bar_layout, this);
        ButterKnife.inject(this, this);

        // Applies to this frame itself, behind the inflated children.
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_54));
    }

    /**
     * show view
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * hide view
     */
    public void hide() {
        // GONE rather than INVISIBLE, so the overlay also gives up its layout space while hidden.
        setVisibility(GONE);
    }

}
