/*
 * Feeds a sticky-header sectioned list of DiVuiTour ticket and tour offers for a destination, on
 * top of BaseSectioningAdapter. Every section has a header. Only the section titled with the
 * localized tickets-and-tours string for the destination name may get a load-more footer, and only
 * when the base isFooter allows it. Item holders are sized in code into a horizontal row with a
 * square thumbnail. onBindItemViewHolder fills in price, discount, rating and badge, and resets
 * each optional part so reused rows keep nothing from an earlier item.
 */
package com.taltevan.app.adapter.section;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.DiVuiTour;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import org.zakariya.stickyheaders.SectioningAdapter;

public class TicketTourBookingsAdapter extends BaseSectioningAdapter<DiVuiTour> {
    /**
     * Its name builds the section title that decides which section may have the footer.
     */
    private PlaceDataDto mDestination;

    public TicketTourBookingsAdapter(Context context, PlaceDataDto destination) {
        super(context);
        mDestination = destination;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        // Compared ignoring case with the formatted string; any other title, or a sectionIndex
        // past the end, gives no footer.
        if (sectionIndex < getSections().size() && getSections().get(sectionIndex).getTitle()
                .equalsIgnoreCase(getContext().getString(R.string.tickets_and_tours_in_place, mDestination.name))) {
            return isFooter();
        }
        return false;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_selectable_header, parent, false);
        return new HeaderView(view);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_divui_tour_layout, parent, false);
        return new TicketTourBookingsAdapter.ViewHolder(view);
    }

    @Override
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
        return new TicketTourBookingsAdapter.FooterLoadMore(view);
    }


    @Override
    public void onBindItemViewHolder(ItemViewHolder vh, final int sectionIndex, final int itemIndex, int itemType) {
        TicketTourBookingsAdapter.ViewHolder holder = (TicketTourBookingsAdapter.ViewHolder) vh;
        // The item comes from the base class lookup; a null item leaves the holder as it is.
        final DiVuiTour data = getItemOfSection(sectionIndex, itemIndex);
        if (data != null) {
            holder.mTitle.setText(data.getName());
            ImageUtils.loadImageUrl(getContext(), data.getImageUrl(), R.drawable.draw_image_default, holder.mImageView);
            // Old price and discount show only for a real markdown, e.g. price 800000 under an old
            // price of 1000000; an equal or higher price hides both views.
            if (data.getPrice() < data.getOldPrice()) {
                holder.mOldPrice.setText(Utils.getPrice(data.getOldPrice(), "VND"));
                holder.mSaleOff.setText(Utils.getPercentSaleOff(data.getPrice(), data.getOldPrice()));
                holder.mOldPrice.setVisibility(View.VISIBLE);
                holder.mSaleOff.setVisibility(View.VISIBLE);
            } else {
                holder.mOldPrice.setVisibility(View.GONE);
                holder.mSaleOff.setVisibility(View.GONE);
            }
            // Prices are always formatted with the fixed currency code VND.
            holder.mPrice.setText(Utils.getPrice(data.getPrice(), "VND"));
            // A zero or negative average hides the rating bar's parent, so stars and review count
            // appear together or not at all. The else branch also clears both, because holders are
            // reused.
            if (data.getReviewAverage() > 0) {
                holder.mRatingBar.setRating(data.getReviewAverage());
                holder.mReview.setText(getContext().getString(R.string.format_review, String.valueOf(data.getReviewCount())));
                ((View)holder.mRatingBar.getParent()).setVisibility(View.VISIBLE);
            } else {
                holder.mRatingBar.setRating(0);
                holder.mReview.setText("");
                ((View)holder.mRatingBar.getParent()).setVisibility(View.GONE);
            }

            // New wins over special when both flags are set; resource 0 clears the badge image for
            // plain items.
            if (data.isMarkAsNew()) {
                holder.mBadgeTag.setImageResource(R.drawable.ic_mark_new);
            } else if (data.isMarkAsSpecial()) {
                holder.mBadgeTag.setImageResource(R.drawable.ic_mark_hot);
            } else {
                holder.mBadgeTag.setImageResource(0);
            }
        }
    }

    @Override
    public boolean doesSectionHaveHeader(int i) {
        return true;
    }

    public class ViewHolder extends ItemViewHolder {
        @InjectView(R.id.item_divui_tour_root)
        LinearLayout mViewRoot;
        @InjectView(R.id.item_divui_tour_content)
        CardView mCardView;
        @InjectView(R.id.item_divui_tour_image_view)
        ImageView mImageView;
        @InjectView(R.id.item_divui_tour_title)
        TextView mTitle;
        @InjectView(R.id.item_divui_tour_subtitle)
        THTextView mSubTitle;
        @InjectView(R.id.item_divui_tour_rating_bar)
        AppCompatRatingBar mRatingBar;
        @InjectView(R.id.item_divui_tour_review)
        TextView mReview;
        @InjectView(R.id.item_divui_tour_price)
        TextView mPrice;
        @InjectView(R.id.item_divui_tour_per_sale_off_price)
        TextView mSaleOff;
        @InjectView(R.id.item_divui_tour_old_price)
        TextView mOldPrice;
        @InjectView(R.id.item_divui_tour_bage_tag)
        ImageView mBadgeTag;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            // OR keeps the existing paint flags and adds strike-through, so the old price shows
            // crossed out.
            mOldPrice.setPaintFlags(mOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Example: on a 1080px-wide screen where 24dp converts to 72px, the root row below
            // gets a width of 1008px.
            int deviceWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            int padding = DeviceDimensionsHelper.convertDpToPixel(24f, getContext());
            int moduleWidth = DeviceDimensionsHelper.convertDpToPixel(100f, getContext());

            // This cast requires the badge's parent in the layout to be a RelativeLayout; the
            // badge becomes a 25dp square placed 4dp from the top and left.
            RelativeLayout.LayoutParams badgeLayoutParams = (RelativeLayout.LayoutParams) mBadgeTag.getLayoutParams();
            mBadgeTag.setScaleType(ImageView.ScaleType.FIT_CENTER);
            badgeLayoutParams.width = DeviceDimensionsHelper.convertDpToPixel(25f, getContext());
            badgeLayoutParams.height = DeviceDimensionsHelper.convertDpToPixel(25f, getContext());
            badgeLayoutParams.topMargin = DeviceDimensionsHelper.convertDpToPixel(4f, getContext());
            badgeLayoutParams.leftMargin = DeviceDimensionsHelper.convertDpToPixel(4f, getContext());

            // The card holding the image becomes a 100dp square with a 12dp gap to its right; its
            // parent must also be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCardView.getLayoutParams();
            layoutParams.width = moduleWidth;
            layoutParams.height = moduleWidth;
            layoutParams.rightMargin = DeviceDimensionsHelper.convertDpToPixel(12f, getContext());
            mCardView.setLayoutParams(layoutParams);

            mTitle.setPadding(0, 0, 0, 0);

            // The root lays its children side by side and takes the screen width minus 24dp.
            mViewRoot.setOrientation(LinearLayout.HORIZONTAL);
            mViewRoot.getLayoutParams().width = deviceWidth - padding;

            // Requests a redraw after the size and orientation changes above.
            view.invalidate();
        }
    }

    /**
     * Binds the load-more spinner and tints it with the accent colour via SRC_IN, in the same way
     * as the hotel footer.
     */
    class FooterLoadMore extends FooterViewHolder {
        @InjectView(R.id.footer_loading)
        ProgressBar footerLoading;

        public FooterLoadMore(View view) {
            super(view);
            ButterKnife.inject(this, view);
            this.footerLoading.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(view.getContext(), R.color.colorAccent
            ), PorterDuff.Mode.SRC_IN);
        }
    }
}
