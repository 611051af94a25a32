/*
 * Header for a trip plan overview: a 16:9 cover photo, the trip name, dates and head count, the
 * creator, and a metadata block that travel-expert mode moves and restyles. Construction inflates
 * the layout, binds the children and registers one-shot height measurements. Callers set the
 * expert flag before initData, which reads it, and may later call updateMetadata to refresh the
 * date text. getHeightSize adds up heights filled in by the layout listeners and a posted
 * name-line adjustment, so its value is only complete after the first layout pass.
 */
package com.taltevan.app.customviews.tripPlanner;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.ProfileActivity;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.PreferenceUtil;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.utils.ViewUtils;
import com.taltevan.app.widget.THTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TripPlanOverviewHeaderView extends RelativeLayout {
    View mPhotoView;
    View mPhotoOverlayView;
    ImageView mPhoto;
    THTextView mTLName;
    THTextView mTLDateTime;
    THTextView mTLCreatedBy;
    View mTLOverviewMetadata;
    View mBottomSpaceView;
    View mEditTravelMetadata;
    THTextView mEditTravelMetadataText;
    View barrier;

    private CommonActivity mActivity;
    private TripModel mTripModel;
    /**
     * Pixel heights, all starting at 0: the photo height is set at construction, the metadata and
     * edit-row heights by the one-shot layout listeners.
     */
    private int mPhotoHeight;
    private int mMetadataHeight;
    private int mEditMetadataHeight;
    private boolean isTravelExpertType;

    public boolean isTravelExpertType() {
        return isTravelExpertType;
    }

    /**
     * In expert mode the metadata block is re-anchored: its top is tied to the barrier's top, and
     * its bottom constraint is unset with -1. Clearing the flag does not restore the old
     * constraints.
     */
    public void setTravelExpertType(boolean travelExpertType) {
        isTravelExpertType = travelExpertType;
        if (isTravelExpertType()) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mTLOverviewMetadata.getLayoutParams();
            params.topToTop = barrier.getId();
            params.bottomToBottom = -1;
            mTLOverviewMetadata.setLayoutParams(params);
        }
    }

    public TripPlanOverviewHeaderView(Context context) {
        super(context);
        init();
    }

    public TripPlanOverviewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.trip_plan_overview_header_view, this);
        ButterKnife.inject(this, this);
        initViews();
    }

    private void initViews() {
        // Height is display width / 16 * 9, truncated; for example, a 1080 px wide display gives
        // 607 px.
        mPhotoHeight = (int) (DeviceDimensionsHelper.getDisplayWidth(getContext()) / 16f * 9f);
        mPhotoView.getLayoutParams().height = mPhotoHeight;
        mPhotoView.invalidate();

        // Each listener removes itself on the first layout so its height is measured only once;
        // the branch picks the removal method by SDK level.
        mEditTravelMetadata.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Utils.sdkMoreThan(16)) {
                    mEditTravelMetadata.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mEditTravelMetadata.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // measure(0, 0) passes unspecified size specs, so the recorded height is the
                // view's natural height rather than its laid-out height.
                mEditTravelMetadata.measure(0, 0);
                mEditMetadataHeight = mEditTravelMetadata.getMeasuredHeight();
            }
        });

        mTLOverviewMetadata.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Utils.sdkMoreThan(16)) {
                    mTLOverviewMetadata.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mTLOverviewMetadata.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                mTLOverviewMetadata.measure(0, 0);
                mMetadataHeight = mTLOverviewMetadata.getMeasuredHeight();
            }
        });
    }

    /**
     * The activity is kept for image loading and for opening profiles; tripModel must be non-null
     * because its fields are read at once.
     */
    public void initData(CommonActivity activity, TripModel tripModel) {
        mActivity = activity;
        mTripModel = tripModel;

        if (mTripModel.getCoverPhotoThumb() != null) {
            ImageUtils.loadImageUrl(mActivity, mTripModel.getCoverPhotoThumb().getImage_url(), R.drawable.draw_image_default_dark, mPhoto);
        } else {
            mPhoto.setImageResource(R.drawable.draw_image_default_dark);
        }
        mTLName.setText(mTripModel.getName());
        // Posted so it runs after the name is laid out, adding one text line height to the
        // metadata height that getHeightSize uses.
        mTLName.post(() -> {
            mMetadataHeight += mTLName.getLineHeight();
        });

        mTLCreatedBy.setText(getCreatedBy());
        // The date text first comes from a MetadataSearch built from the trip itself;
        // updateMetadata can replace it later.
        updateMetadata(new MetadataSearch(mTripModel));

        if (mTripModel.isPlanSuggestionType()) {
            mTLDateTime.setVisibility(GONE);
        } else {
            mTLDateTime.setVisibility(VISIBLE);
        }

        // With full data the metadata block shows. In expert mode the date row is also hidden, the
        // bottom spacer is removed, the block loses its side and bottom padding and its
        // background, and the edit row appears.
        if (mTripModel.hasFullData()) {
            mTLOverviewMetadata.setVisibility(VISIBLE);
            if (isTravelExpertType()) {
                mTLDateTime.setVisibility(GONE);
                //HIDE bottom space view
                hideBottomSpace();
                mTLOverviewMetadata.setPadding(0, mTLOverviewMetadata.getPaddingTop(), 0, 0);
                mTLOverviewMetadata.setBackgroundColor(Color.TRANSPARENT);
                mEditTravelMetadata.setVisibility(VISIBLE);
            }
        } else {
            // Without full data, non-expert headers keep the block's space but hide it, while
            // expert headers leave its visibility unchanged.
            if (!isTravelExpertType()) {
                mTLOverviewMetadata.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Writes the same text to both the date row and the expert-mode edit row so the two stay in
     * step.
     */
    public void updateMetadata(MetadataSearch metadataSearch) {
        String text = getDateTime(metadataSearch.getCheckIn(), metadataSearch.getCheckOut(), metadataSearch.getPeople());
        mTLDateTime.setText(text);
        mEditTravelMetadataText.setText(text);
    }

    /**
     * Years are printed only when a date's year differs from the current year. A stay within the
     * current year prints "dd MMM - dd MMM". A stay wholly in next year prints "dd MMM - dd MMM
     * yyyy". A stay crossing years prints both dates with years.
     */
    private String getDateTime(Calendar checkIn, Calendar checkOut, int people) {
        boolean isShortFormat = !DateTimeUtil.isCheckYearDifferent(checkIn.getTime(), checkOut.getTime());
        String formatCheckInOut;
        String formatEndDate;

        boolean isCheckYearDifferent = DateTimeUtil.isCheckYearDifferent(checkIn.getTime(), new Date())
                || DateTimeUtil.isCheckYearDifferent(new Date(), checkOut.getTime());
        if (!isCheckYearDifferent) {
            formatCheckInOut = "dd MMM";
            formatEndDate = "dd MMM";
        } else {
            formatCheckInOut = isShortFormat ? "dd MMM" : "dd MMM yyyy";
            formatEndDate = "dd MMM yyyy";
        }

        String timeText = String.format(Locale.getDefault(), "%s - %s",
                DateTimeUtil.convertDate(checkIn.getTime(), formatCheckInOut),
                DateTimeUtil.convertDate(checkOut.getTime(), formatEndDate));
        // The head count is appended only when positive, e.g. ", 3" followed by the localized
        // people word.
        if (people > 0) {
            timeText += String.format(Locale.getDefault(), ", %d %s", people, getContext().getString(R.string.people));
        }
        return timeText;
    }

    /**
     * Returns the label with only the name coloured. Suggestions use a fixed name. Other trips use
     * the trip user's name, or the stored login name when the current user owns the trip; a
     * missing user gives an empty name.
     */
    private CharSequence getCreatedBy() {
        StringBuilder sb;
        String createdBy;
        if (mTripModel.isPlanSuggestionType()) {
            sb = new StringBuilder(getContext().getString(R.string.suggestion_by));
            createdBy = "EvmeRex";
        } else {
            sb = new StringBuilder(getContext().getString(R.string.created_by_label));
            if (!mTripModel.isOwner()) {
                UserObjectDto user = mTripModel.getUser();
                createdBy = user != null ? user.name : "";
            } else {
                createdBy = PreferenceUtil.getString(ProjectApplication.getContext(), "LOGIN_NAME", "");
            }
        }
        sb.append(" ").append(createdBy);

        ForegroundColorSpan spanColor = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.black_87));
        return ViewUtils.wrapperSpannable(sb.toString(), createdBy, spanColor);
    }

    /**
     * Expert mode sums the photo, metadata and edit-row heights minus 20 dp; otherwise only half
     * the metadata height is added, so photo 607 with metadata 200 gives 707.
     */
    public int getHeightSize() {
        return isTravelExpertType() ? (mPhotoHeight + mMetadataHeight + mEditMetadataHeight - DeviceDimensionsHelper.convertDpToPixel(20f, getContext()))
                : mPhotoHeight + mMetadataHeight / 2;
    }

    public void hideBottomSpace() {
        mBottomSpaceView.setVisibility(View.GONE);
    }

    /**
     * Opens the creator's profile only for non-suggestion trips that the current user does not
     * own; before initData, mTripModel is null and taps do nothing.
     */
    public void onViewUserClicked() {
        if (mTripModel != null && !mTripModel.isPlanSuggestionType() && !mTripModel.isOwner()) {
            UserObjectDto user = mTripModel.getUser();
            ProfileActivity.open(mActivity, user);
        }
    }
}
