/*
 * Favorites variant of the trip-plan add-item screen. It hides the search bar and loads bookmarked
 * items through a background GetBookmarkItemsJob instead of a query. The fragment is registered on
 * the THEvents bus from onCreate to onDestroy. The job's result arrives in onEvent, which switches
 * to the UI thread and replaces the adapter's whole list.
 */
package com.taltevan.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.taltevan.app.adapter.SelectItemInPlaceAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.jobqueue.GetBookmarkItemsJob;
import com.taltevan.app.utils.Utils;

import java.util.List;

public class TripPlanAddItemInFavoriteFragment extends TripPlanAddItemFragment {

    public TripPlanAddItemInFavoriteFragment() {
    }

    public static TripPlanAddItemInFavoriteFragment newInstance() {
        Bundle args = new Bundle();
        args.putInt("BUNDLE_INT", ArticleType.ArticleTypeNum.getType());
        TripPlanAddItemInFavoriteFragment fragment = new TripPlanAddItemInFavoriteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        THEvents.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        THEvents.getEventBus().unregister(this);
    }

    @Override
    public void addItemIntoTripDay(PlaceDataDto dataDto) {
        super.addItemIntoTripDay(dataDto);
    }

    @Override
    public void search(String nextPage, String text) {
        ((View) mSearchView.getParent()).setVisibility(View.GONE);
        // Only a first-page request starts the job; load-more calls and the search text are
        // ignored, so favorites arrive as a single list.
        if (TextUtils.isEmpty(nextPage)) {
            mPlaceHolderView.startAnimation();
            // Posted so the refresh indicator is set after the layout pass.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
            ProjectApplication.getInstance().getJobManager().addJobInBackground(new GetBookmarkItemsJob());
        }
    }

    public void onEvent(final THEvent.OnGetFavoriteList event) {
        // The event may arrive off the main thread, so all view changes are moved onto the UI
        // thread.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPlaceHolderView.stopAnimation();
                mSwipeRefreshLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                mFooterLoadMore.setVisibility(View.GONE);
                SelectItemInPlaceAdapter adapter = getSearchAdapter();
                // Unchecked cast: the job's result becomes the adapter list directly, replacing
                // anything shown before.
                adapter.dataList = (List) event.mResult;
                adapter.notifyDataSetChanged();
                // The bookmark view is shown only when the list is empty.
                mBookmarkView.setVisibility((adapter.getCount() > 0 ? View.GONE : View.VISIBLE));
            }
        });
    }
}
