/*
 * Lists tickets and tours for the destination of a trip plan's first route in one sticky-header
 * section, and opens a tapped item's link in WebViewActivity. Items load page by page as the user
 * scrolls. onMakeCallApi with null input resets to page 0, replaces the scroll listener and clears
 * the sections before fetching. PagedLoadScrollListener asks for later pages, which are fetched
 * only while the adapter has its footer. Each response is added to mSectionItem2nd, which is then
 * set again as section 1.
 */
package com.taltevan.app.fragments.tripPlanner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.adapter.section.TicketTourBookingsAdapter;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.DiVuiTour;
import com.taltevan.app.models.TourModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.utils.StickyItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import org.zakariya.stickyheaders.PagedLoadScrollListener;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class PlanBookingTicketAndTourFragment extends TripPlanBookingsFragment {


    private TicketTourBookingsAdapter mAdapter;
    /**
     * Holds the notifier from the latest load-more request; it is told when that page has loaded
     * or when loading should stop.
     */
    private PagedLoadScrollListener.LoadCompleteNotifier mLoadCompleteNotifier;
    private PagedLoadScrollListener mLoadMoreListener;
    /**
     * Holds the page last requested; 0 is both the first page and the value a reset sets.
     */
    private int mPageIndex = 0;
    private TripModel mTripModel;
    /**
     * Holds the items of all pages loaded so far; they are shown as section 1.
     */
    private List<DiVuiTour> mSectionItem2nd = new ArrayList<>();

    public PlanBookingTicketAndTourFragment() {}

    public static PlanBookingTicketAndTourFragment newInstance(TripModel model) {
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_OBJECT", model);
        PlanBookingTicketAndTourFragment fragment = new PlanBookingTicketAndTourFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTripModel = (TripModel) getArguments().getSerializable("BUNDLE_OBJECT");
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // getDestination reads mTripModel, so onCreate must have run before this.
        mAdapter = new TicketTourBookingsAdapter(getActivity(), getDestination());
        mBaseRecyclerView.setAdapter(mAdapter);

        mBaseRecyclerView.setLayoutManager(new StickyHeaderLayoutManager());
        mBaseRecyclerView.addItemDecoration(new PaddingItemDecoration((int) getResources().getDimension(R.dimen.padding_small)));
        StickyItemClickSupport.addTo(getActivity(), mBaseRecyclerView).setOnItemClickListener(new StickyItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int sectionIndex, int itemIndex) {
                // A tap with no item behind it is ignored.
                DiVuiTour item = mAdapter.getItemOfSection(sectionIndex, itemIndex);
                if (item != null) {
                    WebViewActivity.openBrowser(getActivity(), item.getName(), item.getLink());
                }
            }
        });
        initLoadMore();
        onMakeCallApi(null);

    }

    private void initLoadMore() {
        // Removes the old listener so that repeated resets never leave two listeners asking for
        // pages.
        if (mLoadMoreListener != null) {
            mBaseRecyclerView.removeOnScrollListener(mLoadMoreListener);
        }
        mLoadMoreListener = new PagedLoadScrollListener((StickyHeaderLayoutManager) mBaseRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, LoadCompleteNotifier loadComplete) {
                // A load starts only for pages beyond the current one, and only while the adapter
                // has its footer. Example: after page 2, a repeated request for page 2 is ignored,
                // while page 3 sets mPageIndex to 3 and fetches.
                if (page > mPageIndex) {
                    mLoadCompleteNotifier = loadComplete;
                    if (mAdapter.isFooter()) {
                        mPageIndex = page;
                        callApiGetDiVuiTours();
                    }
                }
            }
        };
        mBaseRecyclerView.addOnScrollListener(mLoadMoreListener);
    }

    @Override
    protected void onMakeCallApi(String input) {
        super.onMakeCallApi(input);
        // Null input means a fresh load that resets the page, the listener and the sections; any
        // other input keeps the paging state.
        if (input == null) {
            mPageIndex = 0;
            initLoadMore();
            mAdapter.getSections().clear();
        }
        ticketAndTourInTripPlan();
    }


    private void ticketAndTourInTripPlan() {

        callApiGetDiVuiTours();
    }


    private PlaceDataDto getDestination() {
        return mTripModel.getFirstPlanRoute().getDestination();
    }

    private void callApiGetDiVuiTours() {
        // Only the first page starts the placeholder animation.
        if (mPageIndex == 0) {
            mPlaceHolderView.startAnimation();
        }
        // Captured so the callback can tell which page it answers.
        final int pageIndex = mPageIndex;
        ApiWrapper.getDiViuTours(getActivity(), getDestination().divuiDestinationId, pageIndex, new IApiCallback<DataResult<TourModel<DiVuiTour>>>() {
            @Override
            public void onCompleted() {
                mPlaceHolderView.stopAnimation();
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(DataResult<TourModel<DiVuiTour>> model) {
                // A response for a page other than the current one is outdated and is ignored.
                if (pageIndex != mPageIndex)
                    return;
                if (mLoadCompleteNotifier != null) {
                    mLoadCompleteNotifier.notifyLoadComplete();
                }
                // A non-empty page keeps the footer on, so more pages may be asked for; an empty
                // or missing page turns the footer off and paging ends. Page 0 replaces the list
                // and later pages add to it.
                if (model.getObject() != null && model.getObject().getResults() != null && !model.getObject().getResults().isEmpty()) {
                    mAdapter.setFooter(true);
                    if (mPageIndex == 0) {
                        mSectionItem2nd = model.getObject().getResults();
                    } else {
                        mSectionItem2nd.addAll(model.getObject().getResults());
                    }
                } else {
                    mAdapter.setFooter(false);
                    // An empty first page clears the list, but an empty later page keeps the items
                    // already loaded.
                    if (mPageIndex == 0) {
                        mSectionItem2nd = new ArrayList<>();
                    }
                }
                try {
                    // The section is set again on every response with the whole list so far; any
                    // exception from setting it or from notifying is swallowed.
                    mAdapter.addSection(1, getString(R.string.tickets_and_tours_in_place, getDestination().name), mSectionItem2nd);
                    mAdapter.notifyAllSectionsDataSetChanged();
                } catch (Exception ignored) {
                }

            }


            @Override
            public void onFailure(CommonErrorModel error) {
                CommonDialog.showToastLong(getActivity(), error.getMessage());
                // When a later page fails, the footer is hidden, and the listener is then told
                // loading is exhausted, so it stops asking for pages.
                if (mPageIndex > 0) {
                    mAdapter.setFooter(false);
                    mAdapter.notifyAllSectionsDataSetChanged();
                }
                if (mLoadCompleteNotifier != null) {
                    mLoadCompleteNotifier.notifyLoadExhausted();
                }
            }
        });
    }

    private boolean checkTourSelectedExist(List<DiVuiTour> list, DiVuiTour tour) {
        for (DiVuiTour t : list) {
            if (TextUtils.equals(t.getSku(), tour.getSku())) {
                return true;
            }
        }
        return false;
    }
}
