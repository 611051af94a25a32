/*
 * Adds spacing around RecyclerView items from four values in top, start, end, bottom order. In a
 * vertical list every item gets the start and end values as left and right insets, only the first
 * item gets the top value, and each item gets the bottom value, so the bottom value becomes the
 * gap between items. A horizontal list mirrors this along the x axis. setHideLastItem drops the
 * trailing gap after the last adapter item.
 */
package com.taltevan.app.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private boolean horizontal = false;
    private boolean hideLastItem = false;

    // Top - Start - End - Bottom
    private int[] padding = new int[4];

    /**
     * Missing values default to 0 and extra ones are ignored. For example, (false, 8, 16) gives
     * top 8, left 16, right 0 and bottom 0.
     */
    public SpacingItemDecoration(boolean horizontal, int... size) {
        for (int i = 0; i < padding.length; i++) {
            if (i < size.length) {
                padding[i] = size[i];
            } else {
                padding[i] = 0;
            }
        }

        this.horizontal = horizontal;
    }

    public boolean isHideLastItem() {
        return hideLastItem;
    }

    public void setHideLastItem(boolean hideLastItem) {
        this.hideLastItem = hideLastItem;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int currentPosition = parent.getChildAdapterPosition(view);
        if (currentPosition >= 0) {
            if (horizontal) {
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = padding[1];
                } else {
                    outRect.left = 0;
                }
                if (isHideLastItem()) {
                    // Compares the position against the adapter's item count, so an adapter must
                    // be set while hideLastItem is on.
                    if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                        outRect.right = padding[2];
                    } else {
                        outRect.right = 0;
                    }
                } else {
                    outRect.right = padding[2];
                }
                outRect.top = padding[0];
                outRect.bottom = padding[3];
            } else {
                outRect.left = padding[1];
                outRect.right = padding[2];
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = padding[0];
                } else {
                    outRect.top = 0;
                }
                if (isHideLastItem()) {
                    if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                        outRect.bottom = padding[3];
                    } else {
                        outRect.bottom = 0;
                    }
                } else {
                    outRect.bottom = padding[3];
                }
            }
        } else {
            // A view with a negative adapter position, such as one being removed, gets no offsets
            // at all.
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }

    }
}
