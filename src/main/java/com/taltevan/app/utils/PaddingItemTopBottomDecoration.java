package com.taltevan.app.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// The same space above the first item and below every item, so items are evenly apart.
public class PaddingItemTopBottomDecoration extends RecyclerView.ItemDecoration {

    private final int padding;

    public PaddingItemTopBottomDecoration(int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position == 0) {
            outRect.top = padding;
        }
        outRect.bottom = padding;
    }
}
