/*
 * Lists a combo booking's room rates in a RecyclerView, below one header row that shows the hotel
 * name and search details. Position 0 is the header, so the item count, view types and getItem all
 * shift by one: position p shows item p - 1. Room rows are configured once when they are created
 * and report taps through the ICallback. Tapping a room name opens the room info screen at the
 * matching daily-rate index.
 */
package com.taltevan.app.adapter.combo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.hotels.VLeisureViewRoomInfoActivity;
import com.taltevan.app.adapter.BaseAdapter;
import com.taltevan.app.customviews.flight.FlightInfoView;
import com.taltevan.app.customviews.hotel.RoomInformationView;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.widget.THTextView;

public class ComboChooseRoomAdapter extends BaseAdapter<RoomRateDetailsList, RecyclerView.ViewHolder>{
    private PlaceDataDto mPlaceDataDto;
    private MetadataSearch mMetadataSearch;
    private RoomRateDetailsList mRoomSelected;
    private ICallback<RoomRateDetailsList> mListener;
    /**
     * Read only in the ViewHolder constructor, so setIsNoneCompare must be called before rows are
     * created to reach them.
     */
    private boolean isNoneCompare;
    private String mHotelInformation;
    /**
     * Checked on every bind; only true changes a row, by calling hidePrice on its view.
     */
    private boolean hidePrice = false;
    private JsonObject jsFireBaseConfig;

    public ComboChooseRoomAdapter(Context context, PlaceDataDto places, RoomRateDetailsList roomSelected, MetadataSearch metadataSearch, ICallback<RoomRateDetailsList> listener){
        super(context);
        this.mPlaceDataDto = places;
        this.mListener = listener;
        this.mMetadataSearch = metadataSearch;
        // Fetched once and shared by every room row created later.
        this.jsFireBaseConfig = UserSettings.INSTANCE.getFireBaseConfig();

        this.mRoomSelected = roomSelected;
    }

    public void setHidePrice(boolean hidePrice) {
        this.hidePrice = hidePrice;
    }

    public void setIsNoneCompare(boolean isNoneCompare) {
        this.isNoneCompare = isNoneCompare;
    }

    public void setHotelInformation(String hotelInformation) {
        mHotelInformation = hotelInformation;
    }

    /**
     * -1 is the value onCreateItemViewHolder tests for; all other positions keep the base type and
     * become room rows.
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header row
        if (position == 0) {
            return -1;
        }
        return super.getItemViewType(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        if (viewType == -1){
            return new HeaderViewHolder(layoutInflater.inflate(R.layout.item_header_combo_choose_room_layout, parent, false));
        }
        return new ViewHolder(layoutInflater.inflate(R.layout.item_vleisure_room_layout, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder){
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

            // Both objects come from the constructor and are dereferenced without a null check.
            headerViewHolder.mComboHotel.setText(mPlaceDataDto.name);
            headerViewHolder.mComboHotelMetaData.setText(mMetadataSearch.getMetadataDisplay(getContext()));
        }else if (holder instanceof ViewHolder){
            ViewHolder h = (ViewHolder)holder;
            RoomRateDetailsList roomData = getItem(position);

            if (roomData != null){
                h.mRoomInformationView.initData(roomData, mMetadataSearch, h);

                if (hidePrice) {
                    h.mRoomInformationView.hidePrice();
                }

                // The room-name click handler is reattached on each bind and reads the holder's
                // adapter position only when tapped.
                h.showRoomName();
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so 0 rooms give 1 row and 3 rooms give 4.
        return getItems().size() + 1;
    }

    @Override
    public RoomRateDetailsList getItem(int position) {
        // Undoes the header offset: with 3 rooms, positions 1 to 3 return items 0 to 2.
        return super.getItem(position - 1);
    }

    private int getRealPosition(int position) {
        return position - 1;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder{
        @InjectView(R.id.mItemHeaderComboIconUpDown)
        ImageView mComboIconUpDownView;
        @InjectView(R.id.mItemHeaderComboFlightInfoView)
        View mFlightInfoView;
        @InjectView(R.id.mItemHeaderComboFlightDeparture)
        FlightInfoView mFlightDepartureView;
        @InjectView(R.id.mItemHeaderComboFlightReturn) FlightInfoView mFlightReturnView;
        @InjectView(R.id.mItemHeaderComboHotel)
        THTextView mComboHotel;
        @InjectView(R.id.mItemHeaderComboHotelMetaData)
        THTextView mComboHotelMetaData;
        @InjectView(R.id.mItemHeaderComboTotalPrice)
        THTextView mComboTotalPrice;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements RoomInformationView.Listener{
        @InjectView(R.id.mItemVLeisureRoomInformationView)RoomInformationView mRoomInformationView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // These settings are applied once per holder, not per bind, so a recycled row keeps
            // the values that were in force when it was created.
            mRoomInformationView.setButtonText(R.string.select);
            mRoomInformationView.setNoneCompare(isNoneCompare);
            mRoomInformationView.setMetaSearch(false);
            mRoomInformationView.setData(mRoomSelected, jsFireBaseConfig, this);

        }

        @Override
        public void onRoomClicked() {
            // getAdapterPosition counts the header and getItem subtracts one, so a tap at adapter
            // position 1 reports the first room.
            mListener.onCallback(getItem(getAdapterPosition()));
        }

        public void showRoomName() {
            mRoomInformationView.showRoomName(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without daily rates the tap does nothing; the context is cast to
                    // FragmentActivity, so the adapter must be built with one.
                    if (mPlaceDataDto.getVLeisureDailyRate() != null) {
                        // A row at adapter position 3 passes index 2, along with the hotel text,
                        // the search details and the current hidePrice flag.
                        VLeisureViewRoomInfoActivity.open((FragmentActivity) getContext(), mPlaceDataDto.getVLeisureDailyRate(), getRealPosition(getAdapterPosition()), mHotelInformation, mMetadataSearch, hidePrice);
                    }
                }
            });
        }
    }
}
