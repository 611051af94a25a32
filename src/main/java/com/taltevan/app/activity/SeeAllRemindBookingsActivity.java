/*
 * Shows bookings that are not yet complete in a swipe-to-refresh list, fetched 25 per request.
 * onCreate wires the adapter, layout manager and listeners, then requests page 0. A pull to
 * refresh resets the scroll listener and requests page 0 again, and scrolling requests later pages
 * while the stored pagination reports a next page. Each response is parsed into trackable models
 * and merged into the adapter's list with duplicates dropped. The spinner stops when the call
 * completes.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.adapter.RemindFinishBookingAdapter;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.EventTrackableModel;
import com.taltevan.app.models.Pagination;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SeeAllRemindBookingsActivity extends CommonActivity{
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    private RemindFinishBookingAdapter mAdapter;
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    /**
     * Pagination from the latest successful response. It stays null until the first success, and
     * while it is null no further pages load.
     */
    private Pagination mPagination;

    /**
     * The title extra is the only input this screen reads from its intent.
     */
    public static void open(FragmentActivity activity, String title) {
        Intent intent = new Intent(activity, SeeAllRemindBookingsActivity.class);
        intent.putExtra("BUNDLE_TITLE", title);
        activity.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_recycler_view);
        // Injection must come first, because mSwipeRefreshLayout and mRecyclerView stay null until
        // it runs.
        ButterKnife.inject(this);
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        setTitle(getIntent().getStringExtra("BUNDLE_TITLE"));
        mAdapter = new RemindFinishBookingAdapter(this, null);
        mAdapter.setShowVertical(true);
        mRecyclerView.setAdapter(mAdapter);
        // setLoadMoreListener casts this layout manager to LinearLayoutManager, so it has to be
        // set before that method runs.
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(2, getActivity())));
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            mAdapter.onItemClicked(position);
        });
        setLoadMoreListener();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reuses the existing scroll listener instead of adding another, then reloads from
                // page 0, which replaces the list.
                setLoadMoreListener();
                callAPIBookingsRecent(0);
            }
        });
        // Posting defers the spinner until the view's message queue runs it, after the layout is
        // attached, so it shows on first display.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        callAPIBookingsRecent(0);
    }

    private void setLoadMoreListener() {
        // The listener is created and attached only once. Later calls reset it, so repeated
        // refreshes never stack scroll listeners.
        if (mEndlessRecyclerOnScrollListener == null) {
            mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
                @Override
                public void onLoadMore(int currentPage) {
                    // Stops when pagination is still unknown or the server gave no next page.
                    // Unlike the trips screen, an empty string still triggers a request here.
                    if (mPagination == null || mPagination.getNext_page() == null)
                        return;
                    callAPIBookingsRecent(currentPage);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Hides the keyboard on every scroll state change.
                    Common.hide_keyboard(getActivity());
                }
            };
            mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
        } else {
            mEndlessRecyclerOnScrollListener.reset();
        }
    }

    /**
     * Page 0 or 1 replaces the adapter's items, and any higher page appends to them.
     */
    private void callAPIBookingsRecent(final int page) {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        ApiWrapper.getBookingNotComplete(getActivity(), null, page, 25, new IApiCallback<DataResult<JsonObject>>() {
            @Override public void onCompleted() {
                // The spinner is stopped through post, so it is cleared on the view's UI thread.
                mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
            }

            @Override public void onSuccess(DataResult<JsonObject> result) {

                List<EventTrackableModel> list = new ArrayList<>();
                for (JsonObject data : result.getData()) {
                    // Each element is first parsed into the generic model, then its raw properties
                    // are copied. The trackable payload is re-parsed by event name: book_hotel
                    // gives a PlaceDataDto, book_package a TripModel, and any other name leaves
                    // the trackable as the generic parse set it.
                    EventTrackableModel trackableModel = new Gson().fromJson(data, EventTrackableModel.class);
                    trackableModel.setProperties(data.get("properties"));
                    final String name = data.get("name").getAsString();
                    switch (name) {
                        case "book_hotel":
                            trackableModel.setTrackable(new Gson().fromJson(data.getAsJsonObject("trackable"), PlaceDataDto.class));
                            break;
                        case "book_package":
                            trackableModel.setTrackable(new Gson().fromJson(data.getAsJsonObject("trackable"), TripModel.class));
                            break;
                        default:
                            break;
                    }

                    list.add(trackableModel);
                }
                // Example: page 0 from onCreate or a refresh, and page 1, both replace the list;
                // page 2 appends.
                if (page <= 1) {
                    mAdapter.setItems(list);
                } else {
                    mAdapter.getItems().addAll(list);
                }
                // Drop duplicates while keeping the order
                Set<EventTrackableModel> set = new LinkedHashSet<>(mAdapter.getItems());
                // Equality comes from EventTrackableModel's equals and hashCode. The first
                // occurrence of each item keeps its position.
                mAdapter.setItems(new ArrayList<>(set));

                // Stored after merging, so the next onLoadMore checks the newest next page.
                mPagination = result.getPagination();
                mAdapter.notifyDataSetChanged();


            }

            @Override public void onFailure(CommonErrorModel error) {
                // A failure only shows a toast, and the list and pagination stay as they were.
                CommonDialog.showToastLong(getActivity(), error.getMessage());
            }
        });
    }
}
