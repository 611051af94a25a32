/*
 * Shows the overview tab of a trip plan: a description, a horizontal row of trip days, the
 * services included in a package and the group's members. All data comes from the host
 * TripPlanOverviewActivity, which pushes updates through setTripModel, setUpdateGroupPlanning,
 * setPackageResponse, showCheckPrice and showRefresh. initView binds the views, builds the three
 * adapters and then calls setTripModel, which runs render (and so setUpdateGroupPlanning) and then
 * setPackageResponse. Those update methods use the adapters, so they must not run before initView.
 * Taps on list items and buttons open detail, edit, profile or chat screens, chosen by trip type
 * and edit rights.
 */
package com.taltevan.app.fragments.tripPlanner.overview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CreateGroupTripActivity;
import com.taltevan.app.activity.CustomizeTripDayActivity;
import com.taltevan.app.activity.NavigateActivity;
import com.taltevan.app.activity.ProfileActivity;
import com.taltevan.app.activity.TripPlanDetailsActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.activity.tripPlanner.bookPackage.BookPackageActivity;
import com.taltevan.app.activity.tripPlanner.travelExpert.TEFlightsIncludeInPackageActivity;
import com.taltevan.app.activity.tripPlanner.travelExpert.TEHotelIncludedInPackageActivity;
import com.taltevan.app.activity.tripPlanner.travelExpert.TEPackageDetailActivity;
import com.taltevan.app.activity.tripPlanner.travelExpert.TETourActivityIncludedPackageActivity;
import com.taltevan.app.adapter.planOverview.ItineraryAdapter;
import com.taltevan.app.adapter.planOverview.PlanGuestAdapter;
import com.taltevan.app.adapter.planOverview.ServiceIncludeAdapter;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.PlaceHolderView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.customviews.WebViewDescriptionView;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.fragments.GFragment;
import com.taltevan.app.models.SectionModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.bookComboPackage.PackageHotelModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.SpacingItemDecoration;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import org.apache.commons.collections4.CollectionUtils;

public class PlanOverviewFragment extends GFragment implements ItemClickSupport.OnItemClickListener {

    /**
     * Cached trip; replaced whenever the activity returns a non-null model, and never null after
     * onCreate.
     */
    private TripModel mTripModel;

    /**
     * The bound view fields are package-private so the injector in the same package can assign and
     * clear them.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;

    NestedScrollView mNestedScrollView;

    WebViewDescriptionView mDescriptionView;

    RecyclerView mItineraryRC;
    private ItineraryAdapter mItineraryAdapter;

    PlaceHolderView mItineraryPlaceHolderView;

    THTextView mWhatsIncluded;

    RecyclerView mServiceIncludeRC;
    private ServiceIncludeAdapter mServiceIncludeAdapter;

    RecyclerView mListMemberRC;
    private PlanGuestAdapter mPlanGuestAdapter;

    View mGroupPlanning;

    View mGroupMessage;

    View mWhyBookOnEvmeRexView;

    /**
     * Kept so a listener supplied before the views exist can be applied in initView.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;

    private TripPlanOverviewActivity mActivity;

    /**
     * The arguments bundle stays empty; the fragment reads everything from its host activity.
     */
    public static PlanOverviewFragment newInstance() {

        Bundle args = new Bundle();

        PlanOverviewFragment fragment = new PlanOverviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be TripPlanOverviewActivity; any other host throws
        // ClassCastException here.
        mActivity = (TripPlanOverviewActivity) getActivity();
        mTripModel = mActivity.getTripModel();
        // An empty TripModel stands in so initView can build adapters without a null check.
        if (mTripModel == null) {
            mTripModel = new TripModel();
        }
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mRefreshListener = listener;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(listener);
        }
    }

    public void setEnableRefresh(boolean enable) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enable);
        }
    }

    /**
     * setRefreshing runs through the view's message queue, after work already queued, not inline
     * with this call.
     */
    public void showRefresh(final boolean value) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(value));
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_plan_overview;
    }

    @Override
    protected void initView(View view) {
        // Must come first: every field used below is assigned by this call.
        ButterKnife.inject(this, view);

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mActivity, R.color.PrimaryColor));
        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, DeviceDimensionsHelper.convertDpToPixel(50, mActivity));

        // Index 1 of the returned size becomes the itinerary row's minimum height, so the row
        // keeps that height even with no days.
        int[] placeSize = DeviceDimensionsHelper.getPlaceSize(mActivity);
        int pHeight = placeSize[1];
        mItineraryRC.setMinimumHeight(pHeight);

        // Built from the model as it was in onCreate; setTripModel replaces the items later.
        mItineraryAdapter = new ItineraryAdapter(mActivity,
                mTripModel.isPlanSuggestionType(),
                mTripModel.getFirstPlanRoute().getTripDays());
        if (mTripModel.getCoverPhotoThumb() != null) {
            mItineraryAdapter.setCoverPhoto(mTripModel.getCoverPhotoThumb().getImage_url());
        }
        mItineraryRC.setAdapter(mItineraryAdapter);
        mItineraryRC.setLayoutManager(new THLinearLayoutManager(mActivity, LinearLayout.HORIZONTAL, false));
        int dayMargin = getContext().getResources().getDimensionPixelSize(R.dimen.home_margin);
        int dayPadding = getContext().getResources().getDimensionPixelSize(R.dimen.cell_padding_horizontal);
        mItineraryRC.addItemDecoration(new SpacingItemDecoration(true, 0, dayMargin, dayPadding, 0));
        mItineraryRC.setHasFixedSize(false);

        // With no days yet the placeholder animates; setTripModel checks again after loading
        // items.
        showLoading();

        mPlanGuestAdapter = new PlanGuestAdapter(mActivity,
                mTripModel.getUserId(),
                mTripModel.getGuests());
        mListMemberRC.setAdapter(mPlanGuestAdapter);
        mListMemberRC.setLayoutManager(new THLinearLayoutManager(mActivity, LinearLayout.HORIZONTAL, false));
        mListMemberRC.addItemDecoration(new SpacingItemDecoration(true, 0, dayPadding, 0, 0));

        // Starts with no package model; setPackageResponse or showCheckPrice supply it.
        mServiceIncludeAdapter = new ServiceIncludeAdapter(mActivity, null);
        mServiceIncludeRC.setAdapter(mServiceIncludeAdapter);
        mServiceIncludeRC.setLayoutManager(new THLinearLayoutManager(mActivity));

        // One listener serves all three lists; onItemClicked tells them apart by comparing the
        // RecyclerView instance.
        ItemClickSupport.addTo(mItineraryRC).setOnItemClickListener(this);
        ItemClickSupport.addTo(mServiceIncludeRC).setOnItemClickListener(this);
        ItemClickSupport.addTo(mListMemberRC).setOnItemClickListener(this);

        setTripModel();
    }

    public void setTripModel() {
        // The activity may call this after the fragment is detached or while it is closing; both
        // cases are skipped.
        if (getActivity() != null && !Utils.isDestroyedOrFinishing(getActivity())) {
            if (mActivity.getTripModel() != null) {
                mTripModel = mActivity.getTripModel();
            }
            // Items are reloaded before render and showLoading, so the placeholder reflects the
            // new day count.
            mItineraryAdapter.setTripPlanSuggestion(mTripModel.isPlanSuggestionType());
            mItineraryAdapter.setItems(mTripModel.getFirstPlanRoute().getTripDays());
            mItineraryAdapter.notifyDataSetChanged();

            if (mTripModel.isTravelExpertType()) {
                mWhyBookOnEvmeRexView.setVisibility(View.VISIBLE);
                mWhatsIncluded.setText(R.string.included_in_the_package);

            } else {
                mWhyBookOnEvmeRexView.setVisibility(View.GONE);
                mWhatsIncluded.setText(R.string.whats_include);
            }
            render();
            // For example, 3 loaded days stop the placeholder animation, while 0 days start it.
            showLoading();
            showRefresh(false);
            setPackageResponse();
        }
    }

    public void setUpdateGroupPlanning() {
        if (getActivity() != null && !Utils.isDestroyedOrFinishing(getActivity())) {
            if (mActivity.getTripModel() != null) {
                mTripModel = mActivity.getTripModel();
            }
            // Plan suggestions hide the whole services and members sections by hiding each list's
            // parent.
            if (mTripModel.isPlanSuggestionType()) {
                ((View) mServiceIncludeRC.getParent()).setVisibility(View.GONE);
                ((View) mListMemberRC.getParent()).setVisibility(View.GONE);
            } else {
                // Travel-expert trips and packages to sell hide only the members section.
                if (mTripModel.isTravelExpertType() || mActivity.isPackageToSell()) {
                    ((View) mListMemberRC.getParent()).setVisibility(View.GONE);
                } else {
                    // This code only ever shows the two group buttons; nothing here hides them
                    // again.
                    if (mTripModel.isMemberInGroup()) {
                        mGroupPlanning.setVisibility(View.VISIBLE);
                        mGroupMessage.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The guest list is refreshed whichever branch ran above.
            mPlanGuestAdapter.setItems(mTripModel.getGuests());
            mPlanGuestAdapter.setOwnerId(mTripModel.getUserId());
            mPlanGuestAdapter.notifyDataSetChanged();
        }
    }

    public void setPackageResponse() {
        if (getActivity() != null && !Utils.isDestroyedOrFinishing(getActivity())) {
            // Without a package response the adapter keeps its previous model but is still asked
            // to redraw.
            if (mActivity.getPackageResponse() != null) {
                PackageModel packageModel = mActivity.getPackageModel();
                if (packageModel == null) {
                    // createPackage is the fallback when the activity holds no package model yet.
                    packageModel = mActivity.createPackage();
                }
                mServiceIncludeAdapter.setPackageModel(packageModel);
            }
            mServiceIncludeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the itinerary adapter, so it requires initView to have run.
     */
    public void showLoading() {
        if (mItineraryAdapter.getItemCount() == 0) {
            mItineraryPlaceHolderView.startAnimation();
        } else {
            mItineraryPlaceHolderView.stopAnimation();
        }
    }

    /**
     * Sets the flight's requesting flag and redraws the services list so it shows the pending
     * price check.
     */
    public void showCheckPrice(boolean requesting) {
        try {
            PackageModel packageModel = mActivity.getPackageModel();
            if (packageModel == null) {
                packageModel = mActivity.createPackage();
            }
            packageModel.getFlight().setRequesting(requesting);
            mServiceIncludeAdapter.setPackageModel(packageModel);
            mServiceIncludeAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isApiWorking() {
        // The base class's busy state follows whether the itinerary placeholder is showing.
        return mItineraryPlaceHolderView.isShowing();
    }

    /**
     * Shows the description cut to 150 characters with expand and collapse; TextUtils.isEmpty
     * treats null as empty, and an empty description hides the whole section.
     */
    private void render() {
        if (!TextUtils.isEmpty(mTripModel.getDescription())) {
            mDescriptionView.setMaxLengthText(150);
            mDescriptionView.setLoadContent(mTripModel.getDescription());
            mDescriptionView.setEnableExpandCollapse();
            ((View) mDescriptionView.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) mDescriptionView.getParent()).setVisibility(View.GONE);
        }
        setUpdateGroupPlanning();
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // Clicks are routed by which list they came from.
        if (recyclerView == mItineraryRC) {
            goPlanDetail(position);

        } else if (recyclerView == mListMemberRC) {
            ProfileActivity.open(mActivity, mPlanGuestAdapter.getItem(position));

        } else if (recyclerView == mServiceIncludeRC) {
            // Guards against clicks while the services list has no items.
            if (mServiceIncludeAdapter.getItems().size() > 0) {
                if (mTripModel.isTravelExpertType()) {
                    SectionModel sectionModel = mServiceIncludeAdapter.getItem(position);
                    PackageModel packageModel = mActivity.getPackageModel();
                    // For travel-expert trips the section tag picks the screen; other trip types
                    // go to the package detail.
                    switch (sectionModel.getTag()) {
                        case HOTEL:
                            // Attaches trip places to the package hotels: a day item with id 42
                            // gives its item to the first hotel whose place id is 42. The break
                            // only leaves the hotel loop, so later day items with the same id can
                            // overwrite that place.
                            if (CollectionUtils.isNotEmpty(packageModel.getHotels())) {
                                for (TripDayModel tripDayModel : mTripModel.getFirstPlanRoute().getTripDays()) {
                                    for (TripDayItemModel dayItemModel : tripDayModel.getTripDaysItems()) {
                                        for (PackageHotelModel hotelModel : packageModel.getHotels()) {
                                            if (hotelModel.getPlaceId() == dayItemModel.getItemId()) {
                                                hotelModel.setPlace(dayItemModel.getItem());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            TEHotelIncludedInPackageActivity.open(mActivity, packageModel.getHotels());
                            break;
                        case TOUR_ACTIVITY:
                            TETourActivityIncludedPackageActivity.open(mActivity, packageModel);
                            break;
                        case FLIGHT:
                            // When the package has no flight the tap does nothing.
                            if (packageModel.getFlight().hasFlight()) {
                                TEFlightsIncludeInPackageActivity.open(mActivity, packageModel);
                            }
                            break;
                        // Any other tag opens the package detail at the tapped position.
                        default:
                            goPackageDetail(position);
                            break;
                    }
                } else {
                    goPackageDetail(position);
                }
            }
        }
    }

    public void onItinerarySeeAllClicked() {
        // "See all" opens the first day.
        goPlanDetail(0);
    }

    public void onServicesIncludeClicked() {
        goPackageDetail(0);
    }

    /**
     * The bundle carries the activity's current model, not the cached mTripModel.
     */
    public void onGroupPlanningClicked(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_OBJECT", mActivity.getTripModel());
        switch (view.getId()) {
            case R.id.mTripPlanOverviewGroupPlanning:
                NavigateActivity.push(mActivity, "CreateGroupFragment", getString(R.string.friends), bundle);
                break;
            case R.id.mTripPlanOverviewMessage:
                NavigateActivity.push(mActivity, "ChatFragment", getString(R.string.chat), bundle);
                break;
            // Reached only by a view other than the two bound ones, and opens group creation with
            // the cached model.
            default:
                CreateGroupTripActivity.open(getActivity(), mTripModel);
                break;
        }
    }

    private void goPlanDetail(int position) {
        // Editors open the day editor and the activity is unregistered from the event bus; other
        // users get the read-only day details.
        if (mTripModel.isCanEdit()) {
            CustomizeTripDayActivity.openModeEdit(mActivity, mTripModel, position);
            TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayEditPress");
            THEvents.getEventBus().unregister(mActivity);
        } else {
            TripPlanDetailsActivity.open(mActivity, mTripModel, position);
            TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayPress");
        }
    }

    private void goPackageDetail(int position) {
        PackageModel packageModel = mActivity.getPackageModel();
        if (packageModel == null) {
            packageModel = mActivity.createPackage();
        }
        // createPackage may return null, and in that case nothing opens and no tracking event is
        // sent.
        if (packageModel != null) {
            if (mTripModel.isTravelExpertType()) {
                TEPackageDetailActivity.open(mActivity, packageModel, position);
            } else {
                BookPackageActivity.open(mActivity, packageModel);
            }
            TrackingManager.INSTANCE.trackEventFB("PlanOverview_toPackageButton");
        }
    }
}
