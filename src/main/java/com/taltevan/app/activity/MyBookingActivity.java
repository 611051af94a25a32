package com.taltevan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.hotels.BookingHotelDetailsActivity;
import com.taltevan.app.activity.tripPlanner.combo.BookingComboDetailsActivity;
import com.taltevan.app.adapter.MyBookingAdapter;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's bookings, newest first. Pull to refresh reloads the first page, scrolling
 * near the end appends the next one, and a row opens the booking's details.
 */
public class MyBookingActivity extends CommonActivity {
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    private MyBookingAdapter mAdapter;
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;

    public static void openMyBooking(Context context) {
        context.startActivity(new Intent(context, MyBookingActivity.class));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_recycler_view);
        ButterKnife.inject(this);
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.my_bookings);

        mAdapter = new MyBookingAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(2, getActivity())));
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            // The load-more footer has no booking behind it.
            if (position >= mAdapter.getItems().size()) return;
            BookingModel booking = mAdapter.getItem(position);
            if (booking.getBookingType() == EBookingType.HOTEL_TYPE) {
                BookingHotelDetailsActivity.open(getActivity(), booking);
            } else if (booking.getBookingType() == EBookingType.COMBO_TYPE || booking.getBookingType() == EBookingType.PACKAGE_TYPE) {
                BookingComboDetailsActivity.open(getActivity(), booking);
            }
        });

        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                if (mAdapter.hasLoadMore()) {
                    callAPIMyBookings(mAdapter.getPagination().getNext_page());
                }
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mEndlessRecyclerOnScrollListener.reset();
            callAPIMyBookings(null);
        });
        callAPIMyBookings(null);
    }

    /** A null next page loads the first page and replaces the list. */
    private void callAPIMyBookings(final String nextPage) {
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
        Map<String, String> query = new HashMap<>();
        query.put("per_page", "10");
        ApiWrapper.getMyBookings(this, query, null, nextPage, new IApiCallback<DataResult<BookingModel>>() {
            @Override public void onCompleted() {
                mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
            }

            @Override public void onSuccess(DataResult<BookingModel> result) {
                if (nextPage == null) {
                    mAdapter.getItems().clear();
                }
                mAdapter.getItems().addAll(result.getData());
                mAdapter.setPagination(result.getPagination());
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getItems().isEmpty()) {
                    CommonDialog.showToastLong(getActivity(), getString(R.string.my_bookings_empty));
                }
            }

            @Override public void onFailure(CommonErrorModel error) {
                CommonDialog.showAlertDialog(getActivity(), error.getMessage());
            }
        });
    }
}
