/*
 * Adapts a list of ChatModel messages for a RecyclerView. Messages whose user id matches the
 * current user get the owner layout, and all others get the guest layout. Each row shows avatar,
 * name, text and time, and a date header appears only on the first row of each calendar day. Those
 * first positions live in mSectionDate, which the caller fills with updateSectionDate once the
 * items are in place and empties with clearSectionDate; items and context come from BaseAdapter.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.models.ChatModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.widget.THAvatarImageView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ChatAdapter extends BaseAdapter<ChatModel, ChatAdapter.ViewHolder> {

    private static final int TYPE_GUEST = 0;
    private static final int TYPE_OWNER = 1;

    // day (without time) -> first position of that day, showing the date header
    private Map<Long, Integer> mSectionDate = new HashMap<>();

    public ChatAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        ChatModel chatModel = getItem(position);
        // onBindItemViewHolder makes the same owner test, so a row's layout and its bound content
        // always agree.
        if (chatModel != null && chatModel.getUserId() == Common.getCurrentUserId()) {
            return TYPE_OWNER;
        }
        return TYPE_GUEST;
    }

    public void updateSectionDate() {
        if (getItems() != null) {
            // Walking from last to first lets earlier indexes overwrite later ones, leaving each
            // day mapped to its smallest index. Example: days A, A, B at positions 0, 1, 2 store
            // B→2, then A→1, then A→0. Keys are only overwritten here, so positions from an older
            // list remain until clearSectionDate runs.
            for (int i = getItems().size() - 1; i >= 0; i--) {
                ChatModel chatModel = getItems().get(i);
                if (chatModel != null) {
                    mSectionDate.put(chatModel.getDateNoneTime(), i);
                }
            }
        }
    }

    public void clearSectionDate() {
        mSectionDate.clear();
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_GUEST) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_layout, parent, false);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_owner_layout, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        ChatModel chatModel = getItem(position);
        if (chatModel != null) {
            // Only owner rows touch the status views, since they exist only in the owner layout
            // and are null in guest rows.
            if (chatModel.getUserId() == Common.getCurrentUserId()) {
                holder.mChatStatusView.setVisibility(View.VISIBLE);
                holder.mCoverPhoto.setImageUrl(Common.getCurrentUserPhoto(), R.drawable.default_avarta);
                holder.mUserName.setText(getContext().getString(R.string.you));
                // A message still being posted shows the sending text without the icon; once
                // posted, the received text and the icon show.
                if (chatModel.isPosting()) {
                    holder.mStatus.setText(R.string.sending);
                    holder.mStatusIcon.setVisibility(View.GONE);
                } else {
                    holder.mStatus.setText(R.string.has_received);
                    holder.mStatusIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // Without a user object the row falls back to a default image and an empty name.
                if (chatModel.getUser() != null) {
                    holder.mCoverPhoto.setImageUrl(chatModel.getUser().getAvatarUrl(), R.drawable.default_avarta);
                    holder.mUserName.setText(chatModel.getUser().name);
                } else {
                    holder.mCoverPhoto.setImageResource(R.drawable.draw_image_default);
                    holder.mUserName.setText("");
                }
            }
            holder.mContent.setText(chatModel.getContent());
            // created_at is parsed as ISO 8601 once; the row shows its time and the header shows
            // its date.
            Date date = DateTimeUtil.parseIso8601DateTime(chatModel.getCreated_at());
            holder.mDate.setText(DateTimeUtil.convertDate(date, "HH:mm"));
            if (mSectionDate.containsKey(chatModel.getDateNoneTime())) {
                // The stored Integer is unboxed to compare with position, so only the day's first
                // row shows the header.
                boolean show = mSectionDate.get(chatModel.getDateNoneTime()) == position;
                if (show) {
                    holder.mStickyHeaderTitle.setVisibility(View.VISIBLE);
                    holder.mStickyHeaderTitle.setText(DateTimeUtil.convertDate(date, "dd/MM/yyyy"));
                } else {
                    holder.mStickyHeaderTitle.setVisibility(View.GONE);
                }
            } else {
                holder.mStickyHeaderTitle.setVisibility(View.GONE);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mStickyHeaderTitle;
        THAvatarImageView mCoverPhoto;
        TextView mUserName;
        TextView mContent;
        TextView mDate;
        View mChatStatusView;
        ImageView mStatusIcon;
        TextView mStatus;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    public class StickyHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView mTitle;

        public StickyHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
