/*
 * Shows places or articles that have coordinates as cards in a RecyclerView. Each card shows a
 * photo, a title and a distance from an optional target location. In place mode it adds a
 * subtitle; otherwise it adds reviews, a rating and a hotel price. A tap opens place details or
 * the article detail screen depending on the same isPlace flag. setItems filters the incoming
 * list, so item counts and click positions refer to the filtered list, and showFooter turns on a
 * progress bar on the last card.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.PlaceDetailsActivity;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaceMapAdapter extends RecyclerView.Adapter<PlaceMapAdapter.PlaceMapViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = -1;
    /**
     * When true, the last card shows its progress bar; the flag is read at bind time, so the last
     * row must be rebound for a change to appear.
     */
    private boolean showFooter;
    private Context context;
    private List<PlaceDataDto> items;
    /**
     * Chooses both the card content and the tap target: true shows the subtitle and opens
     * PlaceDetailsActivity, false shows reviews, rating and price and opens DetailArticleActivity.
     */
    private boolean isPlace;
    /**
     * Reference point for the distance label; while it is null every card hides its distance.
     */
    private Location targetLocation;

    public PlaceMapAdapter(Context context) {
        this.showFooter = false;
        this.context = context;
    }

    public PlaceMapAdapter(Context context, List<PlaceDataDto> items) {
        this.showFooter = false;
        this.context = context;
        setItems(items);
    }

    public Location getTargetLocation() {
        return targetLocation;
    }

    public void setTargetLocation(Location targetLocation) {
        this.targetLocation = targetLocation;
    }

    public boolean isPlace() {
        return isPlace;
    }

    public void setPlace(boolean place) {
        isPlace = place;
    }

    public void setShowFooter(boolean value) {
        showFooter = value;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    /**
     * Created on first read, so counting and lookups never meet a null list.
     */
    public List<PlaceDataDto> getItems() {
        if (items == null)
            items = new ArrayList<>();
        return items;
    }

    // Only places with coordinates are kept
    public void setItems(List<PlaceDataDto> items) {
        // Entries are copied into the adapter's own list, so later changes to the caller's list do
        // not reach it. No change notification is sent here, so callers must notify the adapter
        // themselves. Entries with a null or empty lat or lng are dropped, e.g. 5 places with 2
        // missing lng give 3 cards.
        getItems().clear();
        if (items != null) {
            for (PlaceDataDto data : items) {
                if (!TextUtils.isEmpty(data.lat) && !TextUtils.isEmpty(data.lng))
                    getItems().add(data);
            }
        }
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Returns null past the end instead of throwing, which both the bind and the click paths check
     * for.
     */
    private PlaceDataDto getItem(int position) {
        if (position < getItems().size())
            return getItems().get(position);
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public PlaceMapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_place_map_layout, parent, false);
        return new PlaceMapViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaceMapAdapter.PlaceMapViewHolder holder, final int position) {
        // for footer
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
        // for normal items
        PlaceDataDto item = getItem(position);

        if (item != null) {
            // A missing thumbnail becomes an empty URL, so one isEmpty check covers both a missing
            // thumbnail and an empty URL before the default image is used.
            String coverPhoto = item.cover_photo_thumb != null ? item.cover_photo_thumb.getImage_url() : "";
            if (!TextUtils.isEmpty(coverPhoto)) {
                ImageUtils.loadImageUrl(getContext(), coverPhoto, holder.imgPhoto);
            } else {
                holder.imgPhoto.setImageResource(R.drawable.draw_image_default);
            }
            holder.tvTitle.setText(item.name);

            // Double.parseDouble throws NumberFormatException if the coordinate text is not
            // numeric.
            if (!TextUtils.isEmpty(item.lat) && !TextUtils.isEmpty(item.lng)) {
                Location targetLocation = new Location("");
                targetLocation.setLatitude(Double.parseDouble(item.lat));
                targetLocation.setLongitude(Double.parseDouble(item.lng));
                if (getTargetLocation() != null) {
                    // distanceTo gives the approximate distance in metres as a float, which
                    // Common.getDistance turns into the label text.
                    float distance = getTargetLocation().distanceTo(targetLocation);
                    holder.tvDistance.setText(Common.getDistance(distance));
                    holder.tvDistance.setVisibility(View.VISIBLE);
                } else {
                    holder.tvDistance.setVisibility(View.GONE);
                }
            } else {
                holder.tvDistance.setVisibility(View.GONE);
            }

            if (isPlace()) {
                holder.tvSubTitle.setVisibility(View.VISIBLE);
                holder.tvSubTitle.setText(item.subtitle);
            } else {
                holder.tvSubTitle.setVisibility(View.GONE);
                if (item.comment_count != null) {
                    if (!TextUtils.isEmpty(item.comment_count.count_number)) {
                        // Integer.parseInt throws on non-numeric text. The original string, not
                        // the parsed number, goes inside the parentheses, e.g. "12" shows "(12)",
                        // while zero hides the rating view.
                        float countReview = Integer.parseInt(item.comment_count.count_number);
                        if (countReview > 0) {
                            String review = String.format("(%s)", item.comment_count.count_number);
                            holder.tvReview.setText(review);
                            holder.viewRating.setVisibility(View.VISIBLE);
                        } else {
                            holder.tvReview.setText("");
                            holder.viewRating.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tvReview.setText("");
                        holder.viewRating.setVisibility(View.GONE);
                    }
                } else {
                    holder.tvReview.setText("");
                    holder.viewRating.setVisibility(View.GONE);
                }

                // Rating and price are cleared when rating_count is missing.
                if (item.rating_count != null) {
                    // Averages of zero or below show as an empty rating bar.
                    if (item.rating_count.rating_average > 0) {
                        holder.ratingBar.setRating(item.rating_count.rating_average);
                    } else {
                        holder.ratingBar.setRating(0);
                    }

                    // The price appears only for hotel articles that have a non-empty minimum
                    // rate.
                    if (item.getArticleType() == ArticleType.ArticleTypeHotel) {
                        if (TextUtils.isEmpty(item.getMinRate())) {
                            holder.viewPrice.setVisibility(View.GONE);
                        } else {
                            holder.tvPrice.setText(item.getMinRate());
                            holder.viewPrice.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.viewPrice.setVisibility(View.GONE);
                    }
                } else {
                    holder.ratingBar.setRating(0);
                    holder.viewPrice.setVisibility(View.GONE);
                }
            }
            // This check runs in both modes. Integer.valueOf throws on non-numeric text; "4" fills
            // quality_format with "4", while empty or "0" hides the quality label.
            if (!TextUtils.isEmpty(item.rating_star) && Integer.valueOf(item.rating_star) != 0) {
                holder.viewHotelRate.setVisibility(View.VISIBLE);
                holder.tvHotelRate.setText(context.getString(R.string.quality_format, String.valueOf(item.rating_star)));
            } else {
                holder.viewHotelRate.setVisibility(View.GONE);
            }

            // With the footer enabled, only the card at position getItemCount() - 1 shows the
            // progress bar, e.g. position 9 of 10 cards.
            holder.showFooter();
        }

    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    public class PlaceMapViewHolder extends RecyclerView.ViewHolder {
        private View viewContent;
        private ImageView imgPhoto;
        private TextView tvTitle;
        private TextView tvSubTitle;
        private TextView tvDistance;
        private View viewRating;
        private TextView tvReview;
        private AppCompatRatingBar ratingBar;
        private View viewHotelRate;
        private TextView tvHotelRate;
        private View viewPrice;
        private TextView tvPrice;
        private ProgressBar progressBar;

        public PlaceMapViewHolder(View itemView) {
            super(itemView);
            this.viewContent = itemView.findViewById(R.id.item_collection_content);
            this.imgPhoto = itemView.findViewById(R.id.item_collection_image_view);
            this.tvTitle = itemView.findViewById(R.id.item_collection_tv_title);
            this.tvSubTitle = itemView.findViewById(R.id.item_collection_tv_subtitle);
            this.tvDistance = itemView.findViewById(R.id.item_tv_distance);
            this.viewRating = itemView.findViewById(R.id.item_place_view_rating);
            this.tvReview = itemView.findViewById(R.id.item_collection_tv_review);
            this.ratingBar = itemView.findViewById(R.id.item_collection_rating_bar);
            this.viewHotelRate = itemView.findViewById(R.id.mHotelRateView);
            this.tvHotelRate = itemView.findViewById(R.id.mHotelRateTextView);
            this.viewPrice = itemView.findViewById(R.id.item_place_view_price);
            this.tvPrice = itemView.findViewById(R.id.item_collection_tv_price);
            this.progressBar = itemView.findViewById(R.id.footer_loading);

            // The card content is made 30 dp narrower than the display, with its height wrapping
            // its content; layouts without this view keep their own size.
            if (this.viewContent != null) {
                int deviceWidth = DeviceDimensionsHelper.getDisplayWidth(itemView.getContext());
                deviceWidth = (deviceWidth - DeviceDimensionsHelper.convertDpToPixel(30, itemView.getContext()));
                this.viewContent.getLayoutParams().width = deviceWidth;
                this.viewContent.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.viewContent.requestLayout();
            }

            if (this.ratingBar != null) {
                this.ratingBar.setOnClickListener(null);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than at bind time, so it matches
                    // the current list. NO_POSITION, reported while the holder is being removed or
                    // the layout is pending, is ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        moveDetails(position);
                }
            });
        }

        public void showFooter()
        {
            if (isShowFooter() && (getAdapterPosition() == (getItemCount() - 1)))
                progressBar.setVisibility(View.VISIBLE);
            else
                progressBar.setVisibility(View.GONE);
        }

        /**
         * The null check covers a position that no longer falls inside the list. In article mode
         * the DTO and its article type code are passed as extras under KEY_PLACE_DTO and
         * KEY_ARTICLE_TYPE, and the activity is started from the item view's context.
         */
        private void moveDetails(int position) {
            PlaceDataDto placeDto = getItem(position);
            if (placeDto == null)
                return;
            if (isPlace()) {
                PlaceDetailsActivity.launch(context, placeDto);
            } else {
                Intent intent = new Intent(context, DetailArticleActivity.class);
                intent.putExtra("KEY_PLACE_DTO", placeDto);
                intent.putExtra("KEY_ARTICLE_TYPE", placeDto.getArticleType().getType());
                itemView.getContext().startActivity(intent);
            }
        }
    }
}
