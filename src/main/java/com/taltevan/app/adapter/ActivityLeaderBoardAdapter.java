/*
 * Feeds a RecyclerView a ranked list of users and, when the server reports another page, adds a
 * load-more footer after the last user. getItemCount and getItemViewType both call hasLoadMore, so
 * the footer slot sits at the index equal to the item count. onCreateItemViewHolder then builds a
 * LoadMoreViewHolder for that slot, and onBindItemViewHolder leaves it unbound. Each user row
 * shows a rank badge sized to the number of digits, an avatar loaded with Glide, the user's name,
 * a pluralised point total and a highlight when the row is the current user.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.taltevan.app.R;
import com.taltevan.app.adapter.viewholders.LoadMoreViewHolder;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.Pagination;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.widget.THAvatarImageView;

public class ActivityLeaderBoardAdapter extends BaseAdapter<UserObjectDto, RecyclerView.ViewHolder> {
    /**
     * Stays null until setPagination is called, so no footer appears before that.
     */
    private Pagination mPagination;

    public ActivityLeaderBoardAdapter(Context context) {
        super(context);
    }

    public Pagination getPagination() {
        return mPagination;
    }

    public void setPagination(Pagination pagination) {
        mPagination = pagination;
    }


    /**
     * True only when pagination is set and its next-page string is non-empty; this adds one extra
     * row for the footer.
     */
    public boolean hasLoadMore() {
        return mPagination != null && !TextUtils.isEmpty(mPagination.getNext_page());
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // view type 2 is the load-more footer
        if (viewType == 2) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
            return new LoadMoreViewHolder(view);
        }
        // Every view type other than 2 gets a leaderboard row.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_activity_leader_board_layout, parent, false);
        return new LeaderBoardViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder falls through here without binding.
        if (holder instanceof LeaderBoardViewHolder) {
            final LeaderBoardViewHolder leaderBoardHolder = (LeaderBoardViewHolder) holder;

            UserObjectDto dto = getItem(position);
            if (dto != null) {
                // Ranks are 1-based, so the item at position 0 shows "1".
                int number = position + 1;
                int width;
                int height;
                String strNumber = String.valueOf(number);
                // For three or more digits, the badge grows 10dp wide and 5dp tall per digit
                // beyond two. For example, rank 100 gives 30dp by 25dp, and rank 1000 gives 40dp
                // by 30dp.
                if (strNumber.length() > 2) {
                    width = DeviceDimensionsHelper.convertDpToPixel(20 + (strNumber.length() - 2) * 10f, getContext());
                    height = DeviceDimensionsHelper.convertDpToPixel(20 + (strNumber.length() - 2) * 5f, getContext());
                    leaderBoardHolder.mNumberRank.getLayoutParams().width = width;
                    leaderBoardHolder.mNumberRank.getLayoutParams().height = height;
                    leaderBoardHolder.mNumberRank.invalidate();
                } else {
                    // Ranks of one or two digits get a 20dp square. Setting it explicitly resets a
                    // recycled holder that was enlarged for a longer rank.
                    width = height = DeviceDimensionsHelper.convertDpToPixel(20, getContext());
                    leaderBoardHolder.mNumberRank.getLayoutParams().width = width;
                    leaderBoardHolder.mNumberRank.getLayoutParams().height = height;
                }

                leaderBoardHolder.mNumberRank.setText(String.valueOf(number));

                // Shows the placeholder first so a recycled row does not keep the previous user's
                // photo while the new one loads.
                leaderBoardHolder.mUserPhoto.setImageResource(R.drawable.ic_default_circle);
                final RequestOptions options = RequestOptions.centerCropTransform()
                        .override(DeviceDimensionsHelper.convertDpToPixel(50, getContext()))
                        .centerCrop();
                // Clears the load started by the previous bind, so a late bitmap for another user
                // cannot land in this recycled row.
                if (leaderBoardHolder.mPhotoTarget != null) {
                    Glide.with(getContext()).clear(leaderBoardHolder.mPhotoTarget);
                }
                leaderBoardHolder.mPhotoTarget = Glide.with(getContext()).asBitmap().load(dto.getAvatarUrl())
                        .apply(options).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        leaderBoardHolder.mUserPhoto.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Falls back to the default avatar when the image cannot be loaded.
                        leaderBoardHolder.mUserPhoto.setImageResource(R.drawable.default_avarta);
                    }
                });

                leaderBoardHolder.mUserName.setText(dto.name);
                // Totals of 0 or below pick the plural form for quantity 1, but the number shown
                // is still the raw total. For example, 0 points selects the singular form with "0"
                // inserted.
                int point = dto.totalPoint <= 1 ? 1 : dto.totalPoint;
                String pointString = getContext().getResources().getQuantityString(R.plurals.points, point, dto.totalPoint);
                leaderBoardHolder.mPoint.setText(pointString);
                // dto.id is parsed as an integer and compared with the signed-in user's id, which
                // decides the marker visibility and the background tint.
                if (Integer.parseInt(dto.id) == Common.getCurrentUserId()) {
                    leaderBoardHolder.mYourSelf.setVisibility(View.VISIBLE);
                    leaderBoardHolder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_20));
                } else {
                    leaderBoardHolder.mYourSelf.setVisibility(View.GONE);
                    leaderBoardHolder.itemView.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer when another page exists.
        return getItems().size() + (hasLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits just past the last user, at the index equal to the item count.
        if (hasLoadMore() && position == getItems().size()) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    public class LeaderBoardViewHolder extends RecyclerView.ViewHolder {

        TextView mNumberRank;
        THAvatarImageView mUserPhoto;
        TextView mUserName;
        TextView mPoint;
        View mYourSelf;
        /**
         * Keeps the last Glide target so the next bind can clear it before starting a new load.
         */
        SimpleTarget<Bitmap> mPhotoTarget;

        public LeaderBoardViewHolder(View itemView) {
            super(itemView);
            // Fills the view fields through the matching ViewInjector.
            ButterKnife.inject(this, itemView);
        }
    }

}
