/*
 * Turns single taps on a RecyclerView backed by a sticky-header SectioningAdapter into
 * section-level callbacks. The constructor attaches an item-touch listener that only passes each
 * event to a gesture detector. When the detector confirms a single tap, the touched row's adapter
 * position is classified as a footer, an item or a section row. It is then routed to one of three
 * tapped methods, which forward to their listener when one is set. Call addTo after the adapter is
 * installed, then chain the setters.
 */
package com.taltevan.app.utils;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.zakariya.stickyheaders.SectioningAdapter;

public class StickyItemClickSupport {

    private final static String TAG = "StickyItemClickSupport";

    private FragmentActivity mActivity;
    private SectioningAdapter adapter;
    private RecyclerView mRecyclerView;
    private GestureDetectorCompat gestureDetector;

    private StickyItemClickSupport(FragmentActivity mActivity, RecyclerView mRecyclerView) {
        this.mActivity = mActivity;
        this.mRecyclerView = mRecyclerView;
        // The adapter is read only once here, so it must already be set on the RecyclerView and
        // must be a SectioningAdapter; an adapter swapped in later is not seen.
        adapter = (SectioningAdapter) mRecyclerView.getAdapter();
        this.mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
                // Returning false never claims the gesture, so scrolling and child clicks keep
                // working while the detector only observes the event stream.
                gestureDetector.onTouchEvent(motionEvent);
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // A confirmed single tap waits until a double tap has been ruled out, so callbacks arrive
        // slightly after the finger lifts.
        gestureDetector = new GestureDetectorCompat(mActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                View view = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                Log.i(TAG, "onSingleTapConfirmed: view: " + view);
                // A tap on empty space or on a row with no bound position gives a negative
                // position, which the range check below rejects, so no callback fires.
                int adapterPosition = mRecyclerView.getChildAdapterPosition(view);
                if (adapterPosition < 0 || adapterPosition >= adapter.getItemCount()) {
                    return false;
                }
                int s = adapter.getSectionForAdapterPosition(adapterPosition);
                // The footer is tested first; otherwise a non-negative index within the section
                // means an item row, and a negative one is handled as the section's own row. For
                // example, if section 0's footer sits at position 5 and the tap lands at position
                // 5, onFooterTapped(0) is called.
                if (adapter.getAdapterPositionForSectionFooter(s) == adapterPosition) {
                    onFooterTapped(s);
                } else {
                    int i = adapter.getPositionOfItemInSection(s, adapterPosition);
                    if (i >= 0) {
                        onItemTapped(s, i);
                    } else {
                        onSectionTapped(s);
                    }
                }
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    public static StickyItemClickSupport addTo(FragmentActivity activity, RecyclerView recyclerView) {
        return new StickyItemClickSupport(activity, recyclerView);
    }

    /**
     * Each listener stays null until it is set, and the tapped methods skip a null listener, so
     * passing null to a setter silences that kind of tap.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnSectionClickListener mOnSectionClickListener;
    private OnFooterClickListener mOnFooterClickListener;

    public interface OnItemClickListener {

        void onItemClicked(RecyclerView recyclerView, int sectionIndex, int itemIndex);
    }

    public interface OnSectionClickListener {
        /**
         * The boolean returned here and by the footer listener is not read by this class.
         */
        boolean onSectionClicked(RecyclerView recyclerView, int sectionIndex);
    }

    public interface OnFooterClickListener {
        boolean onFooterClicked(RecyclerView recyclerView, int sectionIndex);
    }

    /**
     * Returns this so the setters can be chained directly after addTo.
     */
    public StickyItemClickSupport setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
        return this;
    }

    public StickyItemClickSupport setOnSectionClickListener(OnSectionClickListener mOnSectionClickListener) {
        this.mOnSectionClickListener = mOnSectionClickListener;
        return this;
    }

    public StickyItemClickSupport setOnFooterClickListener(OnFooterClickListener mOnFooterClickListener) {
        this.mOnFooterClickListener = mOnFooterClickListener;
        return this;
    }

    /**
     * Logs the call, then hands the RecyclerView to the listener as the source together with both
     * indices.
     */
    void onItemTapped(int sectionIndex, int itemIndex) {
        Log.d(TAG, "onItemTapped() called with: sectionIndex = [" + sectionIndex + "], itemIndex = [" + itemIndex + "]");
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClicked(mRecyclerView, sectionIndex, itemIndex);
        }
    }

    void onSectionTapped(int sectionIndex) {
        Log.d(TAG, "onSectionTapped() called with: sectionIndex = [" + sectionIndex + "]");
        if (mOnSectionClickListener != null) {
            mOnSectionClickListener.onSectionClicked(mRecyclerView, sectionIndex);
        }
    }

    void onFooterTapped(int sectionIndex) {
        Log.d(TAG, "onFooterTapped() called with: sectionIndex = [" + sectionIndex + "]");
        if (mOnFooterClickListener != null) {
            mOnFooterClickListener.onFooterClicked(mRecyclerView, sectionIndex);
        }
    }
}
