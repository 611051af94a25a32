/*
 * Shows trips for one place given to newInstance: a horizontal strip of up to six plan suggestions
 * above a paged vertical list of trip plans, with a top view that slides up as the list scrolls.
 * initView wires both lists and starts both requests, and onRefresh resets paging and sends them
 * again. When the suggestions change or their request ends, initValueHaveTop measures the top view
 * after the next layout pass. It hands the resulting header height to the trip adapter and sets
 * the slide limit that setScrollHeader combines with the running scroll total mScrollY. Both
 * requests only stop the spinner when no place was given.
 */
package com.taltevan.app.fragments;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltevan.app.R;
import com.taltevan.app.activity.SeeAllPlanSuggestionActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.adapter.PlanSuggestionAdapter;
import com.taltevan.app.adapter.SearchTripAdapter;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.LoadingPlaceHolderView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.PlanSuggestionModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.utils.SpacingItemDecoration;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

import java.util.HashMap;
import java.util.Map;

public class SearchTripFragment extends GFragment implements SwipeRefreshLayout.OnRefreshListener {
    private LoadingPlaceHolderView mLoadingPlaceHolderView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private SearchTripAdapter mPlanUserAdapter;

    private RecyclerView mSuggestionRecyclerView;
    private PlanSuggestionAdapter mPlanSuggestionAdapter;
    private EndlessRecyclerOnScrollListener mEndlessOnScrollListener;

    /**
     * Read from the arguments in onCreate and null when none were given; every request method
     * checks it first.
     */
    private PlaceDataDto mSearchPlace;

    private LinearLayout mTopView;
    /**
     * Running sum of the trip list's vertical scroll deltas, reset to 0 each time the header is
     * measured; its negative becomes the top view's translation.
     */
    private int mScrollY = 0;

    private TextView tvSuggestion;

    /**
     * The place is stored as a Serializable under "BUNDLE_OBJECT", the key onCreate reads back, so
     * it also survives the fragment being recreated from its arguments.
     */
    public static SearchTripFragment newInstance(PlaceDataDto place) {
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_OBJECT", place);
        SearchTripFragment fragment = new SearchTripFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments may be missing or lack the key, leaving mSearchPlace null.
        if (getArguments() != null && getArguments().containsKey("BUNDLE_OBJECT")) {
            mSearchPlace = (PlaceDataDto) getArguments().getSerializable("BUNDLE_OBJECT");
        }
    }

    @Override
    protected void initView(View rootView) {
        mSwipeRefreshLayout = rootView.findViewById(R.id.trips_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.PrimaryColor));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mLoadingPlaceHolderView = rootView.findViewById(R.id.search_trip_loading_view);

        mTopView = rootView.findViewById(R.id.search_trip_top_view);
        tvSuggestion = rootView.findViewById(R.id.suggestion_tv);
        mRecyclerView = rootView.findViewById(R.id.search_trip_plan_user_recycler_view);
        mSuggestionRecyclerView = rootView.findViewById(R.id.search_trip_suggestion_recycler_view);

        // The suggestion adapter starts with no items. Its observer measures the header again
        // whenever notifyDataSetChanged is called on it, because the strip's contents change the
        // top view's height.
        mPlanSuggestionAdapter = new PlanSuggestionAdapter(getActivity(), null);
        mPlanSuggestionAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                initValueHaveTop();
            }
        });
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.cell_padding_horizontal);
        mSuggestionRecyclerView.setAdapter(mPlanSuggestionAdapter);
        mSuggestionRecyclerView.setLayoutManager(new THLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mSuggestionRecyclerView.addItemDecoration(new SpacingItemDecoration(true, 0, padding, padding, 0));

        mPlanUserAdapter = new SearchTripAdapter(getActivity());
        mRecyclerView.setAdapter(mPlanUserAdapter);
        THLinearLayoutManager linearLayoutManager = new THLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.padding_base)));

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // getItem can return null for a position; such taps open nothing and send no
                // tracking event.
                TripModel tripModel = mPlanUserAdapter.getItem(position);
                if (tripModel != null) {
                    TripPlanOverviewActivity.open(getActivity(), tripModel);
                    TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripRouteOpen");
                }
            }
        });

        ItemClickSupport.addTo(mSuggestionRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                PlanSuggestionModel item = mPlanSuggestionAdapter.getItem(position);
                // Builds a minimal trip from the suggestion: its id, its name, and one first route
                // with the day number and destination, which is enough to open the overview
                // screen.
                TripModel tripModel = new TripModel(item.getId(), true);
                tripModel.setName(item.getName());
                PlanRouteModel planRouteModel = new PlanRouteModel();
                planRouteModel.setDayNumber(item.getDayNumber());
                planRouteModel.setDestination(item.getPlace());
                tripModel.setFirstPlanRoute(planRouteModel);
                TripPlanOverviewActivity.open(getActivity(), tripModel);

            }
        });

        // onLoadMore asks for the next page only while the adapter reports a footer, using the
        // next_page link from the last pagination it received.
        mEndlessOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                if (mPlanUserAdapter.isHasFooter()) {
                    callApiTripPlans(mPlanUserAdapter.getPagination().getNext_page());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolled Y
                mScrollY += dy;
                setScrollHeader();
            }
        };

        mRecyclerView.addOnScrollListener(mEndlessOnScrollListener);

        rootView.findViewById(R.id.suggestion_btn_see_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeeAllPlanSuggestionActivity.open(getContext(), mSearchPlace);
            }
        });
        // The two requests run independently, so their responses may arrive in either order.
        callApiSuggestionTripPlans();
        callApiTripPlans(null);
    }

    /**
     * mMinHeader is the top view height minus 8dp and is given to the trip adapter as its header
     * height. mMinHeaderTranslation is the furthest upward shift: that height plus another 30dp,
     * negated.
     */
    private int mMinHeader = 0;
    private int mMinHeaderTranslation;

    /**
     * Measuring has to wait for layout, because the visibility changes made in the suggestion
     * callbacks only affect the top view's height after the next layout pass.
     */
    private void initValueHaveTop() {
        mScrollY = 0;
        mTopView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener makes it run once; left in place, it would run on every
                // later layout and post another full adapter refresh each time. The deprecated
                // remover is the only one before API 16.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mTopView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mTopView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Example at density 3: a measured height of 400 px minus 24 px gives mMinHeader =
                // 376, and adding 90 px (30dp) gives mMinHeaderTranslation = -466.
                mMinHeader = mTopView.getMeasuredHeight() -
                        DeviceDimensionsHelper.convertDpToPixel(8f, getActivity());
                mMinHeaderTranslation = -(mMinHeader +
                        DeviceDimensionsHelper.convertDpToPixel(30f, getActivity()));
                mPlanUserAdapter.setHeightHeader(mMinHeader);
                // Posting delays the refresh until after the layout pass in progress, so the
                // adapter is not changed during that pass.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mPlanUserAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void setScrollHeader() {

        // Math.max keeps the less negative value. With a limit of -466, mScrollY = 120 gives -120
        // and mScrollY = 600 gives -466. A negative mScrollY gives a positive value, which the
        // else branch clamps to 0.
        int newHeaderTrans = Math.max(-mScrollY, mMinHeaderTranslation);
        if (newHeaderTrans < 0) {
            mTopView.setTranslationY(newHeaderTrans);
        } else {
            mTopView.setTranslationY(0);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh that arrives after isDestroyed reports true does nothing.
        if (isDestroyed()) {
            return;
        }
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        if (mEndlessOnScrollListener != null) {
            // Resetting the endless listener lets paging start again from the first page that
            // follows.
            mEndlessOnScrollListener.reset();
        }
        callApiSuggestionTripPlans();
        callApiTripPlans(null);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_trip;
    }

    private void callApiSuggestionTripPlans() {
        if (mSearchPlace == null) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
            return;
        }
        Map<String, String> queries = new HashMap<>();
        // Only the first six suggestions are requested; the strip is not paged, and "see all"
        // opens a separate screen.
        queries.put("per_page", "6");
        queries.put("page", "1");
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // This callback's onCompleted does nothing, so the spinner it turned on is cleared by the
        // trip request's onCompleted.
        ApiWrapper.getPlanSuggestions(getActivity(), mSearchPlace.id, null, queries, new IApiCallback<DataResult<PlanSuggestionModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(DataResult<PlanSuggestionModel> dataResult) {
                mPlanSuggestionAdapter.setItems(dataResult.getData());
                mPlanSuggestionAdapter.notifyDataSetChanged();
                // An empty result hides both the strip and its title's parent, the same as a
                // failure does. Either way the top view height changes, so the header is measured
                // again.
                if (mPlanSuggestionAdapter.getItemCount() == 0) {
                    ((ViewGroup)tvSuggestion.getParent()).setVisibility(View.GONE);
                    mSuggestionRecyclerView.setVisibility(View.GONE);
                } else {
                    ((ViewGroup)tvSuggestion.getParent()).setVisibility(View.VISIBLE);
                    mSuggestionRecyclerView.setVisibility(View.VISIBLE);
                }
                initValueHaveTop();
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                ((ViewGroup)tvSuggestion.getParent()).setVisibility(View.GONE);
                mSuggestionRecyclerView.setVisibility(View.GONE);
                initValueHaveTop();
            }
        });
    }

    /**
     * A null url loads the first page for the place: 20 per page, filtered by destination id. A
     * non-null url is the next_page link from the previous pagination and is sent with an empty
     * query map.
     */
    private void callApiTripPlans(String url) {
        if (mSearchPlace == null) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
            return;
        }
        Map<String, String> queries = new HashMap<>();
        if (url == null) {
            queries.put("destination_ids[]", String.valueOf(mSearchPlace.id));
            queries.put("page", "1");
            queries.put("per_page", "20");
        }
        // The pull spinner only appears for first-page loads; loading more pages shows none.
        if (TextUtils.isEmpty(url)) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
        }

        ApiWrapper.getTripPlans(getActivity(), 0, url, queries, new IApiCallback<DataResult<TripModel>>() {

            @Override
            public void onCompleted() {
                // This runs for first-page and load-more calls alike, so it is what stops the
                // spinner.
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onSuccess(DataResult<TripModel> dataResult) {
                mLoadingPlaceHolderView.hide();

                // The pagination is saved first so that the next onLoadMore reads the new
                // next_page link.
                mPlanUserAdapter.setPagination(dataResult.getPagination());
                // The first page replaces the list. Later pages are appended, and only the
                // inserted range is announced; for example, with 20 trips and a visible header,
                // new rows start at adapter position 21.
                if (url == null) {
                    mPlanUserAdapter.setItems(dataResult.getData());
                    mPlanUserAdapter.notifyDataSetChanged();
                } else {
                    int previousSize = mPlanUserAdapter.getItems().size();
                    mPlanUserAdapter.getItems().addAll(dataResult.getData());
                    // The header row, when shown, comes before the first trip.
                    int startInsert = previousSize + (mPlanUserAdapter.getHeightHeader() > 0 ? 1 : 0);
                    mPlanUserAdapter.notifyItemRangeInserted(startInsert, dataResult.getData().size());
                }
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                CommonDialog.showToastLong(getActivity(), error.getMessage());
                // The toast appears in both cases. With connectivity the placeholder is simply
                // hidden; without it the no-network placeholder is shown.
                if(checkForInternetAccess()) {
                    mLoadingPlaceHolderView.hide();
                }
                else {
                    mLoadingPlaceHolderView.showNoNetWork();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
