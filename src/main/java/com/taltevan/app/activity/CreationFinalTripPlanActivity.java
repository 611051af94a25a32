/*
 * Final step of creating or editing a trip plan: the user names the plan, chooses private or
 * public and whether to keep it offline, then saves. Saving sends the name and status to the
 * server. If offline is on, saveOffline prefetches the cover and avatar images, fetches the full
 * plan, prefetches again from that fuller copy and stores it offline. goToFinished then posts a
 * trip-created event, closes the screen and, for new plans, opens the plan overview. The share
 * buttons post a plan link to Facebook or hand off to the trip's own share action.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;
import com.taltevan.app.enums.EPlanStatus;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ITextChanged;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THEditView;
import com.taltevan.app.widget.THTextView;

import java.util.List;

public class CreationFinalTripPlanActivity extends CommonActivity implements View.OnClickListener {

    THEditView editText;
    TextView mOfflineLabel;
    SwitchCompat mSwitchOffline;
    Button btnSave;
    Button btnShareFB;
    Button btnShareEmail;
    SwitchCompat mSwitchPrivateTrip;
    THTextView mPrivateTripPlanLabel;

    private TripModel mTripModel;

    public static void open(final FragmentActivity activity, TripModel tripModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_OBJECT", tripModel);
        Utils.startActivity(activity, new Intent(activity, CreationFinalTripPlanActivity.class), bundle);
    }

    /**
     * The flag only affects the title, and only when the trip is in edit mode and is not a
     * suggestion.
     */
    public static void openCopyFromUser(final FragmentActivity activity, TripModel tripModel,
                                        boolean isFromUserCopy) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_OBJECT", tripModel);
        bundle.putBoolean("BUNDLE_BOOLEAN", isFromUserCopy);
        Utils.startActivity(activity, new Intent(activity, CreationFinalTripPlanActivity.class), bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename_trip_plan);
        ButterKnife.inject(this);
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        mTripModel = (TripModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        boolean isFromUserCopy = getIntent().getBooleanExtra("BUNDLE_BOOLEAN", false);

        // Checked in order, so a suggestion plan wins over edit mode; the last two branches give
        // the same title, so a user's copy reads as a new plan.
        if (mTripModel.isPlanSuggestionType()) {
            setTitle(R.string.copy_and_edit_other_trip_plan);
        } else if (mTripModel.isEditMode() && !isFromUserCopy) {
            setTitle(R.string.edit_plan);
        } else if (mTripModel.isEditMode() && isFromUserCopy) {
            setTitle(R.string.create_trip_plan);
        } else {
            setTitle(R.string.create_trip_plan);
        }

        editText.setText(mTripModel.getName());
        // Deferred to the view's message queue so the cursor lands after the text once the view
        // has applied it; a 6-character name puts the cursor at 6.
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.setSelection(editText.getText().length());
            }
        });
        editText.addTextChangedListener(new ITextChanged() {
            @Override
            public void onTextChanged(String text) {
                // Save is enabled only while the name has a non-blank character; "  " trims to
                // empty and disables it.
                btnSave.setEnabled(!TextUtils.isEmpty(text.trim()));
            }
        });
        mSwitchOffline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mOfflineLabel.setText(R.string.yes);
                } else {
                    mOfflineLabel.setText(R.string.no);
                }
            }
        });
        mSwitchPrivateTrip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mPrivateTripPlanLabel.setText(R.string.yes);
                } else {
                    mPrivateTripPlanLabel.setText(R.string.no);
                }
            }
        });

        if (mTripModel.isEditMode()) {
            // In edit mode the private switch starts on for an unpublished plan; otherwise it
            // keeps its layout default.
            mSwitchPrivateTrip.setChecked(mTripModel.getStatus() == EPlanStatus.UNPUBLISHED);
        }

        btnShareEmail.setOnClickListener(this);
        btnShareFB.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShareEmail:
                shareEmail();
                break;
            case R.id.btnShareFB:
                shareFB();
                break;
        }
    }

    public void onSaveClicked() {
        // The name is sent as typed, without trimming; the rename event fires only when it differs
        // from the stored name.
        String name = editText.getText().toString();
        if (!TextUtils.equals(name, mTripModel.getName()))
            TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_EditTrip_ChangeTripName");

        CommonDialog.showProgressDialog(this, getString(R.string.sending));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", name);
        // A plan that is already published is also marked as finished planning.
        if (mTripModel.getStatus() == EPlanStatus.PUBLISHED) {
            jsonObject.addProperty("planning_status", "finish");
        }

        // Switch on means private: checked sends UNPUBLISHED and unchecked sends PUBLISHED,
        // whatever the previous status.
        EPlanStatus status = (mSwitchPrivateTrip.isChecked()) ? EPlanStatus.UNPUBLISHED :
                EPlanStatus.PUBLISHED;

        jsonObject.addProperty("status", status.getType());
        ApiWrapper.updatePlan(this, mTripModel.getId(), jsonObject, new IApiCallback<TripModel>() {
            @Override
            public void onSuccess(TripModel result) {
                // The server's copy replaces the local model, so edit mode is carried over from
                // the old one; goToFinished reads it to decide whether to open the overview.
                result.setEditMode(mTripModel.isEditMode());
                mTripModel = result;
                if (mSwitchOffline.isChecked()) {
                    // true makes saveOffline request the full plan details before storing the
                    // plan.
                    saveOffline(true);
                } else {
                    goToFinished();
                }
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                CommonDialog.showToastLong(CreationFinalTripPlanActivity.this, error.getMessage());
            }

            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }
        });
        TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_EditTrip_SavePress");
    }

    private void callFullDataTripPlan() {
        // Fetches the complete plan by ETag and id, then runs saveOffline(false) to prefetch its
        // images, store it and finish.
        ApiWrapper.getTripPlanDetails(this, mTripModel.getETag(), mTripModel.getId(), new IApiCallback<TripModel>() {
            @Override
            public void onSuccess(TripModel result) {
                result.setEditMode(mTripModel.isEditMode());
                mTripModel = result;
                saveOffline(false);
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                CommonDialog.showToastLong(getActivity(), error.getMessage());
                // On failure the progress dialog is closed here, since onCompleted does nothing,
                // and the screen stays open.
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void saveOffline(boolean isLoadData) {
        // Requires the plan's first route to have a destination; its cover thumbnail is prefetched
        // when present.
        PlaceDataPhotoDto placeDataPhotoDto = mTripModel.getFirstPlanRoute().getDestination().cover_photo_thumb;
        if (placeDataPhotoDto != null) {
            // downloadOnly, with the memory cache skipped, fetches the image into Glide's disk
            // cache without decoding it for display.
            Glide.with(this).downloadOnly().apply(RequestOptions.skipMemoryCacheOf(true)).load(placeDataPhotoDto.getImage_url()).submit();
        }

        // An owner's avatar comes from the current user's photo, and anyone else's from the trip's
        // user.
        if (mTripModel.isOwner()) {
            Glide.with(this).downloadOnly().apply(RequestOptions.skipMemoryCacheOf(true)).load(Common.getCurrentUserPhoto()).submit();
        } else {
            Glide.with(this).downloadOnly().apply(RequestOptions.skipMemoryCacheOf(true)).load(mTripModel.getUser().getAvatarUrl()).submit();
        }

        List<TripDayModel> tripDayModelList = mTripModel.getFirstPlanRoute().getTripDays();
        for (TripDayModel tripDayModel : tripDayModelList) {
            List<TripDayItemModel> tripDayItemModels = tripDayModel.getTripDaysItems();
            for (TripDayItemModel tripDayItemModel : tripDayItemModels) {
                // Free-time entries are skipped; every other item's cover thumbnail is prefetched
                // when present.
                if (!tripDayItemModel.isFreeTime()) {
                    PlaceDataPhotoDto photoDto = tripDayItemModel.getItem().cover_photo_thumb;
                    if (photoDto != null)
                        Glide.with(this).downloadOnly().apply(RequestOptions.skipMemoryCacheOf(true)).load(photoDto.getImage_url()).submit();
                }
            }
        }
        // The first pass (true) prefetches from the update response and then requests full
        // details, whose callback runs this again with false to store the plan and finish.
        if (isLoadData) {
            callFullDataTripPlan();
        } else {
            GlobalInfo.INSTANCE.saveTripOffline(mTripModel);
            goToFinished();
        }
        TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_EditTrip_DownloadTripOn");
    }

    private void goToFinished() {
        // The event is posted before finish so listeners receive the saved model; plans not in
        // edit mode then open their overview.
        CommonDialog.dismissProgressDialog();
        THEvent.OnTripCreated onTripCreated = new THEvent.OnTripCreated();
        onTripCreated.setResult(mTripModel);
        THEvents.getEventBus().post(onTripCreated);
        finish();
        if (!mTripModel.isEditMode()) {
            TripPlanOverviewActivity.open(this, mTripModel);
        }
    }

    private void shareFB() {
        StringBuilder urlBuilder = new StringBuilder();
        // The link is the current server base followed by /plans/ and the trip id.
        urlBuilder.append(Common.mCurrentServer + "/plans/" + mTripModel.getId());
        Log.i("MES", urlBuilder.toString());
        // Shares that link with a fixed hashtag through the Facebook share dialog.
        ShareHashtag.Builder builder = new ShareHashtag.Builder();
        ShareHashtag hashtag = builder.setHashtag("#EvmeRex").build();
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder().setContentUrl(
                Uri.parse(urlBuilder.toString())).setShareHashtag(hashtag).build();
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.show(shareLinkContent);
    }

    private void shareEmail() {
        mTripModel.shareAction(this);
    }
}
