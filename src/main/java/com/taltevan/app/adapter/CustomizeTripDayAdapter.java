/*
 * Drives a drag-sortable list for one column of a trip day, where each item pairs a long id with a
 * TripDayItemModel. An optional start-transport header row comes before the items and an optional
 * end-transport footer row after them. Each exists only while its transport list is non-empty,
 * which shifts positions: getRealPosition and getUniqueItemId subtract one for the header before
 * indexing the items. The delete action reaches ICallback with the column and the position without
 * the header. Items are replaced through setNewItems or patched through updateItems, and both end
 * with notifyDataSetChanged.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.customviews.CustomizeItemView;
import com.taltevan.app.customviews.CustomizeTransportItemView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.models.TransportModel;
import com.taltevan.app.models.TripDayItemModel;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomizeTripDayAdapter extends DragItemAdapter<Pair<Long, TripDayItemModel>, DragItemAdapter.ViewHolder> {

    /**
     * Receives row actions. The delete path here passes mColumn and the position from
     * getRealPosition, with the header row removed.
     */
    public interface ICallback {
        void onAdjustTime(int column, int adapterPosition, Calendar calendar, long duration);

        void onEditStayFor(int column, int adapterPosition);

        void onTravelModeItemClick(int column, int realPosition);

        void onNote(int column, int realPosition);

        void onNearby(int column, int realPosition);

        void onDelete(int column, int realPosition);

        void onHotelClicked(int column, int realPosition);
    }

    private Context mContext;
    private ICallback mCallback;
    private int mColumn;
    /**
     * Pairs of id and model. The id is what getUniqueItemId reports for the row.
     */
    private ArrayList<Pair<Long, TripDayItemModel>> mItemArray;
    private List<TransportModel> mStartTransport;
    private List<TransportModel> mEndTransport;

    public CustomizeTripDayAdapter(Context context, int column, ArrayList<Pair<Long, TripDayItemModel>> items,
                                   ICallback callback) {
        mContext = context;
        mItemArray = items;
        mCallback = callback;
        mColumn = column;
        setItemList(items);
    }

    /**
     * Created lazily so that hasHeader and hasFooter can call isEmpty without a null check. After
     * the setter is given null, the next get creates a new empty list.
     */
    public List<TransportModel> getStartTransport() {
        if (mStartTransport == null)
            mStartTransport = new ArrayList<>();
        return mStartTransport;
    }

    public List<TransportModel> getEndTransport() {
        if (mEndTransport == null)
            mEndTransport = new ArrayList<>();
        return mEndTransport;
    }

    public void setStartTransport(List<TransportModel> startTransport) {
        mStartTransport = startTransport;
    }

    public void setEndTransport(List<TransportModel> endTransport) {
        mEndTransport = endTransport;
    }

    /**
     * Builds a new list of the models in their current order and writes a 1-based position into
     * each one. For example, three pairs give models numbered 1, 2 and 3. This changes the models
     * themselves, and getItemViewType, isPreviousFreeTime and isItemAvailable all call it.
     */
    public List<TripDayItemModel> getItems() {
        List<TripDayItemModel> items = new ArrayList<>();
        int position = 1;
        for (Pair<Long, TripDayItemModel> item : mItemArray) {
            TripDayItemModel model = item.second;
            model.setPosition(position);
            items.add(model);
            position++;
        }
        return items;
    }

    public class ViewHolder extends DragItemAdapter.ViewHolder {

        CustomizeItemView mCustomizeItemView;

        public ViewHolder(View view, int i) {
            super(view, i, true);
            ButterKnife.inject(this, view);
            // Passes the adapter's callback down to the item view. The constructor has already
            // stored mCallback before any holder can be created.
            mCustomizeItemView.setCallback(mCallback);
        }

        @Override
        public boolean onItemTouch(View view, MotionEvent event) {
            return super.onItemTouch(view, event);
        }

        @Override
        public void onItemClicked(View view) {

        }

        @Override
        public boolean onItemLongClicked(View view) {
            return true;
        }

        /**
         * Asks for confirmation first. The lambda reads getAdapterPosition only when it runs, so
         * the position reflects moves made while the dialog was open, and the header offset is
         * removed before the callback.
         */
        public void onDelete() {
            CommonDialog.showConfirmDialog(getContext(), getContext().getString(R.string.title_delete_item),
                    getContext().getString(R.string.msg_delete_item), getContext().getString(R.string.delete),
                    getContext().getString(R.string.cancel),
                    (dialog, which) -> {
                        if (mCallback != null) {
                            mCallback.onDelete(mColumn, getRealPosition(getAdapterPosition()));
                        }
                    });
        }

        public void onFreeTimeDelete() {
            onDelete();
        }
    }

    /**
     * Used for both the start header and the end footer; onBindViewHolder tells them apart by view
     * type.
     */
    public class TransportViewHolder extends DragItemAdapter.ViewHolder {

        CustomizeTransportItemView mCustomizeTransportItemView;

        public TransportViewHolder(View view) {
            super(view, R.id.mCustomTransportRootView, false);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Replaces models in place while keeping their existing ids, and appends extra models with ids
     * counting up from index. For example, existing ids 7 and 8, a three-model list and index 20
     * give ids 7, 8 and 20. Old pairs beyond the new list's length are kept. If an exception
     * occurs, the list is rebuilt through setNewItems, using index as advanced so far.
     */
    public void updateItems(List<TripDayItemModel> list, int index) {
        try {
            int i = 0;
            for (TripDayItemModel itemModel : list) {
                if (getItemList().size() > i) {
                    getItemList().set(i, new Pair<>(getItemList().get(i).first, itemModel));
                } else {
                    getItemList().add(new Pair<>((long) index++, itemModel));
                }
                i++;
            }
        } catch (Exception e) {
            // Rebuild the whole list if updating in place fails
            setNewItems(list, index);
        }
        notifyDataSetChanged();
    }

    /**
     * No change notification is sent here.
     */
    public void clear() {
        getItemList().clear();
    }

    /**
     * Numbers the ids consecutively from startIndex. For example, startIndex 5 with three models
     * gives ids 5, 6 and 7.
     */
    public void setNewItems(List<TripDayItemModel> list, int startIndex) {
        getItemList().clear();
        for (TripDayItemModel itemModel : list) {
            getItemList().add(new Pair<>((long) startIndex, itemModel));
            startIndex++;
        }
        notifyDataSetChanged();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * View type of the end-transport footer; the header uses -1.
     */
    private static final int EMPTY_VIEW_TYPE = 2;

    public boolean hasHeader() {
        return !getStartTransport().isEmpty();
    }

    public boolean hasFooter() {
        return !getEndTransport().isEmpty();
    }

    @Override
    public long getUniqueItemId(int position) {
        // Returns 0 for an empty list or a null slot.
        int realPosition = hasHeader() ? position - 1 : position;
        if (mItemArray == null || mItemArray.isEmpty()) {
            return 0;
        }
        // With a header, adapter position 0 is the header row, and it gets the first id minus one.
        // For example, a first id of 5 gives 4.
        if (realPosition < 0) {
            return mItemArray.get(0) == null ? 0 : mItemArray.get(0).first - 1;
        }
        // A position past the items is the footer, and it gets the last id plus one. For example,
        // a last id of 9 gives 10.
        if (realPosition >= mItemArray.size()) {
            Pair<Long, TripDayItemModel> last = mItemArray.get(mItemArray.size() - 1);
            return last == null ? 0 : last.first + 1;
        }
        if (mItemArray.get(realPosition) == null) {
            return 0;
        }
        return mItemArray.get(realPosition).first;
    }

    @Override
    public int getItemCount() {
        // The header and footer each add one row to the base list's size. For example, 3 items
        // with both transport lists give 5.
        int count = mItemList == null ? 0 : mItemList.size();
        if (hasHeader()) {
            count++;
        }
        if (hasFooter()) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is the start transport header
        if (hasHeader() && position == 0) {
            return -1;
        }
        // Any position at or past the item count plus the header offset is the footer. For
        // example, with a header and 3 items, position 4 is the footer.
        if (hasFooter() && position >= getItems().size() + (hasHeader() ? 1 : 0)) {
            return EMPTY_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    /**
     * Removes the header offset. Position 0 stays 0 even with a header, so the header row and the
     * first item both map to 0.
     */
    public int getRealPosition(int position) {
        int realPosition;
        if (hasHeader() && position > 0) {
            realPosition = position - 1;
        } else {
            realPosition = position;
        }
        return realPosition;
    }

    @Override
    public DragItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header and footer share the transport layout and holder.
        if (viewType == -1 || viewType == EMPTY_VIEW_TYPE) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_customize_transport_trip_day_layout, parent, false);
            return new TransportViewHolder(view);
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_customize_trip_day_layout, parent, false);
        return new ViewHolder(view, R.id.mCustomRootView);
    }

    @Override
    public void onBindViewHolder(DragItemAdapter.ViewHolder holder, int position) {
        if (holder instanceof TransportViewHolder) {
            TransportViewHolder transportHolder = (TransportViewHolder) holder;
            if (getItemViewType(position) == -1) {
                transportHolder.mCustomizeTransportItemView.initData(getStartTransport());
            } else if (getItemViewType(position) == EMPTY_VIEW_TYPE) {
                if (isItemAvailable()) {
                    transportHolder.mCustomizeTransportItemView.setHasTransportationInfo(getEndTransport());
                } else {
                    transportHolder.mCustomizeTransportItemView.hideTransportationInfo();
                }
                transportHolder.mCustomizeTransportItemView.initData(getEndTransport());
            }
        }

        if (holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;
            // The base binding runs first. Visibility is then set in both directions so a recycled
            // holder does not keep its old state.
            super.onBindViewHolder(holder, position);
            // When a day holds only free-time items, every item row is hidden.
            if (!isItemAvailable()) {
                itemHolder.mCustomizeItemView.setVisibility(View.GONE);
                return;
            }
            itemHolder.mCustomizeItemView.setVisibility(View.VISIBLE);
            int realPosition = getRealPosition(position);
            Pair<Long, TripDayItemModel> object = mItemArray.get(realPosition);
            TripDayItemModel model = object.second;
            if (model != null) {
                itemHolder.mCustomizeItemView.setPosition(realPosition);
                itemHolder.mCustomizeItemView.setTag(model);
                // This is the adapter position. With a header, item rows start at 1, so no item
                // row hides its route info.
                if (position == 0) {
                    itemHolder.mCustomizeItemView.getInfoRouteItemToItem().setVisibility(View.GONE);
                } else {
                    itemHolder.mCustomizeItemView.getInfoRouteItemToItem().setVisibility(View.VISIBLE);
                }
                if (model.isFreeTime()) {
                    itemHolder.mCustomizeItemView.getDistanceAndDurationView().setVisibility(View.GONE);
                    itemHolder.mCustomizeItemView.getTravelModeView().setVisibility(View.GONE);
                } else {
                    // Checks the item before this one. Without a header, position 1 checks item 0.
                    // With a header, real position 0 gives -1 inside isPreviousFreeTime, which
                    // then returns false.
                    if (isPreviousFreeTime(realPosition) && position == 1) {
                        itemHolder.mCustomizeItemView.getDistanceAndDurationView().setVisibility(View.GONE);
                        itemHolder.mCustomizeItemView.getTravelModeView().setVisibility(View.GONE);
                    } else {
                        itemHolder.mCustomizeItemView.getDistanceAndDurationView().setVisibility(View.VISIBLE);
                        itemHolder.mCustomizeItemView.getTravelModeView().setVisibility(View.VISIBLE);
                    }
                }
                itemHolder.mCustomizeItemView.initData(mColumn, model);
            }
        }
    }

    /**
     * Applies getRealPosition to the given position, steps back one and reads that model from
     * getItems. It returns false when the result is below zero.
     */
    private boolean isPreviousFreeTime(int position) {
        position = getRealPosition(position) - 1;
        if (position >= 0) {
            TripDayItemModel itemModel = getItems().get(position);
            return itemModel.isFreeTime();
        }
        return false;
    }

    /**
     * Returns true at the first item that is not free time. An empty list gives false.
     */
    private boolean isItemAvailable() {
        for (TripDayItemModel itemModel : getItems()) {
            if (!itemModel.isFreeTime()) {
                return true;
            }
        }
        return false;
    }

}
