/*
 * Lists hotels in a RecyclerView as combo offers priced together with a selected flight. After the
 * hotel rows come an optional load-more footer and a 50dp blank row. Each row's total is the
 * flight fare plus the room fare, and both fares are computed from the same config JSON. Until
 * setFlightInfo supplies a flight, rows show empty prices, a spinner unless setNoneFlight(true)
 * was called, and a disabled select button. Tapping select builds a ComboModel and hands it to the
 * callback given at construction.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.adapter.viewholders.HotelSearchViewHolder;
import com.taltevan.app.adapter.viewholders.LoadMoreViewHolder;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.ComboModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

public class ComboHotelListAdapter extends BaseAdapter<PlaceDataDto, RecyclerView.ViewHolder> {
    private FlightInfoModel mFlightInfo;
    private boolean noneFlight;
    private PlacePaginationDto mPagination;
    private MetadataSearch mMetadataSearch;
    private ICallback<ComboModel> mCallback;
    private boolean showLoadMore = true;
    private JsonObject mFireBaseConfigJson;

    public ComboHotelListAdapter(Context context, MetadataSearch metadataSearch, ICallback<ComboModel> callback) {
        super(context);
        this.mCallback = callback;
        this.mMetadataSearch = metadataSearch;
    }

    public void setNoneFlight(boolean isNoneFlight) {
        this.noneFlight = isNoneFlight;
    }

    public void setFireBaseConfigJson(JsonObject fireBaseConfigJson) {
        this.mFireBaseConfigJson = fireBaseConfigJson;
    }

    public PlacePaginationDto getPagination() {
        return mPagination;
    }

    public void setShowLoadMore(boolean showLoadMore) {
        this.showLoadMore = showLoadMore;
    }

    public boolean hasLoadMore() {
        // The footer needs all three: showLoadMore true, a pagination object, and a non-empty
        // next_page; a null pagination hides it.
        return showLoadMore && getPagination() != null && !TextUtils.isEmpty(getPagination().next_page);
    }

    public void setPagination(PlacePaginationDto pagination) {
        this.mPagination = pagination;
    }

    public void setFlightInfo(FlightInfoModel flightInfo) {
        this.mFlightInfo = flightInfo;
    }

    @Override
    public int getItemCount() {
        // Example: 10 hotels with a next page gives 12 rows (footer at 10, blank row at 11); with
        // no next page it gives 11. An empty list gives 0, with no footer or blank row.
        int count = getItems().size();
        if (!getItems().isEmpty()) {
            if (hasLoadMore()) {
                count++;
            }
            count++; // this for last empty row
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // 1: load more footer, 2: last empty row
        if (!getItems().isEmpty()) {
            // The row at index size is the first extra row: it is the footer when more pages exist
            // and the blank row otherwise.
            if (position == getItems().size()) {
                if (hasLoadMore()) {
                    return 1;
                } else {
                    return 2;
                }
            } else if (position > getItems().size()) {
                return 2;
            }
        }
        // Hotel rows use the base adapter's type; onCreateItemViewHolder treats any type other
        // than 1 and 2 as a hotel row.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
            return new LoadMoreViewHolder(view);
        } else if (viewType == 2) {
            View view = new View(getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceDimensionsHelper.convertDpToPixel(50f, getContext())));
            // RecyclerView.ViewHolder is abstract, so the blank row uses an empty anonymous
            // subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_combo_hotel_list_adapter, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer and blank holders are never bound, and a hotel row whose item is null keeps
        // whatever it showed before.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            PlaceDataDto placeDataDto = getItem(position);
            if (placeDataDto != null) {
                viewHolder.bind(placeDataDto, position, mMetadataSearch, false);
            }

        }
    }

    class ViewHolder extends HotelSearchViewHolder {
        THTextView mComboHotelBuySeparate;
        View mComboHotelSavingView;
        THTextView mComboHotelSavedDesc;
        ProgressBar mLoadingIndicatorView;
        THTextView mComboHotelPrice;
        THButton btnSelect;
        THTextView mComboPriceDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            // The route label and the strikethrough flag do not depend on the item, so they are
            // set once per holder instead of on every bind.
            setContext(ComboHotelListAdapter.this.getContext());
            mComboPriceDesc.setText(getPriceDesc());
            mComboHotelBuySeparate.setPaintFlags(mComboHotelBuySeparate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        @Override
        public void bind(PlaceDataDto placeDto, int position, MetadataSearch mMetadataSearch, boolean isGallery) {
            super.bind(placeDto, position, mMetadataSearch, isGallery);
            if (mFlightInfo != null) {
                // In each fare array, index 0 is the price paid and index 1 is the saving. For
                // example, a flight [1200000, 50000] and a room [800000, 70000] give a total of
                // 2000000 and a saving of 120000. The struck-through separate price then shows
                // 2120000.
                float[] flightPrices = mFlightInfo.getComboFare(mFireBaseConfigJson);
                float[] roomPrices = placeDto.getComboFareDetail(mFireBaseConfigJson);

                float actualPrice = flightPrices[0] + roomPrices[0];
                float saved = flightPrices[1] + roomPrices[1];
                if (saved > 0) {
                    mComboHotelBuySeparate.setVisibility(View.VISIBLE);
                    mComboHotelBuySeparate.setText(Utils.getPrice(actualPrice + saved, "vnd"));
                    mComboHotelSavedDesc.setText(String.format("%s %s",
                            getContext().getString(R.string.price_saving),
                            Utils.getPrice(saved, "vnd")));
                    // A saving of at least 100000 shows the saving badge; in the example above,
                    // 120000 shows it and 90000 would hide it.
                    if (saved >= 100000) {
                        mComboHotelSavingView.setVisibility(View.VISIBLE);
                    } else {
                        mComboHotelSavingView.setVisibility(View.GONE);
                    }
                } else {
                    mComboHotelBuySeparate.setVisibility(View.GONE);
                    mComboHotelSavingView.setVisibility(View.GONE);
                }

                mComboHotelPrice.setText(Utils.getPrice(actualPrice, "vnd"));

                mLoadingIndicatorView.setVisibility(View.GONE);
                btnSelect.setEnabled(true);
            } else {
                mComboHotelPrice.setText("");
                mComboHotelSavedDesc.setText("");
                // When setNoneFlight(true) was called, no flight price is expected, so the spinner
                // stays hidden instead of loading forever.
                if (noneFlight) {
                    mLoadingIndicatorView.setVisibility(View.GONE);
                } else {
                    mLoadingIndicatorView.setVisibility(View.VISIBLE);
                }
                btnSelect.setEnabled(false);
            }
        }

        private String getPriceDesc() {
            String hotel = getContext().getString(R.string.hotel);
            String flight = " + " + getContext().getString(R.string.flight);
            return hotel + flight;
        }

        public void onHotelChooseClicked() {
            // The click can arrive after the list changes, so the item is read at the holder's
            // current adapter position, not the position it was bound at.
            PlaceDataDto placeDto = getItem(getAdapterPosition());
            if (placeDto != null) {
                // The total is recomputed the same way bind does, so the model carries the price
                // the row displayed.
                float[] flightPrices = mFlightInfo.getComboFare(mFireBaseConfigJson);
                float[] roomPrices = placeDto.getComboFareDetail(mFireBaseConfigJson);
                float actualPrice = flightPrices[0] + roomPrices[0];

                ComboModel comboModel = new ComboModel(mFlightInfo, placeDto);
                // The room rate attached to the combo is the top room of the hotel's lowest-priced
                // ad.
                comboModel.setRoomRateDetails(placeDto.getLowestAds().getVLeisureDailyRate().getTopRoom());
                comboModel.setTotalPrice(actualPrice);
                mCallback.onCallback(comboModel);
            }
        }
    }
}
