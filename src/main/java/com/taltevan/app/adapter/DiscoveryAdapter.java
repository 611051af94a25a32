/*
 * Shows places as cards in a RecyclerView, with one extra loading row at the end while the
 * pagination has a next page. The host activity decides what a card shows: on the bookmark screen
 * each card gets a menu whose entry calls the bookmark API and drops the row on success, and
 * elsewhere the card shows its distance from the activity's current location. setModeDel switches
 * a delete mode in which card taps toggle checks, counted in the action bar title. Outside that
 * mode, taps open the add screen for the "FOOTER" card or the detail screen for a place.
 */
package com.taltevan.app.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.AddItemActivity;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.DetailDiscoveryActivity;
import com.taltevan.app.activity.ItemBookmarkActivity;
import com.taltevan.app.activity.NearByActivity;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.http.HttpPostTask;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.LoadingViewHolder;
import com.taltevan.app.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in display order; callers fill it directly, and an item whose description is "FOOTER"
     * is drawn as an add-new tile instead of a place.
     */
    public List<PlaceDataDto> dataList = new ArrayList<>();
    /**
     * When its next_page is non-empty, getItemCount adds one loading row after the data.
     */
    public PlacePaginationDto pagination;
    /**
     * Host screen; its concrete type chooses distance versus menu, the tracking event sent on tap,
     * and whether bookmark removal runs at all.
     */
    CommonLocationActivity activity;
    /**
     * When true, card taps toggle each item's isDel flag instead of opening details.
     */
    private boolean isModeDel = false;

    public DiscoveryAdapter(CommonLocationActivity ctx) {
        this.activity = ctx;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 is a place card; any other type, which getItemViewType returns only for the
        // position just past the data, gets the load-more row.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_ios, parent, false);
            return new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
            return new LoadingViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The trailing loading row has no data item and holds a LoadingViewHolder, so it returns
        // here before the cast below.
        if (position >= dataList.size()) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        PlaceDataDto place = dataList.get(position);
        viewHolder.tvTitle.setText(place.name);
        // The price label's parent container is hidden when there is no minimum rate, so the label
        // and its surroundings disappear together.
        if (TextUtils.isEmpty(place.getMinRate())) {
            ((View) viewHolder.tvPrice.getParent()).setVisibility(View.GONE);
        } else {
            ((View) viewHolder.tvPrice.getParent()).setVisibility(View.VISIBLE);
            viewHolder.tvPrice.setText(place.getMinRate());
        }


        // Bookmark screens swap the distance label for the remove menu; elsewhere the distance is
        // computed from the activity's current location to the place's coordinates.
        if (activity instanceof ItemBookmarkActivity) {
            viewHolder.tvDistance.setVisibility(View.GONE);
            viewHolder.menu.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvDistance.setVisibility(View.VISIBLE);
            viewHolder.menu.setVisibility(View.GONE);
            viewHolder.tvDistance.setText(Common.getDistance(activity.currentLocation, place.lat, place.lng));
        }
        // In delete mode a checked item shows a check mark in place of its image, and the image
        // and footer branches below are skipped.
        if (isModeDel && place.isDel) {
            viewHolder.imageView.setImageResource(R.drawable.check_lagre);
        } else {
            // Ordinary places get an image; the "FOOTER" entry instead hides the image and shows
            // the add icon.
            if (!TextUtils.equals(place.description, "FOOTER")) {
                viewHolder.imageViewAddNewItem.setVisibility(View.GONE);
                if (!viewHolder.imageView.isShown()) {
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                }
                // The placeholder depends on the article type and is used both while the cover
                // loads and when there is no cover.
                int placeHolder = Common.getPlaceHoderIcon(place.getArticleType().getType());
                if (place.cover_photo != null) {
                    viewHolder.imageView.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.bg_default_image));
                    ImageUtils.loadImageUrl(activity,
                            place.cover_photo.getImage_url(),
                            placeHolder, viewHolder.imageView);
                } else {
                    viewHolder.imageView.setImageResource(placeHolder);
                }
                // Only the nearby screen overlays an icon for the place's type.
                if (activity instanceof NearByActivity) {
                    viewHolder.imageViewType.setVisibility(View.VISIBLE);
                    viewHolder.imageViewType.setImageResource(Common.getSearchIcon(place.getArticleType().getType()));
                }
            } else {

                viewHolder.imageView.setVisibility(View.GONE);
                viewHolder.imageViewAddNewItem.setImageResource(R.drawable.ic_main_add_selected);
                viewHolder.imageViewAddNewItem.setVisibility(View.VISIBLE);
            }
        }

        // The rating row appears only with a non-zero average; e.g. average 4.5 with a
        // comment_count of 12 shows 4.5 stars and the formatted review text, while a null
        // comment_count leaves the text empty.
        if (place.rating_count != null && place.rating_count.rating_average != 0) {
            viewHolder.tvRateCount.setText(place.comment_count != null
                    ? activity.getString(R.string.format_review, place.comment_count.count_number) : "");
            viewHolder.ratingBar.setRating(place.rating_count.rating_average);
            ((View) viewHolder.ratingBar.getParent()).setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvRateCount.setText("");
            viewHolder.ratingBar.setRating(0);
            ((View) viewHolder.ratingBar.getParent()).setVisibility(View.GONE);
        }
        // rating_star is a string parsed to an int; "3" shows the quality label with the star
        // icon, while "" or "0" falls through to the footer or hidden case.
        if (!TextUtils.isEmpty(place.rating_star)
                && Integer.valueOf(place.rating_star) != 0) {
            ((View) viewHolder.tvHotelRate.getParent()).setVisibility(View.VISIBLE);
            viewHolder.imageItemStarHotel.setVisibility(View.VISIBLE);
            viewHolder.tvHotelRate.setText(activity.getString(R.string.quality_format, String.valueOf(place.rating_star)));
        } else {
            // The footer card reuses the hotel-rate row to show its subtitle, without the star
            // icon.
            if (TextUtils.equals(place.description, "FOOTER")) {
                viewHolder.tvHotelRate.setText(place.subtitle);
                viewHolder.imageItemStarHotel.setVisibility(View.GONE);
                ((View) viewHolder.tvHotelRate.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) viewHolder.tvHotelRate.getParent()).setVisibility(View.GONE);
            }

        }

        // Checked items get a gray background in delete mode; every other case resets it to
        // transparent, which matters because holders are reused.
        if (isModeDel && place.isDel) {
            viewHolder.bgDel.setBackgroundResource(R.color.gray_indicator_vp);
        } else {
            viewHolder.bgDel.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows at all, not even the loading row, whatever the pagination
        // says.
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }
        // Example: 20 items with next_page set gives 21 rows, position 20 being the loading row.
        if (pagination != null && !TextUtils.isEmpty(pagination.next_page)) {
            return dataList.size() + 1;
        }
        return dataList.size();

    }

    @Override
    public int getItemViewType(int position) {

        // Only the position equal to the data size, the extra row counted by getItemCount, is type
        // 1.
        return dataList.size() == position ? 1 : 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Entering or leaving delete mode clears every item's check so a new selection starts from
     * zero, then rebinds all rows.
     */
    public void setModeDel(boolean isModeDel) {
        this.isModeDel = isModeDel;
        for (PlaceDataDto item : dataList) {
            item.isDel = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Card holder; both the whole card and its menu button send clicks to onClick.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle, tvDistance, tvHotelRate, tvRateCount, tvPrice;
        RatingBar ratingBar;
        ImageView imageView, imageViewType, imageViewAddNewItem, imageItemStarHotel;
        View bgDel, cv, menu;

        ViewHolder(View view) {
            super(view);
            cv = view.findViewById(R.id.cv_news);
            bgDel = view.findViewById(R.id.bg_delete);
            menu = view.findViewById(R.id.item_discovery_menu_btn);
            menu.setOnClickListener(this);
            view.setOnClickListener(this);
            tvTitle = view.findViewById(R.id.item_discovery_title_txt);
            tvPrice = view.findViewById(R.id.tv_price_article);
            tvDistance = view.findViewById(R.id.item_descovery_distance_txt);
            tvRateCount = view.findViewById(R.id.item_discovery_rate_count);
            tvHotelRate = view.findViewById(R.id.item_discovery_hotel_rate);
            imageView = view.findViewById(R.id.item_discovery_img);
            imageViewType = view.findViewById(R.id.item_type_img);
            imageViewAddNewItem = view.findViewById(R.id.item_add_new_img);
            imageItemStarHotel = view.findViewById(R.id.item_hotel_star_icon);
            ratingBar = view.findViewById(R.id.item_discovery_ratingBar);
            ratingBar.setNumStars(5);
        }

        @Override
        public void onClick(View view) {
            // The menu button opens the popup whether or not delete mode is on.
            if (view.getId() == R.id.item_discovery_menu_btn) {
                showPopup(view);
            } else {
                // Ignores clicks when the holder has no current position (a negative value) or the
                // position is past the data.
                if (getAdapterPosition() < 0 || getAdapterPosition() >= dataList.size()) {
                    return;
                }

                // Toggling one item rebinds all rows and puts the new count of checked items in
                // the action bar title, e.g. "3".
                if (isModeDel) {
                    dataList.get(getAdapterPosition()).isDel = !dataList.get(getAdapterPosition()).isDel;
                    notifyDataSetChanged();
                    activity.getSupportActionBar().setTitle(String.valueOf(countCheck()));
                } else {
                    // Taps from the discovery detail screen are tracked with the article type;
                    // taps from any other host are tracked as favourite-tab presses.
                    if (activity instanceof DetailDiscoveryActivity) {
                        TrackingManager.INSTANCE.searchItemPressTrackEvent(String.valueOf(dataList.get(getAdapterPosition()).getArticleType().getType()));
                    } else {
                        TrackingManager.INSTANCE.trackEvent("FavouriteTab","FavouriteTab_ItemPress");
                    }
                    // The footer card opens the add-item screen; any other item opens the detail
                    // screen with the place and its article type as extras.
                    if (TextUtils.equals(dataList.get(getAdapterPosition()).description, "FOOTER")) {
                        activity.startActivity(new Intent(activity, AddItemActivity.class));
                    } else {
                        Intent it = new Intent(activity, DetailArticleActivity.class);
                        it.putExtra("KEY_PLACE_DTO", dataList.get(getAdapterPosition()));
                        it.putExtra("KEY_ARTICLE_TYPE", dataList.get(getAdapterPosition()).getArticleType().getType());
                        activity.startActivity(it);
                    }

                }


            }

        }

        /**
         * Counts checked items across the whole list, not only the visible rows.
         */
        private int countCheck() {
            int c = 0;
            for (PlaceDataDto item : dataList) {
                if (item.isDel) {
                    c++;
                }
            }
            return c;
        }

        public void showPopup(View v) {
            PopupMenu popup = new PopupMenu(activity, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_item_bookmark, popup.getMenu());
            popup.show();
            // Any entry in the popup removes this holder's current item; the listener is attached
            // after show().
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    TrackingManager.INSTANCE.trackEvent("FavouriteTab","FavouriteTab_DeleteItemPress");
                    removeItemBookmark(getAdapterPosition());

                    return false;
                }
            });
        }
    }

    /**
     * Acts only on the bookmark screen, sending a DELETE to that bookmark's remove_items endpoint
     * with the item's id; other hosts ignore the call.
     */
    public void removeItemBookmark(int pos) {
        if (activity instanceof ItemBookmarkActivity) {
            int bookmarkId = ((ItemBookmarkActivity) activity).bookmarkItemDto.id;
            HttpPostTask.HttpPostHandler handler = new HttpPostTask.HttpPostHandler() {
                @Override
                public void onPostSuccess(String method, String result) {
                    BaseParcer parcer = new BaseParcer();
                    BaseDto baseDto = parcer.jsonParse(new BaseDto(), result);
                    // A parsed code of 204 means the item was removed; the row at pos is then
                    // dropped locally and all rows are rebound. Any other code shows the API's
                    // message.
                    if (baseDto.getCode() == 204) {
                        dataList.remove(pos);
                        notifyDataSetChanged();
                    } else {
                        Common.handleErrorApi(activity, baseDto.getMessage());
                    }
                }

                @Override
                public void onPostFailure(String method, String result) {
                    LogUtil.d("onPostFailure", result);
                    // On a connection failure the list is left unchanged.
                    Common.handleErrorConnect(activity);
                }
            };
            HttpPostTask task = new HttpPostTask(activity,
                    Common.ApiConfig.METHOD_DELETE, handler, true);
            task.addPostParam(Common.ApiKey.ITEM_IDS, String.valueOf(dataList.get(pos).id));
            // The path is the bookmarks base followed by "/<bookmark id>/remove_items", e.g.
            // bookmark 42 gives BOOKMARKS + "/42/remove_items".
            task.execute(Common.ApiConfig.BOOKMARKS + String.format("/%s/remove_items", bookmarkId));
        }
    }
}
