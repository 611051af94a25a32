package com.taltevan.app.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// A gap after every item but the last: below it in a vertical list, to its right in a horizontal
// one.
public class PaddingItemDecoration extends RecyclerView.ItemDecoration {

    private static final float DEFAULT_PADDING_DP = 4;

    private final int padding;

    public PaddingItemDecoration(int padding) {
        this.padding = padding;
    }

    public PaddingItemDecoration(Context context) {
        this(DeviceDimensionsHelper.convertDpToPixel(DEFAULT_PADDING_DP, context));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean horizontal = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            outRect.right = padding;
        } else {
            outRect.bottom = padding;
        }
    }
}
