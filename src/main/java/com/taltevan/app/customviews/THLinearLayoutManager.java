/*
 * A LinearLayoutManager for RecyclerView that turns off predictive item animations and keeps
 * errors in the layout pass from propagating. The constructors pass through; onLayoutChildren
 * wraps the normal layout and catches its exceptions.
 */
package com.taltevan.app.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class THLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "CustomLinearLM";

    public THLinearLayoutManager(Context context) {
        super(context);
    }

    public THLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public THLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning false makes RecyclerView skip the extra pre-layout pass that predictive animations
     * need.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An IndexOutOfBoundsException is logged under TAG and any other exception prints its
            // stack trace. In both cases nothing is rethrown, so the pass can end with children
            // only partly laid out.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            /**
             * To fix Inconsistency detected
             */
            Log.e(TAG, "Inconsistency detected");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
