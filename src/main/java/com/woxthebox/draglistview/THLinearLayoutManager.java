/*
 * A LinearLayoutManager for RecyclerView that keeps the standard linear layout but ends a layout
 * pass quietly when it throws, and turns off predictive item animations.
 */
package com.woxthebox.draglistview;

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

    // Swallows layout exceptions caused by adapter/data inconsistencies instead of crashing
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException is only logged, and any other exception prints its stack
        // trace. Neither is rethrown.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "Inconsistency detected");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false means RecyclerView does not run the pre-layout pass used for predictive item
     * animations.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

}
