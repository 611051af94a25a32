/*
 * Feeds a RecyclerView with hotel search results held in the base adapter's item list, optionally
 * preceded by a blank header row and followed by one footer row. getItemCount, getItemViewType and
 * getRealPosition apply the same layout rules, built from headerSize, pagination, isHorizontal,
 * isShowAddButton and showFooter, so changing one of those flags changes the row count and the row
 * types together. Hotel rows are bound through HotelSearchViewHolder. Their button clicks come
 * back through the inner ViewHolder to the OnListener, or, for a deal click with no listener set,
 * to the lowest-rate ad.
 */
package com.taltevan.app.adapter.hotels;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.adapter.BaseAdapter;
import com.taltevan.app.adapter.viewholders.HotelSearchViewHolder;
import com.taltevan.app.adapter.viewholders.LoadMoreViewHolder;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DeviceDimensionsHelper;

public class HotelSearchAdapter extends BaseAdapter<PlaceDataDto, RecyclerView.ViewHolder> {
    /**
     * Height in pixels of the blank header row; any value above zero also adds that row at
     * position 0 and shifts every item position by one.
     */
    private int headerSize = 0;
    private PlacePaginationDto pagination;
    /**
     * When true, a vertical list that is not in add-to-trip mode gets a 100dp spacer row after the
     * items if there is no next page.
     */
    private boolean showFooter = true;
    private boolean isHorizontal;
    private OnListener mOnListener;
    private int mNumberHotelSelection;
    /**
     * Passed unchanged to every hotel row bind.
     */
    private boolean isApiWorking = false;
    /**
     * Read by ViewHolder when it is constructed to show the add-to-trip button; when true it also
     * suppresses the spacer row.
     */
    private boolean isShowAddButton = false;
    private MetadataSearch mMetadataSearch;

    public HotelSearchAdapter(Context context, MetadataSearch metadataSearch) {
        super(context);
        mMetadataSearch = metadataSearch;
    }

    public boolean isAddToTripPlan() {
        return isShowAddButton;
    }

    public void setShowAddButton(boolean showAddButton) {
        isShowAddButton = showAddButton;
    }

    public OnListener getOnListener() {
        return mOnListener;
    }

    public void setOnListener(OnListener mOnListener) {
        this.mOnListener = mOnListener;
    }

    public void setNumberHotelSelection(int mNumberHotelSelection) {
        this.mNumberHotelSelection = mNumberHotelSelection;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public boolean isHorizontal() {
        return isHorizontal;
    }

    public void setHorizontal(boolean horizontal) {
        isHorizontal = horizontal;
    }

    public int getHeaderSize() {
        return headerSize;
    }

    public void setHeaderSize(int headerSize) {
        this.headerSize = headerSize;
    }

    public void setPagination(PlacePaginationDto pagination) {
        this.pagination = pagination;
    }

    public PlacePaginationDto getPagination() {
        return pagination;
    }

    public void setApiWorking(boolean apiWorking) {
        isApiWorking = apiWorking;
    }

    /**
     * Converts an adapter position to an index into getItems(): with a header, position 3 maps to
     * index 2; without one the position is unchanged.
     */
    public int getRealPosition(int position) {
        return getHeaderSize() > 0 ? position - 1 : position;
    }

    /**
     * A next page exists only when pagination is set and its next_page is non-empty; this switches
     * the footer from the spacer to the load-more row.
     */
    public boolean hasLoadMore() {
        return getPagination() != null && !TextUtils.isEmpty(getPagination().next_page);
    }

    public void setMetadataSearch(MetadataSearch metadataSearch) {
        mMetadataSearch = metadataSearch;
    }

    /**
     * The header shift is applied here, so callers pass the raw adapter position, not an item
     * index.
     */
    @Override
    public PlaceDataDto getItem(int position) {
        return super.getItem(getRealPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // View types are -1 for the header, 1 for load more, 2 for the spacer and anything else
        // for a hotel row; they must match getItemViewType.
        if (viewType == -1) { // header
            View v = new View(getContext());
            // The header is an empty view whose height is headerSize pixels, read when the holder
            // is created.
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeaderSize()));
            return new RecyclerView.ViewHolder(v) {
            };
        } else if (viewType == 1) { // load more
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
            return new LoadMoreViewHolder(v);
        } else if (viewType == 2) { // spacer
            View v = new View(getContext());
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceDimensionsHelper.convertDpToPixel(100, getContext())));
            return new RecyclerView.ViewHolder(v) {
            };
        }
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_hotel_search, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header, load-more and spacer rows have nothing to bind.
        if (getItemViewType(position) == 0) { // hotel
            position = getRealPosition(position);
            // Skips a position that maps past the end of the list.
            if (position >= getItems().size()) return;
            HotelSearchViewHolder viewHolder = (HotelSearchViewHolder) holder;
            PlaceDataDto placeDataDto = getItems().get(position);
            if (placeDataDto != null) {
                viewHolder.bind(placeDataDto, position, mMetadataSearch, isApiWorking);
            }
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = getItems().size();
        if (getHeaderSize() > 0) { // has header
            itemCount += 1;
        }
        // At most one footer row is added: load more when a next page exists, otherwise a spacer.
        // The itemCount > 0 test already includes the header, so a header with no hotels still
        // gets a spacer. Example: a header, 5 hotels and a next page give 1 + 5 + 1 = 7 rows.
        if (hasLoadMore() || (itemCount > 0 && !isHorizontal() && !isAddToTripPlan() && showFooter)) { // has load more or spacer
            itemCount += 1;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header and 5 hotels, position 0 is the header and positions 1 to 5 are hotels.
        // Position 6 maps to index 5, which equals the list size, so it is the footer. If that
        // slot qualifies for neither load more nor spacer, it falls through to type 0.
        if (getHeaderSize() > 0 && position == 0) {
            return -1; // header
        } else if (getRealPosition(position) == getItems().size()) {
            if (hasLoadMore()) return 1; // loadmore
            if (!isHorizontal() && !isAddToTripPlan() && showFooter) return 2; // spacer
        } else if (position > getItems().size() && !isHorizontal() && !isAddToTripPlan() && showFooter) {
            return 2; // spacer
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public interface OnListener {
        void OnAddToPlanClicked(PlaceDataDto placeDataDto);

        void OnViewDealClicked(int position);
    }

    class ViewHolder extends HotelSearchViewHolder implements HotelSearchViewHolder.Listener {
        ViewHolder(View view) {
            // The horizontal flag and the add button's visibility are read when the holder is
            // constructed, so later calls to setHorizontal or setShowAddButton only reach holders
            // created afterwards.
            super(view, HotelSearchAdapter.this.isHorizontal);
            ButterKnife.inject(this, view);
            setContext(HotelSearchAdapter.this.getContext());
            setListener(this);

            if (HotelSearchAdapter.this.isAddToTripPlan()) {
                getAddTripPlanButton().setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onAddToTripPlanClicked(View view) {
            // getItem applies the header shift, so this is the clicked hotel.
            PlaceDataDto placeDataDto = HotelSearchAdapter.this.getItem(getAdapterPosition());
            if (getOnListener() != null) {
                getOnListener().OnAddToPlanClicked(placeDataDto);
            }
        }

        @Override
        public void onViewDealClicked(View view) {
            if (getOnListener() != null) {
                // A listener, when set, takes over and receives the raw adapter position, which
                // counts the header row if there is one.
                getOnListener().OnViewDealClicked(getAdapterPosition());
                return;
            }

            PlaceDataDto placeDataDto = HotelSearchAdapter.this.getItem(getAdapterPosition());
            // With no search context, the one stored in UserSettings is cached into the adapter
            // field and reused by later clicks and binds.
            if (HotelSearchAdapter.this.mMetadataSearch == null) HotelSearchAdapter.this.mMetadataSearch = UserSettings.INSTANCE.getMetadataSearch();
            AdsDto adsDto = placeDataDto.getLowestRate(HotelSearchAdapter.this.mMetadataSearch);
            if (adsDto != null) {
                // Opens the cheapest ad for this search; the context must be a FragmentActivity
                // for this cast.
                adsDto.handleOnclicked((FragmentActivity) getContext(), placeDataDto, HotelSearchAdapter.this.mMetadataSearch, null);
            }
        }
    }

}
