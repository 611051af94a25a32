/*
 * Holds the header row of an article list: a promotion banner sized to 16:9 of the screen width
 * and a search box that opens place selection for tours and records a tracking event. The
 * constructor binds the views, wires the click and fixes the banner height. loadPromoBanner then
 * loads an image URL into that sized banner.
 */
package com.taltevan.app.adapter.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.SearchSelectPlaceActivity;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.MenuSearchForView;
import com.taltevan.app.customviews.home.BoxShadowTextView;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;

public class ArticleHeaderViewHolder extends RecyclerView.ViewHolder {
    ImageView imagePromotionView;
    BoxShadowTextView searchPlaceView;

    public ArticleHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);

        // The item view's context is cast to FragmentActivity, so this holder works only when
        // inflated with such an activity's context. The tracked action becomes
        // MenuServices_Tour_SearchDestinationPress.
        getSearchPlaceView().setOnClickListener(view -> {
            SearchSelectPlaceActivity.openChoosePlace((FragmentActivity) getContext(), getContext().getString(R.string.where_are_you_go), MenuSearchForView.MenuSearchFor.Tour.ordinal());

            String action = String.format("MenuServices_%s_SearchDestinationPress", "Tour");
            TrackingManager.INSTANCE.trackEvent("MenuServices", action);
        });

        // Banner height is 9/16 of the screen width minus 24dp. On a 1080px screen at density 3,
        // 1080 - 72 = 1008, and 1008 / 16 * 9 = 567px.
        int width = DeviceDimensionsHelper.getDisplayWidth(getContext()) - DeviceDimensionsHelper.convertDpToPixel(24, getContext());
        imagePromotionView.getLayoutParams().height = width / 16 * 9;
    }

    public void loadPromoBanner(String promoUrl) {
        ImageUtils.loadImageUrl(getContext(), promoUrl, imagePromotionView);
    }

    private Context getContext() {
        return this.itemView.getContext();
    }

    public ImageView getImagePromotionView() {
        return imagePromotionView;
    }

    public BoxShadowTextView getSearchPlaceView() {
        return searchPlaceView;
    }
}
