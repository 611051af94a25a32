/*
 * Scrollable number picker that shows a vertical list of strings, snaps to items and reports the
 * chosen one as an int. The selected entry is tracked as the last visible adapter position. A
 * scroll coming to rest, a row tap or setSelection moves or records that position in mPosition,
 * and mValue caches the parsed value. initData must run before getAdapter, setSelection or
 * getValue, since they read the adapter it installs. Non-empty items are parsed with
 * Integer.parseInt, so they must be decimal integers.
 */
package com.taltevan.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.utils.RecyclerViewPositionHelper;
import com.taltevan.app.utils.StartSnapHelper;

import java.util.ArrayList;
import java.util.List;

public class PickerView extends FrameLayout {

    /**
     * Last parsed selection; stays 0 until a scroll settles or getValue reads a non-empty item.
     */
    private int mValue;

    RecyclerView mRecyclerView;

    /**
     * Adapter position treated as selected; row taps step relative to it and setSelection
     * overwrites it.
     */
    private int mPosition;
    private int mState;

    public PickerView(Context context) {
        super(context);
        initLayout();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        // Inflation must come first, because inject looks up mPickerRecyclerView among the
        // children it adds.
        LayoutInflater.from(getContext()).inflate(R.layout.picker_view, this);
        ButterKnife.inject(this);
    }

    public void initData(PickerAdapter pickerAdapter) {
        mRecyclerView.setAdapter(pickerAdapter);
        final THLinearLayoutManager layoutManager = new THLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        final StartSnapHelper startSnapHelper = new StartSnapHelper();
        startSnapHelper.attachToRecyclerView(mRecyclerView);

        final RecyclerViewPositionHelper helper = RecyclerViewPositionHelper.createHelper(mRecyclerView);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is idle, so the selection is read once the snap has settled rather than
                // on every scroll frame.
                if (newState == 0) {
                    int Position = helper.findLastVisibleItemPosition();
                    // Rows with empty text are skipped, which leaves the previous mPosition and
                    // mValue in place.
                    if (Position < getAdapter().getItemCount() && !TextUtils.isEmpty(getAdapter().getItem(Position))) {
                        mPosition = Position;
                        mValue = Integer.parseInt(getAdapter().getItem(Position));
                    }
                    Log.d("Picker scroll", "" + mValue);
                }
            }
        });
    }

    public void initData(List<String> dates) {
        initData(new PickerAdapter(dates));
    }

    public PickerAdapter getAdapter() {
        return (PickerAdapter) mRecyclerView.getAdapter();
    }

    public void setSelection(String value) {
        // Stays 0 when no item matches, so an unknown value scrolls to position 1. With items 1,
        // 2, 3: value 2 matches index 1, which becomes 2 and is scrolled to; value 3 matches the
        // last index and causes no scroll.
        int relatedPosition = 0;
        for (String str : getAdapter().mItems) {
            if (TextUtils.equals(str, value)) {
                relatedPosition = getAdapter().mItems.indexOf(str);
                break;
            }
        }
        // If the item isn't the last item
        if (relatedPosition < getAdapter().getItemCount() - 1) {
            relatedPosition++;
            mPosition = relatedPosition;
            mRecyclerView.smoothScrollToPosition(relatedPosition);
        }
    }

    public int getValue() {
        int Position = RecyclerViewPositionHelper.createHelper(mRecyclerView).findLastVisibleItemPosition();
        // Re-reads the current last visible row, so the result follows the list even mid-scroll;
        // if that row is out of range or empty, the cached mValue is returned.
        if (Position >= 0 && Position < getAdapter().getItemCount() && !TextUtils.isEmpty(getAdapter().getItem(Position)))
            mValue = Integer.parseInt(getAdapter().getItem(Position));
        return mValue;
    }

    public class PickerAdapter extends RecyclerView.Adapter<PickerViewHolder> {
        private List<String> mItems;

        public PickerAdapter(List<String> items) {
            // A null list becomes an empty one, so getItemCount returns 0.
            this.mItems = items != null ? items : new ArrayList<String>();
        }

        public void setItems(List<String> items) {
            this.mItems = items;
        }

        @Override
        public PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.picker_item_layout, parent, false);
            return new PickerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PickerViewHolder holder, int position) {
            holder.tvValue.setText(getItem(position));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        private String getItem(int relatedPosition) {
            return mItems.get(relatedPosition);
        }
    }

    /**
     * Row holder whose tap moves the picker one step past the tapped row, on the side it was
     * tapped.
     */
    class PickerViewHolder extends RecyclerView.ViewHolder {
        TextView tvValue;

        public PickerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Click on bottom item
                            int relatedPosition = mPosition;
                            // getAdapterPosition is read inside the posted run, so it is the row's
                            // position at that moment. With mPosition 4, tapping row 5 targets 6
                            // and tapping row 3 targets 2. Tapping row 4 keeps the target equal,
                            // so nothing happens. An unbound holder reports -1, which gives a
                            // target of -2 that the range check rejects.
                            if (mPosition < getAdapterPosition()) {
                                relatedPosition = getAdapterPosition() + 1;
                            }
                            // Click on top item
                            else if (mPosition > getAdapterPosition()) {
                                relatedPosition = getAdapterPosition() - 1;
                            }
                            if ((relatedPosition != mPosition)
                                    && (relatedPosition >= 0)
                                    && (relatedPosition < getAdapter().getItemCount()
                                    && !TextUtils.isEmpty(getAdapter().getItem(relatedPosition)))) {
                                // Set before posting so the nested runnable scrolls to the new
                                // target.
                                mPosition = relatedPosition;
                                mRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRecyclerView.smoothScrollToPosition(mPosition);
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }
}
