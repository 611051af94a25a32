/*
 * Full-screen dialog that shows, edits or clears the note of a trip day or of a trip day item and
 * saves it through the API. It is built with create or view and configured through the chainable
 * setters before show, because onCreate reads all of them once in initViews. mType chooses the day
 * or item path for the title, the starting text and the save call. A save shows a progress dialog,
 * writes the note to the model and calls the API. Success dismisses the dialog and passes the note
 * to the callback, while failure shows a toast and keeps the dialog open.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.ActionBarHeaderView;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.widget.THEditView;

/**
 * Add notes dialog
 */
public class AddNotesDialog extends Dialog {

    /**
     * Values for mType. The title switch handles only these two, while the text and save code
     * treat any value other than TYPE_TRIP_DAY as the item path.
     */
    public static final int TYPE_TRIP_DAY = 0;
    public static final int TYPE_TRIP_DAY_ITEM = 1;

    View mAddNotesRootView;

    ActionBarHeaderView mActionBar;

    THEditView mEditText;

    Button btnSend;

    View mViewNoData;

    private CommonActivity mActivity;
    private TripModel mTrip;
    private TripDayModel mTripDay;
    private TripDayItemModel mTripDayItem;
    private int mType;
    /**
     * When true, the dialog is read-only: the field is locked, the send button is hidden, and an
     * empty note shows the no-data view.
     */
    private boolean mModeView;
    private ICallback<String> mCallback;
    private String mTitle;



    /**
     * Opens in edit mode.
     */
    public static AddNotesDialog create(CommonActivity activity, TripModel tripModel) {
        return new AddNotesDialog(activity, tripModel, false);
    }

    /**
     * Opens in read-only mode. modeView can still change this before show.
     */
    public static AddNotesDialog view(CommonActivity activity, TripModel tripModel) {
        return new AddNotesDialog(activity, tripModel, true);
    }

    public AddNotesDialog modeView(boolean isView) {
        this.mModeView = isView;
        return this;
    }

    public AddNotesDialog title(String title) {
        this.mTitle = title;
        return this;
    }

    public AddNotesDialog tripDay(TripDayModel tripDayModel) {
        this.mTripDay = tripDayModel;
        return this;
    }

    public AddNotesDialog tripDayItem(TripDayItemModel tripDayItem) {
        this.mTripDayItem = tripDayItem;
        return this;
    }

    /**
     * Must be one of the TYPE_ constants, together with the matching tripDay or tripDayItem model.
     */
    public AddNotesDialog type(int type) {
        this.mType = type;
        return this;
    }

    public AddNotesDialog callback(ICallback<String> callback) {
        this.mCallback = callback;
        return this;
    }


    /**
     * The style given here and the transparent background set in onCreate leave only the layout
     * visible on screen.
     */
    public AddNotesDialog(CommonActivity activity, TripModel tripModel, boolean isViewFlags) {
        super(activity, R.style.AlertDialogNoneBG);
        this.mActivity = activity;
        this.mTrip = tripModel;
        this.mModeView = isViewFlags;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because a window rejects
        // feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_notes);

        // Makes the window fill the screen instead of using the default dialog size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ColorDrawable mColorDrawable = new ColorDrawable(Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(mColorDrawable);

        getWindow().setWindowAnimations(R.style.AnimationPresentStyle);

        initViews();
    }

    private void initViews() {
        ButterKnife.inject(this);

        // Read-only mode removes focus, cursor and hint so the text cannot be edited, and hides
        // the send button.
        if(mModeView) {
            mEditText.setFocusable(false);
            mEditText.setFocusableInTouchMode(false);
            mEditText.setCursorVisible(false);
            mEditText.setHint("");
            btnSend.setVisibility(View.GONE);
        } else {
            mEditText.requestFocus();
        }
        // An explicit title takes priority. Otherwise the title comes from the day name, the
        // free-time string, or the item's name, and no title is set for an unknown type or a
        // missing model.
        if(!TextUtils.isEmpty(mTitle)) {
            mActionBar.setTitle(mTitle);
        } else {
            switch (mType) {
                case TYPE_TRIP_DAY :
                    if(mTripDay != null) {
                        mActionBar.setTitle(mTripDay.getName());
                    }
                    break;
                case TYPE_TRIP_DAY_ITEM:
                    if(mTripDayItem != null) {
                        if(mTripDayItem.isFreeTime()) {
                            mActionBar.setTitle(mActivity.getString(R.string.txt_free_time));
                        } else {
                            mActionBar.setTitle(mTripDayItem.getItem().name);
                        }
                    }
                    break;
            }
        }
        mActionBar.setBackButton(R.drawable.cancel);

        mActionBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The model matching mType must be set before show, because its stored note fills the
        // field here.
        if(mType == TYPE_TRIP_DAY) {
            mEditText.setText(mTripDay.getNote());
        } else {
            mEditText.setText(mTripDayItem.getNote());
        }

        // With an existing note, the empty-state view is hidden and a trash button is offered.
        if(!mEditText.getText().toString().isEmpty()) {
            mViewNoData.setVisibility(View.GONE);

            mActionBar.setRightButton(R.drawable.ic_trash);
            // Deleting saves an empty note directly, which skips the empty check in onSendClicked,
            // so on success the callback receives an empty string.
            mActionBar.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialog.showProgressDialog(mActivity, mActivity.getString(R.string.sending));

                    if (mType == TYPE_TRIP_DAY) {
                        sendNoteDay("");
                    } else {
                        sendNoteItem("");
                    }
                }
            });

            // Runs on the view's message queue so the cursor moves to the end of the note after
            // the view has handled the new text.
            mEditText.post(new Runnable() {
                @Override
                public void run() {
                    mEditText.setSelection(mEditText.getText().toString().length());
                }
            });
            mEditText.setVisibility(View.VISIBLE);
        } else {

            // With no note, read-only mode replaces the field with the no-data view, while edit
            // mode keeps the empty field for typing.
            if(mModeView) {
                mViewNoData.setVisibility(View.VISIBLE);
                mEditText.setVisibility(View.GONE);
            }  else {
                mViewNoData.setVisibility(View.GONE);
            }
        }
    }


    /**
     * An empty note shows an inline error, moves focus to the field and sends nothing.
     */
    public void onSendClicked() {
        String note = mEditText.getText().toString();
        if(TextUtils.isEmpty(note)) {
            mEditText.requestFocus();
            mEditText.setError(mActivity.getString(R.string.write_notes));
            return;
        }
        CommonDialog.showProgressDialog(mActivity, mActivity.getString(R.string.sending));

        if(mType == TYPE_TRIP_DAY) {
            sendNoteDay(note);
        } else {
            sendNoteItem(note);
        }
    }

    /**
     * Sends the item with the trip id and mTripDay's id, so mTripDay must be set even on the item
     * path.
     */
    private void sendNoteItem(String note) {
        TrackingManager.INSTANCE.trackEventFB("EditTripPlan");
        // The note is written to the local model before the request, so the model keeps the new
        // text even when onFailure runs.
        mTripDayItem.setNote(note);
        ApiWrapper.updateTripDayItem(mActivity, mTrip.getId(), mTripDay.getId(), mTripDayItem, new IApiCallback<TripDayModel>() {
            @Override
            public void onCompleted() {
                // The progress dialog opened by the caller is closed here, whatever the outcome.
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(TripDayModel tripDayModel) {
                dismiss();
                if (mCallback != null) {
                    mCallback.onCallback(note);
                }
                TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayItemCreateANoteSuccessfull");
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                CommonDialog.showToastLong(mActivity, commonErrorModel.getMessage());
                TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayItemCreateANoteNotSuccessfull");
            }
        });
    }

    /**
     * Saves the day under the id of the trip's first plan route.
     */
    private void sendNoteDay(String note) {
        TrackingManager.INSTANCE.trackEventFB("EditTripPlan");
        // As with items, the day model is updated before the request and is not reverted on
        // failure.
        mTripDay.setNote(note);
        ApiWrapper.updateTripDay(mActivity, mTrip.getId(), mTrip.getFirstPlanRoute().getId(), mTripDay, new IApiCallback<PlanRouteModel>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(PlanRouteModel planRouteModel) {
                dismiss();
                if (mCallback != null) {
                    mCallback.onCallback(note);
                }
                TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayCreateANoteSuccessfull");
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                CommonDialog.showToastLong(mActivity, commonErrorModel.getMessage());
                TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayCreateANoteNotSuccessfull");
            }
        });
    }
}
