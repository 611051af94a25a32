/*
 * Feeds a RecyclerView of hotels that can replace the combo's hotel. Data rows come first,
 * followed by at most one tail row. The tail row is load-more while the pagination's next_page is
 * non-empty, otherwise a fixed 100dp spacer. In default mode, binding computes the price
 * difference against the combo's room rate and then hides the price views. In choose-another mode
 * it shows the lowest rate. The select button reports the adapter position, which equals the item
 * index because there is no header row.
 */
package com.taltevan.app.adapter.combo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.adapter.BaseAdapter;
import com.taltevan.app.adapter.viewholders.HotelSearchViewHolder;
import com.taltevan.app.adapter.viewholders.LoadMoreViewHolder;
import com.taltevan.app.customviews.hotel.HotelPriceView;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.ComboModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerHotelModel;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;

public class ComboChangeHotelAdapter extends BaseAdapter<PlaceDataDto, RecyclerView.ViewHolder> {

    private ComboModel mComboModel;
    private PlacePaginationDto pagination;
    private JsonObject mFireBaseConfigJson;

    /**
     * Nothing in this class changes it, so the spacer tail row appears whenever the list is
     * non-empty and there is no next page.
     */
    private boolean showFooter = true;
    private boolean isChooseAnotherHotel = false;

    private ICallback<Integer> mCallback;

    /**
     * Passed both to the row bind and to getLowestRate, which picks the rate shown.
     */
    private MetadataSearch mMetadataSearch;

    public ComboChangeHotelAdapter(Context context, ComboModel comboModel, MetadataSearch metadataSearch, ICallback<Integer> callback) {
        super(context);
        mComboModel = comboModel;
        mFireBaseConfigJson = UserSettings.INSTANCE.getFireBaseConfig();
        mCallback = callback;
        mMetadataSearch = metadataSearch;
    }

    public void setChooseAnotherHotel(boolean chooseAnotherHotel) {
        isChooseAnotherHotel = chooseAnotherHotel;
    }

    public void setPagination(PlacePaginationDto pagination) {
        this.pagination = pagination;
    }

    public PlacePaginationDto getPagination() {
        return pagination;
    }

    public boolean hasLoadMore() {
        return getPagination() != null && !TextUtils.isEmpty(getPagination().next_page);
    }

    @Override
    public PlaceDataDto getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // 1 is load-more and 2 is the 100dp spacer, with the height converted from dp to pixels
        // for this device. Every other type is a hotel row.
        if (viewType == 1) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
            return new LoadMoreViewHolder(view);
        } else if(viewType == 2) {
            View view = new View(getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceDimensionsHelper.convertDpToPixel(100f, getContext())));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_hotel_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            // Guards against the tail-row position reaching this branch.
            if(position >= getItems().size()) return;
            ViewHolder viewHolder = (ViewHolder) holder;

            PlaceDataDto hotelModel = getItems().get(position);

            if (hotelModel != null) {
                viewHolder.bind(hotelModel, position, mMetadataSearch, false);
                if(!isChooseAnotherHotel){
                    // Only element 0 of each fare array is compared. Example: a hotel fare of
                    // 3,200,000 against a combo room fare of 3,000,000 gives "+" followed by the
                    // formatted 200,000. The combo's room rate details must be non-null.
                    float[] hotelFareDetail = hotelModel.getComboFareDetail(mFireBaseConfigJson);
                    float[] comboFareDetail = mComboModel.getRoomRateDetails().getComboFareDetail(mFireBaseConfigJson);
                    float diffFare = hotelFareDetail[0] - comboFareDetail[0];
                    String priceDisplay = (diffFare >= 0 ? "+" : "") + Utils.getPrice(diffFare, "vnd");
                    viewHolder.tvPrice.setPriceNormal(priceDisplay);
                    viewHolder.tvPrice.setPriceHasIncludeTaxesAndFrees();
                    viewHolder.tvPrice.getPriceIncludeTaxesFreesTV().setText(R.string.all_charges_included);
                    viewHolder.mPartner.setText(R.string.all_charges_included);
                    // The computed difference is written but then hidden along with the partner
                    // text, so neither is visible in this mode.
                    viewHolder.tvPrice.setVisibility(View.GONE);
                    viewHolder.mPartner.setVisibility(View.GONE);
                }else{
                    // VLeisure rates take priority over BedLinker rates. VLeisure with no top room
                    // shows no price text.
                    AdsDto adsDto = hotelModel.getLowestRate(mMetadataSearch);

                    if (adsDto != null) {
                        // Clearing first is what leaves a VLeisure rate with no top room showing
                        // empty text rather than a stale price.
                        viewHolder.tvPrice.setPriceNormal("");
                        if (adsDto.getVLeisureDailyRate() != null) {
                            VLHotelDetailModel hotelDetailModel = adsDto.getVLeisureDailyRate();
                            if (hotelDetailModel.getTopRoom() != null) {
                                viewHolder.tvPrice.setPriceNormal(Utils.getPrice(hotelDetailModel.getTopRoom().getOriginTotal(), "vnd"));
                            }
                        } else if (adsDto.getBedLinkerHotelModel() != null) {
                            BedLinkerHotelModel hotelDetailModel = adsDto.getBedLinkerHotelModel();
                            viewHolder.tvPrice.setPriceNormal(Utils.getPrice(hotelDetailModel.getTotal(), "vnd"));
                        }
                        viewHolder.tvPrice.setVisibility(View.VISIBLE);
                        viewHolder.mPartner.setVisibility(View.VISIBLE);
                        viewHolder.tvPrice.getPriceIncludeTaxesFreesTV().setText(R.string.all_charges_included);
                        viewHolder.mPartner.setText(R.string.all_charges_included);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 hotels and no next page gives 6 rows, with position 5 as the spacer. An empty
        // list with a next page gives 1 row, which is load-more. An empty list without one gives 0
        // rows.
        int count = getItems().size();
        if (hasLoadMore() || (showFooter && count > 0))
            return count + 1;
        else return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItems().size()) {
            if (hasLoadMore())
                return 1;
            else if(showFooter)
                return 2;
        }else{
            if(position > getItems().size() && showFooter)
                return 2;
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class ViewHolder extends HotelSearchViewHolder implements HotelSearchViewHolder.Listener {

        TextView mPartner;
        HotelPriceView tvPrice;
        THButton mSelectButton;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            // Hands the adapter's context to the parent holder, and tells it to show prices.
            setContext(ComboChangeHotelAdapter.this.getContext());
            setShowPrice(true);
            mPartner.setVisibility(View.VISIBLE);

            mSelectButton.setText(R.string.select);
            mSelectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onCallback(getAdapterPosition());
                }
            });
        }

    }
}
