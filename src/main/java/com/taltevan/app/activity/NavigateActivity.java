package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taltevan.app.R;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.Utils;

/**
 * Hosts one fragment of com.taltevan.app.fragments, named by the simple class name in
 * "BUNDLE_NAVIGATE_TO", under the title in "BUNDLE_TITLE". The launching extras are handed to the
 * fragment as its arguments, so the keys its newInstance methods write ("BUNDLE_OBJ_ID",
 * "BUNDLE_SLUG", "BUNDLE_NOTIFICATION", "BUNDLE_OBJECT", ...) can be put straight into the intent.
 * Fragments that bring their own toolbar hide the one of this screen.
 */
public class NavigateActivity extends CommonLocationActivity {

    private static final String FRAGMENT_PACKAGE = "com.taltevan.app.fragments.";

    private Toolbar mToolbar;

    public static void push(Activity activity, String fragmentName, String title, Bundle bundle) {
        Bundle extras = bundle == null ? new Bundle() : new Bundle(bundle);
        extras.putString("BUNDLE_NAVIGATE_TO", fragmentName);
        extras.putString("BUNDLE_TITLE", title);
        Utils.startActivity(activity, new Intent(activity, NavigateActivity.class), extras);
    }

    public static void pushWithTripModel(Activity activity, String fragmentName, String title, TripModel tripModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_OBJECT", tripModel);
        push(activity, fragmentName, title, bundle);
    }

    /**
     * Trips that travel to the place (SearchTripFragment).
     */
    public static void pushSearchTrip(Activity activity, PlaceDataDto place, String title) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_OBJECT", place);
        push(activity, "SearchTripFragment", title, bundle);
    }

    /**
     * The trip plans of a place (TripsFragment in place mode).
     */
    public static void pushTripPlanList(Context context, PlaceDataDto place, String title) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_OBJECT", place);
        bundle.putString("BUNDLE_NAVIGATE_TO", "TripsFragment");
        bundle.putString("BUNDLE_TITLE", title);
        Utils.startActivity(context, new Intent(context, NavigateActivity.class), bundle);
    }

    /**
     * The item search, opened with its search box and back button.
     */
    public static void pushSearchItems(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_NAVIGATE_TO", "SearchItemFragment");
        bundle.putBoolean("BUNDLE_OPEN_SEARCH", true);
        Utils.startActivity(context, new Intent(context, NavigateActivity.class), bundle);
    }

    /**
     * The community tab: recent plans, leader board and photo reviews.
     */
    public static void pushActivityTab(FragmentActivity activity) {
        push(activity, "TabActivityFragment", activity.getString(R.string.activity), null);
    }

    /**
     * All trip plans, without the "my trips" tabs.
     */
    public static void pushTripPlanTab(FragmentActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_BOOLEAN", true);
        push(activity, "TabTripsFragment", activity.getString(R.string.tab_trip), bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigate);
        mToolbar = findViewById(R.id.navigate_toolbar);
        initToolBarThemeLight(mToolbar);
        String title = getIntent().getStringExtra("BUNDLE_TITLE");
        setTitle(title == null ? "" : title);

        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                if (v.findViewById(R.id.toolbar) != null) {
                    mToolbar.setVisibility(View.GONE);
                }
            }
        }, false);

        String fragmentName = getIntent().getStringExtra("BUNDLE_NAVIGATE_TO");
        // A recreated screen gets its fragment back from the fragment manager.
        if (savedInstanceState == null && !TextUtils.isEmpty(fragmentName)) {
            Bundle arguments = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            // Not startFragment: the hosted fragments are GFragments as well as BaseFragments.
            Fragment fragment = Fragment.instantiate(this, FRAGMENT_PACKAGE + fragmentName, arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_frame, fragment, fragmentName)
                    .commitAllowingStateLoss();
        }
    }
}
