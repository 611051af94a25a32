/*
 * Shows tour listings for a place in three swipeable tabs. The screen starts with either a full
 * place object or only its id. With an id, onCreate requests the place from the API and the pager
 * is built once the response arrives. With an object, initView builds the pager at once. Both
 * paths send the place id to two tracking calls. The place, id, country and from-home flag are
 * exposed through public getters.
 */
package com.taltevan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.adapter.BaseListPagerAdapter;
import com.taltevan.app.common.THTracking;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.fragments.TourDivuiFragment;
import com.taltevan.app.fragments.TourGetYourGuideFragment;
import com.taltevan.app.fragments.TourTrippyFragment;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class TourActivity extends CommonActivity {

    private SlidingTabLayout mTourTabLayout;

    private ViewPager mViewPager;

    private Toolbar mToolbar;

    private PlaceDataDto mPlaceDataDto;

    private boolean mFromHome;

    /**
     * Uses "Vietnam" as the country when none is given.
     */
    public static void open(Context context, PlaceDataDto dto, boolean fromHome){
        open(context, dto, fromHome, "Vietnam");
    }

    /**
     * Stores only the id, so onCreate must fetch the place before any tab content can be built.
     */
    public static void open(Context context, String objId, boolean fromHome){
        Intent intent = new Intent(context, TourActivity.class);
        intent.putExtra("BUNDLE_OBJ_ID", objId);
        intent.putExtra("BUNDLE_BOOLEAN", fromHome);
        intent.putExtra("BUNDLE_COUNTRY", "Vietnam");
        context.startActivity(intent);
    }

    public static void open(Context context, PlaceDataDto dto, boolean fromHome, String country){
        Intent intent = new Intent(context, TourActivity.class);
        intent.putExtra("BUNDLE_OBJECT", dto);
        intent.putExtra("BUNDLE_BOOLEAN", fromHome);
        intent.putExtra("BUNDLE_COUNTRY", country);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour);

        // The id extra is checked first and takes precedence over an object extra.
        if (getIntent().hasExtra("BUNDLE_OBJ_ID")) {
            getDetail(getPlaceId());
            // parseInt throws for a non-numeric id; the catch then skips both tracking calls, but
            // the detail request has already been sent.
            try {
                TrackingManager.INSTANCE.trackEventPlaceFB(Integer.parseInt(getPlaceId()));
                THTracking.getInstance().trackPlace(Integer.parseInt(getPlaceId()));
            }catch (Exception e){}
        }else {
            mPlaceDataDto = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");

            TrackingManager.INSTANCE.trackEventPlaceFB(mPlaceDataDto.id);
            THTracking.getInstance().trackPlace(mPlaceDataDto.id);
        }

        // Defaults to false when the extra is absent.
        mFromHome = getIntent().getBooleanExtra("BUNDLE_BOOLEAN", false);
        // On the id path mPlaceDataDto is still null here, so initView skips the pager and the
        // title block below is skipped as well. The title then stays as initView set it, and the
        // callback does not change it later.
        initView();
        if (mPlaceDataDto != null && !TextUtils.isEmpty(mPlaceDataDto.name)){
            String entryFormat = getString(R.string.activities_tour_at);
            // Removing the placeholder leaves the fixed text of the format. A name that already
            // starts with that text is used as it is, so the prefix is not added twice.
            entryFormat = entryFormat.replace("%s", "");
            if (mPlaceDataDto.name.startsWith(entryFormat)){
                setTitle(mPlaceDataDto.name);
            }else {
                setTitle(getString(R.string.activities_tour_at, mPlaceDataDto.name));
            }
        }
    }

    public String getPlaceId(){
        return getIntent().getStringExtra("BUNDLE_OBJ_ID");
    }

    public PlaceDataDto getPlaceDataDto(){
        return mPlaceDataDto;
    }

    public boolean isFromHome(){
        return mFromHome;
    }

    private void initView() {
        mViewPager = findViewById(R.id.mTourViewPager);
        mTourTabLayout = findViewById(R.id.mTourTabLayout);
        mToolbar = this.findViewById(R.id.toolbar);
        initToolBarThemeLight(mToolbar);
        // Default title; onCreate replaces it when a named place is already known.
        setTitle(R.string.tours);

        mTourTabLayout.setCustomTabView(R.layout.tab_bar_trip_layout, R.id.mTabBarTextView);
        mTourTabLayout.setColorItemInvisible(ContextCompat.getColor(getActivity(), R.color.black_87));
        mTourTabLayout.setColorItemVisible(ContextCompat.getColor(getActivity(), R.color.colorAccent));

        mTourTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int i) {
                return ContextCompat.getColor(getActivity(), R.color.colorAccent);
            }

            @Override
            public int getDividerColor(int i) {
                return Color.TRANSPARENT;
            }
        });
        // Only the object path has a place at this point; the id path builds the pager from
        // getDetail's success callback instead.
        if (mPlaceDataDto != null){
            initViewPager();
        }
    }

    private void initViewPager(){
        // Fragment order must match the title array below: page 0 is DiVui, 1 is Trippy and 2 is
        // GetYourGuide.
        List<Fragment> fragments = new ArrayList<>(3);
        fragments.add(TourDivuiFragment.newInstance(getPlaceDataDto()));
        fragments.add(TourTrippyFragment.newInstance());
        fragments.add(TourGetYourGuideFragment.newInstance());

        BaseListPagerAdapter pagerAdapter = new BaseListPagerAdapter(getSupportFragmentManager(), fragments,
                new String[]{"DiVui", "Trippy", "GetYourGuide"});
        mViewPager.setAdapter(pagerAdapter);

        mTourTabLayout.setMathParent(false);

        mTourTabLayout.setViewPager(mViewPager);
        // The limit counts pages on each side of the current one, so with three pages all of them
        // stay created while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0);
    }

    public String getCountry(){
        return getIntent().getStringExtra("BUNDLE_COUNTRY");
    }

    public void getDetail(String placeId) {
        // For example, id 42 gives /api/v1/places/42.
        String placeUrl = "/api/v1/places/{id}".replace("{id}", placeId);
        ApiWrapper.get(this, placeUrl, new IApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                // The place is read from the response's "object" member. A null body or a missing
                // member closes the screen, just as a failed request does.
                if (data != null && data.has("object")) {
                    mPlaceDataDto = new Gson().fromJson(data.get("object"), PlaceDataDto.class);
                    initViewPager();
                } else {
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                onBackPressed();
            }

            @Override
            public void onCompleted() {

            }
        });

    }
}
