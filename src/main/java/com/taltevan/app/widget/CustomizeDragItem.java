package com.taltevan.app.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.woxthebox.draglistview.DragItem;

/**
 * Floating copy of a trip day item while it is dragged across the board. The dragged view shows a
 * snapshot of the pressed row, so it looks exactly like the row whatever its content.
 */
public class CustomizeDragItem extends DragItem {

    public CustomizeDragItem(Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void onBindDragView(View clickedView, View dragView) {
        // The library draws the pressed row into the drag view's background; the children inflated
        // from the layout would cover that snapshot with empty placeholders, so they are hidden.
        super.onBindDragView(clickedView, dragView);
        if (dragView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) dragView;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
        dragView.setAlpha(0.9f);
    }
}
