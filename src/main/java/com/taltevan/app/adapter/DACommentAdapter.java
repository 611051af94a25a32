/*
 * Shows a list of comments as rows, each with an avatar, name, star rating, title, expandable text
 * and date. The base adapter supplies the items, and each holder's bindData fills one row from the
 * comment at that position. When setHasMyComment(true) is set, the first row is treated as the
 * current user's own comment: it shows the edit strip and hides the date. Tapping the avatar or
 * name opens ProfileActivity for that comment's user.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.ProfileActivity;
import com.taltevan.app.dto.comment.CommentItemDto;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.widget.ReadMoreTextView;
import com.taltevan.app.widget.THTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class DACommentAdapter extends BaseAdapter<CommentItemDto, DACommentAdapter.DACommentViewHolder> {

    /**
     * When true, position 0 is taken to be the current user's comment; callers should set this
     * before the list binds.
     */
    private boolean hasMyComment;

    public void setHasMyComment(boolean hasMyComment) {
        this.hasMyComment = hasMyComment;
    }

    public DACommentAdapter(Context context) {
        super(context);
    }

    @Override
    public DACommentViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with parent but attachToRoot=false, so the parent's layout params
        // apply and RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_comments_detail, parent, false);
        return new DACommentViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(DACommentViewHolder holder, int position) {
        holder.bindData(position);
    }

    /**
     * The holder is a non-static inner class so it can call the adapter's getItem, getContext and
     * hasMyComment directly.
     */
    class DACommentViewHolder extends RecyclerView.ViewHolder {

        CircleImageView mUserAvatar;

        THTextView mUserName;

        RatingBar mUserRating;

        THTextView mUserDateReview;


        THTextView mUserCommentTitle;

        ReadMoreTextView mUserCommentDetail;

        /*update comment*/
        LinearLayout mEditLN;

        ImageView mEditIcon;

        THTextView mEditLabel;

        public DACommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        void bindData(int position) {
            CommentItemDto item = getItem(position);

            // Rows are recycled, so both branches set visibility; otherwise a reused first row
            // could leave the edit strip showing on another position.
            if (hasMyComment && position == 0) {
                mEditLN.setVisibility(View.VISIBLE);
            } else {
                mEditLN.setVisibility(View.GONE);
            }

            // Rating Stars
            if (!TextUtils.isEmpty(item.rating) && !item.rating.equals("0")) {
                // An empty rating or "0" hides the bar. Any other value is parsed, so "3.5" shows
                // 3.5 of 5 stars, and a non-numeric string throws NumberFormatException.
                mUserRating.setNumStars(5);
                mUserRating.setRating(Float.parseFloat(item.rating));
                mUserRating.setVisibility(View.VISIBLE);
            } else {
                mUserRating.setVisibility(View.GONE);
            }

            // User Name
            if (item.user != null && !TextUtils.isEmpty(item.user.name)) {
                mUserName.setText(item.user.name);
            } else {
                // The text is cleared explicitly so a recycled row never keeps the previous
                // comment's name.
                mUserName.setText("");
            }

            // Comment Detail
            if (!TextUtils.isEmpty(item.content)) {
                mUserCommentDetail.setText(item.content);
            } else {
                mUserCommentDetail.setText("");
            }

            //Title
            if (!TextUtils.isEmpty(item.title)) {
                mUserCommentTitle.setText(item.title);
                mUserCommentTitle.setVisibility(View.VISIBLE);
            } else {
                mUserCommentTitle.setVisibility(View.GONE);
            }

            // User Avatar
            String avatarUrl;
            if (item.user != null && item.user.avatar_url != null) {
                // A URL containing "http" is used as is; anything else is treated as a
                // server-relative path. For example, "/avatars/7.png" becomes
                // Common.mCurrentServer + "/avatars/7.png".
                if (item.user.avatar_url.contains("http")) {
                    avatarUrl = item.user.avatar_url;
                } else {
                    avatarUrl = Common.mCurrentServer + item.user.avatar_url;
                }
            } else {
                // With no user or no avatar URL, an empty string is passed and
                // R.drawable.default_avarta is supplied as the fallback image argument.
                avatarUrl = "";
            }

            ImageUtils.loadCircleImageUrl(getContext(), avatarUrl, R.drawable.default_avarta, mUserAvatar);


            // This uses the same own-comment test as the edit strip: the first row shows the edit
            // control in place of the date.
            if (hasMyComment && position == 0) {
                mUserDateReview.setVisibility(View.GONE);
            } else {
                mUserDateReview.setVisibility(View.VISIBLE);
                mUserDateReview.setText(Common.getFormatedDate(item.created_at));
            }


        }

        public void onUserNameClicked() {
            // This reads the holder's current adapter position at click time rather than the
            // position bound earlier, so the profile opened matches the row's current item.
            CommentItemDto item = getItem(getAdapterPosition());

            // Start Profile Activity
            Intent intent = new Intent(getContext(), ProfileActivity.class);
            intent.putExtra(ProfileActivity.KEY_USER, item.user);
            getContext().startActivity(intent);
        }
    }

}
