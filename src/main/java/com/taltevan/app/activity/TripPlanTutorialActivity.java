/*
 * Shows a swipeable tutorial: each page shows one image from a typed-array resource, and the title
 * and description below the pager change to match the selected page. BannerAdapter owns the typed
 * array for the life of the screen, and onDestroy recycles it.
 */
package com.taltevan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.customviews.PageIndicatorView;
import com.taltevan.app.interfaces.IViewPagerListener;

public class TripPlanTutorialActivity extends CommonActivity {
    ViewPager mViewPager;
    PageIndicatorView mIndicatorView;
    TextView mTitle;
    TextView mDescription;

    public static void open(final Context act) {
        Intent intent = new Intent(act, TripPlanTutorialActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_plan_tutorial);
        // The toolbar is looked up after setContentView, since it lives in the inflated layout.
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        ButterKnife.inject(this);
        setTitle(getString(R.string.trip_plan_tutorial_title));
        mViewPager.setAdapter(new BannerAdapter());
        mIndicatorView.setViewPager(mViewPager);
        mIndicatorView.addOnPageChangeListener(new IViewPagerListener() {
            @Override
            public void onViewPagerSelected(int position) {
                showTitleAndDescription(position);
            }
        });
        // The first page's text is set directly here rather than waiting for a selection.
        showTitleAndDescription(0);
    }

    /**
     * Indexes the title and description arrays by page position, so both arrays need at least as
     * many entries as there are images; page 2 reads entry 2 of each.
     */
    private void showTitleAndDescription(int position) {
        String[] title = getResources().getStringArray(R.array.trip_plan_tutorial_title);
        String[] des = getResources().getStringArray(R.array.trip_plan_tutorial_description);
        mTitle.setText(title[position]);
        mDescription.setText(des[position]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's typed array is recycled after the pages are removed; it must not be used
        // once recycled.
        mViewPager.removeAllViews();
        ((BannerAdapter) mViewPager.getAdapter()).icons.recycle();
    }

    class BannerAdapter extends PagerAdapter {
        /**
         * Obtained once when the adapter is created and kept until onDestroy recycles it.
         */
        TypedArray icons = getResources().obtainTypedArray(R.array.trip_plan_tutorial_asset);

        @Override
        public int getCount() {
            // The page count is the number of images in the asset array.
            return icons.length();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Drawable drawable = icons.getDrawable(position);
            View view = LayoutInflater.from(TripPlanTutorialActivity.this).inflate(R.layout.item_vp_detail, null);
            ImageView mBannerImg = view.findViewById(R.id.item_banner_detail_img);
            mBannerImg.setBackgroundColor(Color.WHITE);
            mBannerImg.setImageDrawable(drawable);
            mBannerImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each page view is added to the container and returned, which is the object that
            // isViewFromObject and destroyItem receive.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast assumes the item layout's root is a LinearLayout.
            container.removeView((LinearLayout) object);
        }
    }
}
