/*
 * Lays out list cards for bookable attractions, each with a photo, title, price, an optional
 * struck-through old price and a rating row, plus an optional load-more footer. Subclasses decide
 * whether the footer and the add-to-plan button appear by overriding hasLoadMore and isAddable.
 * They receive clicks through the two abstract callbacks, which get the clicked adapter position.
 * The inner card holder can be filled from either a PlaceDataDto or a DiVuiTour, and its image
 * size is fixed once, when the holder is created.
 */
package com.taltevan.app.adapter.planOverview;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.adapter.BaseAdapter;
import com.taltevan.app.adapter.viewholders.LoadMoreViewHolder;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.DiVuiTour;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

import java.util.List;
import java.util.Locale;

public abstract class AttractionAdapter<T> extends BaseAdapter<T, RecyclerView.ViewHolder> {

    /**
     * Defaults to no footer; when a subclass returns true, the last position is rendered as the
     * load-more footer instead of a card.
     */
    protected boolean hasLoadMore() {
        return false;
    }

    /**
     * Read once when each card holder is created, so a later change reaches only cards created
     * afterwards.
     */
    protected boolean isAddable() {
        return false;
    }

    public AttractionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the footer and type 0 a card; onCreateItemViewHolder branches on the same two
        // values.
        if (hasLoadMore() && position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_footer_load_more, viewGroup, false);
            return new LoadMoreViewHolder(view);
        }

        View view = inflater.inflate(R.layout.item_attratction, viewGroup, false);
        return new AttractionVH(view);
    }

    /**
     * Receives the card's adapter position, which RecyclerView reports as NO_POSITION (-1) once
     * the item has left the adapter.
     */
    protected abstract void onViewDealClicked(int position);

    protected abstract void onAddToTripPlanClicked(int position);





    public class AttractionVH extends RecyclerView.ViewHolder {

        View photoCardView;

        ImageView imageView;

        TextView tvTitle;

        TextView tvRateCount;

        RatingBar ratingBar;

        THTextView mOldPrice;

        THTextView tvPrice;

        THButton mAddTripPlanButton;

        THButton mViewDealButton;

        public AttractionVH(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            // ORing in the strike-through flag keeps the view's other paint flags.
            mOldPrice.setPaintFlags(mOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Image width is the screen width less 24dp, and the height keeps a 16:7.5 ratio; e.g.
            // a 1080px screen where 24dp is 72px gives w = 1008 and h = 1008 / 16 * 7.5 = 472.5,
            // truncated to 472.
            int w = DeviceDimensionsHelper.getDisplayWidth(getContext()) - DeviceDimensionsHelper.convertDpToPixel(24, getContext());
            int h = (int) (w / 16f * 7.5f);
            imageView.getLayoutParams().width = w;
            imageView.getLayoutParams().height = h;
            // The photo card gets the same height as the image so the two line up.
            photoCardView.getLayoutParams().height = h;

            // Only the true case is handled, so when adding is disabled the button keeps its
            // layout visibility.
            if(isAddable()) {
                mAddTripPlanButton.setVisibility(View.VISIBLE);
            }
        }



        public void onAddToTripPlanClickedView() {
            onAddToTripPlanClicked(getAdapterPosition());
        }

        public void onDealButtonClickedView() {
            onViewDealClicked(getAdapterPosition());
        }

        public void onBind(PlaceDataDto dto){
            if(dto.cover_photo != null) {
                ImageUtils.loadImageUrl(getContext(), dto.getCoverPhotoUrl(), R.drawable.draw_rounded_image_default, imageView);
            } else {
                imageView.setImageResource(R.drawable.draw_rounded_image_default);
            }

            tvTitle.setText(dto.name);
            // A place card never shows an old price, so the view is hidden on every place bind and
            // a reused holder cannot keep one from an earlier bind.
            mOldPrice.setVisibility(View.GONE);
            // getTickets is used without a null check, so it must return a list; only the first
            // ticket's minimum rate and currency are shown.
            List<AdsDto> ads = dto.getTickets();
            if(!ads.isEmpty()) {
                AdsDto item = ads.get(0);
                tvPrice.setText(Utils.getPrice(item.getNumberMinRate(),item.getCurrency()));
            } else {
                tvPrice.setText("");
            }

            // The rating row shows only for a non-zero average; the count is left blank when
            // comment_count is missing. INVISIBLE keeps the row's space, so card heights stay
            // equal.
            if(dto.rating_count != null && dto.rating_count.rating_average != 0 ) {
                tvRateCount.setText(dto.comment_count == null ? "" : String.format("(%s)", dto.comment_count.count_number));
                ratingBar.setRating(dto.rating_count.rating_average);
                ((View) ratingBar.getParent()).setVisibility(View.VISIBLE);
            } else {
                tvRateCount.setText("");
                ratingBar.setRating(0f);
                ((View) ratingBar.getParent()).setVisibility(View.INVISIBLE);
            }
        }

        public void onBind(DiVuiTour model){
            tvTitle.setText(model.getName());
            ImageUtils.loadImageUrl(getContext(), model.getImageUrl(), R.drawable.draw_image_default, imageView);

            // The old price appears only when it is strictly higher than the current price; both
            // prices are formatted as VND.
            if(model.getPrice() < model.getOldPrice()) {
                mOldPrice.setText(Utils.getPrice(model.getOldPrice(), "VND"));
                mOldPrice.setVisibility(View.VISIBLE);
            } else {
                mOldPrice.setVisibility(View.GONE);
            }
            tvPrice.setText(Utils.getPrice(model.getPrice(), "VND"));

            // Only a positive average shows the row; the review count is formatted with the
            // device's default locale.
            if (model.getReviewAverage() > 0) {
                ratingBar.setRating(model.getReviewAverage());
                tvRateCount.setText(String.format(Locale.getDefault(), "(%d)", model.getReviewCount()));
                ((View) ratingBar.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) ratingBar.getParent()).setVisibility(View.INVISIBLE);
            }
        }
    }

}
