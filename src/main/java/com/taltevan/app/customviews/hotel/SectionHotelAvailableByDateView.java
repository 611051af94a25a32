/*
 * Shows up to three other hotels available for the searched dates around a place, under a title
 * naming the place and the date range. initData starts an API call for the place detail, and
 * loadData, called separately with search results, filters and lists the hotels; either may finish
 * first. The title needs both the place name from the detail call and the check-in and check-out
 * dates from the search metadata, so setTitle runs from whichever of the two arrives last. A
 * failed detail call sets a flag that keeps the section hidden even when loadData comes
 * afterwards.
 */
package com.taltevan.app.customviews.hotel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.hotels.HotelSearchActivity;
import com.taltevan.app.adapter.hotels.HotelSearchAdapter;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.widget.DividerDecoration;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

public class SectionHotelAvailableByDateView extends LinearLayout {
    THTextView mTitle;
    RecyclerView mListHotelsRV;
    THTextView mSeeMoreHotelsAtTV;
    LinearLayout mSeeMoreHotelsAtLN;

    private List<PlaceDataDto> mListData;
    private SearchResultModel mResult;
    private HotelSearchAdapter mAdapter;
    /**
     * Null until loadData runs; setTitle dereferences it, so setTitle must not be reached before
     * this is set.
     */
    private MetadataSearch mMetaDataSearch;
    public SectionHotelAvailableByDateView(Context context) {
        super(context);
        init();
    }

    public SectionHotelAvailableByDateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Empty until the place detail arrives, so a title written by loadData first shows an empty
     * place name until onSuccess rewrites it.
     */
    private String placeName;
    private PlaceDataDto mHotelDetail;
    /**
     * Set only by a successful detail call; the see-more click passes it to the search screen as
     * it stands.
     */
    private PlaceDataDto mPlaceDataDto;
    private boolean mPlaceDetailFailed;
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.section_hotel_available_by_date_layout, this);
        // Injection must follow the inflate so that the required ids exist among this view's
        // children.
        ButterKnife.inject(this, this);

        setLayoutParams(new LinearLayoutCompat.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mListData = new ArrayList<>();
        placeName = "";
        // mMetaDataSearch is still null at this point; the adapter receives the real metadata in
        // loadData.
        mAdapter = new HotelSearchAdapter(getContext(), mMetaDataSearch);
        mAdapter.setShowFooter(false);
        mListHotelsRV.setAdapter(mAdapter);
        mListHotelsRV.setLayoutManager(new THLinearLayoutManager(getContext()));
        mListHotelsRV.addItemDecoration(new DividerDecoration(getContext()));

        ItemClickSupport.addTo(mListHotelsRV).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // A null item for the position makes the click do nothing.
                PlaceDataDto hotel = mAdapter.getItem(position);
                if (hotel != null) {
                    DetailArticleActivity.launch(getContext(), hotel);
                }
            }
        });
    }

    private void getPlaceDetail(String placeId) {
        String path = "/api/v1/places/{id}";
        // For example, place id 42 gives the path "/api/v1/places/42".
        path = path.replace("{id}", placeId);

        ApiWrapper.get(getContext(), path, new IApiCallback<JsonObject>() {
            @Override
            public void onFailure(CommonErrorModel error) {
                // Without the place detail there is no name or search target to show.
                mPlaceDetailFailed = true;
                setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(JsonObject response) {
                // A response without an "object" member leaves the name empty and the section
                // visible.
                if (response != null && response.has("object")) {
                    mPlaceDataDto = new Gson().fromJson(response.get("object"), PlaceDataDto.class);
                    placeName = mPlaceDataDto.name;
                    // Guards setTitle, which reads the dates from the metadata; when search
                    // results have not arrived yet, loadData sets the title instead.
                    if (mMetaDataSearch != null) {
                        setTitle();
                    }
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void initData(PlaceDataDto activityDto) {
        mHotelDetail = activityDto;

        if (activityDto.place != null) {
            getPlaceDetail(String.valueOf(activityDto.place.id));
        } else {
            setVisibility(View.GONE);
        }
    }

    public void loadData(SearchResultModel result, MetadataSearch metadataSearch, int curHotelId) {
        // The section stays hidden when the place detail failed, even if the hotels arrive later.
        if (mPlaceDetailFailed) {
            setVisibility(View.GONE);
            return;
        }
        mMetaDataSearch = metadataSearch;
        mResult = result;
        // If the detail call has not returned, placeName is still empty here and onSuccess
        // refreshes the title later.
        setTitle();
        mListData.clear();

        // Each result takes its lowest rate for the searched dates, falling back to its lowest ad;
        // it is kept only with a positive daily rate and an id other than curHotelId.
        for (PlaceDataDto data : mResult.getData()) {
            AdsDto ads = data.getLowestRate(metadataSearch);
            if (ads == null) {
                ads = data.getLowestAds();
            }

            if (ads != null && ads.getDailyRate(metadataSearch) > 0) {
                if (data.id != curHotelId) {
                    mListData.add(data);
                }
            }

            // Limit to 3 items
            if (mListData.size() >= 3) {
                // For example, results A (daily rate 0), the current hotel, C, D, E, F give C, D,
                // E; the loop breaks right after adding E, so F is never examined.
                break;
            }
        }

        // The adapter was built with null metadata in init, so it receives it here before the
        // refresh.
        mAdapter.setMetadataSearch(metadataSearch);
        mAdapter.setItems(mListData);
        mAdapter.notifyDataSetChanged();
    }

    private void setTitle() {
        // Dates are formatted as day/month; the title format receives place name, check-in and
        // check-out in that order.
        String checkIn = DateTimeUtil.getDateTime(mMetaDataSearch.getCheckIn().getTime(), "dd/MM");
        String checkOut = DateTimeUtil.getDateTime(mMetaDataSearch.getCheckOut().getTime(), "dd/MM");
        String title = String.format(Locale.getDefault(), getContext().getString(R.string.section_available_hotels_title),
                placeName, checkIn, checkOut);
        mTitle.setText(title);

        String seeMoreHotels = String.format(Locale.getDefault(),
                getContext().getString(R.string.section_available_hotels_see_more), placeName);
        mSeeMoreHotelsAtTV.setText(seeMoreHotels);
    }

    /**
     * Invoked by the debounced click listener that the injector attaches to the see-more row.
     */
    public void onSeeMoreHotelsClick() {
        HotelSearchActivity.open(getContext(), mPlaceDataDto, mMetaDataSearch);
    }
}
