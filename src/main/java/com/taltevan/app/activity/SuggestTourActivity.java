/*
 * Shows suggested tours as a swipe-refresh list whose adapter holds top destinations and one tour
 * group per destination. A refresh fetches the top destinations, falling back to the copy cached
 * in GlobalInfo if the request fails. getTourIn then requests tours for one destination at a time,
 * up to six, and each success appends a group and starts the next request. mTourRequestGeneration
 * is bumped on every refresh and captured by each request, so callbacks from an older chain are
 * dropped. mErrorDialog is only assigned while null, so at most one error alert appears during the
 * activity's life.
 */
package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.adapter.SuggestTourAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.config.ConfigDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EServiceType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CollectionItemModel;
import com.taltevan.app.models.CollectionsModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.DiVuiTour;
import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.models.TourModel;
import com.taltevan.app.models.tour.TourDestination;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.JSONResourceReader;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class SuggestTourActivity extends CommonLocationActivity implements SwipeRefreshLayout.OnRefreshListener {
    private AlertDialog mErrorDialog;
    private SuggestTourAdapter mAdapter;
    /**
     * Read from a bundled JSON resource in initData and handed to the adapter's constructor.
     */
    private List<TourDestination> mTourDestinationList;
    /**
     * Incremented on each refresh. A tour callback whose captured value no longer matches belongs
     * to a superseded chain and is ignored.
     */
    private int mTourRequestGeneration;

    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;

    public static void open(Activity activity) {
        Intent intent = new Intent(activity, SuggestTourActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_recycler_view);
        ButterKnife.inject(this);
        // initData must run before initViews, because the adapter is built from
        // mTourDestinationList.
        initData();
        initViews();
    }

    private void initData() {
        mTourDestinationList = new JSONResourceReader(getResources(), R.raw.tour_destinations)
                .getArrayFromJson(TourDestination.class);
    }

    private void initViews() {
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.find_tour_activity);

        // 80dp is converted to pixels for this screen. At a density of 2 that gives 160 px, so the
        // spinner travels from 160 to 240 px.
        int offset = DeviceDimensionsHelper.convertDpToPixel(80f, this);
        mSwipeRefreshLayout.setProgressViewOffset(false, offset, offset + offset / 2);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(getActivity()));
        mRecyclerView.setPadding(0, 0, 0, 0);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.PrimaryColor));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posted rather than called directly, because onRefresh uses mAdapter, which is only
        // assigned below. The posted run happens on a later UI-thread pass, after the adapter
        // exists.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });

        mAdapter = new SuggestTourAdapter(this, mTourDestinationList);
        mAdapter.setHasHeader(true);
        mRecyclerView.setAdapter(mAdapter);

        // The promotion is requested once, here, and is not repeated on refresh.
        getPromotion();
    }

    @Override
    public void onRefresh() {
        // Both lists are cleared and the generation is bumped before the new request starts, so
        // late responses from the previous chain cannot add groups to the new list.
        mAdapter.getTopDestinations().clear();
        mAdapter.getDiVuiTour().clear();
        mTourRequestGeneration++;
        callTopDestination();
    }

    /**
     * Ends a tour chain: the load-more footer is turned off and a full redraw is posted. This runs
     * when the chain runs past the destinations, gets an empty result or fails.
     */
    private void stopLoadMore() {
        mAdapter.setHasLoadMore(false);
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getTourIn(final int indexPlace) {
        // Ends the chain when the index is past the list. For example, an empty places list makes
        // handleTopDestinationResult call getTourIn(0), which lands here.
        if (indexPlace >= mAdapter.getTopDestinations().size()) {
            stopLoadMore();
            return;
        }
        final PlaceDataDto placeData = mAdapter.getTopDestinations().get(indexPlace);
        final int generation = mTourRequestGeneration;

        ApiWrapper.getDiViuTours(this, placeData.divuiDestinationId, 0, new IApiCallback<DataResult<TourModel<DiVuiTour>>>() {
            @Override
            public void onSuccess(DataResult<TourModel<DiVuiTour>> result) {
                // Drops the response if a refresh has happened since this request was sent.
                if (generation != mTourRequestGeneration) {
                    return;
                }
                // A response without tour results ends the chain without adding a group.
                if (result == null || result.getObject() == null || result.getObject().getResults() == null) {
                    stopLoadMore();
                    return;
                }
                // Tags the group with its destination's id and a localized title built from the
                // destination name.
                result.getObject().setId(placeData.divuiDestinationId);
                result.getObject().setName(getString(R.string.activities_tour_at, placeData.name));

                // Load tours for at most the first 6 destinations, one after another
                final boolean loadMore = indexPlace + 1 < 6 && indexPlace + 1 < mAdapter.getTopDestinations().size();

                // Both counts are taken around the add and captured for the posted notification.
                // If the count grows from 5 to 6, position 4 is refreshed and one item is inserted
                // at position 5.
                final int currentIndex = mAdapter.getItemCount() - 1;
                mAdapter.getDiVuiTour().add(result.getObject());
                mAdapter.setHasLoadMore(loadMore);
                final int newCount = mAdapter.getItemCount();
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyItemRangeChanged(currentIndex, 1);
                        mAdapter.notifyItemRangeInserted(currentIndex + 1, newCount - currentIndex - 1);
                    }
                });
                // The next request starts only from this success callback, so destinations load
                // strictly one after another in list order.
                if (loadMore) {
                    getTourIn(indexPlace + 1);
                }
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                // Only a failure in the current chain removes the footer. The alert can still
                // appear for a failure from a superseded chain.
                if (generation == mTourRequestGeneration) {
                    stopLoadMore();
                }
                // Show error message
                if (mErrorDialog == null) {
                    mErrorDialog = CommonDialog.showAlertDialog(getActivity(), "", error.getMessage());
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void callTopDestination() {
        // The spinner stays on until this request's onCompleted.
        mSwipeRefreshLayout.setRefreshing(true);

        ApiWrapper.getTopTourPlaces(this, new IApiCallback<CollectionsModel>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(CollectionsModel result) {
                handleTopDestinationResult(result);
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                // Fall back to cached top destinations, otherwise show error message
                final CollectionsModel collections = GlobalInfo.INSTANCE.getTourTopDestination();
                // The cached collection goes through the same handling as a fresh response,
                // including starting the tour chain.
                if (collections != null) {
                    handleTopDestinationResult(collections);
                } else {
                    if (mErrorDialog == null) {
                        mErrorDialog = CommonDialog.showAlertDialog(getActivity(), "", error.getMessage());
                    }
                }
            }
        });
    }

    private void handleTopDestinationResult(CollectionsModel collections) {
        // A null or empty response leaves the list as it is and starts no tour chain.
        if (collections == null || collections.getData() == null)
            return;
        for (CollectionItemModel collection : collections.getData()) {
            // Only the first collection that is a place list is used; break skips any others.
            if (collection.isPlace()) {
                mAdapter.setTopDestinations(collection.getPlaces());

                // Stays true until the tour chain ends.
                mAdapter.setHasLoadMore(true);
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
                // Removes any tour groups before the chain restarts at index 0.
                mAdapter.getDiVuiTour().clear();
                getTourIn(0);
                break;
            }
        }
    }

    private void callApiConfiguration() {
        CommonDialog.showProgressDialog(this);
        ApiWrapper.getConfiguration(this, new IApiCallback<ConfigDto>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(ConfigDto result) {
                if (result != null) {
                    ProjectApplication.getInstance().setSettings(result.object);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(CommonErrorModel error) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects a PlaceDataDto under BUNDLE_OBJECT on success. Opening TourActivity is posted to
        // a later UI-thread pass instead of happening inside the result callback.
        if (resultCode == RESULT_OK) {
            final PlaceDataDto placeDataDto = (PlaceDataDto) data.getSerializableExtra("BUNDLE_OBJECT");
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    TourActivity.open(getActivity(), placeDataDto, true);
                }
            });
        }
    }

    private void getPromotion() {
        ApiWrapper.getPromotions(getActivity(), null, EServiceType.Tour, 0, 1, new IApiCallback<List<PromoCodeModel>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(List<PromoCodeModel> promos) {
                // isNotEmpty is false for both null and empty lists. Either case leaves the
                // adapter without a promotion, and only the first promotion returned is shown.
                if (CollectionUtils.isNotEmpty(promos)) {
                    mAdapter.setPromotion(promos.get(0));
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                CommonDialog.showToastLong(getActivity(), error.getMessage());
            }
        });
    }
}
