/*
 * The main screen: a five-tab FragmentTabHost with a circular floating menu over the centre slot,
 * which also sends launch intents on to other screens. onCreate registers on the event bus and
 * builds the tabs and centre menu in initData. It then acts on a notification payload in payLoad
 * and an app link in handleAppLink. Some routes open a screen directly, others first fetch a
 * place, collection or profile through ApiWrapper while a progress dialog shows. mCurrentTab is
 * the tab that onResume restores, and mListTab holds the recent non-home tabs for back navigation.
 * Each resume also fetches configuration and then runs checkUpdate, which shows an update prompt,
 * an event popup or the home banner.
 */
package com.taltevan.app.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.flights.FlightsActivity;
import com.taltevan.app.activity.hotels.HotelSearchActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.config.ConfigDto;
import com.taltevan.app.dto.config.ConfigEventDto;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.user.UserDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.enums.EAppLink;
import com.taltevan.app.enums.EPushType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.fragments.BaseFragment;
import com.taltevan.app.fragments.HomeTabFragment;
import com.taltevan.app.fragments.OtherFragment;
import com.taltevan.app.fragments.TabNotificationFragment;
import com.taltevan.app.fragments.TabTripsFragment;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.interfaces.IAnimationEndedListener;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.CollectionsDetailsModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.Payload;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.storage.FirebaseConfigUtil;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.LocalNotificationUtil;
import com.taltevan.app.utils.TinyDB;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.utils.chrome.CustomTabActivityHelper;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MainActivity extends CommonLocationActivity implements TabHost.OnTabChangeListener {

    /**
     * Request code checked in onActivityResult; a RESULT_OK for it goes on to open trip creation.
     */
    public static int TRIP_REQUEST_LOGIN = 101;
    /**
     * Request code for which onActivityResult only logs whether the result was RESULT_OK.
     */
    static final int REQUEST_APP_UPDATE = 99;

    /**
     * Set in initData to the instance that last ran it, and returned by getInstance.
     */
    private static MainActivity mMain;
    private FragmentTabHost mTabHost;

    /**
     * Recent non-home tab indices, oldest first. TabClickListener keeps at most two entries by
     * dropping the first before adding a third, and clears the list on a home tap. onBackPressed
     * pops from it. The initial capacity of 2 sets no limit.
     */
    private ArrayList<Integer> mListTab = new ArrayList<>(2);
    /**
     * Tab index that onResume switches back to. It is written by onTabChanged, the PlanGuest
     * payload, the event-bus handlers and setCurrentTab, and starts on the home tab (0).
     */
    private int mCurrentTab = 0;

    /**
     * Full-screen overlay behind the open circle menu. Its background fades in and out with the
     * menu, and a tap on it closes the menu.
     */
    private View lnlCenter;
    private FloatingActionMenu circleMenu;
    /**
     * Which update prompt this activity instance has already shown: 0 none, 1 the optional confirm
     * dialog, 2 the mandatory alert. It keeps checkNewVersionApp from showing the same dialog
     * again on every onResume.
     */
    private int showNewVersionAlert;
    /**
     * Keeps, under the key "EVENTS", the ids of non-repetitive config events that were already
     * shown.
     */
    private TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAnimateTransaction(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Makes the onEvent methods below receive trip events; undone in onDestroy.
        THEvents.getEventBus().register(this);

        TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_GoHome");
        // initData has to run first, because payLoad's PlanGuest branch switches tabs through
        // mTabHost.
        initData();
        payLoad();
        handleAppLink();

        // Two seconds after creation, on the UI thread, this either shows the rate-app dialog or
        // counts one more app opening. The opening is counted only when the dialog is not shown.
        mTabHost.postDelayed(() -> {
            if (UserSettings.INSTANCE.shouldShowRateApp()) {
                CommonDialog.showRateAppDialog(MainActivity.this);
            } else {
                UserSettings.INSTANCE.saveNumberOpenApp();
            }
        }, TimeUnit.SECONDS.toMillis(2));

        // Bound here and unbound in onDestroy.
        CustomTabActivityHelper.bindCustomTabsService(this);
    }

    private void handleAppLink() {
        // The app link arrives as a Uri extra. It is resolved to an EAppLink from the whole URL,
        // its path and its last segment.
        if (getIntent().hasExtra("BUNDLE_APP_LINK")) {
            Uri url = getIntent().getParcelableExtra("BUNDLE_APP_LINK");
            if (url != null) {
                Log.d("AppLink: ", "" + url.toString());
                Log.d("AppLink: ", "" + url.getPath());
                Log.d("AppLink: ", "" + url.getLastPathSegment());
                String path = url.getPath();
                String lastPathSegment = url.getLastPathSegment();
                EAppLink appLnk = EAppLink.from(url, path, lastPathSegment);
                switch (appLnk) {
                    // Here the last path segment is used as the place id to fetch.
                    case PLACE_DETAIL_PLAN:
                        getPlaceDetails(lastPathSegment, appLnk);
                        break;
                    // For the place tabs, the id comes from the slug that EAppLink took from the
                    // link rather than from the last segment.
                    case TAB_PLACE_HOTELS:
                    case TAB_PLACE_THINGS:
                    case TAB_PLACE_RESTAURANT:
                        getPlaceDetails(appLnk.getSlug(), appLnk);
                        break;
                    default:
                        // Any other link navigates straight away, with no place fetch.
                        appLnk.navigationTo(this, url, lastPathSegment);
                }
            }
        }
    }

    /**
     * Fetches the place by substituting the id into the path, so "hanoi" gives
     * "/api/v1/places/hanoi". A progress dialog shows until onCompleted. On success, the "object"
     * member is parsed into a PlaceDataDto and appLink picks the screen to open.
     */
    private void getPlaceDetails(String lastPathSegment, EAppLink appLink) {
        CommonDialog.showProgressDialog(this);
        ApiWrapper.get(context,
                "/api/v1/places/{id}".replace("{id}", lastPathSegment),
                new IApiCallback<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        CommonDialog.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // With no "object" member in the response, nothing is opened.
                        if (jsonObject != null && jsonObject.has("object")) {
                            PlaceDataDto object = new Gson().fromJson(jsonObject.get("object"), PlaceDataDto.class);
                            // handleAppLink only passes PLACE_DETAIL_PLAN and the three TAB_PLACE
                            // values. So the PLAN_SUGGESTIONS_LIST branch runs here only by
                            // falling through from PLACE_DETAIL_PLAN.
                            switch (appLink) {
                                case PLACE_DETAIL_PLAN:
                                    NavigateActivity.pushSearchTrip(getActivity(), object, getString(R.string.tab_trip));
                                    // falls through: the plan suggestions are opened as well, so
                                    // the one start per resume is given back for them
                                    mIsCanStartActivity = true;
                                case PLAN_SUGGESTIONS_LIST:
                                    SeeAllPlanSuggestionActivity.open(getActivity(), object);
                                    break;
                                case TAB_PLACE_HOTELS: {
                                    HotelSearchActivity.open(getActivity(), object);
                                    break;
                                }
                                case TAB_PLACE_THINGS: {
                                    DiscoveryCollectionsActivity.startDiscoveryCollectionsActivity(getActivity(),
                                            object.id,
                                            ArticleType.ArticleTypeThingsToDo.getType());
                                    break;
                                }
                                case TAB_PLACE_RESTAURANT: {
                                    DetailDiscoveryActivity.openArticle(getActivity(),
                                            object.id,
                                            ArticleType.ArticleTypeRestaurant.getType());
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(CommonErrorModel errorModel) {
                        // A failure shows the server message in an alert with an empty title.
                        CommonDialog.showAlertDialog(MainActivity.this,
                                "",
                                errorModel.getMessage());

                    }
                });
    }

    private void initData() {
        mMain = this;
        tinyDB = new TinyDB(this);

        mTabHost = findViewById(android.R.id.tabhost);
        // Binds the tab host to the fragment manager and to the tabcontent container that the tab
        // fragments are placed in.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        // The order fixes the indices: 0 home, 1 trips, 2 centre placeholder, 3 notifications, 4
        // other. onBackPressed and PlanGuest depend on index 1 being trips. The tags are also used
        // to look fragments up in checkUpdate, onBackPressed and onActivityResult.
        addTab(R.layout.tab_search, getString(R.string.for_you), HomeTabFragment.class);
        addTab(R.layout.tab_trip_planner, getString(R.string.tab_trip), TabTripsFragment.class);
        // The centre slot has an empty indicator and a plain BaseFragment. What the user actually
        // presses there is the circle menu attached to main_tab_center_btn.
        addTab(R.layout.empty, getString(R.string.tab_create), BaseFragment.class);
        addTab(R.layout.tab_notification, getString(R.string.notification), TabNotificationFragment.class);
        addTab(R.layout.tab_other, getString(R.string.tab_other), OtherFragment.class);

        mTabHost.setOnTabChangedListener(this);
        TabWidget tabWidget = mTabHost.getTabWidget();
        // Each tab view gets a listener that holds its index, so a tap both switches tab and
        // updates mListTab.
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            tabWidget.getChildTabViewAt(i).setOnClickListener(new TabClickListener(i));
        }
        initCenterButton();
    }

    private void payLoad() {
        // Runs only when the launch intent carries a Payload under "BUNDLE_NOTIFICATION". The
        // matching local notification is cancelled first, then the payload type, and for some
        // types the target or action type, picks the destination.
        if (getIntent().hasExtra("BUNDLE_NOTIFICATION")) {
            final Payload payload = (Payload) getIntent().getSerializableExtra("BUNDLE_NOTIFICATION");
            LocalNotificationUtil.cancelNotification(this, payload.getId());
            switch (payload.getType()) {
                case Relationship:
                    // The follower id is sent to getProfile as a string.
                    getProfile(String.valueOf(payload.getFollower_id()));
                    break;
                case Item:
                    startItemDetailsScreen(payload);
                    break;
                // Plan and plan-suggestion targets open with the place already in the payload. Any
                // other target opens place details with the whole payload.
                case Place:
                    switch (payload.getTargetType()) {
                        case Place_Plan:
                            NavigateActivity.pushSearchTrip(this, payload.getPlace(), payload.getName());
                            break;
                        case Place_Plan_Suggest:
                            SeeAllPlanSuggestionActivity.open(this, payload.getPlace());
                            break;
                        default:
                            startPlaceDetailsScreen(payload);
                            break;
                    }
                    break;
                case Notification:
                    switch (payload.getTargetType()) {
                        case Promotion:
                            // The promotion link is first tried as an in-app link. Any exception
                            // while parsing or navigating falls back to opening the raw link in
                            // the web view.
                            try {
                                Uri url = Uri.parse(payload.getPromotion_link());
                                EAppLink.from(url, url.getPath(), url.getLastPathSegment())
                                        .navigationTo(this, url, url.getLastPathSegment());
                            } catch (Exception exception) {
                                WebViewActivity.openPromotion(this, payload.getPromotion_link());
                            }
                            break;
                        case Place_Plan:
                            NavigateActivity.pushSearchTrip(this, payload.getPlace(), payload.getName());
                            break;
                        case Place_Plan_Suggest:
                            SeeAllPlanSuggestionActivity.open(this, payload.getPlace());
                            break;
                        // The place has to be fetched first, because FlightsActivity needs the
                        // destination code from the fetched place.
                        case Place_FLIGHT:
                            getPlaceDetails(payload);
                            break;
                        case Place_HOTEL:
                            HotelSearchActivity.open(getActivity(), payload.getPlace());
                            break;
                        case Collection:
                            startCollectionDetailsScreen(payload);
                            break;
                        case Place_TOUR: {
                            TourActivity.open(getActivity(), payload.getPlace(), false);
                            break;
                        }
                        case Place:
                            // Both of these action types fetch the place through
                            // getPlaceDetails(payload) before choosing a screen. Any other action
                            // type opens place details from the payload.
                            switch (payload.getActionType()) {
                                case Notify_AirPlan:
                                case Notify_Activity:
                                    getPlaceDetails(payload);
                                    break;
                                default:
                                    startPlaceDetailsScreen(payload);
                                    break;
                            }
                            break;
                        case Plan:
                        case Plan_Suggest:
                            // Only the id, name and suggestion flag are filled in before the trip
                            // overview opens.
                            TripModel trip = new TripModel();
                            trip.setId(payload.getId());
                            // The overview is told it shows a suggestion only when the target type
                            // is Plan_Suggest.
                            trip.setPlanSuggestionType(payload.getTargetType().name().equals(EPushType.Plan_Suggest.name()));
                            trip.setName(payload.getName());
                            TripPlanOverviewActivity.open(this, trip);
                            break;
                        case Item:
                            startItemDetailsScreen(payload);
                            break;
                    }
                    break;
                case Plan:
                case Plan_Suggest:
                    TripModel trip = new TripModel();
                    trip.setId(payload.getId());
                    // Same as the Notification branch above, but here the flag is taken from the
                    // top-level payload type.
                    trip.setPlanSuggestionType(payload.getType() == EPushType.Plan_Suggest);
                    trip.setName(payload.getName());
                    TripPlanOverviewActivity.open(this, trip);
                    break;
                case PlanGuest:
                    // mCurrentTab is set together with the tab, so the following onResume keeps
                    // the trips tab instead of switching back.
                    mCurrentTab = 1;
                    mTabHost.setCurrentTab(1);

                    handleNotification(payload);
                    break;
                case Collection:
                    startCollectionDetailsScreen(payload);
                    break;
            }
            // Removed once handled, so this intent's payload is not dispatched a second time.
            getIntent().removeExtra("BUNDLE_NOTIFICATION");
        }
    }

    /**
     * Builds the three sub-action views, attaches a FloatingActionMenu to the centre tab button
     * and wires up the overlay. The menu spreads its items over a 90-degree arc from -135 to -45
     * degrees, in the order place, trip, rate.
     */
    private void initCenterButton() {
        View rootCenterView = findViewById(R.id.main_tab_center_btn);
        ImageView mAddButtonImageView = rootCenterView.findViewById(R.id.main_tab_center_icon);
        TextView mAddTextView = rootCenterView.findViewById(R.id.main_tab_center_text);
        // Inflated with no parent, so they get no layout params from a container; those are set
        // further down.
        View tabAddPlace = getLayoutInflater().inflate(R.layout.tab_add_location, null);
        View tabCreateTrip = getLayoutInflater().inflate(R.layout.tab_create_trip, null);
        View tabAddRate = getLayoutInflater().inflate(R.layout.tab_add_rate, null);

        tabCreateTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action closes the menu first, so onMenuClosed resets the centre button's
                // icon and colour before the next screen opens.
                circleMenu.close(true);
                // Started for a result, which then arrives in onActivityResult and is passed to
                // the current tab's fragment.
                CreationTripActivity.openForResult(MainActivity.this);

                //Tracking Addtab Add
                TrackingManager.INSTANCE.trackEvent("AddTab", "AddTab_AddPress");
            }

        });
        tabAddRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleMenu.close(true);
                startActivity(new Intent(context, ChooseItemActivity.class));

                // Tracking Addtab Review
                TrackingManager.INSTANCE.trackEvent("AddTab", "AddTab_ReviewPress");
            }
        });
        tabAddPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleMenu.close(true);
                Intent intent = new Intent(context, AddItemActivity.class);
                startActivity(intent);
                // Tracking Addtab Add Photo
                TrackingManager.INSTANCE.trackEvent("AddTab", "AddTab_AddPhotoPress");
            }
        });


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabCreateTrip.setLayoutParams(layoutParams);
        tabAddPlace.setLayoutParams(layoutParams);
        tabAddRate.setLayoutParams(layoutParams);

        circleMenu = new FloatingActionMenu.Builder(this)
                .setStartAngle(-135)
                .setEndAngle(-45)
                .setRadius(getResources().getDimensionPixelSize(R.dimen.radius_large))
                .addSubActionView(tabAddPlace)
                .addSubActionView(tabCreateTrip)
                .addSubActionView(tabAddRate)
                .attachTo(rootCenterView)
                .build();
        circleMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                // The overlay becomes visible at once on open so its fade-in can be seen. On close
                // it stays visible until aniButtonCenter's animation ends and hides it.
                lnlCenter.setVisibility(View.VISIBLE);
                aniButtonCenter(R.color.transparent, R.color.bg_center_button_end, true);

                mAddTextView.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.PrimaryColor));
                mAddButtonImageView.setImageResource(R.drawable.ic_main_add_selected);

                // Tracking AddTab
                TrackingManager.INSTANCE.trackEvent("AddTab", "AddTab_AddPress");
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                aniButtonCenter(R.color.bg_center_button_end, R.color.transparent, false);
                mAddButtonImageView.setImageResource(R.drawable.ic_main_add);
                mAddTextView.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.text_color_date_gray));
            }
        });

        // Assigned after the menu listener is registered. The listener only reads it once the menu
        // changes state.
        lnlCenter = findViewById(R.id.main_button_center_lnl);
        lnlCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleMenu.close(true);
            }
        });

    }

    /**
     * Animates an ARGB colour between the two colour resources over 300 ms and paints each frame
     * onto the overlay background. At the end, the overlay is left visible when opening and made
     * invisible when closing.
     */
    private void aniButtonCenter(int firstColor, int secondColor, final boolean isOpen) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), ContextCompat.getColor(this, firstColor), ContextCompat.getColor(this, secondColor));
        colorAnimation.setDuration(300);
        colorAnimation.addUpdateListener(animator -> lnlCenter.setBackgroundColor((int) animator.getAnimatedValue()));
        colorAnimation.addListener(new IAnimationEndedListener() {
            @Override
            public void onAnimationEnd() {
                if (isOpen) {
                    lnlCenter.setVisibility(View.VISIBLE);
                } else {
                    lnlCenter.setVisibility(View.INVISIBLE);
                }
            }
        });
        colorAnimation.start();
    }


    private void startItemDetailsScreen(Payload payload) {
        Intent intent = new Intent(this, DetailArticleActivity.class);
        // The detail screen gets the payload id as a string, not an int.
        intent.putExtra("KEY_DETAIL_ID", String.valueOf(payload.getId()));
        startActivity(intent);
    }

    private void startPlaceDetailsScreen(Payload payload) {
        Intent intent = new Intent(this, PlaceDetailsActivity.class);
        // The whole payload is passed on, so the place screen reads its own fields from it.
        intent.putExtra("BUNDLE_NOTIFICATION", payload);
        startActivity(intent);
    }

    private void startCollectionDetailsScreen(Payload payload) {

        // A missing payload or an id of 0 does nothing and shows no progress dialog.
        if (payload == null || payload.getId() == 0) {
            return;
        }
        // With no last known location, latitude and longitude are sent as 0.
        Location lastLocation = ProjectApplication.getInstance().getLastLocation();
        double longitude = 0;
        double latitude = 0;
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
            latitude = lastLocation.getLatitude();
        }
        CommonDialog.showProgressDialog(this);
        ApiWrapper.getCollectionDetails(this, String.valueOf(payload.getId()),
                latitude, longitude, "20", -1, false, new IApiCallback<CollectionsDetailsModel>() {
                    @Override
                    public void onCompleted() {
                        CommonDialog.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(CollectionsDetailsModel collectionsDetailsModel) {
                        // The collection type from the response picks the screen. When the
                        // response has no object, the code falls back to NavigateActivity with the
                        // original payload and its name as the title.
                        if (collectionsDetailsModel != null && collectionsDetailsModel.getObject() != null) {
                            switch (collectionsDetailsModel.getObject().getCollectionType()) {
                                case PLAN:
                                    SeeAllTripsActivity.open(getActivity(), collectionsDetailsModel.getObject().getTitle(), collectionsDetailsModel.getObject());
                                    break;
                                case PLAN_SUGGEST:
                                    SeeAllPlanSuggestionActivity.open(getActivity(), collectionsDetailsModel.getObject());
                                    break;
                                case ADVERTISEMENT:
                                    CollectionDetailsTourActivity.openCollectionDetails(getActivity(), collectionsDetailsModel.getObject());
                                    break;
                                // Other collection types open the generic collection-details
                                // fragment inside NavigateActivity, using the fetched id, place
                                // flag and title.
                                default: {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("BUNDLE_NAVIGATE_TO", "CollectionDetailsFragment");
                                    bundle.putInt("BUNDLE_OBJ_ID", collectionsDetailsModel.getObject().getId());
                                    bundle.putBoolean("BUNDLE_OBJ_FLAG", collectionsDetailsModel.getObject().isPlace());
                                    bundle.putString("BUNDLE_TITLE", collectionsDetailsModel.getObject().getTitle());
                                    Utils.startActivity(getActivity(), new Intent(getActivity(), NavigateActivity.class), bundle);
                                }
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_NAVIGATE_TO", "CollectionDetailsFragment");
                            bundle.putSerializable("BUNDLE_NOTIFICATION", payload);
                            bundle.putString("BUNDLE_TITLE", payload.getName());
                            Utils.startActivity(getActivity(), new Intent(getActivity(), NavigateActivity.class), bundle);
                        }
                    }

                    @Override
                    public void onFailure(CommonErrorModel errorModel) {
                        // A failure shows the server message in an alert with an empty title.
                        CommonDialog.showAlertDialog(getActivity(), "", errorModel.getMessage());
                    }
                });

    }

    private void startDiVuiScreen(PlaceDataDto place) {
        SeeAllDiVuiActivity.open(this, place);
    }


    private void addTab(int layoutId, String tag, Class<?> fragmentClass) {
        // The tag names the tab and is also the tag of its fragment. FragmentTabHost creates that
        // fragment from fragmentClass with no arguments when the tab is first shown.
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
        View tabIndicator = LayoutInflater.from(this).inflate(layoutId, null);
        tabSpec.setIndicator(tabIndicator);
        mTabHost.addTab(tabSpec, fragmentClass, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Configuration is fetched again on every resume, so the update and event checks in
        // checkUpdate run each time the screen returns.
        getSettings();
        // Puts back a tab chosen while the activity was away, such as the trips tab set by the
        // event-bus handlers.
        if (mCurrentTab != mTabHost.getCurrentTab()) {
            mTabHost.setCurrentTab(mCurrentTab);
        }
    }


    /**
     * Compare two version, if versionName1 > versionName2 return 1; if versionName1 < versionName2 return -1  else return 0
     */
    public Integer versionCompare(String versionName1, String versionName2) {
        // this is set to split string by "."
        String[] vals1 = versionName1.split("\\.");
        // Both strings are split on literal dots; the backslashes escape the regex dot.
        String[] vals2 = versionName2.split("\\.");

        int i = 0;
        // Skips leading segments that are equal as strings. "1.2.10" against "1.2.9" stops at
        // index 2.
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
            i++;
        }
        // compare first non-equal elements
        if (i < vals1.length && i < vals2.length) {
            // Only the first differing segment is compared as integers: 10 against 9 gives 1. A
            // segment that is not a number throws NumberFormatException here.
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff);
        } else {
            // When one version is a prefix of the other, the longer one counts as newer, so "1.2"
            // against "1.2.0" gives -1.
            return Integer.signum(vals1.length - vals2.length);
        }
    }


    private void checkUpdate() {

        // Works from the settings ProjectApplication holds at that moment; nothing happens while
        // they are null.
        ConfigObjectDto configObjectDto = ProjectApplication.getInstance().getSettings();
        if (configObjectDto != null) {
            // When an update prompt is shown now, event popups and the home banner are skipped for
            // this resume.
            if (!checkNewVersionApp(configObjectDto)) {
                if (configObjectDto.events != null && !configObjectDto.events.isEmpty()) {
                    // Only the last event in the list is considered.
                    ConfigEventDto eventDto = configObjectDto.events.get(configObjectDto.events.size() - 1);

                    // Banner events are not shown as a popup
                    if (!TextUtils.equals(eventDto.eventType, "banner")) {
                        // Repetitive events are shown once per app session
                        if (eventDto.repetitive) {
                            // Before the dialog shows, the event is put into the application's
                            // event map under its id.
                            if (!ProjectApplication.getInstance().hasShowEventPopup(eventDto.id)) {
                                ProjectApplication.getInstance().getEvents().put(eventDto.id, eventDto);
                                CommonDialog.showAlertDialog(context, eventDto.name, eventDto.content, getString(R.string.ok), (dialog, which) -> {
                                    // Pressing OK calls the link when it matches a phone pattern,
                                    // opens it in a browser when it matches a web URL, and
                                    // otherwise does nothing.
                                    if (Patterns.PHONE.matcher(eventDto.webLink).matches()) {
                                        openCallPhone(eventDto.webLink, eventDto.name);
                                    } else if (Patterns.WEB_URL.matcher(eventDto.getWebLink()).matches()) {
                                        WebViewActivity.openBrowser(getActivity(),
                                                eventDto.name,
                                                eventDto.getWebLink());
                                    }

                                });
                            }
                            // Other events are shown only once, the shown ids are stored
                        } else {
                            ArrayList<Integer> listID = tinyDB.getListInt("EVENTS");

                            if (!listID.contains(eventDto.id)) {
                                // The id is saved before the dialog shows, so the event counts as
                                // shown even if the dialog is closed without OK.
                                listID.add(eventDto.id);
                                tinyDB.putListInt("EVENTS", listID);
                                CommonDialog.showAlertDialog(context, eventDto.name, eventDto.content, getString(R.string.ok), (dialog, which) -> {
                                    if (Patterns.PHONE.matcher(eventDto.webLink).matches()) {
                                        openCallPhone(eventDto.webLink, eventDto.name);
                                    } else if (Patterns.WEB_URL.matcher(eventDto.getWebLink()).matches()) {
                                        WebViewActivity.openBrowser(getActivity(),
                                                eventDto.name,
                                                eventDto.getWebLink());
                                    }
                                });

                            }
                        }
                    }
                }
                //if is home tab, show this banner
                if (mCurrentTab == 0) {
                    // The home fragment is found by its tab tag. It is asked to show the banner
                    // only when it exists and is a HomeTabFragment.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(getString(R.string.for_you));
                    if (fragment instanceof HomeTabFragment) {
                        ((HomeTabFragment) fragment).showBanner();
                    }
                }
            }
        }

    }


    private boolean checkNewVersionApp(ConfigObjectDto configObjectDto) {

        // Holds the installed versionName. It stays an empty string only if the package lookup
        // fails.
        String packageName = "";
        try {
            packageName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Example: installed "2.3.0" and latest "2.4.0" means an update is offered. If the minimum
        // is "2.1.0", the optional confirm dialog with a later button shows. If the minimum is
        // "2.3.1", the mandatory alert with a single update button shows.
        if (MainActivity.this.versionCompare(packageName, configObjectDto.latest_android_version) < 0) {
            boolean isNow = true;
            // With no minimum version configured, the prompt is always the optional one.
            if (configObjectDto.minimum_android_version != null && MainActivity.this.versionCompare(packageName, configObjectDto.minimum_android_version) < 0) {
                isNow = false;
            }
            AlertDialog alertDialog = null;
            if (isNow) {
                // Each kind of prompt shows at most once per activity instance. A later resume
                // returns false, which lets events and the banner show.
                if (showNewVersionAlert != 1) {
                    alertDialog = CommonDialog.showConfirmDialog(MainActivity.this.context,
                            getString(R.string.force_update_title),
                            getString(R.string.force_update_msg),
                            getString(R.string.force_update_now),
                            getString(R.string.later),
                            (dialog, which) -> Common.startGooglePlay(MainActivity.this.getActivity()));
                    showNewVersionAlert = 1;
                }
            } else {
                if (showNewVersionAlert != 2) {
                    alertDialog = CommonDialog.showAlertDialog(MainActivity.this.context,
                            getString(R.string.force_update_title),
                            getString(R.string.force_update_msg),
                            getString(R.string.force_update_now),
                            (dialog, which) -> Common.startGooglePlay(MainActivity.this.getActivity()));
                    showNewVersionAlert = 2;
                }
            }
            if (alertDialog != null) {
                // Neither prompt can be dismissed with back or by tapping outside. The optional
                // one can still be closed with its later button.
                alertDialog.setCancelable(false);
                return true;
            }
        }


        return false;
    }

    public static MainActivity getInstance() {
        // Returns whatever initData stored, or null if no MainActivity has run it yet.
        return mMain;
    }


    /*
         Click Back
     */
    @Override
    public void onBackPressed() {
        // An open circle menu takes the first back press. On the home tab, back goes to the
        // default behaviour.
        if (circleMenu != null && circleMenu.isOpen()) {
            circleMenu.close(true);
        } else {
            if (mTabHost.getCurrentTab() == 0) {
                getSupportFragmentManager().findFragmentByTag(getString(R.string.for_you));
                super.onBackPressed();
            } else if (mTabHost.getCurrentTab() == 1) {
                TabTripsFragment fragment = (TabTripsFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.tab_trip));
                // On the trips tab, an open search view is closed before any tab change.
                if (fragment != null && fragment.mSearchView != null && fragment.mSearchView.isSearchOpen()) {
                    fragment.mSearchView.closeSearch();
                } else if (mListTab.size() <= 1) {
                    mTabHost.setCurrentTab(0);
                    mListTab.clear();
                } else {
                    mTabHost.setCurrentTab(mListTab.get(mListTab.size() - 2));
                    mListTab.remove(mListTab.size() - 1);
                }
            } else if (mListTab.size() <= 1) {
                mTabHost.setCurrentTab(0);
                mListTab.clear();
            } else {
                mTabHost.setCurrentTab(mListTab.get(mListTab.size() - 2));
                mListTab.remove(mListTab.size() - 1);
            }
        }
    }

    @Override
    public void onTabChanged(String tag) {
        // Any tab switch closes the menu, and the new index is kept for onResume.
        circleMenu.close(true);
        mCurrentTab = mTabHost.getCurrentTab();


        // Tracking is chosen by the tab tag. A tag that matches none of these only updates state.
        if (TextUtils.equals(tag, getString(R.string.for_you))) {
            Log.i("MainActivity", ": On Tab Home Fragment");
            TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_Open");
        } else if (TextUtils.equals(tag, getString(R.string.tab_trip))) {
            Log.i("MainActivity", ": On Trip Plan Fragment");
            TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_Open");
        } else if (TextUtils.equals(tag, getString(R.string.tab_favorite))) {
            Log.i("MainActivity", ": On Tab Favorite");
            TrackingManager.INSTANCE.trackEvent("FavouriteTab", "FavouriteTab_Open");
        } else if (TextUtils.equals(tag, getString(R.string.activity))) {
            Log.i("MainActivity", ": On Tab Activity");
            TrackingManager.INSTANCE.trackEvent("ExploreTab", "ActivityTab_Open");
        } else if (TextUtils.equals(tag, getString(R.string.tab_other))) {
            Log.i("MainActivity", ": On Tab More");
            TrackingManager.INSTANCE.trackEvent("ExploreTab", "MoreTab_Open");
        }
    }

    private void setDefaultTheme(){
        setTheme(R.style.AppTheme);
    }

    private void getSettings() {
        // checkUpdate runs on both success and failure. It ignores configDto and reads whatever
        // settings ProjectApplication holds at the time.
        ApiWrapper.getConfiguration(this, new IApiCallback<ConfigDto>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(final ConfigDto configDto) {
                checkUpdate();
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                checkUpdate();
            }
        });
         // The Firebase config is fetched on its own and stored in UserSettings, with no ordering
         // against checkUpdate.
         FirebaseConfigUtil.INSTANCE.fetchDataConfig(new ICallback<JsonObject>() {
            @Override
            public void onCallback(JsonObject result) {
                UserSettings.INSTANCE.setFireBaseConfig(result);
            }
        });
    }

    public void getProfile(String userId) {
        CommonDialog.showProgressDialog(this);
        // The user id is formatted into the profile path, so "42" gives
        // "/api/v1/users/42/profile".
        ApiWrapper.get(context,
                String.format("/api/v1/users/%s/profile", userId),
                new IApiCallback<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        CommonDialog.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // The raw response is parsed with BaseParcer into a UserDto, and its
                        // object field is opened as the profile.
                        UserDto userDto = (UserDto) new BaseParcer().jsonParse(new UserDto(), jsonObject.toString());
                        ProfileActivity.open(getActivity(), userDto.object);
                    }

                    @Override
                    public void onFailure(CommonErrorModel errorModel) {
                        // A failure shows the generic connection error rather than the server
                        // message.
                        Common.handleErrorConnect(context);
                    }
                });
    }

    public void getPlaceDetails(Payload payload) {
        CommonDialog.showProgressDialog(this);
        // Fetches the place by the payload id. For Notification and Place payloads the target type
        // picks the screen; for any other type, only the Notify_Activity action opens anything.
        ApiWrapper.get(context,
                "/api/v1/places/{id}".replace("{id}", String.valueOf(payload.getId())),
                new IApiCallback<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        CommonDialog.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        if (jsonObject != null && jsonObject.has("object")) {
                            PlaceDataDto object = new Gson().fromJson(jsonObject.get("object"), PlaceDataDto.class);
                            if (payload.getType() == EPushType.Notification || payload.getType() == EPushType.Place) {
                                switch (payload.getTargetType()) {
                                    case Place_Plan:
                                        NavigateActivity.pushSearchTrip(getActivity(), object, payload.getTitle());
                                        break;
                                    case Place_Plan_Suggest:
                                        SeeAllPlanSuggestionActivity.open(getActivity(), object);
                                        break;
                                    case Place_TOUR: {
                                        TourActivity.open(getActivity(), object, false);
                                        break;
                                    }
                                    case Place_FLIGHT:
                                        // The flight search is opened with the fetched place's
                                        // atadiDestinationCode.
                                        FlightsActivity.open(getActivity(), object.atadiDestinationCode);
                                        break;
                                    case Place_HOTEL: {
                                        moveDiscoverDetails(getActivity(), object, ArticleType.ArticleTypeHotel);
                                        break;
                                    }
                                }
                            } else {
                                switch (payload.getActionType()) {
                                    case Notify_Activity:
                                        startDiVuiScreen(object);
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(CommonErrorModel errorModel) {
                        // A failure shows the server message as a long toast.
                        CommonDialog.showToastLong(getActivity(), errorModel.getMessage());
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is first handed to the fragment of the current tab, found by its tab tag.
        getSupportFragmentManager()
                .findFragmentByTag(mTabHost.getCurrentTabTag())
                .onActivityResult(requestCode, resultCode, data);
        // A successful login result for this request code goes on to open trip creation, posted so
        // that it starts after onResume allows a start again.
        if (requestCode == TRIP_REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                // Posted to the tab host's queue rather than called right away.
                mTabHost.post(() -> CreationTripActivity.pushTop(this));
            }

        } else if (requestCode == REQUEST_APP_UPDATE) {
            Log.d("in-app update", String.valueOf(resultCode == RESULT_OK));
        }
    }

    /**
     * Records every tab tap in mListTab for onBackPressed. A non-home tap appends its index,
     * dropping the oldest entry once two are held: taps on 1, 3 and 4 leave [3, 4]. A home tap
     * clears the list.
     */
    private class TabClickListener implements View.OnClickListener {
        private final int mTabIndex;

        private TabClickListener(int tabIndex) {
            mTabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            try {
                mTabHost.setCurrentTab(mTabIndex);
                if (mTabIndex != 0) {
                    if (mListTab.size() == 2) {
                        mListTab.remove(0);
                    }
                    // A second tap on the tab already shown stores it again, for example [3, 3].
                    // The next back press then stays on tab 3 and leaves [3].
                    mListTab.add(mTabHost.getCurrentTab());
                } else {
                    mListTab.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void moveDiscoverDetails(Context context, PlaceDataDto data, ArticleType articleType) {
        // Delegates to Common with the arguments reordered.
        Common.moveDiscoverDetails(context, articleType, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the event-bus registration and custom-tabs binding made in onCreate.
        THEvents.getEventBus().unregister(this);
        CustomTabActivityHelper.unbindCustomTabsService(this);
    }


    /**
     * EVENT BUS
     */
    public void onEvent(THEvent.OnTripCreated event) {
        // The event handlers only record the trips tab (index 1). The actual switch happens in
        // onResume, once the activity is in front again.
        mCurrentTab = 1;
    }

    public void onEvent(THEvent.OnTripRefresh event) {
        mCurrentTab = 1;
    }

    public void onEvent(THEvent.OnTripDelete event) {
        mCurrentTab = 1;
    }

    public void setCurrentTab(int index) {
        // Setting both the field and the tab host keeps onResume from switching back to an older
        // index.
        mCurrentTab = index;
        mTabHost.setCurrentTab(index);
    }
}
