/*
 * Shows a paged list of photo reviews in a RecyclerView, with a load-more footer appended when the
 * pagination reports a next page. The footer logic matches the leaderboard adapter: hasLoadMore
 * adds one slot at the index equal to the item count, and that slot gets view type 2 and a
 * LoadMoreViewHolder. Each review row is sized once when its holder is created; after that,
 * initData fills it from a ProfilePhotoItemDto on every bind. Taps are routed to onItemClicked,
 * which opens the article detail, and onPhotoClicked, which opens a full-screen preview. Both
 * handlers look up the item by the holder's current adapter position.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.PreviewPhotoActivity;
import com.taltevan.app.adapter.viewholders.LoadMoreViewHolder;
import com.taltevan.app.dto.profilephoto.ProfilePhotoItemDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.Pagination;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.PreferenceUtil;
import com.taltevan.app.utils.RelativeWeekday;

import java.util.Arrays;
import java.util.Date;

public class ActivityPhotoReviewsAdapter extends BaseAdapter<ProfilePhotoItemDto, RecyclerView.ViewHolder> {
    private Pagination mPagination;

    public ActivityPhotoReviewsAdapter(Context context) {
        super(context);
    }

    public Pagination getPagination() {
        return mPagination;
    }

    public void setPagination(Pagination pagination) {
        mPagination = pagination;
    }

    /**
     * True only when pagination is set and its next-page string is non-empty.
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
        // Every view type other than 2 gets a review row.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_profile_review, parent, false);
        return new PhotoReviewsViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are skipped, and null items leave the row as it was.
        if (holder instanceof PhotoReviewsViewHolder) {
            final PhotoReviewsViewHolder itemHolder = (PhotoReviewsViewHolder) holder;

            ProfilePhotoItemDto dto = getItem(position);
            if (dto != null) {
                itemHolder.initData(dto);
            }
        }

    }


    @Override
    public int getItemCount() {
        // One extra slot is added for the footer when another page exists.
        return getItems().size() + (hasLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasLoadMore() && position == getItems().size()) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    public class PhotoReviewsViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvDescrip;
        TextView tvTitle;
        TextView tvDate;
        ImageView profileImg;
        RatingBar ratingBar;
        View editView;
        TextView tvNameItem;
        TextView tvAddressItem;
        ImageView imageView;
        ImageView imgPhoto;
        View menu;
        RelativeWeekday mRelativeWeekday;

        public PhotoReviewsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The photo height is 9/16 of the screen width, but the division happens first in
            // integer arithmetic. For example, a width of 1080 gives 1080/16 = 67, then 67*9 = 603
            // rather than 607.
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            int screenHeight = screenWidth / 16 * 9;
            imgPhoto.getLayoutParams().height = screenHeight;
            profileImg.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(R.dimen.image_round_medium_size);
            profileImg.getLayoutParams().width = getContext().getResources().getDimensionPixelSize(R.dimen.image_round_medium_size);

            // The menu view is hidden for every row of this list.
            menu.setVisibility(View.GONE);
            mRelativeWeekday = new RelativeWeekday(getContext());
        }

        private void initData(ProfilePhotoItemDto dto) {
            UserObjectDto userDto;
            // A review without a user is shown with the signed-in user's name and avatar from
            // preferences; both default to empty strings.
            if (dto.user != null) {
                userDto = dto.user;
            } else {
                userDto = new UserObjectDto();
                userDto.name = PreferenceUtil.getString(getContext(), "LOGIN_NAME", "");
                userDto.avatar_url = PreferenceUtil.getString(getContext(), "LOGIN_AVATAR", "");
            }

            tvName.setText(userDto.name);
            // The default avatar is set before loading so a recycled row does not show another
            // reviewer.
            profileImg.setImageResource(R.drawable.default_avarta);
            ImageUtils.loadImageUrl(getContext(), userDto.getAvatarUrl(), R.drawable.default_avarta, profileImg);

            if (TextUtils.isEmpty(dto.photoable.content)) {
                tvDescrip.setVisibility(View.GONE);
            } else {
                tvDescrip.setText(dto.photoable.content);
                tvDescrip.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(dto.photoable.title)) {
                tvTitle.setText(dto.photoable.title);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            // created_at is parsed as ISO 8601 and displayed as a relative weekday.
            Date date = DateTimeUtil.parseIso8601DateTime(dto.created_at);
            tvDate.setText(mRelativeWeekday.getText(date));

            // "Comment" photos take their name, address, icon and rating from the commented
            // article. "Item" photos take their name, address and icon from photoable itself and
            // never show a rating.
            if (dto.photoable_type.equals("Comment")) {
                tvNameItem.setText(dto.photoable.commentable.name);
                if (dto.photoable.commentable.contact_info != null)
                    tvAddressItem.setText(dto.photoable.commentable.contact_info.address);
                imageView.setImageResource(Common.getReviewIcon(dto.photoable.commentable.article_type));
                Log.d("RATING_HIHI_TEST: ", userDto.name + "_" + dto.photoable.commentable.name + "_" + dto.photoable.rating);
                // The rating is shown only when it is non-empty and not "0". It is parsed as an
                // integer, so "4" fills 4 of the 5 stars.
                if (!TextUtils.isEmpty(dto.photoable.rating) && !dto.photoable.rating.equals("0")) {
                    ratingBar.setNumStars(5);
                    ratingBar.setRating(Integer.parseInt(dto.photoable.rating));
                    ratingBar.setVisibility(View.VISIBLE);
                } else {
                    ratingBar.setVisibility(View.GONE);
                }
            } else if (dto.photoable_type.equals("Item")) {
                if (dto.photoable != null) {
                    tvNameItem.setText(dto.photoable.name);
                    imageView.setImageResource(Common.getReviewIcon(dto.photoable.article_type));
                    if (dto.photoable.contact_info != null)
                        tvAddressItem.setText(dto.photoable.contact_info.address);
                    ratingBar.setVisibility(View.GONE);
                }
            }

            // The empty check only hides the photo view; the load below still runs with the
            // placeholder.
            if (TextUtils.isEmpty(dto.image_url)) {
                imgPhoto.setVisibility(View.GONE);
            } else {
                imgPhoto.setVisibility(View.VISIBLE);
            }

            imgPhoto.setImageResource(R.drawable.ic_default_circle);
            ImageUtils.loadImageUrl(getContext(), dto.getImage_url(), R.drawable.ic_default_circle, imgPhoto);
        }

        public void onViewProfile() {
        }

        public void onItemClicked() {
            // getAdapterPosition gives the item's current position, which may differ from the
            // position used when the row was bound.
            ProfilePhotoItemDto dto = getItem(getAdapterPosition());
            if (dto != null && dto.photoable != null) {

                Intent detailArticleIntent = new Intent(getContext(), DetailArticleActivity.class);

                // For "Item" the detail id is the photoable's own id. Otherwise it is the
                // commentable's id, and it is left out when there is no commentable. The article
                // type always comes from photoable.
                if (!TextUtils.isEmpty(dto.photoable_type) && dto.photoable_type.equals("Item")) {
                    detailArticleIntent.putExtra("KEY_DETAIL_ID", String.valueOf(dto.photoable.id));
                } else {
                    if (dto.photoable.commentable != null)
                        detailArticleIntent.putExtra("KEY_DETAIL_ID", String.valueOf(dto.photoable.commentable.id));
                }

                detailArticleIntent.putExtra("KEY_ARTICLE_TYPE", dto.photoable.article_type);

                getContext().startActivity(detailArticleIntent);
            }
        }

        public void onPhotoClicked() {
            ProfilePhotoItemDto dto = getItem(getAdapterPosition());
            if (dto != null) {
                // Opens the preview with a one-element list holding this photo, starting at index
                // 0; the context is cast to FragmentActivity.
                PreviewPhotoActivity.startPreviewPhoto((FragmentActivity) getContext(), Arrays.asList(dto.getImage_url()), 0);
            }

        }
    }

}
