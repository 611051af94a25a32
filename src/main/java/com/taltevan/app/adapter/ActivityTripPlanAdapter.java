/*
 * Feeds a RecyclerView with trip plans held by BaseAdapter, one row per plan. When the current
 * Pagination has a non-empty next page, a load-more footer row follows the last plan. getItemCount
 * and getItemViewType both consult hasLoadMore, so the footer sits at index items.size() and
 * onCreateItemViewHolder inflates the footer layout for it. onBindItemViewHolder fills only trip
 * rows, taking the name and avatar from stored login preferences for the owner's own trips and
 * from the trip's user otherwise. Each row holder gets its views from ButterKnife and opens the
 * trip author's profile when its user area is tapped.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.ProfileActivity;
import com.taltevan.app.adapter.viewholders.LoadMoreViewHolder;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.Pagination;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.PreferenceUtil;
import com.taltevan.app.utils.RelativeWeekday;
import com.taltevan.app.widget.THAvatarImageView;

import java.util.Date;

public class ActivityTripPlanAdapter extends BaseAdapter<TripModel, RecyclerView.ViewHolder> {

    /**
     * Set by callers after loading a page; while it is null, no footer row is shown.
     */
    private Pagination mPagination;

    public ActivityTripPlanAdapter(Context context) {
        super(context);
    }

    public Pagination getPagination() {
        return mPagination;
    }

    public void setPagination(Pagination pagination) {
        this.mPagination = pagination;
    }

    /**
     * Example: with 10 trips and a non-empty next page, getItemCount returns 11 and position 10 is
     * the footer; with a null or empty next page the count stays 10.
     */
    public boolean hasLoadMore() {
        return mPagination != null && !TextUtils.isEmpty(mPagination.getNext_page());
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // 2 is the view type of the load-more footer
        if (viewType == 2) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
            return new LoadMoreViewHolder(view);
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_activity_trip_plan_layout, parent, false);
        return new ActivityTripPlanAdapter.ActivityTripPlanViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail this check and are left unbound.
        if (holder instanceof ActivityTripPlanViewHolder) {
            ActivityTripPlanViewHolder itemViewHolder = (ActivityTripPlanViewHolder) holder;
            TripModel tripPlan = getItem(position);
            if (tripPlan != null) {
                // Only the first row hides its divider, so the list does not open with a separator
                // line.
                if (position == 0) {
                    itemViewHolder.mDivider.setVisibility(View.GONE);
                } else {
                    itemViewHolder.mDivider.setVisibility(View.VISIBLE);
                }
                // Holders are reused, so the placeholder is set first; otherwise a trip without a
                // thumbnail would keep the previous row's cover.
                itemViewHolder.mCoverPhoto.setImageResource(R.drawable.draw_image_default);
                if (tripPlan.getCoverPhotoThumb() != null) {
                    ImageUtils.loadImageUrl(getContext(), tripPlan.getCoverPhotoThumb().getImage_url(), R.drawable.draw_image_default, itemViewHolder.mCoverPhoto);
                }
                itemViewHolder.mName.setText(tripPlan.getName());
                String avatarUrl = "";
                if (tripPlan.isOwner()) {
                    String userLoginName = PreferenceUtil.getString(ProjectApplication.getContext(), "LOGIN_NAME", "");
                    avatarUrl = PreferenceUtil.getString(ProjectApplication.getContext(), "LOGIN_AVATAR", "");
                    // A relative stored avatar is prefixed with the current server, so "/a.png"
                    // becomes Common.mCurrentServer + "/a.png"; values starting with "http" are
                    // kept as they are.
                    if (!TextUtils.isEmpty(avatarUrl) && !avatarUrl.startsWith("http")) {
                        avatarUrl = Common.mCurrentServer + avatarUrl;
                    }
                    itemViewHolder.mUseName.setText(userLoginName);
                } else {
                    UserObjectDto user = tripPlan.getUser();
                    // The name is cleared first so a reused holder does not show another row's
                    // name when the user is null; avatarUrl then stays empty.
                    itemViewHolder.mUseName.setText("");
                    if (user != null) {
                        avatarUrl = user.getAvatarUrl();
                        itemViewHolder.mUseName.setText(user.name);
                    }
                }
                itemViewHolder.mUsePhoto.setImageResource(R.drawable.ic_default_circle);
                itemViewHolder.mUsePhoto.setImageUrl(avatarUrl);
                Date date = DateTimeUtil.parseIso8601DateTime(tripPlan.getStartAt());
                // When the start date cannot be parsed, the start label is left as it was.
                if (date != null) {
                    itemViewHolder.mStartAt.setText(getContext().getString(R.string.from, DateTimeUtil.getDateTime(date, "dd/MM/yyyy")));
                }
                int dayNum = tripPlan.getFirstPlanRoute().getDayNumber();
                // Zero days selects the plural form for quantity 1 while the formatted number
                // stays 0; for 3 days both the form and the number come from 3.
                String dayText = getContext().getResources().getQuantityString(R.plurals.days, dayNum == 0 ? 1 : dayNum, dayNum);
                itemViewHolder.mTripDay.setText(dayText);

                itemViewHolder.mStartPoint.setText(tripPlan.getFirstPlanRoute().getSource().name);
                itemViewHolder.mDestination.setText(tripPlan.getFirstPlanRoute().getDestination().name);
                itemViewHolder.renderElapseTime(tripPlan);
            }
        }
    }

    @Override
    public int getItemCount() {
        return getItems().size() + (hasLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer occupies the position one past the last trip, which exists only while
        // hasLoadMore is true.
        if (hasLoadMore() && position == (getItems().size())) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    public class ActivityTripPlanViewHolder extends RecyclerView.ViewHolder {
        View mDivider;
        ImageView mCoverPhoto;
        TextView mName;
        THAvatarImageView mUsePhoto;
        TextView mUseName;
        TextView mCreateDate;
        TextView mTripDay;
        TextView mStartPoint;
        TextView mDestination;
        TextView mStartAt;
        /**
         * Each holder builds its own formatter for the relative creation time.
         */
        RelativeWeekday mRelativeWeekday;

        public ActivityTripPlanViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            mRelativeWeekday = new RelativeWeekday(getContext());
        }

        public void renderElapseTime(TripModel tripPlan) {
            // Parses the trip's ISO 8601 creation time and shows it as relative weekday text.
            mCreateDate.setText(mRelativeWeekday.getText(DateTimeUtil.parseIso8601DateTime(tripPlan.getCreatedAt())));
        }

        public void onUserViewClicked() {
            // The position is read at click time, so the tap resolves to whichever trip the row
            // currently shows; a null item opens nothing.
            TripModel tripPlan = getItem(getAdapterPosition());
            if (tripPlan != null) {
                ProfileActivity.open(getContext(), tripPlan.getUser());
            }
        }
    }
}
