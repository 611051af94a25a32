// Stand-in for com.woxthebox.draglistview.DragItem (draglistview library, the variant the app is
// written against): the floating view that follows the finger while a board item is dragged.
package com.woxthebox.draglistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class DragItem {
    private final View mDragView;

    public DragItem(Context context, int layoutId) {
        mDragView = View.inflate(context, layoutId, null);
    }

    /** Shows a snapshot of the pressed row as the drag view's background. */
    public void onBindDragView(View clickedView, View dragView) {
        if (clickedView.getWidth() > 0 && clickedView.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(clickedView.getWidth(), clickedView.getHeight(), Bitmap.Config.ARGB_8888);
            clickedView.draw(new Canvas(bitmap));
            dragView.setBackground(new BitmapDrawable(clickedView.getResources(), bitmap));
        }
    }

    View getDragItemView() {
        return mDragView;
    }
}
