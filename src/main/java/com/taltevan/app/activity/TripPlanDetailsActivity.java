/*
 * Shows one trip plan as swipeable day pages, with a tab per day, a toolbar menu and a floating
 * action menu of plan actions. The trip comes from the launching intent. When the screen was
 * opened by slug or id, the full plan is fetched first and the views are built only after the
 * response arrives. onPrepareOptionsMenu rebuilds the floating buttons from the current model.
 * Button and label clicks both end in onFabClicked. A copy-and-edit booking event from the event
 * bus swaps in a new model and refreshes the pages and menus.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.clans.fab.Label;
import com.taltevan.app.R;
import com.taltevan.app.adapter.BaseListPagerAdapter;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.AddNotesDialog;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.fragments.TripPlanDetailsFragment;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.IViewPagerListener;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.PlanSuggestionModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.NetworkUtil;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TripPlanDetailsActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Request ids for the floating buttons; createFAB uses each one as the button's view id, and
     * onFabClicked switches on it.
     */
    public static final int COPY_AND_EDIT_ID = 1004;
    public static final int BOOKINGS = 1005;
    /**
     * Zero-based day page shown first; it comes from BUNDLE_INDEX and is 0 when the screen is
     * opened by slug or id.
     */
    private int tripDayIndex;
    private int dayNumber;
    private List<Fragment> mListFragment;
    private String[] mListTitle;
    ViewPager mViewPager;
    SlidingTabLayout mTabLayout;
    View mDividerView;
    FloatingActionMenu mFloatingActionMenu;
    private TripModel mTripModel;
    public static final int CREATE_TRIP_PLAN_ID = 1001;
    public static final int EDIT_TRIP_PLAN_ID = 1002;
    public static final int SHARE_TRIP_PLAN_ID = 1003;

    /**
     * Opens the screen with an already-loaded trip; index selects the starting day page, so 0
     * shows the first day.
     */
    public static void open(final FragmentActivity act, TripModel model, int index) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_OBJECT", model);
        bundle.putInt("BUNDLE_INDEX", index);
        Utils.startActivity(act, new Intent(act, TripPlanDetailsActivity.class), bundle);
    }

    /**
     * Sets BUNDLE_BOOLEAN so the screen fetches the full plan before building any views, starting
     * on the first day.
     */
    public static void openFromSlugOrId(final FragmentActivity act, TripModel model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_OBJECT", model);
        bundle.putInt("BUNDLE_INDEX", 0);
        bundle.putBoolean("BUNDLE_BOOLEAN", true);
        Utils.startActivity(act, new Intent(act, TripPlanDetailsActivity.class), bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject, because the injector looks up the four views in it
        // and fails on any missing id.
        setContentView(R.layout.activity_base_view_pager);
        ButterKnife.inject(this);
        // Registering here lets onEvent receive copy-and-edit results; onDestroy unregisters to
        // match.
        THEvents.getEventBus().register(this);
        initData();
        // When a detail fetch is pending, the trip model is incomplete, so initViews is left to
        // the fetch's success callback.
        if (!isNeedCallDetail()) {
            initViews();
        }
    }

    private void initData() {
        mTripModel = (TripModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        tripDayIndex = getIntent().getIntExtra("BUNDLE_INDEX", 0);
        if (isNeedCallDetail()) {
            // A positive numeric id takes the slug's place: id 42 sends "42", while id 0 keeps the
            // model's slug.
            String slug = mTripModel.getSlug();
            if (mTripModel.getId() > 0) {
                slug = String.valueOf(mTripModel.getId());
            }
            // Plan suggestions and user trip plans are loaded from different endpoints.
            if (mTripModel.isPlanSuggestionType()) {
                callPlanSuggestionDetails(slug);
            } else {
                callTripPlanDetails(slug);
            }
        }
    }

    private boolean isNeedCallDetail() {
        return getIntent().getBooleanExtra("BUNDLE_BOOLEAN", false);
    }

    private void initViews() {
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        mTabLayout.setCustomTabView(R.layout.tab_bar_trip_layout, R.id.mTabBarTextView);
        mTabLayout.setColorItemInvisible(ContextCompat.getColor(getActivity(), R.color.black_87));
        mTabLayout.setColorItemVisible(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        mTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int _position) {
                return ContextCompat.getColor(getActivity(), R.color.colorAccent);
            }

            @Override
            public int getDividerColor(int _position) {
                return 0;
            }
        });

        // One page per day of the first plan route; every later loop and array is sized by this
        // count.
        dayNumber = mTripModel.getFirstPlanRoute().getTripDays().size();
        mListFragment = new ArrayList<>(dayNumber);
        mListTitle = new String[dayNumber];
        int index = 0;
        for (TripDayModel dayModel : mTripModel.getFirstPlanRoute().getTripDays()) {
            TripPlanDetailsFragment tripPlanDetailsFragment = TripPlanDetailsFragment.newInstance(index);
            tripPlanDetailsFragment.setTripModel(mTripModel);
            mListFragment.add(tripPlanDetailsFragment);
            // The fragment index stays zero-based, but ++index makes titles one-based: for three
            // days, fragments 0, 1 and 2 get the day-number titles 1, 2 and 3. The day model is
            // renamed so the notes dialog can show the same title.
            String title = getString(R.string.trip_day_number, ++index);
            dayModel.setName(title);
            mListTitle[index - 1] = title;
        }
        mTabLayout.setMathParent(dayNumber <= 3);
        BaseListPagerAdapter adapter = new BaseListPagerAdapter(getSupportFragmentManager(), mListFragment, mListTitle);
        mViewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so day fragments are not
        // rebuilt on short swipes.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setViewPager(mViewPager);
        // With a single day (or none), the tab strip and its divider add nothing, so both are
        // hidden.
        if (dayNumber <= 1) {
            mTabLayout.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
        }
        // The title is set directly for the starting page; the listener below updates it on later
        // page changes, again as position + 1.
        mViewPager.setCurrentItem(tripDayIndex);
        setTitle(getString(R.string.title_trip_day_number, tripDayIndex + 1));
        mTabLayout.setOnPageChangeListener(new IViewPagerListener() {
            @Override
            public void onViewPagerSelected(int position) {
                setTitle(getString(R.string.title_trip_day_number, position + 1));
            }
        });
        // The layout hides the menu for the other screens that share it.
        mFloatingActionMenu.setVisibility(View.VISIBLE);
        mFloatingActionMenu.setIconAnimated(false);
        mFloatingActionMenu.setClosedOnTouchOutside(true);
        // Tapping the menu button opens the actions built in onPrepareOptionsMenu.
        mFloatingActionMenu.setOnMenuButtonClickListener(view -> mFloatingActionMenu.toggle(true));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_trip_plan_in_day, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs on every menu preparation, including after invalidateOptionsMenu, and rebuilds the
        // floating menu: edit for editors, copy for the others, then share and bookings.
        if (mFloatingActionMenu.getChildCount() > 0) {
            mFloatingActionMenu.removeAllMenuButtons();
        }
        // Only one of edit and copy-and-edit is ever shown, chosen by isCanEdit.
        mFloatingActionMenu.addMenuButton(mTripModel.isCanEdit()
                ? createFAB(EDIT_TRIP_PLAN_ID, R.drawable.ic_pencil_edit, R.string.edit_plan)
                : createFAB(COPY_AND_EDIT_ID, R.drawable.ic_button_add, R.string.copy_and_edit_other_trip_plan));
        mFloatingActionMenu.addMenuButton(createFAB(SHARE_TRIP_PLAN_ID, R.drawable.ic_action_share, R.string.share_trip_plan));
        mFloatingActionMenu.addMenuButton(createFAB(BOOKINGS, R.drawable.ic_main_add, R.string.trip_plan_bookings));
        MenuItem menuNote = menu.findItem(R.id.action_notes);
        MenuItem menuGroup = menu.findItem(R.id.action_detail_group_trip);
        // The edit and group entries are always hidden here; notes are hidden as well for plan
        // suggestions.
        menu.findItem(R.id.action_edit_trip).setVisible(false);
        menuGroup.setVisible(false);
        if (mTripModel.isPlanSuggestionType()) {
            menuNote.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_map) {
            // The map opens on the day of the page currently shown.
            TripMapActivity.open(this, mTripModel, mViewPager.getCurrentItem());
            TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayMapPress");
            return true;
        } else if (item.getItemId() == R.id.action_notes) {
            TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayNotesPress");
            // The current page index doubles as the index into the first route's trip days; this
            // holds because initViews creates pages in that same order.
            TripDayModel dayModel = mTripModel.getFirstPlanRoute().getTripDays().get(mViewPager.getCurrentItem());
            // The dialog is read-only (modeView true) whenever the user cannot edit the trip.
            AddNotesDialog.view(getActivity(), mTripModel).title(dayModel.getName()).tripDay(dayModel).modeView(!mTripModel.isCanEdit()).type(0).show();
            return true;
        } else if (item.getItemId() == R.id.action_detail_group_trip) {
            CreateGroupTripActivity.open(this, mTripModel);
            TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_GroupPress");
            return true;
        } else if (item.getItemId() == R.id.action_call_cs) {
            openCallCS();
        }
        return super.onOptionsItemSelected(item);
    }

    private void callTripPlanDetails(String slug) {
        CommonDialog.showProgressDialog(this);
        // The progress dialog is dismissed in onCompleted rather than in the success or failure
        // callbacks.
        ApiWrapper.getTripPlanDetails(this, "", slug, new IApiCallback<TripModel>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(TripModel _tripModel) {
                // The fetched model replaces the partial one from the intent before any view reads
                // it.
                mTripModel = _tripModel;
                initViews();
            }

            @Override
            public void onFailure(CommonErrorModel _error) {
                // With no mobile network, only the no-network alert is shown. Otherwise the server
                // message is shown, and dismissing it presses back, which leaves a screen that has
                // no views built.
                if (!NetworkUtil.isMobileNetworkAvailable(getActivity())) {
                    CommonDialog.showAlertNoNetWork(getActivity());
                } else {
                    AlertDialog dialog = CommonDialog.showAlertDialog(getActivity(), "", _error.getMessage());
                    if (dialog != null) {
                        dialog.setOnDismissListener(dialogInterface -> getActivity().onBackPressed());
                    }
                }
            }
        });
    }

    private void callPlanSuggestionDetails(String slug) {
        // The network is checked before the request here, so offline users get the alert without a
        // progress dialog.
        if (!NetworkUtil.isMobileNetworkAvailable(getActivity())) {
            CommonDialog.showAlertNoNetWork(getActivity());
        } else {
            CommonDialog.showProgressDialog(this);
            ApiWrapper.getPlanSuggestionDetails(this, slug, new IApiCallback<PlanSuggestionModel>() {
                @Override
                public void onCompleted() {
                    CommonDialog.dismissProgressDialog();
                }

                @Override
                public void onSuccess(PlanSuggestionModel _model) {
                    // The existing mTripModel is passed to convertTrip before initViews reads it.
                    _model.convertTrip(mTripModel);
                    TrackingManager.INSTANCE.trackEventPlaceFB(_model.getPlace().id);
                    if (_model.getTripDays() != null) {
                        for (TripDayModel dayModel : _model.getTripDays()) {
                            if (dayModel.getTripDaysItems() != null) {
                                for (TripDayItemModel model : dayModel.getTripDaysItems()) {
                                    // Each item with a suggested start, read in the suggestion's
                                    // timezone, gets that time stored as its start in server
                                    // format. Items without one, and days or lists that are null,
                                    // are skipped.
                                    Date date = model.getSuggestStartAt(_model.getTimezone());
                                    if (date != null) {
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(date);
                                        model.setStartAt(DateTimeUtil.convertDateToServer(calendar.getTime()));
                                    }
                                }
                            }
                        }
                    }
                    initViews();
                }

                @Override
                public void onFailure(CommonErrorModel _error) {
                    CommonDialog.showToastLong(getActivity(), _error.getMessage());
                    if (!NetworkUtil.isMobileNetworkAvailable(getActivity())) {
                        CommonDialog.showAlertNoNetWork(getActivity());
                    }
                }
            });
        }
    }

    @Override
    protected void onNetworkChangeListener(boolean connectValue) {
        super.onNetworkChangeListener(connectValue);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        THEvents.getEventBus().unregister(this);
    }

    /**
     * Both the id and the tag hold the request id. The activity is the click listener, so every
     * button leads to onClick and then onFabClicked.
     */
    private FloatingActionButton createFAB(int id, int resId, int labelId) {
        FloatingActionButton floatingActionButton = new FloatingActionButton(this);
        floatingActionButton.setId(id);
        floatingActionButton.setTag(id);
        floatingActionButton.setOnClickListener(this);
        floatingActionButton.setLabelText(getString(labelId));
        floatingActionButton.setImageResource(resId);
        floatingActionButton.setColorNormalResId(R.color.colorAccent);
        floatingActionButton.setColorPressedResId(R.color.colorAccentDark);
        floatingActionButton.setColorRippleResId(R.color.colorAccentDark);
        return floatingActionButton;
    }

    @Override
    public void onClick(View view) {
        // Labels are matched by their text to find the request id; any other view is dispatched by
        // its own id as set in createFAB. A label whose text matches none of the strings does
        // nothing.
        if (view instanceof Label) {
            Label label = (Label) view;
            if (TextUtils.equals(label.getText(), getString(R.string.create_trip_plan))) {
                onFabClicked(CREATE_TRIP_PLAN_ID);
            } else if (TextUtils.equals(label.getText(), getString(R.string.edit_plan))) {
                onFabClicked(EDIT_TRIP_PLAN_ID);
            } else if (TextUtils.equals(label.getText(), getString(R.string.copy_and_edit_other_trip_plan))) {
                onFabClicked(COPY_AND_EDIT_ID);
            } else if (TextUtils.equals(label.getText(), getString(R.string.share_trip_plan))) {
                onFabClicked(SHARE_TRIP_PLAN_ID);
            } else if (TextUtils.equals(label.getText(), getString(R.string.trip_plan_bookings))) {
                onFabClicked(BOOKINGS);
            }
        } else {
            onFabClicked(view.getId());
        }
    }

    /**
     * Runs the action for a request id, then always closes the floating menu without animation,
     * including for unknown ids.
     */
    private void onFabClicked(int id) {
        switch (id) {
            case EDIT_TRIP_PLAN_ID:
                CustomizeTripDayActivity.openModeEdit(this, mTripModel, mViewPager.getCurrentItem());
                TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayEditPress");
                break;
            case CREATE_TRIP_PLAN_ID:
                CreationTripActivity.openForResult(this);
                break;
            case SHARE_TRIP_PLAN_ID:
                // Sharing is skipped when no model is loaded.
                if (mTripModel == null) {
                    break;
                }
                mTripModel.shareAction(this);
                break;
            case COPY_AND_EDIT_ID:
                // Suggestions go straight to the edit screen; other plans take the copy path in
                // callSaveMyTrip.
                if (mTripModel.isPlanSuggestionType()) {
                    CreationTripActivity.openEdit(getActivity(), mTripModel);
                } else {
                    callSaveMyTrip();
                }
                TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_RouteCopy&EditPress");
                break;
            case BOOKINGS:
                // Owners go to the bookings screen. Anyone else goes through copy-and-edit with
                // booking; the flags differ only by whether the plan is a suggestion.
                if (mTripModel.isOwner()) {
                    CreationTripPlanBookingsActivity.open(this, mTripModel);
                } else if (mTripModel.isPlanSuggestionType()) {
                    CreationTripActivity.openCopyEditWithBooking(this, mTripModel, false, true);
                } else {
                    CreationTripActivity.openCopyEditWithBooking(this, mTripModel, true, true);
                }
        }
        mFloatingActionMenu.close(false);
    }

    private void callSaveMyTrip() {
        CreationTripActivity.openCopyEdit(getActivity(), mTripModel, true);
    }

    /**
     * Takes the copied trip from the event and marks it as a regular plan. It flags every day
     * fragment to refresh, then invalidates the options menu so onPrepareOptionsMenu rebuilds the
     * floating buttons from the new model's edit rights.
     */
    public void onEvent(THEvent.OnCopyEditBookingTripPlan event) {
        mTripModel = event.mResult;
        mTripModel.setPlanSuggestionType(false);
        for (Fragment fragment : mListFragment) {
            ((TripPlanDetailsFragment)fragment).setNeedUpdate(true);
        }
        invalidateOptionsMenu();
    }
}
