/*
 * Layout manager for a RecyclerView that sizes itself from its first adapter item when a
 * dimension's spec is UNSPECIFIED, and takes the given size under AT_MOST or EXACTLY. onMeasure
 * measures position 0 through a scrap view into a shared two-slot buffer, then applies each spec
 * mode to width and height on their own. The measured child goes back to the recycler for later
 * reuse.
 */
package com.taltevan.app.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrappingLayoutManager extends LinearLayoutManager {

  /**
   * Scratch buffer holding width then height, overwritten on every measure pass.
   */
  private int[] mMeasuredDimension = new int[2];

  public WrappingLayoutManager(Context context) {
    super(context);
  }

  @Override
  public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
    final int widthMode = View.MeasureSpec.getMode(widthSpec);
    final int heightMode = View.MeasureSpec.getMode(heightSpec);
    final int widthSize = View.MeasureSpec.getSize(widthSpec);
    final int heightSize = View.MeasureSpec.getSize(heightSpec);

    // An empty adapter measures as 0 by 0 before the spec modes are applied.
    if (state.getItemCount() > 0) {
      // Only the first item is measured, so an UNSPECIFIED height is one item tall, not the sum of
      // all items.
      measureScrapChild(recycler, 0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);
    } else {
      mMeasuredDimension[0] = mMeasuredDimension[1] = 0;
    }

    int width = mMeasuredDimension[0];
    int height = mMeasuredDimension[1];
    // AT_MOST takes the full available size, not the smaller value: AT_MOST 500 with a 120px child
    // gives 500.
    switch (widthMode) {
      case View.MeasureSpec.AT_MOST:
      case View.MeasureSpec.EXACTLY:
        width = widthSize;
    }

    switch (heightMode) {
      case View.MeasureSpec.AT_MOST:
      case View.MeasureSpec.EXACTLY:
        height = heightSize;
    }

    setMeasuredDimension(width, height);
  }

  /**
   * Child specs subtract this manager's padding and use the item's layout params, so measuring
   * follows the item's own sizing.
   */
  private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                 int heightSpec, int[] measuredDimension) {
    View view = recycler.getViewForPosition(position);
    if (view != null) {
      RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

      int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
          getPaddingLeft() + getPaddingRight(), p.width);

      int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
          getPaddingTop() + getPaddingBottom(), p.height);

      view.measure(childWidthSpec, childHeightSpec);

      measuredDimension[0] = view.getMeasuredWidth();
      measuredDimension[1] = view.getMeasuredHeight();
      // Returning the view to the recycler lets the same position reuse it in layout.
      recycler.recycleView(view);
    }
  }
}
