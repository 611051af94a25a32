/*
 * Shows place cards in a RecyclerView that always ends with one loading row. setItems replaces the
 * list and, through the pagination's next_page, decides whether that row shows a spinner.
 * getItemViewType gives the last position type 1 and every other position type 0.
 * onCreateViewHolder and onBindViewHolder branch on that type, and a tap on a card logs a tracking
 * event and opens PlaceDetailsActivity for that place. Card size is computed from the screen width
 * when each holder is created.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.PlaceDetailsActivity;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.LoadingViewHolder;
import com.taltevan.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Decides whether the always-present loading row shows its progress bar. It is set by setItems
     * or setHasFooter.
     */
    private boolean hasFooter;
    private boolean hasReload;
    private LoadingViewHolder.OnCallback onReloadCallback;
    private List<PlaceDataDto> items;

    public PlaceAdapter(Context context, List<PlaceDataDto> items) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Lazily turns a null list into an empty one, so the count is still 1 (the loading row alone)
     * when there is no data.
     */
    public List<PlaceDataDto> getItems() {
        if (items == null) {
            items = new ArrayList<PlaceDataDto>();
        }

        return items;
    }

    public void setItems(List<PlaceDataDto> items, PlacePaginationDto pagination) {
        this.items = items;
        // Only a null pagination or a null next_page hides the spinner. No notify call is made, so
        // the caller has to refresh the view.
        if (pagination != null && pagination.next_page != null) {
            setHasFooter(true);
        } else {
            setHasFooter(false);
        }
    }

    public boolean isHasFooter() {
        return hasFooter;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public boolean isHasReload() {
        return hasReload;
    }

    public void setHasReload(boolean hasReload) {
        this.hasReload = hasReload;
    }

    public void setOnReloadCallback(LoadingViewHolder.OnCallback onReloadCallback) {
        this.onReloadCallback = onReloadCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_lastest_item, parent, false);
            return new PlaceViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
            return new LoadingViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Type 1 is the loading row. INVISIBLE rather than GONE keeps its space, so the end of the
        // list does not jump when loading stops.
        if (viewHolder.getItemViewType() == 1) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
            if (hasFooter) {
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                loadingViewHolder.progressBar.setVisibility(View.INVISIBLE);
            }

        } else {
            PlaceViewHolder holder = (PlaceViewHolder) viewHolder;
            PlaceDataDto item = getItem(i);
            if (item != null) {
                // Title and subtitle are hidden when empty and shown otherwise in both directions,
                // which undoes the state left by a recycled card.
                if (TextUtils.isEmpty(item.name)) {
                    holder.tvTitle.setVisibility(View.GONE);
                } else {
                    holder.tvTitle.setVisibility(View.VISIBLE);
                }
                holder.tvTitle.setText(item.name);

                if (TextUtils.isEmpty(item.subtitle)) {
                    holder.tvDescription.setVisibility(View.GONE);
                } else {
                    holder.tvDescription.setVisibility(View.VISIBLE);
                }
                holder.tvDescription.setText(item.subtitle);

                // A placeholder background color sits behind the image while it loads. Without a
                // cover photo the background is transparent and no load starts.
                if (item.cover_photo != null) {
                    holder.imagePlace.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_default_image));
                    ImageUtils.loadImageUrl(getContext(), item.cover_photo.getImage_url(), holder.imagePlace);
                } else {
                    holder.imagePlace.setBackgroundColor(Color.TRANSPARENT);
                }

            }

        }
    }

    public PlaceDataDto getItem(int position) {

        // Returns null for the loading row's position, which onBindViewHolder never reaches
        // because that row has type 1.
        if (position < getItems().size())
            return getItems().get(position);

        return null;
    }

    @Override
    public int getItemCount() {
        // The +1 is the loading row, which exists even when the spinner is hidden.
        return getItems().size() + 1;
    }

    // the last position is always the load-more footer
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View rootView;
        private TextView tvTitle, tvDescription;
        private ImageView imagePlace;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.cv_news);
            tvTitle = itemView.findViewById(R.id.tv_title_news);
            tvDescription = itemView.findViewById(R.id.tv_desscription_news);
            imagePlace = itemView.findViewById(R.id.img_news);

            CardView cardView = itemView.findViewById(R.id.view_news);
            // When Utils.sdkLollipopAndLater() is false, the card's corner radius is set to 0.
            if (!Utils.sdkLollipopAndLater()) {
                cardView.setRadius(0);
            }

            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int paddingMain = DeviceDimensionsHelper.convertDpToPixel(28f, context);
            cardView.getLayoutParams().width = screenWidth - paddingMain;
            // The card keeps an 11:16 height-to-width ratio inside a 28dp side margin. With a
            // 1080px screen and 28dp at 84px, the width is 996 and the height is 996 / 16 = 62
            // (integer division) × 11 = 682.
            cardView.getLayoutParams().height = (screenWidth - paddingMain) / 16 * 11;
            cardView.invalidate();

            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only place rows react. The bounds check keeps a tap from going through while the row
            // has no adapter position or sits at the loading row's index.
            if (getAdapterPosition() >= 0 && getAdapterPosition() < getItems().size()) {
                TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_ItemPress");

                PlaceDetailsActivity.launch(getContext(), getItem(getAdapterPosition()));
            }
        }
    }

}
