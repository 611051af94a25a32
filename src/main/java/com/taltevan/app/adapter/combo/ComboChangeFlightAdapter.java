/*
 * Feeds a RecyclerView of alternative flights for a combo, with an optional blank spacer row at
 * the top and a load-more row at the end. When the spacer is present, every data position shifts
 * by one; getItemCount, getItemViewType and getItem all apply that offset. Binding shows one of
 * two things: the price difference against the currently selected flight, or the flight's full
 * price when choosing another flight. Row and book-button clicks report the adapter position to
 * the listener.
 */
package com.taltevan.app.adapter.combo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.adapter.BaseAdapter;
import com.taltevan.app.adapter.viewholders.LoadMoreViewHolder;
import com.taltevan.app.customviews.flight.FlightInfoView;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.gotadi.Page;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

import java.util.Locale;

public class ComboChangeFlightAdapter extends BaseAdapter<FlightInfoModel, RecyclerView.ViewHolder> {

    private Page mPagination;
    private ICallback<Integer> mListener;

    /**
     * Used only in choose-another mode, where it prefixes the displayed price with "+".
     */
    private boolean isReturnAndInternational;
    /**
     * The spacer height in pixels. Any value above zero turns the spacer row on.
     */
    private int heightHeader;

    private FlightInfoModel mFlightSelected;
    private JsonObject mFireBaseConfig;

    /**
     * Chooses the bind mode: false shows the difference from mFlightSelected, true shows the full
     * price and the trip label.
     */
    private boolean isChooseAnotherFlight;

    public ComboChangeFlightAdapter(Context context, boolean isChooseAnotherFlight, FlightInfoModel flightSelected, ICallback<Integer> listener) {
        super(context);
        mListener = listener;
        mFlightSelected = flightSelected;
        this.isChooseAnotherFlight = isChooseAnotherFlight;
        // Read once at construction. Every getComboFare call in this adapter uses this copy.
        mFireBaseConfig = UserSettings.INSTANCE.getFireBaseConfig();
    }

    public boolean isReturnAndInternational() {
        return isReturnAndInternational;
    }

    public void setReturnAndInternational(boolean returnAndInternational) {
        isReturnAndInternational = returnAndInternational;
    }

    public void setHeightHeader(int height) {
        heightHeader = height;
    }

    public boolean hasHeader() {
        return heightHeader > 0;
    }

    public void setPagination(Page pagination) {
        mPagination = pagination;
    }

    public boolean hasLoadMore() {
        return mPagination != null && mPagination.hasNext();
    }

    public Page getPagination() {
        return mPagination;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // -1 is the spacer type from getItemViewType. The anonymous subclass is needed because
        // RecyclerView.ViewHolder is abstract.
        if (viewType == -1) {
            View view = new View(getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightHeader));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        if(viewType == 1) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
            return new LoadMoreViewHolder(view);
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_flight_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Spacer and load-more holders are not ViewHolder instances, so they get no binding here.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            FlightInfoModel flightInfoModel = getItem(position);

            if (flightInfoModel != null) {
                if(!isChooseAnotherFlight){
                    String strPriceCombo;
                    // Only element 0 of the fare array is used as the price. Example: a row fare
                    // of 2,500,000 against a selected fare of 2,000,000 gives a difference of
                    // 500,000, shown as "+" followed by the formatted amount. A difference of
                    // exactly zero also gets "+". With no selected flight, the row's full fare is
                    // shown.
                    float[] flightFare = flightInfoModel.getComboFare(mFireBaseConfig);
                    float priceCurrent = flightFare[0];
                    float priceDiff = priceCurrent;
                    if(mFlightSelected != null){
                        float[] priceFlightSelected = mFlightSelected.getComboFare(mFireBaseConfig);
                        priceDiff -= priceFlightSelected[0];
                    }

                    strPriceCombo = (priceDiff >= 0 ? "+" : "") + Utils.getPrice(priceDiff, "VND");

                    // Appending an empty string leaves strPriceCombo unchanged.
                    viewHolder.mTotalPrice.setText(String.format(Locale.getDefault(), "%s%s", strPriceCombo, ""));
                    // Stores the text just displayed back on the model, so the model carries the
                    // exact string the user saw.
                    flightInfoModel.setComboFare(viewHolder.mTotalPrice.getText().toString());
                }else{
                    String strDisplay = Utils.getPrice(flightInfoModel.getTotalPrice(), flightInfoModel.getCurrencyCode());
                    if (isReturnAndInternational()) {
                        viewHolder.mTotalPrice.setText("+" + strDisplay);
                    } else {
                        viewHolder.mTotalPrice.setText(strDisplay);
                    }

                    if (flightInfoModel.isRound()) {
                        viewHolder.mPartnerName.setText(R.string.round_trip);
                    } else {
                        viewHolder.mPartnerName.setText(R.string.all_charges_included);
                    }
                }

                // Each flight view is hidden when its leg list is null or empty. initData receives
                // false for the departure leg and true for the return leg.
                if (flightInfoModel.getDepartureFlights() == null || flightInfoModel.getDepartureFlights().isEmpty()) {
                    viewHolder.mDepartureView.setVisibility(View.GONE);
                } else {
                    viewHolder.mDepartureView.setVisibility(View.VISIBLE);
                    viewHolder.mDepartureView.initData(flightInfoModel, false);
                }

                if (flightInfoModel.getReturnFlights() == null || flightInfoModel.getReturnFlights().isEmpty()) {
                    viewHolder.mArrivalView.setVisibility(View.GONE);
                } else {
                    viewHolder.mArrivalView.setVisibility(View.VISIBLE);
                    viewHolder.mArrivalView.initData(flightInfoModel ,true);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: with 10 flights and a spacer, count is 11; with a next page it becomes 12.
        // Position 0 is the spacer, positions 1–10 are flights, and position 11 is load-more. When
        // count is 1 or less, no load-more row is added.
        int count = getItems().size() + (hasHeader() ? 1 : 0);

        return (count > 1 && hasLoadMore()) ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0 && hasHeader()) return -1;
        // items are shifted by one position when a header is shown
        if(position >= getItems().size() + (hasHeader() ? 1 : 0)) return 1;
        return super.getItemViewType(position);
    }

    @Override
    public FlightInfoModel getItem(int position) {
        // Converts an adapter position to an item index. Example: with a spacer, position 1 maps
        // to item 0.
        return super.getItem(position - (hasHeader() ? 1 : 0));
    }

    /**
     * An inner class so its clicks can reach the adapter's mListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        THTextView mTotalPrice;
        FlightInfoView mDepartureView;
        FlightInfoView mArrivalView;
        THTextView mPartnerName;
        THButton mBookButton;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition includes the spacer offset, so the listener receives an
                    // adapter position, not an item index.
                    mListener.onCallback(getAdapterPosition());
                }
            });

            mPartnerName.setText(R.string.all_charges_included);
            mBookButton.setText(R.string.select);
        }

        public void onBookingClicked() {
            mListener.onCallback(getAdapterPosition());
        }
    }
}
