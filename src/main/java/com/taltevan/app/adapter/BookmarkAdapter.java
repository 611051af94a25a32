/*
 * Shows bookmark lists in a RecyclerView, one row per BookmarkItemDto. A load-more footer row is
 * added when pagination reports a next page. Tapping a row passes its adapter position to the item
 * click listener. Tapping the row's menu opens a popup whose item sends a DELETE request for that
 * list; on a 204 reply the entry is dropped from dataList, the view is refreshed and the
 * OnRemoveBookmark listener is told. dataList and pagination are public and filled by the owner,
 * which must call a notify method after changing them.
 */
package com.taltevan.app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.MainActivity;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.dto.bookmark.BookmarkItemDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.enums.EBookmarkType;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.http.HttpPostTask;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.LoadingViewHolder;
import com.taltevan.app.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public boolean isList = true;
    /**
     * Bookmarks in row order; the index used to remove an entry from the popup points into this
     * list.
     */
    public List<BookmarkItemDto> dataList = new ArrayList<>();
    /**
     * Only next_page is read here: a non-empty value adds the load-more footer row.
     */
    public PlacePaginationDto pagination;
    AdapterView.OnItemClickListener onItemClickListener;
    Activity activity;

    public OnRemoveBookmark getOnRemoveBookmark() {
        return onRemoveBookmark;
    }

    public void setOnRemoveBookmark(OnRemoveBookmark onRemoveBookmark) {
        this.onRemoveBookmark = onRemoveBookmark;
    }

    /**
     * Called after a list is deleted on the server; it must be set before any delete succeeds,
     * because it is invoked without a null check.
     */
    private OnRemoveBookmark onRemoveBookmark;

    public BookmarkAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View type 0 is a bookmark row; any other value (1, from getItemViewType) is the
        // load-more footer.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookmark, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer sits at position dataList.size() and has no data to bind. Returning here also
        // keeps the cast below from hitting a LoadingViewHolder.
        if (position >= dataList.size()) {
            return;
        }

        final ViewHolder vh = (ViewHolder) holder;
        final BookmarkItemDto item = dataList.get(position);

        vh.tvTitle.setText(item.getName(holder.itemView.getContext()));

        // The overflow menu is only made visible when the host is MainActivity.
        if (activity instanceof MainActivity) {
            vh.menu.setVisibility(View.VISIBLE);
        }
        // Favorite lists get their own icon; every other type shares the generic bookmark icon.
        if (item.getBookmarkListType() == EBookmarkType.Favorite) {
            vh.imageView.setImageResource(R.drawable.draw_icon_my_love);
        } else {
            vh.imageView.setImageResource(R.drawable.bookmark_list_icon);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows nothing, not even the footer, so a next page alone never
        // produces a lone spinner row.
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }
        // Example: 10 bookmarks with a next_page gives 11 rows, and the last one is the footer at
        // position 10.
        if (pagination != null && !TextUtils.isEmpty(pagination.next_page)) {
            return dataList.size() + 1;
        }
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the data is the footer; with no next page that position is
        // never requested.
        return position == dataList.size() ? 1 : 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View cv;
        ImageView imageView;
        TextView tvTitle;
        View menu;

        ViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv_news);
            cv.setOnClickListener(this);
            tvTitle = itemView.findViewById(R.id.item_bookmark_title_txt);
            imageView = itemView.findViewById(R.id.item_bookmark_img);
            menu = itemView.findViewById(R.id.item_bookmark_menu);
            menu.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The card and the menu share this listener, so the view ID decides which action runs.
            if (v.getId() == R.id.item_bookmark_menu) {
                showPopup(v);
                return;
            }
            if (onItemClickListener != null) {
                // The parent is passed as null, and the adapter position is used for both position
                // and id.
                onItemClickListener.onItemClick(null, cv, getAdapterPosition(), getAdapterPosition());
            }
        }

        public void showPopup(View v) {
            PopupMenu popup = new PopupMenu(activity, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_item_bookmark, popup.getMenu());
            popup.show();
            // Every menu item leads to the same delete after a tracking event; returning false
            // leaves the click unconsumed.
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    TrackingManager.INSTANCE.trackEvent("FavouriteTab", "FavouriteTab_DeleteListPress");
                    removeFolderBookmark(getAdapterPosition());
                    return false;
                }
            });
        }
    }

    /**
     * Deletes the bookmark list at pos on the server and then locally. The id is read from
     * dataList when the request is built, and pos is used again when the reply arrives.
     */
    public void removeFolderBookmark(final int pos) {
        HttpPostTask.HttpPostHandler handler = new HttpPostTask.HttpPostHandler() {
            @Override
            public void onPostSuccess(String url, String response) {
                BaseDto dto = new BaseDto();
                dto = new BaseParcer().jsonParse(dto, response);
                // 204: bookmark list deleted
                if (dto.getCode() == 204) {
                    dataList.remove(pos);
                    notifyDataSetChanged();
                    getOnRemoveBookmark().onRemove();
                } else {
                    // Any other code is reported with the server's message, and the list is left
                    // unchanged.
                    Common.handleErrorApi(activity, dto.getMessage());
                }
            }

            @Override
            public void onPostFailure(String url, String response) {
                LogUtil.d("onPostFailure", response);
                // Transport failures are logged and shown as a connection error; dataList is not
                // touched.
                Common.handleErrorConnect(activity);
            }
        };
        HttpPostTask task = new HttpPostTask(activity, Common.ApiConfig.METHOD_DELETE, handler, true);
        // The target is the bookmarks endpoint followed by /id, sent with the DELETE method.
        String url = Common.ApiConfig.BOOKMARKS + String.format("/%s", dataList.get(pos).id);
        task.execute(url);
    }

    public interface OnRemoveBookmark {
        void onRemove();
    }
}
