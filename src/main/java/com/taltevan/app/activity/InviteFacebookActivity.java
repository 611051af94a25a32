/*
 * Shows the user's Facebook friends, either as an invite list for a plan or as a plain user list,
 * depending on a boolean intent extra. openInviteFb packs the mode, the plan id and two guest
 * lists into the intent, and onCreate reads them through initData before choosing which adapter to
 * build. If a Facebook access token is already active, the friend list is requested at once.
 * Otherwise a Facebook login is started, and its result reaches the registered callback because
 * onActivityResult forwards it to callbackmanager. In invite mode, tapping a friend sends a plan
 * invite and posts an event when it succeeds.
 */
package com.taltevan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.taltevan.app.R;
import com.taltevan.app.adapter.InviteUserAdapter;
import com.taltevan.app.adapter.UserAdapter;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.CommonAdapterCallback;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.PlansGuestModel;
import com.taltevan.app.networkings.ApiWrapper;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class InviteFacebookActivity extends CommonActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private UserAdapter adapter;
    /**
     * Chooses the mode: onCreate creates only one of adapter and mInviteUserAdapter, and the
     * friend-list callback branches on this same flag to pick the one that exists.
     */
    private boolean isInviteScreen;

    private List<PlansGuestModel> mInvitedGuestsList;
    private List<PlansGuestModel> mJoinedGuestsList;
    private InviteUserAdapter mInviteUserAdapter;
    /**
     * The plan id taken from the intent; it falls back to 0 when the extra is missing.
     */
    private int mPlanID;

    /**
     * The lists are cast to Serializable to be stored as extras. A null list passes through
     * unchanged, but a non-serializable List implementation throws ClassCastException at the cast.
     */
    public static void openInviteFb(Context context, boolean isInvite, int planId, List<PlansGuestModel> list, List<PlansGuestModel> joinedList) {
        Intent intent = new Intent(context, InviteFacebookActivity.class);
        intent.putExtra("BUNDLE_BOOLEAN", isInvite);
        intent.putExtra("BUNDLE_OBJ_ID", planId);
        intent.putExtra("BUNDLE_OBJECT_2nd", (Serializable) list);
        intent.putExtra("BUNDLE_OBJECT_3rd", (Serializable) joinedList);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_facebook);
        initToolBar();
        findViewById(R.id.invite_fb_btn).setOnClickListener(this);
        // Must run before the adapters are built, because isInviteScreen and the guest lists keep
        // their default values (false and null) until initData reads the intent.
        initData();
        mRecyclerView = findViewById(R.id.invite_fb_recycler_view);

        if (isInviteScreen) {
            mInviteUserAdapter = new InviteUserAdapter(this, mInvitedGuestsList, mJoinedGuestsList);
            mInviteUserAdapter.setAdapterCallback(new CommonAdapterCallback<UserObjectDto>() {
                @Override
                public void onChildViewClicked(UserObjectDto userObject) {
                    callApiPlanInvite(userObject);
                }
            });

            mRecyclerView.setAdapter(mInviteUserAdapter);

        } else {
            adapter = new UserAdapter(this);
            mRecyclerView.setAdapter(adapter);

        }

        mRecyclerView.setLayoutManager(new THLinearLayoutManager(this));
        // An active token skips login entirely, and callbackmanager then stays null. Without one,
        // the friend request is made later from the login success callback.
        if (AccessToken.isCurrentAccessTokenActive()) {
            callApiGetListFriends(AccessToken.getCurrentAccessToken());
        } else {
            onFblogin();
        }
    }

    /**
     * Invites the chosen friend by email to the plan in mPlanID. On success it only posts
     * OnInvitedGroupPlan on the event bus for subscribers; this screen's list is not changed. On
     * failure the error model's toString text becomes the dialog body.
     */
    private void callApiPlanInvite(UserObjectDto userObject) {
        ApiWrapper.plansInvite(this, mPlanID, userObject.email, new IApiCallback<PlansGuestModel>() {

            @Override
            public void onSuccess(PlansGuestModel plansGuestModel) {
                THEvents.getEventBus().post(new THEvent.OnInvitedGroupPlan());
            }

            @Override
            public void onFailure(CommonErrorModel model) {
                CommonDialog.showAlertDialog(InviteFacebookActivity.this, getString(R.string.common_error), model.toString());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void initData() {
        isInviteScreen = getIntent().getBooleanExtra("BUNDLE_BOOLEAN", false);
        mInvitedGuestsList = (List<PlansGuestModel>) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
        mJoinedGuestsList = (List<PlansGuestModel>) getIntent().getSerializableExtra("BUNDLE_OBJECT_3rd");
        mPlanID = getIntent().getIntExtra("BUNDLE_OBJ_ID", 0);
        
    }

    /**
     * Sends the Facebook token string to the app's API rather than querying Facebook directly. The
     * returned users replace the active adapter's data, and the whole list is redrawn.
     */
    private void callApiGetListFriends(AccessToken currentAccessToken) {
        CommonDialog.showProgressDialog(this);
        ApiWrapper.getFriendsViaFacebook(this, currentAccessToken.getToken(), new IApiCallback<List<UserObjectDto>>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(List<UserObjectDto> userObjectDtos) {
                if (isInviteScreen) {
                    mInviteUserAdapter.setDataList(userObjectDtos);
                    mInviteUserAdapter.notifyDataSetChanged();
                } else {
                    adapter.setDataList(userObjectDtos);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                CommonDialog.showAlertDialog(getActivity(), "", errorModel.getMessage());
            }
        });
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle(R.string.facebook_title);

    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

    /**
     * Created only in onFblogin, so it is null whenever an existing token was used;
     * onActivityResult checks for that before forwarding.
     */
    private CallbackManager callbackmanager;

    /**
     * The callback is registered before the login starts, so that the result returned later
     * through onActivityResult has a receiver. Cancel and error both close the screen, since no
     * friend list can be loaded without a token. Read permissions requested are public_profile,
     * email and user_friends.
     */
    private void onFblogin() {
        callbackmanager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackmanager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        callApiGetListFriends(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        Log.d("cancle", "On cancel");
                        onBackPressed();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.d("error", error.toString());
                        onBackPressed();
                    }
                });

        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_friends"));
    }

    /**
     * Hands the login result to the Facebook callback manager, which dispatches it to the
     * FacebookCallback registered in onFblogin.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        if (callbackmanager != null)
            callbackmanager.onActivityResult(requestCode, responseCode, intent);
    }

}
