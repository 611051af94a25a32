/*
 * Binds PlaceDataDto entries into item_places_layout cells for a RecyclerView, with an optional
 * cap on the number of cells and an optional load-more footer. getItemCount applies the cap,
 * getItemViewType marks the last position as the footer only in details mode, and onBindViewHolder
 * hands each row to its holder's bindData, which reads the entry through getItem. Each holder
 * sizes its photo once, in its constructor, in one of three modes chosen by the details and place
 * flags, so those flags shape only holders created after they are set. Place and plan cells show
 * just a title and photo; other cells also show reviews, rating and a hotel price.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.models.CollectionItemModel;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectionItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PlaceDataDto> items;
    /**
     * When true, bindData stops after the title and photo, as it does for place cells, but sizing
     * still follows the place flag.
     */
    private boolean isPlan = false;
    /**
     * Read by getItemViewType and measureItemViewDensity; when true, photos span the screen width
     * and the footer type becomes possible.
     */
    private boolean isDetails = false;
    private boolean isPlace;
    private boolean isSmallItem;
    private boolean isVerySmallItem;
	private CollectionItemModel mCollectionItemModel;
    private boolean isShownFooter = false;
    /**
     * Caps the cell count when positive; -1 or 0 means no cap.
     */
    private int maxItem = -1;
    private static final int TYPE_FOOTER = -1;
    private static final int TYPE_ITEM = 0;

    public CollectionItemsAdapter(Context context, List<PlaceDataDto> items, boolean place) {
        this.context = context;
        this.items = items;
        this.isPlace = place;
    }

	/**
	 * No change notification is sent, so the caller has to notify the adapter after replacing the
	 * list.
	 */
	public void setItems(List<PlaceDataDto> items) {
        this.items = items;
    }
	
	public boolean isPlan() {
        return isPlan;
    }

    public void setPlan(boolean isPlan) {
        this.isPlan = isPlan;
    }

    public int getMaxItem() {
        return maxItem;
    }

    public void setMaxItem(int maxItem) {
        this.maxItem = maxItem;
    }

    public boolean isShownFooter() {
        return isShownFooter;
    }

    public void setShownFooter(boolean showFooter) {
        isShownFooter = showFooter;
    }

    public Context getContext() {
        return context;
    }

    public List<PlaceDataDto> getItems() {
        return items;
    }

    public boolean isDetails() {
        return isDetails;
    }

    public boolean isPlace() {
        return isPlace;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts share CollectionItemsViewHolder; views missing from the footer layout stay
        // null, and photo sizing is skipped for it.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
            return new CollectionItemsViewHolder(view);
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_places_layout, parent, false);
        return new CollectionItemsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CollectionItemsViewHolder) {
            CollectionItemsViewHolder viewHolder = (CollectionItemsViewHolder) holder;
            // The footer is shown only while isShownFooter is true; otherwise it is set to GONE so
            // it takes no space.
            if (viewHolder.getItemViewType() == TYPE_FOOTER) {
                if (isShownFooter()) {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.itemView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.itemView.setVisibility(View.GONE);
                }
                viewHolder.itemView.invalidate();
                return;
            }
            // Every non-footer position goes to bindData, including a footer slot counted while
            // details is off. bindData skips positions beyond the list.
            viewHolder.bindData(position);
        }

    }

    private PlaceDataDto getItem(int position) {
        if (position < getItems().size()) {
            return getItems().get(position);
        }
        return null;
    }


    @Override
    public int getItemCount() {
        if (getItems() == null) {
            // A null list is swapped for an empty ArrayList, so later size() calls here and in
            // getItem work.
            items = new ArrayList<>();
        }
        int size = items.size();
        if (isShownFooter()) size++;
        // The cap applies only when the list itself is longer than maxItem, and then the footer
        // slot is dropped. With maxItem 4 and the footer on, 10 items give 4 cells, and 3 items
        // also give 4, which is 3 items plus the footer.
        return getMaxItem() > 0 && items.size() > getMaxItem() ? getMaxItem() : size;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer type is returned only in details mode with the footer shown, for the last
        // counted position; otherwise the default type 0, equal to TYPE_ITEM, applies.
        if (isDetails()) {
            if (isShownFooter()) {
                if (position == getItemCount() - 1) return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }
        return super.getItemViewType(position);
    }

    /**
     * An inner class, so it can read the adapter's context, flags and getItem; it serves both the
     * cell and the footer layouts.
     */
    class CollectionItemsViewHolder extends RecyclerView.ViewHolder {
        private View contentView;
        private ImageView imgPhoto;
        private TextView tvTitle;
        private View viewRating;
        private TextView tvReview;
        private AppCompatRatingBar ratingBar;
        private View viewPrice;
        private TextView tvPrice;
        private ProgressBar progressBar;

        CollectionItemsViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.item_collection_content_view);
            imgPhoto = view.findViewById(R.id.item_collection_image_view);
            tvTitle = view.findViewById(R.id.item_collection_tv_title);
            viewRating = view.findViewById(R.id.item_place_view_rating);
            tvReview = view.findViewById(R.id.item_collection_tv_review);
            ratingBar = view.findViewById(R.id.item_collection_rating_bar);
            // The rating bar is made non-clickable; the footer layout has no rating bar, hence the
            // null check.
            if (ratingBar != null) {
                ratingBar.setClickable(false);
            }
            viewPrice = view.findViewById(R.id.item_place_view_price);
            tvPrice = view.findViewById(R.id.item_collection_tv_price);
            progressBar = view.findViewById(R.id.footer_loading);

            // Sizing happens once per holder, so flag changes after creation do not resize
            // existing cells.
            measureItemViewDensity();
        }

        private void measureItemViewDensity() {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            // Only the cell layout has a photo view, so the footer skips all sizing. The rating
            // block starts hidden and is shown only in the third mode.
            if (imgPhoto != null) {
                viewRating.setVisibility(View.GONE);
                // Details mode uses the full screen width minus horizontal_margin on both sides,
                // with a height of 11/16 of that width after integer division. For example, width
                // 1048 gives 65 * 11 = 715.
                if (isDetails()) {
                    int padding = getContext().
                            getResources().
                            getDimensionPixelSize(R.dimen.horizontal_margin) * 2;
                    imgPhoto.getLayoutParams().width = width - padding;
                    imgPhoto.getLayoutParams().height = (width - padding) / 16 * 11;
                }
                else if (isPlace) {
                    // getPlaceSize and getItemSize return {width, height}; the content view gets
                    // the same width as the photo, so the whole cell is that wide.
                    int[] size = DeviceDimensionsHelper.getPlaceSize(getContext());
                    imgPhoto.getLayoutParams().width = size[0];
                    contentView.getLayoutParams().width = size[0];
                    imgPhoto.getLayoutParams().height = size[1];
                    viewRating.setVisibility(View.GONE);
                }
                else {
                    viewRating.setVisibility(View.VISIBLE);
                    int[] size = DeviceDimensionsHelper.getItemSize(getContext());
                    contentView.getLayoutParams().width = size[0];
                    imgPhoto.getLayoutParams().width = size[0];
                    imgPhoto.getLayoutParams().height = size[1];
                    // Non-place cells let the title wrap onto at most two lines.
                    tvTitle.setSingleLine(false);
                    tvTitle.setMaxLines(2);
                }
                contentView.invalidate();
            }
        }

        void bindData(int position) {
            PlaceDataDto item = getItem(position);
            if (item != null) {
                tvTitle.setText(item.name);
                // Details cells use the full cover photo. Others prefer the thumbnail and fall
                // back to cover_photo only when the thumbnail object is null, so a thumbnail with
                // an empty URL shows the default drawable.
                String image_url = "";
                if (isDetails()) {
                    image_url = item.cover_photo != null ? item.cover_photo.getImage_url() : "";
                }
                else {
                    if (item.cover_photo_thumb != null)
                        image_url = item.cover_photo_thumb.getImage_url();
                    else
                        image_url = item.cover_photo != null ? item.cover_photo.getImage_url() : "";
                }
                if (!TextUtils.isEmpty(image_url))
                    ImageUtils.loadImageUrl(getContext(), image_url, imgPhoto);
                else
                    imgPhoto.setImageResource(R.drawable.draw_rounded_image_default);
                
                // Place and plan cells stop here, leaving the rating and price views as the
                // constructor and layout set them.
                if (isPlace() || isPlan()) return;

                String reviewCount = "";
                if (item.comment_count != null) {
                    if (!TextUtils.isEmpty(item.comment_count.count_number)) {
                        // count_number must parse as an int, since Integer.parseInt throws
                        // otherwise. "7" shows "(7)", while "0", an empty string or a missing
                        // comment_count leaves the text empty.
                        if (Integer.parseInt(item.comment_count.count_number) > 0) {
                            reviewCount = String.format("(%s)", item.comment_count.count_number);
                        }
                    }
                }
                tvReview.setText(reviewCount);
                if (item.rating_count != null) {
                    // A positive average sets the bar and shows the block; zero or less resets the
                    // bar to 0 and hides the block.
                    if (item.rating_count.rating_average > 0) {
                        ratingBar.setRating(item.rating_count.rating_average);
                        viewRating.setVisibility(View.VISIBLE);
                    } else {
                        ratingBar.setRating(0);
                        viewRating.setVisibility(View.GONE);
                    }

                    // The hotel check compares the enum constant directly, and the price text
                    // comes unchanged from getMinRate; an empty rate hides the price view.
                    if (item.getArticleType() == ArticleType.ArticleTypeHotel) {
                        if (TextUtils.isEmpty(item.getMinRate())) {
                            viewPrice.setVisibility(View.GONE);
                        } else {
                            tvPrice.setText(item.getMinRate());
                            viewPrice.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        viewPrice.setVisibility(View.GONE);
                    }
                } else {
                    // Without rating_count both the rating and the price are hidden, whatever the
                    // article type.
                    viewRating.setVisibility(View.GONE);
                    viewPrice.setVisibility(View.GONE);
                }
            }
        }

    }
}
