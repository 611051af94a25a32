/*
 * Shows configured events of type banner as full-width 16:9 image cards and turns a tap into
 * navigation. setItems keeps only events whose type is banner and which pass their own validity
 * check; binding only loads the image URL. A tap opens a screen chosen by the banner's service
 * type. For any other type it falls back to the web link, which goes to an in-app screen when it
 * maps to an app link and to the browser screen otherwise.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.ArticleCollectionsActivity;
import com.taltevan.app.activity.NavigateActivity;
import com.taltevan.app.activity.SuggestTourActivity;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.activity.flights.FlightsActivity;
import com.taltevan.app.customviews.MenuSearchForView;
import com.taltevan.app.dto.config.ConfigEventDto;
import com.taltevan.app.enums.EAppLink;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;

import java.util.List;

/**
 * Banner promotion list
 */
public class PromotionBannerAdapter extends BaseAdapter<ConfigEventDto, PromotionBannerAdapter.ViewHolder> {

    /**
     * Builds the adapter and passes the events through the overriding setItems, so the result
     * holds banners only.
     */
    public static PromotionBannerAdapter createAdapter(Context mContext, List<ConfigEventDto> eventConfigDtos) {
        PromotionBannerAdapter adapter = new PromotionBannerAdapter(mContext);
        adapter.setItems(eventConfigDtos);
        return adapter;
    }

    @Override
    public void setItems(List<ConfigEventDto> items) {
        // Clearing the held list first makes each call replace the content; a null list leaves the
        // adapter empty.
        getItems().clear();
        if (items != null) {
            for (ConfigEventDto configEventDto : items) {
                // by pass item if type not banner or invalid
                if (!TextUtils.equals(configEventDto.eventType, "banner") || !configEventDto.checkValid()) {
                    continue;
                }
                getItems().add(configEventDto);
            }
        }
    }

    public PromotionBannerAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_promotion_banner, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        ConfigEventDto dto = getItem(position);
        if (dto != null) {
            ImageUtils.loadImageUrl(getContext(), dto.getImageUrl(), holder.mImageView);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        CardView mBannerItemView;
        ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mBannerItemView = itemView.findViewById(R.id.mItemPromotionBannerItemView);
            mImageView = itemView.findViewById(R.id.mItemPromotionBannerPhoto);
            int padding = getContext().getResources().getDimensionPixelSize(R.dimen.home_margin);
            // Width is the display width minus the margin on both sides. With 1080 and 32 that
            // gives 1016, and height is (1016 / 16) * 9 = 567 after integer division.
            int width = DeviceDimensionsHelper.getDisplayWidth(getContext()) - (padding * 2);
            int height = (width / 16) * 9;

            mBannerItemView.getLayoutParams().width = width;
            mBannerItemView.getLayoutParams().height = height;

            // The listener is set once per holder and looks up the item at tap time from the
            // holder's current position, so it follows rebinding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfigEventDto dto = getItem(getAdapterPosition());
                    // The adapter's context must be a FragmentActivity, or this cast throws
                    // ClassCastException on the first tap.
                    FragmentActivity framentActivity = (FragmentActivity) getContext();

                    switch (dto.getBannerServiceType()) {
                        case Tour:
                            SuggestTourActivity.open(framentActivity);
                            break;
                        case Plan:
                            NavigateActivity.pushTripPlanTab(framentActivity);
                            break;
                        case Flight:
                            FlightsActivity.open(framentActivity);
                            break;
                        case ThingToDo:
                            ArticleCollectionsActivity.startArticleCollections(framentActivity, MenuSearchForView.MenuSearchFor.ThingToDo);
                            break;
                        case Hotel:
                            ArticleCollectionsActivity.startArticleCollections(framentActivity, MenuSearchForView.MenuSearchFor.Hotel);
                            break;
                        default:
                            // A banner without a link does nothing when tapped.
                            if (TextUtils.isEmpty(dto.getWebLink())) {
                                return;
                            }
                            Uri pushUri = Uri.parse(dto.getWebLink());

                            // The link's path and its last segment both go to EAppLink.from, and
                            // the last segment is also handed to the chosen screen as its
                            // parameter.
                            String authority = pushUri.getPath();
                            String lastParam = pushUri.getLastPathSegment();
                            EAppLink link = EAppLink.from(pushUri, authority, lastParam);
                            // When from returns ENUM the link opens through openBrowser with the
                            // event name; any other value navigates by itself.
                            if (link != EAppLink.ENUM) {
                                link.navigationTo(((FragmentActivity) getContext()), pushUri, lastParam);
                            } else {
                                WebViewActivity.openBrowser(getContext(), dto.name, dto.getWebLink());
                            }
                            break;
                    }

                }
            });
        }
    }
}
