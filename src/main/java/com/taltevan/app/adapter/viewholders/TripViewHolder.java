/*
 * Shows one trip as a card in a RecyclerView list and forwards taps on it to an OnListener. The
 * constructor injects the views, then sizes the card and cover for either a horizontal strip or a
 * full-width list, and hides like and share in the horizontal mode. bindData fills every view from
 * a TripModel on each bind: it resets user info visibility, takes owner details from saved login
 * preferences or the trip's user, then renders the created date and the group guests. The tap
 * handlers report getAdapterPosition to the listener set through setListener; without one, taps
 * are ignored, and liking first needs a login.
 */
package com.taltevan.app.adapter.viewholders;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.PreferenceUtil;
import com.taltevan.app.utils.RelativeWeekday;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.RoundishImageView;
import com.taltevan.app.widget.THAvatarImageView;
import com.taltevan.app.widget.THTextView;

import java.util.List;

/**
 * The view fields are package-private so the injector in this package can assign and clear them.
 */
public class TripViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.mTripCardView)
    View mTripCardView;
    @InjectView(R.id.mTripCoverPhoto)
    RoundishImageView mCoverPhoto;
    @InjectView(R.id.mTripTitle)
    THTextView mTitle;
    @InjectView(R.id.mTripUserName)
    TextView mUserName;
    @InjectView(R.id.mTripLikeButton)
    ImageButton mTripLikeButton;
    @InjectView(R.id.mTripShareButton)
    ImageButton mTripShareButton;
    @InjectView(R.id.mTripUserPhoto)
    THAvatarImageView mUserPhoto;
    @InjectView(R.id.mTripUserView)
    View mUserView;
    @InjectView(R.id.mTripCreateDate)
    TextView mCreateDate;

    @InjectView(R.id.mTripNumberDays)
    THTextView mTripNumberDays;
    @InjectView(R.id.mTripBudgetTV)
    THTextView mTripBudgetTV;
    @InjectView(R.id.mTripBudgetLn)
    LinearLayout mTripBudgetLn;

    @InjectView(R.id.mTripCoverPhotoContainer)
    RelativeLayout mTripCoverPhotoContainer;

    @InjectView(R.id.mTripDivider)
    View mTripDivider;
    @InjectView(R.id.mTripGroupPlanning)
    View mTripGroupPlanning;

    @InjectView(R.id.mTripGroupGuestFirst)
    THAvatarImageView mTripGroupGuestFirst;

    @InjectView(R.id.mTripGroupGuestSecond)
    THAvatarImageView mTripGroupGuestSecond;

    @InjectView(R.id.mTripGroupGuestMore)
    THTextView mTripGroupGuestMore;

    /**
     * Used for resources, screen sizing, and as the activity that starts sign-in in onLikeClicked.
     */
    private Context context;
    private OnListener mListener;
    private RelativeWeekday mRelativeWeekday;


    /**
     * Fixed at construction; it decides the card sizing and whether like and share are shown.
     */
    private boolean showHorizontal;
    private boolean isTabMyTrip;

    /**
     * Convenience form that passes false for isTabMyTrip.
     */
    public TripViewHolder(Context context, View itemView, boolean showHorizontal) {
        this(context, itemView, showHorizontal, false);
    }

    public TripViewHolder(Context context, View itemView, boolean showHorizontal, boolean isTabMyTrip) {
        super(itemView);
        // Injection must come first, and context and showHorizontal must be set before
        // measureViewDensity, which reads all three.
        ButterKnife.inject(this, itemView);
        setContext(context);
        this.showHorizontal = showHorizontal;
        this.isTabMyTrip = isTabMyTrip;
        measureViewDensity();
        mRelativeWeekday = new RelativeWeekday(getContext());
        // Like and share visibility is set once here, not in bindData, so it holds for every trip
        // bound later.
        if (showHorizontal) {
            mTripLikeButton.setVisibility(View.GONE);
            mTripShareButton.setVisibility(View.GONE);
        } else {
            mTripLikeButton.setVisibility(View.VISIBLE);
            mTripShareButton.setVisibility(View.VISIBLE);
        }
    }

    private boolean isPackageToSell;

    public void setPackageToSell(boolean packageToSell) {
        isPackageToSell = packageToSell;
    }

    public OnListener getListener() {
        return mListener;
    }

    public void setListener(OnListener mListener) {
        this.mListener = mListener;
    }


    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Every callback receives the holder's adapter position rather than the model.
     */
    public interface OnListener {

        void onLikeClicked(int position);

        void onShareClicked(int position);

        void onViewUserClicked(int position);

        void onGroupPlanningClicked(int position);

    }

    private void measureViewDensity() {
        int width = Utils.getPixelWidthScreen(getContext());
        // getPlanSize supplies the card width at index 0 and the cover height at index 1.
        if (showHorizontal) {
            int[] sizes = DeviceDimensionsHelper.getPlanSize(getContext());
            mTripCardView.getLayoutParams().width = sizes[0];
            mTripCoverPhotoContainer.getLayoutParams().height = sizes[1];
            mTitle.setMinLines(2);
        } else {
            int padding = DeviceDimensionsHelper.convertDpToPixel(48, getContext());
            // Integer division runs before the multiply: with width 1080 and padding 144 px, 936 /
            // 16 = 58, and 58 * 9 = 522 px.
            mTripCoverPhotoContainer.getLayoutParams().height = (width - padding) / 16 * 9;
            mTitle.setMinLines(1);
        }
    }


    /**
     * The model must be non-null; every view is rewritten because recycled holders keep the
     * previous trip's content.
     */
    public void bindData(TripModel model) {
        int days = model.getTravelDays();

        // zero days picks the singular form but still shows the real count
        String strDays = getContext().getResources().getQuantityString(R.plurals.days, days == 0 ? 1 : days, days);
        mTripNumberDays.setText(strDays);
        mTripBudgetTV.setText(model.getPricePerPersonDisplay());


        mTitle.setText(model.getName());
        // A null thumbnail shows the default drawable, which replaces any image left over from a
        // recycled bind.
        if (model.getCoverPhotoThumb() != null) {
            ImageUtils.loadImageUrl(getContext(), model.getCoverPhotoThumb().getImage_url(), mCoverPhoto);
        } else {
            mCoverPhoto.setImageResource(R.drawable.draw_image_default);
        }


        // Shows the user block again in case an earlier call hid it on this recycled holder.
        hideUserInfo(false);

        if (model.isOwner()) {
            //me
            String name = PreferenceUtil.getString(ProjectApplication.getContext(), "LOGIN_NAME", "");
            String avarta = PreferenceUtil.getString(ProjectApplication.getContext(), "LOGIN_AVATAR", "");
            // A relative path such as "/uploads/a.jpg" gets Common.mCurrentServer prepended, while
            // values starting with "http" or empty values are used as they are.
            if (!TextUtils.isEmpty(avarta) && !avarta.startsWith("http"))
                avarta = Common.mCurrentServer + avarta;

            mUserName.setText(name);
            mUserPhoto.setImageUrl(avarta);
        } else {
            UserObjectDto userObjectDto = model.getUser();
            if (userObjectDto != null) {
                mUserName.setText(userObjectDto.name);
                mUserPhoto.setImageUrl(userObjectDto.getAvatarUrl());
            } else {
                // The photo falls back to the default avatar and the user name is cleared.
                mUserName.setText("");
                mUserPhoto.setImageResource(R.drawable.default_avarta);
            }
        }

        mTripLikeButton.setImageResource(model.isLiked() ? R.drawable.ic_action_favourite_mark : R.drawable.ic_action_favourite);
        renderElapseTime(model);
        renderGroupPlanning(model);
    }

    void renderElapseTime(TripModel model) {
        // The ISO 8601 created-at string is parsed and then shown as text relative to the current
        // weekday.
        mCreateDate.setText(mRelativeWeekday.getText(DateTimeUtil.parseIso8601DateTime(model.getCreatedAt())));
    }

    /**
     * Render group planning view
     *
     * @param trip
     */
    public void renderGroupPlanning(TripModel trip) {
        // getGuests must not be null; zero or one guest hides both the divider and the group
        // block.
        if (trip.getGuests().size() <= 1) {
            mTripDivider.setVisibility(View.GONE);
            mTripGroupPlanning.setVisibility(View.GONE);
            return;
        }
        mTripDivider.setVisibility(View.VISIBLE);
        mTripGroupPlanning.setVisibility(View.VISIBLE);
        List<UserObjectDto> usersObject = trip.getGuests();
        // At least two guests are guaranteed here, so indexes 0 and 1 always exist.
        mTripGroupGuestFirst.setImageUrl(usersObject.get(0).getAvatarUrl());
        mTripGroupGuestSecond.setImageUrl(usersObject.get(1).getAvatarUrl());
        // With five guests, the first two avatars are shown and the counter reads "3".
        if (usersObject.size() > 2) {
            mTripGroupGuestMore.setVisibility(View.VISIBLE);
            mTripGroupGuestMore.setText(String.valueOf(usersObject.size() - 2));
        } else {
            mTripGroupGuestMore.setVisibility(View.GONE);
        }


    }

    /**
     * Hiding also sets the cover's corner radius and rounded corners; showing only restores
     * visibility.
     */
    public void hideUserInfo(boolean isHidden) {
        if (isHidden) {
            mUserView.setVisibility(View.GONE);
            mCoverPhoto.setCornerRadius((int) getContext().getResources().getDimension(R.dimen.new_radius));
            mCoverPhoto.setRoundedCorners(3);
        } else {
            mUserView.setVisibility(View.VISIBLE);
        }
    }

    public void onUserClicked() {
        // getAdapterPosition can be RecyclerView.NO_POSITION if the holder was unbound before the
        // tap arrived.
        if (mListener != null) mListener.onViewUserClicked(getAdapterPosition());
    }


    public void onLikeClicked() {
        // getContext must be a FragmentActivity here, or the cast throws; the sign-in result
        // returns to that activity with request code 101, and the listener is not called.
        if (!Common.isLogin()) {//nav to login
            FragmentActivity origin = (FragmentActivity) getContext();
            Intent intent = new Intent(origin, SignInSocialActivity.class);
            origin.startActivityForResult(intent, 101);
            return;
        }
        if (mListener != null) mListener.onLikeClicked(getAdapterPosition());
    }

    public void onShareClicked() {
        if (mListener != null) mListener.onShareClicked(getAdapterPosition());
    }

    public void onGroupPlanningClicked() {
        if (mListener != null) mListener.onGroupPlanningClicked(getAdapterPosition());
    }
}
