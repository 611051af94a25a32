/*
 * A header with two radio buttons that switch between a trip-plan and an explore tab content view.
 * init inflates the layout, injects the views and installs the checked-change listener, which
 * shows one tab, hides the other, records a tracking event and tells the listener. setActivity
 * must be called before the tabs can launch anything. The host passes activity results to
 * onActivityResult, which hands each result to both tabs.
 */
package com.taltevan.app.customviews.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.interfaces.ActivityResultListener;
import com.taltevan.app.utils.Utils;

public class HomeHeaderBarView extends LinearLayout implements ActivityResultListener {

    @InjectView(R.id.mHomeTabBarRadioGroup)
    RadioGroup mRadioButton;
    @InjectView(R.id.mHomeTabBarTabTripPlanRadioButton)
    RadioButton mTabTripPlanRadioButton;
    @InjectView(R.id.mHomeTabBarTabExploreRadioButton)
    RadioButton mTabExploreRadioButton;
    @InjectView(R.id.HomeHeaderBarTabTripPlanContent)
    HomeHeaderBarTabContentView mTripPlanTab;
    @InjectView(R.id.HomeHeaderBarTabExplore)
    HomeHeaderBarTabContentView mExploreTab;

    private FragmentActivity mActivity;

    private TabChangedListener mTabChangedListener;

    public interface TabChangedListener {
        void tabChanged(HomeHeaderBarTabContentView.Type type);
    }

    public HomeHeaderBarView(Context context) {
        super(context);
        init();
    }

    public HomeHeaderBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setActivity(FragmentActivity activity) {
        this.mActivity = activity;
        // An activity that implements TabChangedListener becomes the listener automatically;
        // setTabChangedListener can replace it, and a later setActivity call with such an activity
        // replaces it again.
        if (activity instanceof TabChangedListener) {
            mTabChangedListener = (TabChangedListener) activity;
        }
        mTripPlanTab.setActivity(mActivity);
        mExploreTab.setActivity(mActivity);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_header_bar_view,
                this);
        ButterKnife.inject(this, this);
        // In the layout editor the fonts, listener and tracking are skipped.
        if (isInEditMode()) {
            return;
        }
        Utils.loadFont(getContext(), mTabTripPlanRadioButton, getContext().getString(R.string.sf_pro_semibold));
        Utils.loadFont(getContext(), mTabExploreRadioButton, getContext().getString(R.string.sf_pro_semibold));
        // Any checked id other than the explore button, including -1 when the group is cleared,
        // shows the trip-plan tab.
        mRadioButton.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.mHomeTabBarTabExploreRadioButton) {
                mExploreTab.setVisibility(VISIBLE);
                mTripPlanTab.setVisibility(GONE);
                TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_PlaceTabPress");
                if (mTabChangedListener != null) {
                    mTabChangedListener.tabChanged(HomeHeaderBarTabContentView.Type.TAB_EXPLORE);
                }
            } else {
                mTripPlanTab.setVisibility(VISIBLE);
                mExploreTab.setVisibility(GONE);
                TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_TripTabPress");
                if (mTabChangedListener != null) {
                    mTabChangedListener.tabChanged(HomeHeaderBarTabContentView.Type.TAB_TRIP_PLAN);
                }
            }
        });
        // Records the trip-tab event once at construction, with no click involved.
        TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_TripTabPress");
    }

    public void setTabChangedListener(TabChangedListener tabChangedListener) {
        this.mTabChangedListener = tabChangedListener;
    }

    /**
     * check fires the checked-change listener only when the checked id changes, and then
     * visibility, tracking and the listener update as they would on a click.
     */
    public void setTabChanged(HomeHeaderBarTabContentView.Type tabType) {
        // The explore button is checked when the type is explore, otherwise the trip plan button.
        mRadioButton.check(tabType == HomeHeaderBarTabContentView.Type.TAB_EXPLORE
                ? R.id.mHomeTabBarTabExploreRadioButton : R.id.mHomeTabBarTabTripPlanRadioButton);
    }

    /**
     * Both tabs get every result; each acts only on the request codes built from its own type.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mTripPlanTab.onActivityResult(requestCode, resultCode, data);
        mExploreTab.onActivityResult(requestCode, resultCode, data);
    }
}
