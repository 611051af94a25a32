/*
 * Runs the first-launch tutorial: a pager of images from a resource array, a page indicator, and a
 * title and description that follow the selected page. Analytics events mark the start of the
 * tutorial and each arrival on the last page. The get-started button works on any page: it bumps
 * the stored tutorial counter and replaces this screen with the permissions step, with no
 * transition animation. attachBaseContext passes the base context through LocaleManager before the
 * activity is created.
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

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.PageIndicatorView;
import com.taltevan.app.interfaces.IViewPagerListener;
import com.taltevan.app.storage.LocaleManager;
import com.taltevan.app.utils.PreferenceUtil;

import java.util.Locale;

public class TutorialActivity extends CommonActivity {
    ViewPager mViewPager;
    PageIndicatorView mIndicatorView;

    TextView mTitle;
    TextView mDescription;

    public static void open(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, TutorialActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.inject(this);

        TypedArray icons = getResources().obtainTypedArray(R.array.tutorial);
        mViewPager.setAdapter(new BannerAdapter(icons));

        mIndicatorView.setViewPager(mViewPager);

        // Page changes are delivered through the indicator's listener, and each one rewrites the
        // title and description.
        mIndicatorView.addOnPageChangeListener(new IViewPagerListener() {
            @Override
            public void onViewPagerSelected(int position) {
                showTitleAndDescription(position);
            }
        });

        // Fills the text for the first page, which is the one shown at start.
        showTitleAndDescription(0);

        TrackingManager.INSTANCE.trackEventFirebase("tutorial_begin", null);
    }

    /**
     * Title and description are indexed by page position, so both string arrays need at least as
     * many entries as the icon array. Reaching the last page logs tutorial_complete, for example
     * position 2 of 3 pages. It is logged on every call for that position, not just once.
     */
    private void showTitleAndDescription(int position) {
        String[] title = getResources().getStringArray(R.array.tutorial_title);
        String[] description = getResources().getStringArray(R.array.tutorial_description);

        mTitle.setText(title[position]);
        mDescription.setText(description[position]);

        if (position >= mViewPager.getAdapter().getCount() - 1) {
            TrackingManager.INSTANCE.trackEventFirebase("tutorial_complete", null);
        }

    }

    public void onGetStartClicked() {
        // getCurrentItem counts from 0 and the label counts from 1, so the first page sends
        // Tutorial_GetStarted_Page1.
        int currentPage = mViewPager.getCurrentItem() + 1;
        TrackingManager.INSTANCE.trackEvent("Tutorial", String.format(Locale.getDefault(), "Tutorial_GetStarted_Page%d", currentPage));

        // Adds one to the stored counter rather than writing a fixed value.
        // TutorPermissionsActivity later writes its own step plus one under the same key.
        PreferenceUtil.setInt(this, "START_APP_TUTORIAL_PERMISSION", PreferenceUtil.getInt(this, "START_APP_TUTORIAL_PERMISSION") + 1);
        // Opens the permissions screen at the default LOCATION step. The zero transition
        // animations and finish swap the screens without an animation.
        TutorPermissionsActivity.open(this);
        overridePendingTransition(0, 0);
        finish();
    }

    // ====================================================
    // ViewPager Adapter
    // ====================================================
    class BannerAdapter extends PagerAdapter {
        /**
         * Read on demand by instantiateItem, and recycled in the activity's onDestroy.
         */
        TypedArray icons;

        public BannerAdapter(TypedArray icons) {
            this.icons = icons;
        }

        @Override
        public int getCount() {
            return icons.length();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Drawable drawable = icons.getDrawable(position);
            View convertView = LayoutInflater.from(TutorialActivity.this).inflate(R.layout.item_vp_detail, null);

            ImageView imgBanner = convertView.findViewById(R.id.item_banner_detail_img);
            imgBanner.setBackgroundColor(Color.WHITE);
            imgBanner.setImageDrawable(drawable);
            imgBanner.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(convertView, 0);

            return convertView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Requires the root of item_vp_detail to be a LinearLayout; any other root would fail
            // this cast.
            container.removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Recycles the TypedArray held by the adapter that onCreate installed, after super.onDestroy
     * has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((BannerAdapter) mViewPager.getAdapter()).icons.recycle();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    /**
     * Back is ignored; the only way forward is the get-started button.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }
}
