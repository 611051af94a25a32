/*
 * Shows tour destinations as sections, each with an uppercase title over a nested two-column grid
 * of cities. Every section holder creates its own CityTourAdapter once; onBindItemViewHolder then
 * swaps in that destination's city list. A tap on a city copies the destination's country name
 * into the city and passes the city to the callback given at construction.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.tour.TourCity;
import com.taltevan.app.models.tour.TourDestination;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.GridSpacingItemDecoration;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.widget.THTextView;

import java.util.List;

public class DestinationTourAdapter extends BaseAdapter<TourDestination, DestinationTourAdapter.DestinationTourVH> {

    /**
     * This callback receives the tapped TourCity after its country name has been filled in from
     * the enclosing destination.
     */
    ICallback<TourCity> mOnItemTourCityClickListener;

    public DestinationTourAdapter(Context context, List<TourDestination> items, ICallback<TourCity> listener) {
        super(context, items);
        mOnItemTourCityClickListener = listener;
    }

    @Override
    public DestinationTourVH onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_tour_destination, parent, false);
        return new DestinationTourVH(itemView);
    }

    @Override
    public void onBindItemViewHolder(DestinationTourVH holder, int position) {
        TourDestination sectionItem = getItem(position);

        // When the stored currency setting equals "VI" (case-insensitive), the title uses the
        // destination name; otherwise it uses the country name.
        if (UserSettings.INSTANCE.getCurrency().equalsIgnoreCase("VI")) {
            holder.mSectionTitleTV.setText(sectionItem.getName().toUpperCase());
        } else {
            holder.mSectionTitleTV.setText(sectionItem.getCountryName().toUpperCase());
        }

        // The holder's nested adapter is reused across rows, so its items are replaced and the
        // whole grid is refreshed on every bind.
        holder.mItemAdapter.setItems(sectionItem.getCities());
        holder.mItemAdapter.notifyDataSetChanged();


    }

    class DestinationTourVH extends RecyclerView.ViewHolder {
        THTextView mSectionTitleTV;

        RecyclerView mRecyclerView;
        CityTourAdapter mItemAdapter;

        DestinationTourVH(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The grid has 2 columns, matching the span count passed to GridSpacingItemDecoration
            // below.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            // The nested adapter starts with null data; its real list arrives in
            // onBindItemViewHolder.
            mItemAdapter = new CityTourAdapter(getContext(), null);

            mRecyclerView.setAdapter(mItemAdapter);

            // The spacing is 4dp converted to pixels for the current display density.
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DeviceDimensionsHelper.convertDpToPixel(4, getContext())));

            //set event click item rv

            ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // The outer holder's adapter position at click time picks the destination, and
                    // the inner position picks the city within it.
                    TourDestination destination = getItem(getAdapterPosition());
                    TourCity city = mItemAdapter.getItem(position);
                    // This changes the shared TourCity object itself, so the country name stays on
                    // it after the callback returns.
                    city.setCountryName(destination.getCountryName());
                    mOnItemTourCityClickListener.onCallback(city);
                }
            });

        }
    }


    /**
     * The adapter is an inner class of the outer adapter, so every instance holds a reference to
     * it.
     */
    public class CityTourAdapter extends BaseAdapter<TourCity, CityTourAdapter.CityTourVH> {

        CityTourAdapter(Context context, List<TourCity> data) {
            super(context, data);
        }


        @Override
        public CityTourVH onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_tour_city, parent, false);
            return new CityTourVH(itemView);
        }

        @Override
        public void onBindItemViewHolder(CityTourVH holder, int position) {
            TourCity city = getItem(position);
            holder.mItemCityTitleTV.setText(city.getName());

        }

        class CityTourVH extends RecyclerView.ViewHolder {
            THTextView mItemCityTitleTV;

            public CityTourVH(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
            }
        }

    }
}
