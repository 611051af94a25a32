package com.evmerex.datepicker.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even vertical spacing for the month list: the given padding above the first month and below
 * every month.
 */
public class PaddingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mPadding;

    public PaddingItemDecoration(int px) {
        mPadding = px;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, position == 0 ? mPadding : 0, 0, mPadding);
    }
}
