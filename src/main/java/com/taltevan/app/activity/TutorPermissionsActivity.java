/*
 * Shows one tutorial step that explains a location permission request: a pager of images from a
 * resource array, plus a title and description chosen by the step. The step number arrives as an
 * intent extra. Next either asks the system for fine and coarse location (API 23 and up) or moves
 * on directly, and Deny moves on without asking. Every path ends in startNextStep, which records
 * the outcome, stores the following step number in preferences and hands over to
 * UsersInterestsActivity.
 */
package com.taltevan.app.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.enums.ETutorSteps;
import com.taltevan.app.utils.PreferenceUtil;

public class TutorPermissionsActivity extends CommonActivity {
    ViewPager mViewPager;
    TextView mTitle;
    TextView mDescription;
    Button btnDeny;


    /**
     * Default step, replaced in onCreate by the value from the intent extra.
     */
    private ETutorSteps mStep = ETutorSteps.LOCATION;

    public static void open(FragmentActivity activity) {
        open(activity, ETutorSteps.LOCATION.getType());
    }

    /**
     * The step travels as its integer type under BUNDLE_TYPE and is turned back into an
     * ETutorSteps in onCreate.
     */
    public static void open(FragmentActivity activity, int step) {
        Intent intent = new Intent(activity, TutorPermissionsActivity.class);
        intent.putExtra("BUNDLE_TYPE", step);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutor_permissions);
        ButterKnife.inject(this);

        // A missing extra reads as 0 and is passed to ETutorSteps.from as is.
        mStep = ETutorSteps.from(getIntent().getIntExtra("BUNDLE_TYPE", 0));

        // The TypedArray stays open while the pager lives, because the adapter reads drawables
        // from it on demand. It is recycled in onDestroy.
        TypedArray icons = getResources().obtainTypedArray(R.array.tutor_permissions);
        mViewPager.setAdapter(new BannerAdapter(icons));

        showTitleAndDescription();

        // Runtime permission requests exist only from API 23 (M). Below that the deny choice is
        // hidden and Next moves on as allowed.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            btnDeny.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Recycles the icon array held by the adapter. The instanceof check is false for a null
        // adapter, so nothing is recycled then.
        if (mViewPager.getAdapter() instanceof BannerAdapter) {
            ((BannerAdapter) mViewPager.getAdapter()).icons.recycle();
        }
        super.onDestroy();
    }

    /**
     * Step types start at 1 and the string arrays at 0, so step type 1 shows title[0]. A type
     * outside the arrays throws, and the empty catch swallows it, leaving the texts unchanged.
     */
    private void showTitleAndDescription() {
        try {
            String[] title = getResources().getStringArray(R.array.tutor_permissions_title);
            String[] description = getResources().getStringArray(R.array.tutor_permissions_description);

            int index = mStep.getType() - 1;
            mTitle.setText(title[index]);
            mDescription.setText(description[index]);
        } catch (Exception ignored) {
        }
    }

    public void onDenyClicked() {
        startNextStep(false);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onNextClicked() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // The step type doubles as the request code. onRequestPermissionsResult does not check
            // it and reads only the first result.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, mStep.getType());
        } else {
            startNextStep(true);
        }
    }

    /**
     * Logs either Tutorial_AllowGPS or Tutorial_Don'tAllowGPS, depending on isAllowed.
     */
    private void startNextStep(boolean isAllowed) {
        if (isAllowed) {
            TrackingManager.INSTANCE.trackEvent("Tutorial", "Tutorial_AllowGPS");
        } else {
            TrackingManager.INSTANCE.trackEvent("Tutorial", "Tutorial_Don'tAllowGPS");
        }
        // Stores the step after this one whatever the user chose; for example, step type 1 stores
        // 2 under START_APP_TUTORIAL_PERMISSION.
        PreferenceUtil.setInt(this, "START_APP_TUTORIAL_PERMISSION", mStep.getType() + 1);

        // finish removes this screen, so back navigation from the interests screen does not return
        // here.
        UsersInterestsActivity.open(this);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array, which the system delivers when the request is cancelled, counts
        // as denied. Only grantResults[0], fine location, decides the outcome.
        boolean isAllowed = grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        startNextStep(isAllowed);
    }

    // ====================================================
    // ViewPager Adapter
    // ====================================================
    class BannerAdapter extends PagerAdapter {
        /**
         * Owned by the adapter but recycled by the activity in onDestroy; after that getCount and
         * instantiateItem must not run.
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
            // Each page inflates a new view with no reuse. Inflating with a null parent means the
            // layout's root layout params are not applied.
            Drawable drawable = icons.getDrawable(position);
            View convertView = LayoutInflater.from(TutorPermissionsActivity.this).inflate(R.layout.item_vp_detail, null);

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
     * Back is swallowed, so the screen is left only through Deny or Next.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }
}
