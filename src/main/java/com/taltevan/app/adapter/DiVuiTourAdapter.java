/*
 * Supplies a RecyclerView with tour rows, an optional promotion banner at the top and a load-more
 * footer at the end. getItemCount and getItemViewType decide which kind of row each adapter
 * position holds, onCreateItemViewHolder inflates the matching layout, and onBindItemViewHolder
 * fills tour rows through getItem, which shifts positions past the banner. The showDiscover flag
 * switches between a short list capped at six entries with vertical cards and a full list with
 * horizontal rows and a footer. Holders read that flag when they are built, so it should be set
 * before the list first lays out.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.adapter.viewholders.LoadMoreViewHolder;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.dto.config.PromotionObject;
import com.taltevan.app.enums.EServiceType;
import com.taltevan.app.models.DiVuiTour;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.util.List;

public class DiVuiTourAdapter extends BaseAdapter<DiVuiTour, RecyclerView.ViewHolder> {

    /**
     * Chooses the discover layout: no six-entry cap, a footer row when hasLoadMore is true, and
     * horizontal rows sized in DiVuiTourViewHolder's constructor.
     */
    private boolean showDiscover;
    /**
     * True while more tours can be fetched; it adds the footer row in discover mode and decides
     * whether the footer's progress bar shows.
     */
    private boolean hasLoadMore;
    private boolean isShowBanner;

    public DiVuiTourAdapter(Context context) {
        super(context);
    }

    public DiVuiTourAdapter(Context context, List<DiVuiTour> items) {
        super(context, items);
    }

    public boolean isShowDiscover() {
        return showDiscover;
    }

    public void setShowDiscover(boolean showDiscover) {
        this.showDiscover = showDiscover;
    }

    public boolean isHasLoadMore() {
        return hasLoadMore;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
    }

    public boolean isShowBanner() {
        return false;
    }

    public void setShowBanner(boolean showBanner) {
        isShowBanner = showBanner;
    }

    /**
     * Position 0 is the banner (type -1) when a banner is shown; in discover mode with more to
     * load, the slot just past the last tour is the footer (type 2); any other position falls back
     * to the base type, which onCreateItemViewHolder turns into a tour row.
     */
    @Override
    public int getItemViewType(int position) {
        if(isShowBanner() && position == 0){
            return -1;
        }

        // The footer sits right after the tours, one slot further when the banner takes position
        // 0; for example five tours and no banner put it at position 5, and with a banner at 6.
        int loadPostHolderPosition;
        if(isShowBanner()){
            loadPostHolderPosition =  getItems().size() + 1;
        }else{
            loadPostHolderPosition =  getItems().size();
        }

        if (showDiscover && isHasLoadMore() && position == loadPostHolderPosition) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // -1 and 2 are the banner and footer types chosen in getItemViewType; any other type gets
        // the tour card layout.
        if (viewType == -1) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_promotion_banner, parent, false);
            return new BannerViewHolder(v);
        } else if(viewType == 2){
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
            return new LoadMoreViewHolder(v);
        } else {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_divui_tour_layout, parent, false);
            return new DiVuiTourViewHolder(v);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Banner holders need no binding here, since their image and click handling are set up in
        // their constructor.
        if (holder instanceof DiVuiTourViewHolder) {
            DiVuiTourViewHolder itemHolder = (DiVuiTourViewHolder) holder;
            DiVuiTour gowItem = getItem(position);
            if (gowItem != null) {
                itemHolder.mTitle.setText(gowItem.getName());
                ImageUtils.loadImageUrl(getContext(), gowItem.getImageUrl(), R.drawable.draw_image_default, itemHolder.mImageView);

                // Old price and sale-off label show only for a real discount, e.g. price 800000
                // against old price 1000000; an equal or higher current price hides both. Hiding
                // them in the else branch also clears what a recycled holder showed for a previous
                // tour.
                if(gowItem.getPrice() < gowItem.getOldPrice()) {
                    itemHolder.mOldPrice.setText(Utils.getPrice(gowItem.getOldPrice(), "VND"));
                    itemHolder.mSaleOff.setText(Utils.getPercentSaleOff(gowItem.getPrice(), gowItem.getOldPrice()));
                    itemHolder.mOldPrice.setVisibility(View.VISIBLE);
                    itemHolder.mSaleOff.setVisibility(View.VISIBLE);
                }else{
                    itemHolder.mOldPrice.setVisibility(View.GONE);
                    itemHolder.mSaleOff.setVisibility(View.GONE);
                }

                itemHolder.mPrice.setText(Utils.getPrice(gowItem.getPrice(), "VND"));
                // A price of zero or below hides the price text even though it was formatted just
                // above.
                itemHolder.mPrice.setVisibility(gowItem.getPrice() > 0 ? View.VISIBLE : View.GONE);

                // The rating bar's parent is shown or hidden, so stars and review count disappear
                // together when there is no positive average; resetting to 0 and an empty string
                // keeps recycled rows from showing stale values.
                if(gowItem.getReviewAverage() > 0){
                    itemHolder.mRatingBar.setRating(gowItem.getReviewAverage());
                    itemHolder.mReview.setText(String.valueOf(gowItem.getReviewCount()));
                    ((View)itemHolder.mRatingBar.getParent()).setVisibility(View.VISIBLE);
                }else {
                    itemHolder.mRatingBar.setRating(0);
                    itemHolder.mReview.setText("");
                    ((View)itemHolder.mRatingBar.getParent()).setVisibility(View.GONE);
                }

                // The new badge wins over the special badge when both flags are set; resource 0
                // clears the image so a recycled row drops an earlier badge.
                if(gowItem.isMarkAsNew()){
                    itemHolder.mBadgeTag.setImageResource(R.drawable.ic_mark_new);
                }else if(gowItem.isMarkAsSpecial()){
                    itemHolder.mBadgeTag.setImageResource(R.drawable.ic_mark_hot);
                }else{
                    itemHolder.mBadgeTag.setImageResource(0);
                }

            }
        }else if(holder instanceof LoadMoreViewHolder){
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder)holder;
            // The footer's spinner follows hasLoadMore as it stands at bind time.
            loadMoreViewHolder.progressBar.setVisibility(isHasLoadMore() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Counts tours plus the banner; for example ten tours outside discover mode give 6, while in
     * discover mode with more to load they give 11, the extra slot being the footer.
     */
    @Override
    public int getItemCount() {
        int total;

        total = getItems().size();

        if(isShowBanner()){
            total++;
        }

        // Outside discover mode the list is capped at six entries
        if (!showDiscover) {
            if (total >= Integer.valueOf("6")) {
                return Integer.valueOf("6");
            }
            return total;
        }

        // No footer is counted for an empty list, so an empty discover list shows no spinner row
        // even when hasLoadMore is true.
        if(isHasLoadMore() && !getItems().isEmpty()){
            total++;
        }

        return total;
    }

    /**
     * Adapter positions are shifted down by one when the banner occupies position 0, so position 1
     * returns the first tour; the base class getItem receives the shifted index.
     */
    @Override
    public DiVuiTour getItem(int position) {
        if(isShowBanner()){
            //remove position of banner view
            position = position - 1;
        }
        return super.getItem(position);
    }
//Promotion banner
    class BannerViewHolder extends RecyclerView.ViewHolder{
        CardView mBannerItemView;
        ImageView mImageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            mBannerItemView = itemView.findViewById(R.id.mItemPromotionBannerItemView);
            mImageView = itemView.findViewById(R.id.mItemPromotionBannerPhoto);
            mImageView.setScaleType(ImageView.ScaleType.FIT_START);

            // The banner spans the display width at a 21:9 ratio; the division runs first in
            // integers, so a 1080 px width gives (1080 / 21) * 9 = 51 * 9 = 459 px rather than
            // 462.
            int screenWidth = DeviceDimensionsHelper.getDisplayWidth(getContext());

            mBannerItemView.getLayoutParams().width = screenWidth;
            mBannerItemView.getLayoutParams().height = (screenWidth / 21) * 9;
            ViewCompat.setElevation(mBannerItemView, 0);
            mImageView.invalidate();
            // On tap, the first promotion of type Tour opens a web page titled with the promotion
            // string, using its own URL or, if that is empty, the settings' general promotion URL;
            // its image, if any, is then loaded into this banner. Nothing happens when the
            // settings hold no promotions or none is a tour.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfigObjectDto settings = ProjectApplication.getInstance().getSettings();
                    if(settings.getPromotions() != null){
                        for(PromotionObject item : settings.getPromotions()){
                            if(item.getType() == EServiceType.Tour){
                                if(!TextUtils.isEmpty(item.getUrl())){
                                    WebViewActivity.openBrowserAndHandleClick(getContext(), getContext().getString(R.string.promotion), item.getUrl());
                                }else{
                                    WebViewActivity.openBrowserAndHandleClick(getContext(), getContext().getString(R.string.promotion), settings.getPromotionUrl());
                                }
                                if(!TextUtils.isEmpty(item.getImageUrl())){
                                    ImageUtils.loadImageUrl(getContext(), item.getImageUrl(), BannerViewHolder.this.mImageView);
                                }
                                // Stops after the first tour promotion, so later tour promotions
                                // are never opened from here.
                                break;
                            }
                        }
                    }
                }
            });
            // The background color fills whatever area FIT_START leaves uncovered by the image.
            int bgColor = ContextCompat.getColor(getContext(), R.color.PrimaryLightColor);
            mImageView.setBackgroundColor(bgColor);
        }
    }

    /**
     * Holds one tour row's views, injected by ButterKnife, and sizes them once for the adapter's
     * mode at creation time.
     */
    public class DiVuiTourViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mViewRoot;

        CardView mCardView;

        ImageView mImageView;

        TextView mTitle;

        THTextView mSubTitle;

        AppCompatRatingBar mRatingBar;

        TextView mReview;

        TextView mPrice;

        TextView mSaleOff;

        TextView mOldPrice;

        ImageView mBadgeTag;

        public DiVuiTourViewHolder(View view) {
            super(view);

            // Must run before the fields below are touched, since it assigns every one of them.
            ButterKnife.inject(this, view);

            // Adds strike-through to the existing paint flags so the old price always renders
            // crossed out.
            this.mOldPrice.setPaintFlags(this.mOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

            // The mode is read only here, so holders built before setShowDiscover changes keep
            // their old layout when they are recycled.
            if (isShowDiscover()) {
                int leftRightMargin = DeviceDimensionsHelper.convertDpToPixel(24, getContext());
                int imageSize = DeviceDimensionsHelper.convertDpToPixel(100, getContext());

                // The casts rely on the badge and card having RelativeLayout parents in
                // item_divui_tour_layout; any other parent would make them throw
                // ClassCastException.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBadgeTag.getLayoutParams();
                mBadgeTag.setScaleType(ImageView.ScaleType.FIT_CENTER);
                layoutParams.width = DeviceDimensionsHelper.convertDpToPixel(25, getContext());
                layoutParams.height = DeviceDimensionsHelper.convertDpToPixel(25, getContext());

                layoutParams.topMargin = DeviceDimensionsHelper.convertDpToPixel(4, getContext());
                layoutParams.leftMargin = DeviceDimensionsHelper.convertDpToPixel(4, getContext());

                RelativeLayout.LayoutParams layoutCardView = (RelativeLayout.LayoutParams) mCardView.getLayoutParams();
                layoutCardView.width = imageSize;
                layoutCardView.height = imageSize;

                layoutCardView.rightMargin = DeviceDimensionsHelper.convertDpToPixel(12, getContext());
                mCardView.setLayoutParams(layoutCardView);
                mTitle.setPadding(0, 0, 0, 0);
                mViewRoot.setOrientation(LinearLayout.HORIZONTAL);
                // In discover mode the row fills the screen width minus 24 dp, beside a 100 dp
                // square image card, with a 25 dp badge inset 4 dp from its corner.
                mViewRoot.getLayoutParams().width = screenWidth - leftRightMargin;

            } else {
                // Outside discover mode the card takes width and height from getItemSize at index
                // 0 and 1, and the row matches that width and wraps its height, stacking image
                // over text.
                int[] imageArr = DeviceDimensionsHelper.getItemSize(getContext());
                mCardView.getLayoutParams().width = imageArr[0];
                mCardView.getLayoutParams().height = imageArr[1];

                mViewRoot.getLayoutParams().width = imageArr[0];
                mViewRoot.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                mViewRoot.setOrientation(LinearLayout.VERTICAL);
                mViewRoot.setPadding(0, 0, 0, 0);
            }

            // Requests a redraw after the layout parameters were changed in place.
            this.itemView.invalidate();
        }
    }

}
