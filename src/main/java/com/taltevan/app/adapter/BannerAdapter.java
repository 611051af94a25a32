/*
 * Pages a place's photos in a ViewPager, with one image per page loaded from its URL, and opens a
 * full-screen preview of all the photos at the tapped page. Each page view is itself the page key,
 * which isViewFromObject and destroyItem rely on.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.taltevan.app.R;
import com.taltevan.app.activity.PreviewPhotoActivity;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;
import com.taltevan.app.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

    Context context;
    List<PlaceDataPhotoDto> bannerList;
    PlaceDataDto mPlaceDataDto;

    public BannerAdapter(Context context, List<PlaceDataPhotoDto> bannerList, PlaceDataDto placeDataDto) {
        this.context = context;
        setBannerList(bannerList);
        mPlaceDataDto = placeDataDto;
    }

    /**
     * A null list is replaced by an empty one here, so getCount returns 0 instead of failing.
     */
    public List<PlaceDataPhotoDto> getBannerList() {
        if (bannerList == null) {
            bannerList = new ArrayList<>();
        }
        return bannerList;
    }

    public void setBannerList(List<PlaceDataPhotoDto> bannerList) {
        this.bannerList = bannerList;
    }

    public PlaceDataDto getPlaceDataDto() {
        return mPlaceDataDto;
    }

    public void setPlaceDataDto(PlaceDataDto placeDataDto) {
        mPlaceDataDto = placeDataDto;
    }

    @Override
    public int getCount() {
        return getBannerList().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PlaceDataPhotoDto dto = getBannerList().get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.item_vp_detail, null);
        ImageView imageView = view.findViewById(R.id.item_banner_detail_img);
        imageView.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.bg_default_image));
        ImageUtils.loadImageUrl(context, dto.getImage_url(), R.drawable.shape_icon_default_search, imageView);
        // The inflated view is returned as the page key, so the same view is added here and
        // removed in destroyItem.
        container.addView(view, 0);

        // The URL list is rebuilt at tap time from the current banner list, and the preview opens
        // at this page's position with the place's name. The place must be set by then, and the
        // context must be a FragmentActivity.
        imageView.setOnClickListener(v -> {
            List<String> photoStringList = new ArrayList<>();
            for (PlaceDataPhotoDto obj : getBannerList()) {
                photoStringList.add(obj.getImage_url());
            }
            PreviewPhotoActivity.startPreviewPhoto((FragmentActivity) context, photoStringList, position, mPlaceDataDto.name);
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the page layout's root to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
