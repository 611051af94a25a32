/*
 * A RecyclerView layout manager built on a sticky-header manager that can size itself to its items
 * when a measure spec is not EXACTLY in both directions. onMeasure adds up item heights, either
 * measuring each item through the recycler or, after setChildSize, using one fixed per-item size.
 * It stops once the height limit is reached, then adds padding and clamps the result to the spec.
 * The childDimensions array is shared scratch state: initChildDimensions seeds it, measureChild
 * overwrites it for each item, and setChildSize zeroes it so it gets seeded again. Around each
 * item measurement, reflection on RecyclerView's LayoutParams marks decoration insets stale.
 */
package com.taltevan.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class WrapContentStickyLayoutManager extends StickyHeaderLayoutManager {
    private static final int DEFAULT_CHILD_SIZE = 100;
    /**
     * Holds the width and height of the last measured or assumed item; an item that cannot be
     * measured reuses the previous values.
     */
    private final int[] childDimensions = new int[2];
    private final Rect tmpRect = new Rect();
    private int childSize = DEFAULT_CHILD_SIZE;
    /**
     * True from setChildSize until clearChildSize; while true, items are not measured and
     * childSize is used for every row.
     */
    private boolean hasChildSize;

    public WrapContentStickyLayoutManager(final Context context) {
        super();
    }

    /**
     * A spec of size 0 with UNSPECIFIED mode lets each item take its natural height.
     */
    public static int makeUnspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void onMeasure(final RecyclerView.Recycler recycler, final RecyclerView.State state, final int widthSpec,
                          final int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        final boolean hasWidthSize = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean hasHeightSize = heightMode != View.MeasureSpec.UNSPECIFIED;
        final boolean exactWidth = widthMode == View.MeasureSpec.EXACTLY;
        final boolean exactHeight = heightMode == View.MeasureSpec.EXACTLY;

        final int unspecified = makeUnspecifiedSpec();

        if (exactWidth && exactHeight) {
            // in case of exact calculations for both dimensions let's use default "onMeasure" implementation
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        // Seeds the per-item size only on the first measure or after the child size changes: the
        // available width and childSize, 100 by default.
        initChildDimensions(widthSize, heightSize, true);

        int width = 0;
        int height = 0;

        // Clears the recycler's scrap views before items are fetched from it for measuring.
        recycler.clear();

        final int stateItemCount = state.getItemCount();
        final int adapterItemCount = getItemCount();
        // With a fixed size of 50, 10 items and an AT_MOST limit of 300, height grows by 50 per
        // item and the loop breaks at i = 5 with height 300; padding is then added and the total
        // is clamped back to 300.
        for (int i = 0; i < adapterItemCount; i++) {
            if (!hasChildSize) {
                if (i < stateItemCount) {
                    measureChild(recycler, i, widthSize, unspecified, childDimensions);
                } else {
                    logMeasureWarning(i);
                }
            }

            height += childDimensions[1];
            if (i == 0) {
                // Only the first item sets the width, because items are stacked vertically.
                width = childDimensions[0];
            }

            if (hasHeightSize && height >= heightSize) {
                break;
            }
        }

        if (!exactWidth) {
            width += getPaddingLeft() + getPaddingRight();
            if (hasWidthSize) {
                width = Math.min(width, widthSize);
            }
        } else {
            width = widthSize;
        }

        if (!exactHeight) {
            height += getPaddingTop() + getPaddingBottom();

            if (hasHeightSize) {
                height = Math.min(height, heightSize);
            }
        } else {
            height = heightSize;
        }

        setMeasuredDimension(width, height);
    }

    private void logMeasureWarning(final int child) {
    }

    /**
     * Seeds the array only when both values are zero, which happens on the first measure or after
     * setChildSize changes the size.
     */
    private void initChildDimensions(final int width, final int height, final boolean vertical) {
        if (childDimensions[0] == 0 && childDimensions[1] == 0) {
            if (vertical) {
                childDimensions[0] = width;
                childDimensions[1] = childSize;
            } else {
                childDimensions[0] = childSize;
                childDimensions[1] = height;
            }
        }
    }

    /**
     * setChildSize also sets the flag, so it is reset afterwards; if the size was already the
     * default, no new layout is requested.
     */
    public void clearChildSize() {
        setChildSize(DEFAULT_CHILD_SIZE);
        hasChildSize = false;
    }

    public void setChildSize(final int childSize) {
        this.hasChildSize = true;
        if (this.childSize != childSize) {
            this.childSize = childSize;
            childDimensions[0] = 0;
            childDimensions[1] = 0;
            requestLayout();
        }
    }

    /**
     * The item's width is bounded by the available width minus padding, margins and decorations;
     * its height uses the unspecified spec passed in by onMeasure. If the position is out of
     * range, dimensions is left unchanged.
     */
    private void measureChild(RecyclerView.Recycler mRecycler, int position, int widthSize, int mSizePerLane, int[] dimensions) {
        final View child;
        try {
            child = mRecycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return;
        }

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();
        int hMargin = lp.leftMargin + lp.rightMargin;
        int vMargin = lp.topMargin + lp.bottomMargin;

        // Marking the insets stale before measuring makes the decoration sizes be computed fresh
        // for this item, and marking them again afterwards makes the real layout recompute them.
        makeInsetsDirty(lp);

        calculateItemDecorationsForChild(child, tmpRect);

        int hDecoration = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
        int vDecoration = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        child.measure(getChildMeasureSpec(widthSize, hPadding + hMargin + hDecoration, lp.width, canScrollHorizontally()),
                getChildMeasureSpec(mSizePerLane, vPadding + vMargin + vDecoration, lp.height, canScrollVertically()));

        dimensions[0] = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
        dimensions[1] = getDecoratedMeasuredHeight(child) + lp.bottomMargin + lp.topMargin;

        makeInsetsDirty(lp);

        // Returns the measured view to the recycler's pool, so the later layout pass can reuse it.
        mRecycler.recycleView(child);
    }


    /**
     * Shared by all instances; the field lookup happens once and is then cached.
     */
    private static Field insetsDirtyField = null;
    private static boolean canMakeInsetsDirty = true;

    /**
     * The first time the field is missing or can't be set, further attempts are switched off for
     * the whole process.
     */
    private static void makeInsetsDirty(RecyclerView.LayoutParams lp) {
        if (!canMakeInsetsDirty) {
            return;
        }
        try {
            if (insetsDirtyField == null) {
                insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(lp, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            onMakeInsertDirtyFailed();
        }
    }

    private static void onMakeInsertDirtyFailed() {
        canMakeInsetsDirty = false;
    }
}
