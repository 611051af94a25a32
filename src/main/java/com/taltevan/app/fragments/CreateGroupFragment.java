/*
 * Shows a trip plan's joined and invited guests in a list, and lets the user invite people and
 * remove, re-invite or change the edit permission of guests. initView reads the trip from the
 * activity intent, sets up the adapter and fetches both guest lists from the server. The adapter
 * hands back a selection of people, which onSendInvite sends one request at a time, moving a
 * shared index forward. Row actions from the adapter arrive through onActionClicked, and each one
 * calls a single API method and then refreshes the adapter. A successful invite posts an event
 * that this fragment also receives, which marks it to fetch again on the next onResume.
 */
package com.taltevan.app.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.taltevan.app.R;
import com.taltevan.app.activity.InviteFriendActivity;
import com.taltevan.app.adapter.CreateGroupAdapter;
import com.taltevan.app.contact.People;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.CommonAdapterCallback;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.PlansGuestModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.Utils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class CreateGroupFragment extends GFragment implements CreateGroupAdapter.OnActionListener {


    private CreateGroupAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Read from the "BUNDLE_BOOLEAN" argument; it is false when the fragment is made with the
     * no-argument newInstance, because initView falls back to false for a missing key.
     */
    private boolean hasInput;
    private TripModel mTripModel;
    /**
     * Holds the selection handed over by the adapter callback. onSendInvite reads it by index and
     * marks failed entries on it before giving it back through updateListInvite.
     */
    private List<People> mListPeopleInvite;
    /**
     * Index into mListPeopleInvite of the invite being sent. Reset to 0 for each new selection,
     * then increased by the success chain and by the "next step" choice after a failure.
     */
    private int mPositionSending = 0;
    /**
     * Filled by getPlanGuests. The invited list is only read from the response when the user owns
     * the trip, so for anyone else it keeps its earlier value when passed to InviteFriendActivity.
     */
    private List<PlansGuestModel> mJoinedGuestList;
    private List<PlansGuestModel> mInvitedGuestList;

    /**
     * An empty arguments bundle still gives initView a non-null bundle to read, so the input flag
     * there comes out false.
     */
    public static CreateGroupFragment newInstance() {
        Bundle args = new Bundle();

        CreateGroupFragment fragment = new CreateGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CreateGroupFragment newInstance(boolean enableInput) {
        Bundle args = new Bundle();
        args.putBoolean("BUNDLE_BOOLEAN", enableInput);

        CreateGroupFragment fragment = new CreateGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View pView) {
        // Registered here and unregistered in onDestroy, so the OnInvitedGroupPlan events this
        // fragment posts for its own invites also reach onEvent.
        THEvents.getEventBus().register(this);

        mSwipeRefreshLayout = pView.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = pView.findViewById(R.id.base_recycler_view);

        hasInput = getArguments().getBoolean("BUNDLE_BOOLEAN", false);
        // Both lookups use the "BUNDLE_OBJECT" key, and a TripModel must be found, since the code
        // below calls its methods with no null check.
        mTripModel = (TripModel) getActivity().getIntent().getSerializableExtra("BUNDLE_OBJECT");
        if (mTripModel == null) {
            mTripModel = (TripModel) getActivity().getIntent().getExtras()
                    .getSerializable("BUNDLE_OBJECT");
        }

        mAdapter = new CreateGroupAdapter(getActivity(), new ICallback<List<People>>() {
            @Override
            public void onCallback(List<People> pS) {
                mListPeopleInvite = pS;
                // A new selection restarts at index 0; an empty list stops here, before any
                // progress dialog is shown.
                mPositionSending = 0;

                if (mListPeopleInvite.isEmpty()) {
                    return;
                }
                onSendInvite(mPositionSending);
            }
        });
        mAdapter.setHasInput(hasInput);
        mAdapter.setOwner(mTripModel.isOwner());
        mAdapter.setActionListener(this);
        mAdapter.setAdapterCallback(new CommonAdapterCallback() {
            @Override
            public void onChildViewClicked(Object pObject) {
                // Opens the invite screen with the current trip and the two guest lists as last
                // loaded by getPlanGuests.
                InviteFriendActivity.openInvite(getContext(), mTripModel, mInvitedGuestList, mJoinedGuestList);
            }
        });

        mRecyclerView.setPadding(0, 0, 0, 0);
        THLinearLayoutManager layoutManager = new THLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Pull-to-refresh is turned off, so the spinner only appears from code, while
        // getPlanGuests is loading.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);

        // For owners the spinner is drawn lower, moving from 90dp to 120dp, with both values
        // converted to pixels for the device.
        if (mTripModel.isOwner()) {
            mSwipeRefreshLayout.setProgressViewOffset(true,
                    DeviceDimensionsHelper.convertDpToPixel(90, getActivity()),
                    DeviceDimensionsHelper.convertDpToPixel(120, getActivity()));
        }
        getPlanGuests();
    }

    private void getPlanGuests() {
        // Posted to the view's message queue instead of called directly, so it runs after the
        // current UI work; onCompleted turns it off again.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        String url = "/api/v1/plans/{id}/plans_guests";
        // For example, a trip id of 42 gives /api/v1/plans/42/plans_guests.
        url = url.replace("{id}", mTripModel.getId() + "");
        ApiWrapper.getData(getActivity(), url, new HashMap<>(), new IApiCallback<JsonObject>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(JsonObject pObject) {
                // The TypeToken keeps the generic List<PlansGuestModel> type, so Gson builds model
                // objects and not untyped maps.
                Type collectionType = new TypeToken<List<PlansGuestModel>>() {
                }.getType();
                mJoinedGuestList = new Gson().fromJson(pObject.get("join_guests"), collectionType);
                mAdapter.setJoinedGuests(mJoinedGuestList);
                // "invite_guests" is only read for owners; for anyone else the adapter's invite
                // list is left as it was.
                if (mTripModel.isOwner()) {
                    mInvitedGuestList = new Gson().fromJson(pObject.get("invite_guests"), collectionType);
                    mAdapter.setInviteGuests(mInvitedGuestList);
                }
                mAdapter.updateItems();
            }

            @Override
            public void onFailure(CommonErrorModel pError) {
                CommonDialog.showToastLong(getActivity(), pError.getMessage());
            }
        });
    }

    // Sends the invites one at a time; each step advances mPositionSending and calls this again
    private void onSendInvite(final int pPosition) {
        // With 3 people and pPosition 1, the label gets "2/3"; a single invite shows the plain
        // sending text.
        if (mListPeopleInvite.size() > 1) {
            CommonDialog.showProgressDialog(getActivity(), getString(R.string.sending_invite,
                    String.format("%d/%d", (pPosition + 1), mListPeopleInvite.size())));
        } else {
            CommonDialog.showProgressDialog(getActivity(), getString(R.string.sending));
        }

        final People people = mListPeopleInvite.get(pPosition);
        // The person's data is sent as text through toString, and the same text is used in the
        // failure dialog's title.
        ApiWrapper.plansInvite(getActivity(), mTripModel.getId(), people.getData().toString(), new IApiCallback<PlansGuestModel>() {
            @Override
            public void onSuccess(PlansGuestModel pModel) {
                Utils.hideKeyboard(getActivity());

                THEvents.getEventBus().post(new THEvent.OnInvitedGroupPlan());

                // A null model ends the chain once the dialog is closed, so the remaining people
                // in the selection are not sent.
                if (pModel != null) {
                    // New invites go to the front of the adapter's list; on an empty list, add and
                    // add(0, …) give the same result. Nothing is stored when the adapter's invite
                    // list is null.
                    if (mAdapter.getInviteGuests() != null) {
                        if (mAdapter.getInviteGuests().size() == 0) {
                            mAdapter.getInviteGuests().add(pModel);
                        } else {
                            mAdapter.getInviteGuests().add(0, pModel);
                        }
                    }
                    // When people remain, the shared index moves forward and the next request
                    // starts; the progress dialog is not dismissed between steps.
                    if (pPosition < mListPeopleInvite.size() - 1) {
                        mPositionSending++;
                        onSendInvite(mPositionSending);
                        mAdapter.updateItems();

                    } else {
                        // For the last person, the selection and any failure marks go back to the
                        // adapter, and the items are refreshed 300 ms later on the list view.
                        mAdapter.updateListInvite(mListPeopleInvite);
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.updateItems();
                            }
                        }, 300);
                        CommonDialog.dismissProgressDialog();
                    }
                } else {
                    CommonDialog.dismissProgressDialog();
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure(CommonErrorModel pError) {
                String sendTitle = getString(R.string.send_invite) + " " + people.getData().toString();
                String msg = pError.getMessage();
                // The person is marked as failed and the progress dialog is closed before the
                // question is asked, so the list shows the failure behind the dialog.
                mListPeopleInvite.get(pPosition).setSendFailed(true);
                mAdapter.updateListInvite(mListPeopleInvite);
                CommonDialog.dismissProgressDialog();

                // When people remain, the "next step" button continues with the next index. The
                // negative button has no listener here, so choosing it stops the chain at this
                // person.
                if (pPosition < mListPeopleInvite.size() - 1) {
                    msg += ".\n" + getString(R.string.msg_send_invites_error);
                    CommonDialog.showConfirmDialog(getActivity(), sendTitle, msg, getString(R.string.next_step),
                            getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mPositionSending++;
                                    onSendInvite(mPositionSending);
                                }
                            });
                } else {
                    // The last person only gets an alert, since there is no one left to continue
                    // to.
                    CommonDialog.showAlertDialog(getActivity(), sendTitle, msg);
                }
            }
        });
    }

    /**
     * Dispatches the adapter's row actions. Only DELETE asks for confirmation first; SET_ROLE and
     * RESEND call the server straight away.
     */
    @Override
    public void onActionClicked(CreateGroupAdapter.Action pAction, final PlansGuestModel pPlansGuest, final int pPosition) {
        switch (pAction) {

            case DELETE:
                CommonDialog.showConfirmDialog(getActivity(), getString(R.string.msg_confirm_remove_guest),
                        getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callRemoveGuest(pPlansGuest, pPosition);
                            }
                        });
                break;

            case SET_ROLE:
                callSetEditPermission(pPlansGuest, pPosition);
                break;

            case RESEND:
                callResendGuest(pPlansGuest, pPosition);
                break;
        }
    }

    /**
     * The progress dialog is only closed in onCompleted, and success changes nothing on screen.
     */
    private void callResendGuest(PlansGuestModel pPlansGuest, int pPosition) {
        CommonDialog.showProgressDialog(getActivity(), getString(R.string.sending));
        String url = "/api/v1/plans/{id}/resend_email_invite";
        // The plan id comes from the guest, not from mTripModel. For example, plan id 7 gives
        // /api/v1/plans/7/resend_email_invite, with the guest's email in the JSON body.
        url = url.replace("{id}", String.valueOf(pPlansGuest.getPlanId()));

        JsonObject params = new JsonObject();
        params.addProperty("email", pPlansGuest.getRecipientEmail());

        ApiWrapper.postData(getActivity(), url, params, new IApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject pObject) {
            }

            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onFailure(CommonErrorModel pError) {
                CommonDialog.showToastLong(getActivity(), pError.getMessage());
            }
        });
    }

    private void callRemoveGuest(final PlansGuestModel pPlansGuest, final int pPosition) {
        CommonDialog.showProgressDialog(getActivity(), getString(R.string.sending));
        ApiWrapper.deletePlanGuest(getActivity(), mTripModel.getId(), pPlansGuest.getId(), new IApiCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult pDataResult) {
                // The guest is removed from the adapter's joined list by object equality, not by
                // pPosition, and then the list is redrawn.
                mAdapter.getJoinedGuests().remove(pPlansGuest);
                mAdapter.updateItems();
            }

            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onFailure(CommonErrorModel pError) {
                CommonDialog.showToastLong(getActivity(), pError.getMessage());
            }
        });
    }

    private void callSetEditPermission(final PlansGuestModel pPlansGuest, final int pPosition) {
        CommonDialog.showProgressDialog(getActivity(), getString(R.string.sending));
        ApiWrapper.planSetEditPermission(getActivity(), pPlansGuest.getPlanId(), pPlansGuest.getId(), new IApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject pJsonObject) {
                Type collectionType = new TypeToken<List<PlansGuestModel>>() {
                }.getType();
                // The server answers with the updated joined list, which replaces the adapter's
                // list as a whole; the invited list is not touched.
                List<PlansGuestModel> plansGuests = new Gson().fromJson(pJsonObject.get("join_guests"), collectionType);
                mAdapter.setJoinedGuests(plansGuests);
                mAdapter.updateItems();
            }

            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onFailure(CommonErrorModel pError) {
                CommonDialog.showToastLong(getActivity(), pError.getMessage());
            }
        });
    }

    /**
     * Only sets the flag, and the fetch happens in onResume, so guests are reloaded once when the
     * fragment resumes, however many events came in.
     */
    public void onEvent(THEvent.OnInvitedGroupPlan pEvent) {
        setNeedUpdate(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before fetching, so later resumes do not fetch again unless a new
        // event sets it.
        if (isNeedUpdate()) {
            setNeedUpdate(false);
            getPlanGuests();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        THEvents.getEventBus().unregister(this);
    }
}
