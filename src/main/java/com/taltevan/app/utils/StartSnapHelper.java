/*
 * Snaps a linear RecyclerView so that an item lines up with the start edge after padding, rather
 * than with the centre as LinearSnapHelper does. findSnapView picks either the first visible item
 * or the one after it. It returns no view once the last item is fully visible.
 * calculateDistanceToFinalSnap then returns the pixel offset between that item's start and the
 * start edge. Layout managers other than LinearLayoutManager fall back to the superclass's centre
 * snapping.
 */
package com.taltevan.app.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class StartSnapHelper extends LinearSnapHelper {
    private OrientationHelper mVerticalHelper;
    private OrientationHelper mHorizontalHelper;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                return getStartView(layoutManager, getHorizontalHelper(layoutManager));
            } else {
                return getStartView(layoutManager, getVerticalHelper(layoutManager));
            }
        } else {
            return super.findSnapView(layoutManager);
        }
    }

    private int distanceToStart(@NonNull View targetView, @NonNull OrientationHelper helper) {
        // For example, an item starting at 40 px with 16 px start padding yields 24 and scrolls
        // forward. One starting at -60 with no padding yields -60 and scrolls back so it is fully
        // shown.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    @Nullable
    private View getStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        View snap = null;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
            int firstChild = mLayoutManager.findFirstVisibleItemPosition();
            // When the last item is already fully visible, no snap view is returned, so the list
            // can rest at its end instead of being pulled back to align the first item.
            boolean isLastItem = mLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
            if (firstChild != RecyclerView.NO_POSITION && !isLastItem) {
                View child = layoutManager.findViewByPosition(firstChild);
                // With a 200 px item, an end edge at 120 px passes the half-size test (120 >= 100)
                // and that item is snapped to. An end at 80 px fails it, and the next item at
                // firstChild + 1 is chosen instead.
                if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0) {
                    snap = child;
                } else {
                    boolean isLastItem_new = mLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
                    if (isLastItem_new) {
                        snap = null;
                    } else {
                        snap = layoutManager.findViewByPosition(firstChild + 1);
                    }
                }
            } else {
                snap = null;
            }

        } else {
            return super.findSnapView(layoutManager);
        }
        return snap;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // The helper is created on first use and then reused, so each one stays bound to the
        // layout manager it was first created with.
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }
}
