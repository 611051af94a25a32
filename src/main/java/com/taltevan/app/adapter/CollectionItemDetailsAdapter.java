/*
 * Binds a list of PlaceDataDto entries into rows of item_places_layout for a RecyclerView,
 * optionally followed by one load-more footer row built from item_footer_load_more. getItemCount
 * and getItemViewType decide whether the last position is the footer, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder either toggles the footer's spinner or fills the row
 * from getItem. The place flag chooses between a subtitle line and a review/rating/hotel-price
 * block. The holder constructor reads the place and details flags, so later changes affect only
 * holders created afterwards.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.List;

public class CollectionItemDetailsAdapter extends RecyclerView.Adapter<CollectionItemDetailsAdapter.CollectionItemsViewHolder> {
    private Context context;
    private List<PlaceDataDto> items;
    /**
     * When true, rows show the subtitle; when false, they show the review count, the rating and,
     * for hotels, the price.
     */
    private boolean place;
    /**
     * The footer view type can be produced only while this is true; it also makes each row's root
     * view wrap its content.
     */
    private boolean details = false;
    /**
     * Adds one extra position at the end of getItemCount; every setItems call turns it on.
     */
    private boolean showFooter = false;
    private static final int TYPE_FOOTER = -1;
    private static final int TYPE_ITEM = 0;

    /**
     * items may be null; getItemCount replaces a null list with an empty one.
     */
    public CollectionItemDetailsAdapter(Context context, List<PlaceDataDto> items, boolean place) {
        this.context = context;
        this.items = items;
        this.place = place;
    }

    /**
     * Replacing the list also switches the footer on, so the count grows by one for the load-more
     * row until setShowFooter(false) is called. No change notification is sent here, so the caller
     * has to notify the adapter.
     */
    public void setItems(List<PlaceDataDto> items) {
        this.items = items;
        setShowFooter(true);
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public Context getContext() {
        return context;
    }

    public List<PlaceDataDto> getItems() {
        return items;
    }

    public boolean isPlace() {
        return place;
    }

    public void setPlace(boolean place) {
        this.place = place;
    }

    public boolean isDetails() {
        return details;
    }

    public void setDetails(boolean details) {
        this.details = details;
    }

    @NonNull
    @Override
    public CollectionItemsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns the footer type only when both details and showFooter are true;
        // every other position gets the row layout.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
            return new CollectionItemsViewHolder(view);
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_places_layout, parent, false);
        return new CollectionItemsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CollectionItemsViewHolder holder, int position) {
        // The footer is drawn only while showFooter is true; otherwise both the spinner and the
        // whole row are set to GONE, so a recycled footer takes no space.
        if (holder.getItemViewType() == TYPE_FOOTER) {
            if (isShowFooter()) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.itemView.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.itemView.setVisibility(View.GONE);
            }
            holder.itemView.invalidate();
            return;
        }

        // With details off, the extra footer slot still uses the row type and getItem returns null
        // for it, so that row is left unbound.
        PlaceDataDto item = getItem(position);
        if (item != null) {
            holder.tvTitle.setText(item.name);
            // The URL from getCoverPhotoUrl wins when non-empty, then the cover_photo URL, then
            // the default rounded drawable. For example, cover_photo set but getCoverPhotoUrl
            // empty loads the cover_photo URL.
            String image_url = item.cover_photo != null ? item.cover_photo.getImage_url() : "";
            if (!TextUtils.isEmpty(item.getCoverPhotoUrl()))
                image_url = item.getCoverPhotoUrl();
            if (!TextUtils.isEmpty(image_url))
                ImageUtils.loadImageUrl(getContext(), image_url, holder.imgPhoto);
            else
                holder.imgPhoto.setImageResource(R.drawable.draw_rounded_image_default);

            // Place rows show the subtitle only when it is non-empty and hide the view otherwise,
            // so a recycled row does not keep an old subtitle.
            if (isPlace()) {
                if (!TextUtils.isEmpty(item.subtitle)) {
                    holder.tvSubTitle.setVisibility(View.VISIBLE);
                    holder.tvSubTitle.setText(item.subtitle);
                } else {
                    holder.tvSubTitle.setVisibility(View.GONE);

                }
            }

            else {
                // count_number must be a decimal integer string, since Integer.parseInt throws on
                // anything else. "12" becomes "(12)", while "0", an empty string or a missing
                // comment_count all clear the text.
                if (item.comment_count != null) {
                    if (!TextUtils.isEmpty(item.comment_count.count_number)) {
                        if (Integer.parseInt(item.comment_count.count_number) > 0) {
                            String reviewCount = String.format("(%s)", item.comment_count.count_number);
                            holder.tvReview.setText(reviewCount);
                        }
                        else {
                            holder.tvReview.setText("");
                        }
                    }
                    else
                        holder.tvReview.setText("");
                }
                else
                    holder.tvReview.setText("");
                // A positive rating_average is shown and the rating block made visible; zero or
                // below resets the bar to 0 and hides the block.
                if (item.rating_count != null) {
                    if (item.rating_count.rating_average > 0) {
                        holder.ratingBar.setRating(item.rating_count.rating_average);
                        holder.viewRating.setVisibility(View.VISIBLE);
                    } else {
                        holder.ratingBar.setRating(0);
                        holder.viewRating.setVisibility(View.GONE);
                    }

                    // Only hotel articles show a price, taken as-is from getMinRate.
                    // getArticleType() must be non-null here because getType is called on it.
                    if (ArticleType.ArticleTypeHotel.isType(item.getArticleType().getType())) {
                        if (TextUtils.isEmpty(item.getMinRate())) {
                            holder.viewPrice.setVisibility(View.GONE);
                        } else {
                            holder.tvPrice.setText(item.getMinRate());
                            holder.viewPrice.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        holder.viewPrice.setVisibility(View.GONE);
                        // The partner label is hidden only on this non-hotel branch; the other
                        // branches leave it as it was.
                        holder.tvPartner.setVisibility(View.GONE);;
                    }
                } else {
                    // Without rating_count the price is hidden too, even for hotels, because the
                    // hotel check sits inside the rating branch.
                    holder.ratingBar.setRating(0);
                    holder.viewRating.setVisibility(View.GONE);
                    holder.viewPrice.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns null for any position at or beyond the list size, such as the footer slot.
     */
    private PlaceDataDto getItem(int position) {
        if (position < getItems().size()) {
            return getItems().get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list is swapped for an empty ArrayList, so later size() calls here and in getItem
        // work.
        if (getItems() == null) {
            items = new ArrayList<>();
        }
        int size = items.size();
        // Example: 5 items with the footer on give 6 positions, 0 to 5.
        if (isShowFooter()) size++;
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // With details on and the footer shown, the last position (5 of 6 in the example above) is
        // the footer. Without details, the default type 0, equal to TYPE_ITEM, is used for every
        // position.
        if (isDetails()) {
            if (isShowFooter()) {
                if (position == getItemCount() - 1) return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }
        return super.getItemViewType(position);
    }

    /**
     * Non-static, so the constructor can read the adapter's context and flags. One class serves
     * both the row and the footer layouts; views absent from the inflated layout stay null.
     */
    public class CollectionItemsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootView;
        private ImageView imgPhoto;
        private TextView tvTitle;
        private TextView tvSubTitle;
        private View viewRating;
        private TextView tvReview;
        private AppCompatRatingBar ratingBar;
        private View viewPrice;
        private TextView tvPrice;
        private TextView tvPartner;
        private THTextView perNightTV;
        private ProgressBar progressBar;

        public CollectionItemsViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.item_collection_root_view);
            imgPhoto = view.findViewById(R.id.item_collection_image_view);
            tvTitle = view.findViewById(R.id.item_collection_tv_title);
            tvSubTitle = view.findViewById(R.id.item_collection_tv_subtitle);
            viewRating = view.findViewById(R.id.item_place_view_rating);
            tvReview = view.findViewById(R.id.item_collection_tv_review);
            ratingBar = view.findViewById(R.id.item_collection_rating_bar);
            viewPrice = view.findViewById(R.id.item_place_view_price);
            tvPrice = view.findViewById(R.id.item_collection_tv_price);
            tvPartner = view.findViewById(R.id.item_collection_tv_partner);
            perNightTV = view.findViewById(R.id.item_collection_format_tv_price);
            progressBar = view.findViewById(R.id.footer_loading);

            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            int width = dm.widthPixels;

            // Only the row layout has the photo view, so the footer layout skips all sizing and
            // visibility setup.
            if (imgPhoto != null) {
                int padding = getContext().
                        getResources().
                        getDimensionPixelSize(R.dimen.content_padding) * 2;
                // The photo spans the screen width minus padding on both sides, and its height
                // keeps a 16:11 ratio using integer division first. For example, a 1080px screen
                // with 16px padding gives width 1048 and height 1048/16 = 65, times 11 = 715.
                imgPhoto.getLayoutParams().width = width - padding;
                imgPhoto.getLayoutParams().height = (width - padding) / 16 * 11;

                // These starting visibilities are set once per holder; onBindViewHolder may hide
                // them again for each item.
                if (isPlace())
                    tvSubTitle.setVisibility(View.VISIBLE);
                else
                    viewRating.setVisibility(View.VISIBLE);

                // In details mode the root view's height is set to wrap_content, overriding the
                // value from the layout.
                if (isDetails())
                    rootView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
        }


    }
}
