/*
 * Shows flight search results for a trip plan as a list with one header row on top, followed by
 * one card per flight. Position 0 always gets view type -1 and a header holder that shows origin,
 * destination, search metadata and a result count. Every later position maps to flight index
 * position - 1 through getItem. Card taps, the book button, the change link and the filter button
 * all report through the Listener given to the constructor. The positions passed to
 * onBookingClicked are adapter positions, which count the header.
 */
package com.taltevan.app.adapter.flights;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.adapter.BaseAdapter;
import com.taltevan.app.customviews.flight.FlightInfoView;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.hatikaflight.FlightAds;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

import java.util.Locale;

public class BookFlightInTripPlanAdapter extends BaseAdapter<FlightInfoModel, RecyclerView.ViewHolder> {
    private Listener mListener;
    /**
     * Read only when a header holder is constructed, so replacing it through
     * setMetadataFlightSearch does not rewrite a header that already exists.
     */
    private MetadataFlightSearch mMetadataFlightSearch;

    public BookFlightInTripPlanAdapter(Context context, MetadataFlightSearch metadataFlightSearch, Listener mListener) {
        super(context);
        this.mListener = mListener;
        this.mMetadataFlightSearch = metadataFlightSearch;
    }

    public void setMetadataFlightSearch(MetadataFlightSearch metadataFlightSearch) {
        this.mMetadataFlightSearch = metadataFlightSearch;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // -1 is the header view type
        if (viewType == -1) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_header_book_flight_in_trip_plan_layout, parent, false);
            viewHolder = new HeaderViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_flight_layout, parent, false);
            viewHolder = new ViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // getItemCount adds one for the header, so subtracting it gives the flight count. With
            // 5 flights, getItemCount is 6 and the text shows 5.
            int resultCount = getItemCount() - 1;
            if (resultCount > 0) {
                headerViewHolder.mFlightResultText.setText(getContext().getString(R.string.format_result, resultCount));
                headerViewHolder.mItemFlightFilterView.setVisibility(View.VISIBLE);
            } else {
                // With no flights the filter bar is hidden and the result text is not set.
                headerViewHolder.mItemFlightFilterView.setVisibility(View.GONE);
            }
        }
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // getItem shifts by the header, so the card at position 1 shows flight 0.
            FlightInfoModel flightInfoModel = getItem(position);
            if (flightInfoModel != null) {
                FlightAds flightAds = flightInfoModel.getAdsLowestPrice();
                viewHolder.mTotalPrice.setText(Utils.getPrice(flightAds.getPrice(), flightAds.getCurrencyCode()));
                viewHolder.mDepartureView.initData(flightInfoModel, false);

                // Visibility is set in both branches so that a recycled card does not keep the
                // return-view state of the flight it showed before.
                if (flightInfoModel.getReturnFlights() != null && flightInfoModel.getReturnFlights().isEmpty() == false) {
                    viewHolder.mArrivalView.setVisibility(View.VISIBLE);
                    viewHolder.mArrivalView.initData(flightInfoModel, true);
                } else {
                    viewHolder.mArrivalView.setVisibility(View.GONE);
                }
                viewHolder.mPartnerName.setText(flightAds.getPartnerType().getName());
            }
        }
    }

    @Override
    public int getItemCount() {
        // hasHeader always returns true, so the count is always the flight count plus one, and an
        // empty list still shows the header.
        return getItems().size() + (hasHeader() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasHeader()) {
            return -1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public FlightInfoModel getItem(int position) {
        return super.getItem(position - (hasHeader() ? 1 : 0));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView mCardView;

        THTextView mTotalPrice;

        FlightInfoView mDepartureView;

        FlightInfoView mArrivalView;

        THTextView mPartnerName;

        THButton mBookButton;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // A tap anywhere on the card and a tap on the book button both report the same adapter
            // position, so the first flight arrives as 1.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onBookingClicked(getAdapterPosition());
                }
            });
            // Converts 12 dp to pixels for the current screen density and uses it as left and
            // right padding inside the card, with no vertical padding.
            int margin = DeviceDimensionsHelper.convertDpToPixel(12.0F, getContext());
            mCardView.setContentPadding(margin, 0, margin, 0);
        }

        public void onBookingClicked() {
            mListener.onBookingClicked(getAdapterPosition());
        }
    }

    private boolean hasHeader() {
        return true;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        THTextView mOrigin;
        THTextView mDestination;
        THTextView mMetadata;
        View mItemFlightFilterView;
        THTextView mFlightResultText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            // Header texts are built once here rather than on bind. If Common.getAirport cannot
            // resolve an airport code, that line is left empty. Otherwise it reads like "Paris
            // (CDG)" for city Paris and code CDG.
            AirportModel airportModel1 = Common.getAirport(getContext(), mMetadataFlightSearch.originCode);
            mOrigin.setText(airportModel1 == null ? "" : String.format(Locale.getDefault(), "%s (%s)",
                    airportModel1.getCity(), airportModel1.getAirportCode()));
            AirportModel airportModel2 = Common.getAirport(getContext(), mMetadataFlightSearch.destinationCode);
            mDestination.setText(airportModel2 == null ? "" : String.format(Locale.getDefault(), "%s (%s)",
                    airportModel2.getCity(), airportModel2.getAirportCode()));
            mMetadata.setText(mMetadataFlightSearch.getMetadataDisplay(getContext()));
        }

        public void onMetadataChangeClicked() {
            mListener.onMetadataClicked();
        }

        public void onFilterViewClicked() {
            mListener.onFilterClicked();
        }
    }

    public interface Listener {
        void onBookingClicked(int position);

        void onFilterClicked();

        void onMetadataClicked();
    }
}
