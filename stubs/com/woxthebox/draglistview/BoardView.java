// Stand-in for com.woxthebox.draglistview.BoardView (draglistview library, the variant the app is
// written against): a horizontally scrolling board of columns (header, list, footer); a long press
// on a row lifts it, and releasing it over a column drops it there.
package com.woxthebox.draglistview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BoardView extends FrameLayout {

    public enum ColumnSnapPosition {
        LEFT, CENTER, RIGHT
    }

    public interface BoardListener {
        void onItemDragStarted(int column, int row);

        void onItemDragEnded(int fromColumn, int fromRow, int toColumn, int toRow);

        void onItemChangedColumn(int oldColumn, int newColumn);

        void onItemChangedPosition(int oldColumn, int oldRow, int newColumn, int newRow);

        void onColumnDragStarted(int position);

        void onColumnDragChangedPosition(int oldPosition, int newPosition);

        void onColumnDragEnded(int position);

        void onFocusedColumnChanged(int oldFocusColumn, int newFocusColumn);
    }

    public interface BoardCallback {
        boolean canDragItemAtPosition(int column, int row);

        boolean canDropItemAtPosition(int oldColumn, int oldRow, int newColumn, int newRow);
    }

    public interface BoardItemClickListener {
        void onItemClick(int column, int position);
    }

    private final HorizontalScrollView mScrollView;
    private final LinearLayout mColumnLayout;
    private final List<RecyclerView> mLists = new ArrayList<>();
    private BoardListener mBoardListener;
    private BoardCallback mBoardCallback;
    private BoardItemClickListener mBoardItemClick;
    private DragItem mDragItem;
    private View mDragView;
    private int mDragColumn = -1;
    private int mDragRow = -1;
    private int mFocusedColumn;
    private ColumnSnapPosition mSnapPosition = ColumnSnapPosition.CENTER;

    public BoardView(Context context) {
        this(context, null);
    }

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setFillViewport(true);
        mColumnLayout = new LinearLayout(context);
        mColumnLayout.setOrientation(LinearLayout.HORIZONTAL);
        mScrollView.addView(mColumnLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(this::updateFocusedColumn);
    }

    public void setSnapToColumnsWhenScrolling(boolean snap) {
    }

    public void setSnapToColumnWhenDragging(boolean snap) {
    }

    public void setSnapDragItemToTouch(boolean snap) {
    }

    public void setSnapToColumnInLandscape(boolean snap) {
    }

    public void setColumnSnapPosition(ColumnSnapPosition position) {
        mSnapPosition = position;
    }

    public void setCustomDragItem(DragItem dragItem) {
        mDragItem = dragItem;
    }

    public void setBoardListener(BoardListener listener) {
        mBoardListener = listener;
    }

    public void setBoardCallback(BoardCallback callback) {
        mBoardCallback = callback;
    }

    public void setBoardItemClick(BoardItemClickListener listener) {
        mBoardItemClick = listener;
    }

    public void clearBoard() {
        mColumnLayout.removeAllViews();
        mLists.clear();
        mFocusedColumn = 0;
    }

    public RecyclerView getRecyclerView(int column) {
        return column >= 0 && column < mLists.size() ? mLists.get(column) : null;
    }

    public DragItemAdapter getAdapter(int column) {
        RecyclerView list = getRecyclerView(column);
        return list == null ? null : (DragItemAdapter) list.getAdapter();
    }

    /** The column nearest to the snap position of the visible area. */
    public int getCurrentColumn() {
        int anchor = mScrollView.getScrollX();
        if (mSnapPosition == ColumnSnapPosition.CENTER) {
            anchor += mScrollView.getWidth() / 2;
        } else if (mSnapPosition == ColumnSnapPosition.RIGHT) {
            anchor += mScrollView.getWidth();
        }
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < mColumnLayout.getChildCount(); i++) {
            View column = mColumnLayout.getChildAt(i);
            int distance = Math.abs((column.getLeft() + column.getRight()) / 2 - anchor);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return mColumnLayout.getChildCount() == 0 ? 0 : best;
    }

    public void scrollToColumn(int column, boolean animate) {
        if (column < 0 || column >= mColumnLayout.getChildCount()) {
            return;
        }
        View view = mColumnLayout.getChildAt(column);
        int x = view.getLeft();
        if (mSnapPosition == ColumnSnapPosition.CENTER) {
            x -= (mScrollView.getWidth() - view.getWidth()) / 2;
        }
        if (animate) {
            mScrollView.smoothScrollTo(Math.max(0, x), 0);
        } else {
            mScrollView.scrollTo(Math.max(0, x), 0);
        }
        updateFocusedColumn();
    }

    /**
     * Adds a column: the header, the list of the adapter's rows and the footer, one under the
     * other in a vertical LinearLayout.
     */
    public RecyclerView addColumnList(final DragItemAdapter adapter, View header, View footer, boolean hasFixedItemSize) {
        final Context context = getContext();
        final RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new THLinearLayoutManager(context));
        list.setHasFixedSize(hasFixedItemSize);
        list.setMotionEventSplittingEnabled(false);
        list.setAdapter(adapter);
        adapter.mHost = new DragItemAdapter.Host() {
            @Override
            public void onItemClicked(DragItemAdapter.ViewHolder holder) {
                int column = mLists.indexOf(list);
                int row = holder.getAdapterPosition();
                if (mBoardItemClick != null && column >= 0 && row != RecyclerView.NO_POSITION) {
                    mBoardItemClick.onItemClick(column, row);
                }
            }

            @Override
            public void onStartDrag(DragItemAdapter.ViewHolder holder) {
                startDrag(mLists.indexOf(list), holder);
            }
        };

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.87f);
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
        if (header != null) {
            layout.addView(header);
        }
        layout.addView(list, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        if (footer != null) {
            layout.addView(footer);
        }
        mColumnLayout.addView(layout);
        mLists.add(list);
        return list;
    }

    // --------------------------------------------------------------------------------------------
    // Dragging
    // --------------------------------------------------------------------------------------------

    private void startDrag(int column, DragItemAdapter.ViewHolder holder) {
        int row = holder.getAdapterPosition();
        if (column < 0 || row == RecyclerView.NO_POSITION) {
            return;
        }
        if (mBoardCallback != null && !mBoardCallback.canDragItemAtPosition(column, row)) {
            return;
        }
        mDragColumn = column;
        mDragRow = row;
        if (mDragItem != null) {
            mDragView = mDragItem.getDragItemView();
            if (mDragView.getParent() != null) {
                ((ViewGroup) mDragView.getParent()).removeView(mDragView);
            }
            mDragItem.onBindDragView(holder.itemView, mDragView);
            addView(mDragView, new LayoutParams(holder.itemView.getWidth(), holder.itemView.getHeight()));
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        if (mBoardListener != null) {
            mBoardListener.onItemDragStarted(column, row);
        }
    }

    private boolean isDragging() {
        return mDragColumn >= 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isDragging() || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDragging()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragView != null) {
                    mDragView.setX(event.getX() - mDragView.getWidth() / 2f);
                    mDragView.setY(event.getY() - mDragView.getHeight() / 2f);
                }
                break;
            case MotionEvent.ACTION_UP:
                drop(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    /** Drops the lifted row at the point (in this view's coordinates). */
    private void drop(float x, float y) {
        int fromColumn = mDragColumn;
        int fromRow = mDragRow;
        endDrag();
        int toColumn = columnAt(x);
        if (toColumn < 0) {
            return;
        }
        DragItemAdapter from = getAdapter(fromColumn);
        DragItemAdapter to = getAdapter(toColumn);
        int fromIndex = fromRow - leadingRows(fromColumn, from);
        if (fromIndex < 0 || fromIndex >= from.getItemList().size()) {
            return;
        }
        int toRow = rowAt(toColumn, x, y);
        int toOffset = leadingRows(toColumn, to);
        int maxIndex = to.getItemList().size() - (from == to ? 1 : 0);
        int toIndex = toRow < 0 ? maxIndex : Math.max(0, Math.min(maxIndex, toRow - toOffset));
        toRow = toIndex + toOffset;
        if (fromColumn == toColumn && fromRow == toRow) {
            return;
        }
        Object item = from.getItemList().remove(fromIndex);
        to.getItemList().add(toIndex, item);
        if (mBoardCallback != null && !mBoardCallback.canDropItemAtPosition(fromColumn, fromRow, toColumn, toRow)) {
            to.getItemList().remove(toIndex);
            from.getItemList().add(fromIndex, item);
            return;
        }
        from.notifyDataSetChanged();
        to.notifyDataSetChanged();
        if (mBoardListener != null) {
            if (fromColumn != toColumn) {
                mBoardListener.onItemChangedColumn(fromColumn, toColumn);
            }
            mBoardListener.onItemChangedPosition(fromColumn, fromRow, toColumn, toRow);
            mBoardListener.onItemDragEnded(fromColumn, fromRow, toColumn, toRow);
        }
    }

    private void endDrag() {
        mDragColumn = -1;
        mDragRow = -1;
        if (mDragView != null) {
            removeView(mDragView);
            mDragView = null;
        }
    }

    /** Rows before the first list item that cannot be dragged (a column header). */
    private int leadingRows(int column, DragItemAdapter adapter) {
        int extra = adapter.getItemCount() - adapter.getItemList().size();
        int rows = 0;
        while (rows < extra && mBoardCallback != null && !mBoardCallback.canDragItemAtPosition(column, rows)) {
            rows++;
        }
        return rows;
    }

    private int columnAt(float x) {
        float boardX = x + mScrollView.getScrollX();
        for (int i = 0; i < mColumnLayout.getChildCount(); i++) {
            View column = mColumnLayout.getChildAt(i);
            if (boardX >= column.getLeft() && boardX < column.getRight()) {
                return i;
            }
        }
        return -1;
    }

    /** The adapter position of the row under the point, or -1 below the last row. */
    private int rowAt(int column, float x, float y) {
        RecyclerView list = mLists.get(column);
        Rect bounds = new Rect();
        list.getDrawingRect(bounds);
        offsetDescendantRectToMyCoords(list, bounds);
        View child = list.findChildViewUnder(x - bounds.left, y - bounds.top);
        return child == null ? -1 : list.getChildAdapterPosition(child);
    }

    private void updateFocusedColumn() {
        int column = getCurrentColumn();
        if (column != mFocusedColumn) {
            int old = mFocusedColumn;
            mFocusedColumn = column;
            if (mBoardListener != null) {
                mBoardListener.onFocusedColumnChanged(old, column);
            }
        }
    }
}
