/*
 * Shows a paged list of notifications in a RecyclerView, with an extra loading row at the end
 * while the pagination object reports a next page. getItemCount decides whether that extra row
 * exists, getItemViewType marks it as type 1, and onCreateViewHolder and onBindViewHolder use that
 * type to inflate it and then skip binding it. Each notification row shows its message, a
 * formatted date and a thumbnail chosen in setData. Its settings button hands the row's item and
 * current position to the registered Callback. removeItem and revertItem change dataList and
 * notify the RecyclerView about that single position.
 */
package com.taltevan.app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taltevan.app.R;
import com.taltevan.app.dto.noti.NotiItemDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.enums.EPushType;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list read by position in every binding and click. It is public and is swapped by
     * setDataList, so outside code can replace or edit it directly.
     */
    public List<NotiItemDto> dataList = new ArrayList<>();
    /**
     * Set from outside. When null, or when its next_page is empty, no loading row is added after
     * the notifications.
     */
    public PlacePaginationDto pagination;
    Activity activity;
    /**
     * Receives settings-button clicks from every row. It is invoked without a null check, so
     * setCallback has to run before any row can be clicked.
     */
    Callback mCallback;

    public NotificationAdapter(Activity context) {
        this.activity = context;

    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public int getItemViewType(int position) {
        // The loading row is the one position just past the data. For 10 notifications and a next
        // page, getItemCount gives 11 and position 10 gets type 1.
        if (dataList.size() == position) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_noti, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row has nothing to bind. Returning here also keeps the LoadingViewHolder
        // from being cast to ViewHolder below.
        if (position >= dataList.size())
            return;
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows at all, so no loading row appears even when a next page
        // exists.
        if (dataList == null || dataList.isEmpty())
            return 0;

        if (pagination == null)
            return dataList.size();

        if (!TextUtils.isEmpty(pagination.next_page)) {
            return dataList.size() + 1;
        }
        return dataList.size();

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public void removeItem(int position) {
        // Removes from the list first and then notifies at the same index, so the RecyclerView
        // animates the right row away.
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Re-inserts a model at a given index. Called with the position and item that removeItem
     * dropped, it puts the row back where it was.
     */
    public void revertItem(int position, NotiItemDto model) {
        dataList.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up in the adapter.
     */
    public List<NotiItemDto> getDataList() {
        return dataList;
    }

    /**
     * Only replaces the reference. Nothing is redrawn until the caller sends a notify call.
     */
    public void setDataList(List<NotiItemDto> data) {
        this.dataList = data;
    }

    /**
     * Implemented by the screen that owns this adapter to react to a row's settings button, given
     * the tapped item and its adapter position.
     */
    public interface Callback {
        void callBack(NotiItemDto item, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDes, tvDate;
        ImageView targetThumb;
        CardView targetBorder;
        ImageButton mMoreImgBtn;

        ViewHolder(View itemView) {
            super(itemView);
            tvDes = itemView.findViewById(R.id.item_noti_des_txt);
            tvDate = itemView.findViewById(R.id.item_noti_date_txt);
            targetThumb = itemView.findViewById(R.id.item_noti_target_thumb);
            targetBorder = itemView.findViewById(R.id.item_noti_target_border);
            mMoreImgBtn = itemView.findViewById(R.id.item_settings_imgbtn);
            mMoreImgBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than capturing it at bind time, so
                    // it stays correct after rows above it are removed or reinserted. NO_POSITION
                    // means the row is no longer backed by data.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION)
                        return;
                    mCallback.callBack(dataList.get(pos), pos);
                }
            });

        }

        public void setData(int position) {
            NotiItemDto dto = dataList.get(position);
            tvDes.setText(dto.getMessage());
            tvDate.setText(Common.getFormatedDate(dto.getCreated_at()));

            targetThumb.setVisibility(View.GONE);
            // The thumbnail is picked in priority order: the sender's avatar, then the target's
            // thumbnail URL, then a placeholder chosen by target type. Circular images get
            // elevation 0 and rectangular ones elevation 4.
            if (dto.getSender() != null && !TextUtils.isEmpty(dto.getSender().avatar_url)) {
                targetThumb.setVisibility(View.VISIBLE);
                targetBorder.setCardElevation(0);
                // Relative avatar paths are joined to the current server. For example, "/u/a.png"
                // becomes Common.mCurrentServer + "/u/a.png", while any value containing "http" is
                // used as it is.
                String avatarUrl = dto.getSender().avatar_url.contains("http") ? dto.getSender().avatar_url : Common.mCurrentServer + dto.getSender().avatar_url;
                ImageUtils.loadCircleImageUrl(activity, avatarUrl, R.drawable.default_avarta, targetThumb);
            } else if (dto.getTarget_thumb_url() != null) {
                targetThumb.setVisibility(View.VISIBLE);
                targetBorder.setCardElevation(4);
                ImageUtils.loadImageUrl(activity, dto.getTarget_thumb_url(), R.drawable.draw_image_default, targetThumb);
            } else {
                // User and Plan targets get a circle-cropped default avatar, Notification targets
                // get the app icon, and every other type gets the default image.
                if (dto.getTargetType() == EPushType.User || dto.getTargetType() == EPushType.Plan) {
                    Glide.with(activity).load(R.drawable.default_avarta).apply(RequestOptions.circleCropTransform()).into(targetThumb);
                    targetBorder.setCardElevation(0);
                } else if (dto.getTargetType() == EPushType.Notification) {
                    targetThumb.setImageResource(R.drawable.ic_evmerex);
                    targetBorder.setCardElevation(4);
                } else {
                    targetThumb.setImageResource(R.drawable.draw_image_default);
                    targetBorder.setCardElevation(4);
                }
                targetThumb.setVisibility(View.VISIBLE);
            }


        }
    }
}
