/*
 * Shows flight search results in a RecyclerView, with an optional blank spacer row at the top.
 * When setHeightHeader gets a value above zero, position 0 becomes a plain View of that height
 * with view type -1, and every later position is shifted down by one through getItem and
 * getItemCount. Each result row shows the price and partner of the cheapest ad, a departure panel
 * and an optional return panel. Tapping the row or its book button sends the adapter position to
 * the ICallback, and that position includes the spacer offset.
 */
package com.taltevan.app.adapter.flights;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltevan.app.R;
import com.taltevan.app.adapter.BaseAdapter;
import com.taltevan.app.customviews.flight.FlightInfoView;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.hatikaflight.FlightAds;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

public class FlightAdapter extends BaseAdapter<FlightInfoModel, RecyclerView.ViewHolder> {

    /**
     * Receives adapter positions, not item indexes, so with a spacer the first flight arrives as
     * 1.
     */
    private ICallback<Integer> mListener;
    /**
     * Any value of zero or below means no spacer row. The height is read only when the spacer
     * holder is created, so a later change does not resize a spacer that already exists.
     */
    private int heightHeader;
    public FlightAdapter(Context context, ICallback<Integer> listener) {
        super(context);
        mListener = listener;
    }

    public void setHeightHeader(int heightHeader){
        this.heightHeader = heightHeader;
    }
    public boolean hasHeader() {
        return heightHeader > 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType){
        // -1 is the type getItemViewType returns for the spacer row.
        if (viewType == -1) {
            View view = new View(getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightHeader));
            return new RecyclerView.ViewHolder(view) {
            };
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_flight_layout, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // getItem already removes the spacer offset, so i can be passed straight through.
            FlightInfoModel flightInfoModel = getItem(i);
            if (flightInfoModel != null) {
                // The cheapest ad supplies both the price text and the partner name below.
                FlightAds flightAds = flightInfoModel.getAdsLowestPrice();
                holder.mTotalPrice.setText(Utils.getPrice(flightAds.getPrice(), flightAds.getCurrencyCode()));
                holder.mDepartureView.initData(flightInfoModel, false);
                // Visibility is set in both branches because holders are recycled, and a holder
                // last used for a one-way flight would otherwise keep its panel hidden.
                if (flightInfoModel.getReturnFlights() == null || flightInfoModel.getReturnFlights().isEmpty()) {
                    holder.mArrivalView.setVisibility(View.GONE);
                } else {
                    holder.mArrivalView.setVisibility(View.VISIBLE);
                    holder.mArrivalView.initData(flightInfoModel, true);
                }
                holder.mPartnerName.setText(flightAds.getPartnerType().getName());
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 flights plus a spacer gives 6 rows.
        return getItems().size() + (hasHeader() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0  && hasHeader()){
            return -1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public FlightInfoModel getItem(int position) {
        // For example, position 3 with a spacer maps to item 2, and without a spacer it maps to
        // item 3.
        return super.getItem(position  - (hasHeader() ? 1 : 0));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.mItemFlightTotalPrice)
        THTextView mTotalPrice;
        @InjectView(R.id.mItemFlightDepartureView)
        FlightInfoView mDepartureView;
        @InjectView(R.id.mItemFlightArrivalView)
        FlightInfoView mArrivalView;
        @InjectView(R.id.mItemFlightPartnerName)
        THTextView mPartnerName;
        @InjectView(R.id.mItemFlightBookBtn)
        THButton mBookButton;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
            // Tapping anywhere on the row reports the same position as the book button.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onCallback(getAdapterPosition());
                }
            });
        }

        @OnClick(R.id.mItemFlightBookBtn)
        public void onBookingClicked() {
            mListener.onCallback(getAdapterPosition());
        }
    }
}
