/*
 * Shows one trip's first planned route as a vertical list: a header row describing the trip, then
 * one row per trip day, each with its own horizontal list of places. setTripModel stores the trip
 * and hands the route's days to the base item list. getRealPosition maps adapter positions past
 * the header back to day indexes, and getItem, the day labels and moveDetail all rely on it.
 * Binding branches on the holder class picked by view type. Tapping a day row, or any place inside
 * it, opens that day for editing or for viewing, depending on whether the current user owns the
 * trip.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.CustomizeTripDayActivity;
import com.taltevan.app.activity.ProfileActivity;
import com.taltevan.app.activity.TripPlanDetailsActivity;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PreferenceUtil;
import com.taltevan.app.widget.THAvatarImageView;
import com.taltevan.app.widget.THTextView;

import java.util.Date;
import java.util.Locale;

public class TripPlanAdapter extends BaseAdapter<TripDayModel, RecyclerView.ViewHolder> {
    /**
     * The trip being shown. It stays null until setTripModel gets a non-null trip, and whether it
     * is set alone decides whether the header row exists.
     */
    private TripModel mTripModel;
    /**
     * When false, a day with no places is drawn as still being created: the indicator view and a
     * creating message replace its contents. It starts as true.
     */
    private boolean hasCreated = true;
    public TripPlanAdapter(Context context){
        super(context);
    }

    /**
     * A null trip is ignored and the previous trip is kept. A trip with no first route is stored
     * but the items are left untouched, and getItemCount then reports zero rows.
     */
    public void setTripModel(TripModel tripModel){
        if(tripModel != null) {
            mTripModel = tripModel;
            if (tripModel.getFirstPlanRoute() != null) {
                setItems(tripModel.getFirstPlanRoute().getTripDays());
            }
        }
    }

    private boolean hasHeader(){
        return mTripModel != null;
    }

    // adapter positions are shifted by one when the header row is shown
    public int getRealPosition(int position){
        // With a header, adapter position 3 maps to day index 2. Position 0 would map to -1, which
        // is why binding calls getItem only for day holders.
        return position - (hasHeader() ? 1 : 0);
    }

    @Override
    public TripDayModel getItem(int position) {
        return super.getItem(getRealPosition(position));
    }

    public boolean isHasCreated() {
        return hasCreated;
    }

    public void setHasCreated(boolean hasCreated) {
        this.hasCreated = hasCreated;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the header, which exists only at position 0; every day row uses type 0.
        if(hasHeader() && position == 0){
            return -1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Counts from the trip's route directly rather than from the base items; setTripModel
        // fills both from the same day list. A route of 4 days gives 5 rows. With no stored trip
        // or no route the count is 0, so the header never shows without a route, and the header
        // binding depends on that.
        if(mTripModel != null && mTripModel.getFirstPlanRoute() != null) {
            return mTripModel.getFirstPlanRoute().getTripDays().size() + (hasHeader() ? 1 : 0);
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Type -1 inflates the header layout; any other type inflates the day row layout.
        if(viewType == -1){
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_try_created_by_layout, parent, false);
            return new HeaderViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_trip_plan_layout, parent, false);
            return new ViewHolder(itemView);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolder){
            final ViewHolder viewHolder = (ViewHolder) holder;
            // getItem applies the header shift, so adapter position 1 binds the first day.
            final TripDayModel day = getItem(position);
            if(day != null){
                // A day with no places while the plan is not yet created shows the creating
                // message. The inner list still receives the day's data but is set INVISIBLE, so
                // it keeps its space.
                if(day.getTripDaysItems().isEmpty() && !isHasCreated()){
                    viewHolder.mAdapter.setStartTransport(day.getStartTransports());
                    viewHolder.mAdapter.setEndTransport(day.getEndTransports());
                    viewHolder.mAdapter.setItems(day.getTripDaysItems());
                    viewHolder.mAdapter.notifyDataSetChanged();
                    viewHolder.mRecyclerView.setVisibility(View.INVISIBLE);
                    viewHolder.mIndicatorView.setVisibility(View.VISIBLE);
                    // The day number equals the adapter position because the header sits at
                    // position 0, so position 2 shows day 2.
                    viewHolder.mIndicatorTextView.setText(getContext().getString(R.string.creating_plan_route, position + (hasHeader() ? 0 : 1)));
                } else {
                    String dayName = "";
                    // Numbered the same way as above. The label is also written back into the day
                    // through setName, so the model carries the shown name afterwards.
                    dayName = getContext().getString(R.string.trip_day_number, position + (hasHeader() ? 0 : 1));
                    day.setName(dayName);
                    viewHolder.mTitle.setText(dayName);
                    // If the start time is missing or cannot be parsed, the date is set INVISIBLE,
                    // which keeps the row's layout stable.
                    if(day.getStartAt() != null) {
                        Date dateTime = DateTimeUtil.parseIso8601DateTime(day.getStartAt());
                        if (dateTime != null) {
                            viewHolder.mDate.setText(DateTimeUtil.getDateTime(dateTime, "dd/MM/yyyy"));
                            viewHolder.mDate.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mDate.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        viewHolder.mDate.setVisibility(View.INVISIBLE);
                    }
                    viewHolder.mDistance.setText(day.getTotalDistanceDisplay());
                    // The plural form is chosen with a quantity of at least 1, but the real count
                    // is still the format argument: 0 places picks the form for 1 and prints 0,
                    // while 5 places picks and prints 5.
                    String itemNumberStr = getContext().getResources().getQuantityString(R.plurals.number_items_in_trip_day, day.getRealItemCount() <= 1 ? 1 : day.getRealItemCount(), (day.getRealItemCount()));
                    viewHolder.mNumberItems.setText(itemNumberStr);
                    viewHolder.mAdapter.setStartTransport(day.getStartTransports());
                    viewHolder.mAdapter.setEndTransport(day.getEndTransports());
                    viewHolder.mAdapter.setItems(day.getTripDaysItems());
                    // The inner refresh is posted to the inner list's queue, so it runs after the
                    // current bind has returned.
                    viewHolder.mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.mAdapter.notifyDataSetChanged();
                        }
                    });
                    viewHolder.mRecyclerView.setVisibility(View.VISIBLE);
                    viewHolder.mIndicatorView.setVisibility(View.GONE);
                }
                // This check runs after both branches and overrides their visibility choices. A
                // day with no places and no start or end transports is shown as a free day, with
                // the inner list, the count and the distance hidden. It reads the transports back
                // from the inner adapter, so it must come after the setStartTransport and
                // setEndTransport calls above.
                if(day.getRealItemCount() == 0 && viewHolder.mAdapter.getStartTransport().isEmpty() && viewHolder.mAdapter.getEndTransport().isEmpty()){
                    viewHolder.mFreeDayView.setVisibility(View.VISIBLE);
                    viewHolder.mRecyclerView.setVisibility(View.GONE);
                    viewHolder.mNumberItems.setVisibility(View.GONE);
                    viewHolder.mDistance.setVisibility(View.GONE);
                } else {
                    viewHolder.mFreeDayView.setVisibility(View.GONE);
                    viewHolder.mRecyclerView.setVisibility(View.VISIBLE);
                    viewHolder.mNumberItems.setVisibility(View.VISIBLE);
                    viewHolder.mDistance.setVisibility(View.VISIBLE);
                }
            }
        } else if(holder instanceof HeaderViewHolder){
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Header binding assumes that mTripModel and its first route are set; getItemCount
            // guarantees this whenever this row exists.
            headerViewHolder.mTripPlanName.setText(mTripModel.getName());
            // Suggested plans get no subtitle: it is hidden and its bottom padding is dropped.
            // Other plans get a date range.
            if (!mTripModel.isPlanSuggestionType()) {
                // sameYear compares the start and return years with each other; hasTouchYear tells
                // whether either end falls in a year other than the current one.
                boolean sameYear = !DateTimeUtil.isCheckYearDifferent(mTripModel.getDateStart(), mTripModel.getDateReturn());
                boolean hasTouchYear = DateTimeUtil.isCheckYearDifferent(mTripModel.getDateStart(), new Date()) || DateTimeUtil.isCheckYearDifferent(new Date(), mTripModel.getDateReturn());
                String startDateFormat = "dd MMM";
                String returnDateFormat = "dd MMM yyyy";
                // If both ends are in the current year, neither date shows a year. If either end
                // is in another year, the return date shows its year, and the start date shows its
                // year too when the start and return years differ; for example, a trip that
                // crosses New Year is printed with both years.
                if (hasTouchYear) {
                    if (!sameYear) {
                        startDateFormat = "dd MMM yyyy";
                    }
                } else {
                    returnDateFormat = "dd MMM";
                }
                String tripPlanSubTitle = String.format(Locale.getDefault(), "%s - %s",
                        DateTimeUtil.convertDate(mTripModel.getDateStart(), startDateFormat),
                        DateTimeUtil.convertDate(mTripModel.getDateReturn(), returnDateFormat));

                // The people count is appended only when it is positive, for example ", 3"
                // followed by the localized word for people.
                if (mTripModel.getPeople() > 0) {
                    tripPlanSubTitle += String.format(Locale.getDefault(), ", %d %s", mTripModel.getPeople(), getContext().getString(R.string.people));
                }
                headerViewHolder.mTripPlanSubTitle.setText(tripPlanSubTitle);
                // The 12dp bottom padding is set again here because the suggestion branch sets it
                // to zero and holders are reused.
                headerViewHolder.mTripPlanSubTitle.setPadding(0, 0, 0, DeviceDimensionsHelper.convertDpToPixel(12f, getContext()));
                headerViewHolder.mTripPlanSubTitle.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.mTripPlanSubTitle.setPadding(0, 0, 0, 0);
                headerViewHolder.mTripPlanSubTitle.setVisibility(View.INVISIBLE);
            }

            // Suggested plans credit the app itself, with a fixed image in a white border, and
            // hide the route view; other plans credit a user.
            if (mTripModel.isPlanSuggestionType()) {
                headerViewHolder.mCreateByRouteView.setVisibility(View.GONE);
                headerViewHolder.mCreateByLabel.setText(R.string.suggestion_by);
                headerViewHolder.mName.setText(R.string.app_name);
                headerViewHolder.mPhoto.setBorderColor(Color.WHITE);
                headerViewHolder.mPhoto.setBorderWidth(DeviceDimensionsHelper.convertDpToPixel(1.0f, getContext()));
                headerViewHolder.mPhoto.setImageResource(R.drawable.evmerex_bg_white);
            } else {
                headerViewHolder.mCreateByLabel.setText(R.string.created_by_label_2);
                headerViewHolder.mCreateByRouteView.setVisibility(View.VISIBLE);
                String avatarUrl = "";
                // For someone else's trip, the name and avatar come from the trip's user. If that
                // user is null, the name text is not set and an empty avatar URL is passed on.
                if (!mTripModel.isOwner()) {

                    UserObjectDto userObjectDto = mTripModel.getUser();
                    if (userObjectDto != null) {
                        headerViewHolder.mName.setText(userObjectDto.name);
                        avatarUrl = userObjectDto.getAvatarUrl();
                    }
                } else {
                    // For the owner, the name and avatar come from the saved login preferences,
                    // which default to empty strings.
                    String loginName = PreferenceUtil.getString(ProjectApplication.getContext(), "LOGIN_NAME", "");
                    avatarUrl = PreferenceUtil.getString(ProjectApplication.getContext(), "LOGIN_AVATAR", "");

                    // A relative avatar path is prefixed with Common.mCurrentServer; values
                    // starting with http and empty values pass through unchanged.
                    if (!TextUtils.isEmpty(avatarUrl) && !avatarUrl.startsWith("http")) {
                        avatarUrl = Common.mCurrentServer + avatarUrl;
                    }
                    headerViewHolder.mName.setText(loginName);

                }
                headerViewHolder.mPhoto.setImageUrl(avatarUrl);
            }

            if (!mTripModel.isPlanSuggestionType()) {
                int numberDay = mTripModel.getFirstPlanRoute().getDayNumber();
                // Follows the same plural rule as the item count: 0 days picks the form for 1 and
                // prints 0.
                String totalDayStr = getContext().getResources().getQuantityString(R.plurals.days, numberDay == 0 ? 1 : numberDay, numberDay);
                headerViewHolder.mTotalDay.setText(totalDayStr);
            } else {
                headerViewHolder.mTotalDay.setText("");
            }

            // start and destination names of the route
            headerViewHolder.tvStartPoint.setText(mTripModel.getFirstPlanRoute().getSource().name);
            headerViewHolder.tvDestination.setText(mTripModel.getFirstPlanRoute().getDestination().name);
        }
    }

    /**
     * Holder for the header row. ButterKnife.inject sets its fields in the constructor, and only
     * after that does the budget view get this holder as its click listener.
     */
    class HeaderViewHolder extends  RecyclerView.ViewHolder implements  View.OnClickListener{
        THTextView mTripPlanName;

        THTextView mTripPlanSubTitle;

        THAvatarImageView mPhoto;

        View mCreateByRouteView;

        TextView mName;

        TextView mCreateByLabel;

        TextView mTotalDay;

        TextView mStartDate;

        TextView tvStartPoint;

        TextView tvDestination;

        LinearLayout mCreateByBudgetLN;

        TextView mCreateByBudgetTV;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            mCreateByBudgetLN.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.mCreateByBudgetLN){
                // Reports the budget click to mOnViewClickCallBack, passing the header's adapter
                // position.
                mOnViewClickCallBack.ButtonClicked(getAdapterPosition());
            }
        }

        /**
         * Called from the photo and name clicks. For another user's trip it opens that user's
         * profile when a user is attached; for the owner it starts ProfileActivity with no extras.
         */
        public void onViewProfileUser(){
            if(!mTripModel.isOwner()) {
                UserObjectDto userObjectDto = mTripModel.getUser();
                if (userObjectDto != null) {
                    ProfileActivity.open(getContext(), userObjectDto);
                }
            } else {
                Intent intent = new Intent(getContext(), ProfileActivity.class);
                getContext().startActivity(intent);
            }
        }
    }


    /**
     * Holder for a day row. It owns its own PlaceInPlanAdapter, created once per holder and
     * refilled each time a day is bound.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView mTitle;

        TextView mDate;

        TextView mDistance;

        TextView mNumberItems;

        View mIndicatorView;

        TextView mIndicatorTextView;

        RecyclerView mRecyclerView;

        View mFreeDayView;

        PlaceInPlanAdapter mAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            mAdapter = new PlaceInPlanAdapter(getContext());
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLayoutManager(new THLinearLayoutManager(getContext(),
                    RecyclerView.HORIZONTAL, false));

            // A tap on any place inside the row ignores that place's position and opens the whole
            // day, using the row's adapter position.
            ItemClickSupport.addTo(mRecyclerView)
                    .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                        @Override
                        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                            moveDetail(getAdapterPosition());
                        }
                    });
        }

        public void onViewDetailClicked(){
            moveDetail(getAdapterPosition());
        }
    }

    /**
     * position is an adapter position; it is shifted past the header before being passed on, so
     * the activities receive a day index. For owners the context must be a CommonActivity, and
     * otherwise a FragmentActivity, or the cast throws ClassCastException.
     */
    private void moveDetail(int position){
        if(mTripModel.isOwner()) {
            CustomizeTripDayActivity.openModeEdit((CommonActivity) getContext(),
                    mTripModel, getRealPosition(position));
            // tracking
            TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayEditPress");
        } else {
            TripPlanDetailsActivity.open((FragmentActivity) getContext(), mTripModel, getRealPosition(position));
            // tracking
            TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayPress");
        }
    }
}
