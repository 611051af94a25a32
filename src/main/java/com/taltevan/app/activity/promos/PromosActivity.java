/*
 * Shows a paged list of promo codes with pull-to-refresh and load-on-scroll. onCreate wires the
 * bound views, adapter, layout manager, scroll listener and item clicks, then calls onRefresh to
 * load the first page. onRefresh resets the scroll listener and requests page 1, while the scroll
 * listener requests later pages through onLoadMore. Every request goes through callAPIPromotions,
 * whose callback replaces the adapter's items for page 1 and appends them for later pages.
 */
package com.taltevan.app.activity.promos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.adapter.PromoAdapter;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.enums.EServiceType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

import java.util.List;

public class PromosActivity extends CommonActivity implements SwipeRefreshLayout.OnRefreshListener {

    Toolbar toolbar;

    SwipeRefreshLayout mSwipeRefreshLayout;

    RecyclerView mRecyclerView;

    private PromoAdapter mAdapter;
    private EndlessRecyclerOnScrollListener mEndlessRecyclerListener;

    public static void open(Context context) {
        Intent i = new Intent(context, PromosActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_recycler_view);
        // The three view fields stay null until this call binds them, so it must come before any
        // use of toolbar, mSwipeRefreshLayout or mRecyclerView.
        ButterKnife.inject(this);

        initToolBarThemeLight(toolbar);
        setTitle(R.string.promotion);

        mRecyclerView.setPadding(0,0,0,0);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);

        mAdapter = new PromoAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        // The endless listener below casts getLayoutManager() to LinearLayoutManager, so this
        // manager must stay a LinearLayoutManager type or onCreate throws a ClassCastException.
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(10.0f, this)));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Each time the listener asks for more, the page number it supplies is passed straight to
        // callAPIPromotions, so it lands in the append branch of onSuccess.
        mEndlessRecyclerListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                callAPIPromotions(currentPage);
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessRecyclerListener);

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The null check means a click that yields no item opens nothing.
                PromoCodeModel selectObject = mAdapter.getItem(position);
                if (selectObject != null) {
                    PromoDetailActivity.open(getActivity(), selectObject);
                }
            }
        });

        // Runs the same path as a user pull, so the first load also shows the refresh spinner.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Clears the scroll listener's state before page 1 is fetched again, so loading on scroll
        // starts over from the refreshed list.
        mEndlessRecyclerListener.reset();
        mSwipeRefreshLayout.setRefreshing(true);
        callAPIPromotions(1);
    }

    private void callAPIPromotions(final int page) {
        // The callback closes over page, and onSuccess uses it to choose between replacing and
        // appending.
        ApiWrapper.getPromotions(getActivity(), null, EServiceType.Enum, page, 25, new IApiCallback<List<PromoCodeModel>>() {
            @Override
            public void onCompleted() {
                // Stops the spinner for both refreshes and scroll loads.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(List<PromoCodeModel> result) {
                if (result != null) {
                    // Page 1, or any lower number, replaces the list. Page 2 or higher appends to
                    // the current items, so a page-1 result of 25 items followed by a page-2
                    // result of 25 items leaves 50. A null result leaves the list as it was.
                    if (page <= 1) {
                        mAdapter.setItems(result);
                    } else {
                        mAdapter.getItems().addAll(result);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                // On failure the list is left unchanged and only a long toast with the error
                // message is shown.
                CommonDialog.showToastLong(getActivity(), error.getMessage());
            }
        });
    }

}
