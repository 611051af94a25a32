/*
 * Hosts three tabs (trip plans, leaderboard, reviews) in a ViewPager with a sliding tab strip in
 * accent colours. It opens on the leaderboard and sends tracking events when it opens and whenever
 * a tab is selected. The host activity must be a CommonActivity, because its toolbar setup is
 * called through the cast made in onCreate.
 */
package com.taltevan.app.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.adapter.BaseListPagerAdapter;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.interfaces.IViewPagerListener;
import com.taltevan.app.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class TabActivityFragment extends GFragment {
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    CommonActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the host is not a CommonActivity this cast throws ClassCastException; initView relies
        // on this field.
        mActivity = (CommonActivity) getActivity();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_tab_activity;
    }

    @Override
    protected void initView(View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        mActivity.initToolBarThemeLight(toolbar);

        mViewPager = rootView.findViewById(R.id.mActivityViewPager);
        mTabLayout = rootView.findViewById(R.id.mActivityTabLayout);
        mTabLayout.setMathParent(false);

        mTabLayout.setCustomTabView(R.layout.tab_bar_trip_layout, R.id.mTabBarTextView);
        mTabLayout.setColorItemInvisible(ContextCompat.getColor(getActivity(), R.color.black_87));
        mTabLayout.setColorItemVisible(ContextCompat.getColor(getActivity(), R.color.colorAccent));

        // Every tab uses the accent colour for its indicator and a transparent divider.
        mTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return ContextCompat.getColor(getActivity(), R.color.colorAccent);
            }
            @Override
            public int getDividerColor(int position) {
                return Color.TRANSPARENT;
            }
        });

        initViewPager();
    }

    private void initViewPager() {
        // The order of this list must match the order of the titles given to the adapter and the
        // index cases in the tracking switch below.
        List<Fragment> fragments = new ArrayList<>(3);
        fragments.add(ActivityTripPlanFragment.newInstance());
        fragments.add(ActivityLeaderBoardFragment.newInstance());
        fragments.add(ActivityReviewFragment.newInstance());

        BaseListPagerAdapter adapter = new BaseListPagerAdapter(getChildFragmentManager(),
                fragments,
                new String[]{getString(R.string.tab_trip), getString(R.string.leader_board), getString(R.string.title_review)}
        );
        mViewPager.setAdapter(adapter);


        mTabLayout.setMathParent(false);
        mTabLayout.setViewPager(mViewPager);
        // With only three pages, a limit of 3 keeps every page's fragment alive instead of letting
        // them be recreated as the user swipes.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new IViewPagerListener() {
            @Override
            public void onViewPagerSelected(int index) {
                // The default label covers index 2, the review page, and any other index that is
                // not listed.
                String lable = "ActivityTab_ReviewTab";

                switch (index) {
                    case 0:
                        lable = "ActivityTab_TripPlanTab";
                        break;

                    case 1:
                        lable = "ActivityTab_LeaderBoardTab";
                        break;
                }
                TrackingManager.INSTANCE.trackEvent("ActivityTab", lable);
            }
        });

        // Index 1 is the leaderboard page, so the tab bar opens there rather than on the first
        // tab.
        mViewPager.setCurrentItem(1);

        TrackingManager.INSTANCE.trackEvent("ActivityTab", "ActivityTab_Open");
    }
}
