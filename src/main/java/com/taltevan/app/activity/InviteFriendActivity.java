/*
 * Searches app users page by page and lets the owner invite them to a trip's plan, with side
 * routes to email and Facebook invites. onCreate injects the views, reads the trip and the guest
 * lists from the intent, builds the invite adapter and runs a first search with empty text.
 * getSearch is the single loader. A null or empty strUrl starts a fresh search and resets paging,
 * while a non-empty one appends the next page from the adapter's pagination. Pull-to-refresh,
 * scrolling near the end and typing all call it; typing is debounced by a Timer set to 600 ms.
 */
package com.taltevan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.adapter.InviteUserAdapter;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.user.FindUserDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.interfaces.CommonAdapterCallback;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.PlansGuestModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;
import com.taltevan.app.widget.THEditView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class InviteFriendActivity extends CommonActivity {

    /**
     * Created in initViews, which has to happen before the first getSearch, because a fresh search
     * calls reset on this listener so that its page counting starts over.
     */
    EndlessRecyclerOnScrollListener mLoadmoreListener;
    private List<PlansGuestModel> mInvitedGuestsList;
    private List<PlansGuestModel> mJoinedGuestsList;
    private TripModel mTripModel;
    Toolbar mToolbar;
    THEditView mInviteSearchEdt;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    InviteUserAdapter mUserAdapter;
    /**
     * The query currently in use; refresh and load-more reuse it so that they stay on the same
     * search.
     */
    private String searchText;
    GridLayoutManager llm;
    /**
     * Debounce timer for typing. A new one is made on each edit, and it is cancelled in onDestroy
     * so that a pending search does not fire after the activity is destroyed.
     */
    private Timer mTimer;


    public static void openInvite(Context ct, TripModel mTripModel, List<PlansGuestModel> invitedGuestsList, List<PlansGuestModel> mJoinedGuestsList) {
        Intent intent = new Intent(ct, InviteFriendActivity.class);
        intent.putExtra("BUNDLE_OBJECT", mTripModel);
        intent.putExtra("BUNDLE_OBJECT_2nd", (Serializable) invitedGuestsList);
        intent.putExtra("BUNDLE_OBJECT_3rd", (Serializable) mJoinedGuestsList);


        ct.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        // Has to come before the toolbar setup, because mToolbar and the other bound views are
        // null until the injector assigns them.
        ButterKnife.inject(this);
        initToolBarThemeLight(mToolbar);
        setTitle(R.string.invite_friend);
        initData();
        // Built before initViews, which attaches this adapter to the RecyclerView.
        mUserAdapter = new InviteUserAdapter(this, mInvitedGuestsList, mJoinedGuestsList);
        mUserAdapter.setAdapterCallback(new CommonAdapterCallback<UserObjectDto>() {
            @Override
            public void onChildViewClicked(UserObjectDto userObject) {
                callApiPlanInvite(userObject);
            }
        });
        initViews();
        // Null URL and empty text start a fresh, unfiltered first page, sorted by following.
        getSearch(null, "");
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) mTimer.cancel();
        super.onDestroy();
    }
    
    private void callApiPlanInvite(UserObjectDto userObject) {
        // Invites the user by email to the trip's id. Success only broadcasts OnInvitedGroupPlan;
        // the list on this screen is left as it is.
        ApiWrapper.plansInvite(this, mTripModel.getId(), userObject.email, new IApiCallback<PlansGuestModel>() {

            @Override
            public void onSuccess(PlansGuestModel plansGuestModel) {
                THEvents.getEventBus().post(new THEvent.OnInvitedGroupPlan());
            }

            @Override
            public void onFailure(CommonErrorModel model) {
                CommonDialog.showAlertDialog(InviteFriendActivity.this, getString(R.string.common_error), model.toString());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void initData() {
        mTripModel = (TripModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        mInvitedGuestsList = (List<PlansGuestModel>) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
        mJoinedGuestsList = (List<PlansGuestModel>) getIntent().getSerializableExtra("BUNDLE_OBJECT_3rd");

    }

    private void initViews() {
        // A one-column grid. The same llm feeds the load-more listener and is used to jump back to
        // the top when results are replaced.
        llm = new GridLayoutManager(context, 1);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(mUserAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the spinner showing through a post, then repeats the current query from
                // page one.
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                });
                getSearch(null, searchText);
            }
        });

        initLoadMore();
        initSearchBar();

    }

    private void initLoadMore() {
        mLoadmoreListener = new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page) {
                // A next page is requested only when the last response supplied a non-empty
                // next_page. The listener's own current_page number is not used.
                if (mUserAdapter.pagination != null && !TextUtils.isEmpty(mUserAdapter.pagination.next_page)) {
                    getSearch(mUserAdapter.pagination.next_page, searchText);
                }
                Log.i("load more", "mUserAdapter.pagination-=" + mUserAdapter.pagination);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Hides the keyboard as soon as the user drags or flings the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING)
                    Utils.hideKeyboard(InviteFriendActivity.this);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadmoreListener);
    }

    private void initSearchBar() {
        mInviteSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit cancels the pending timer, and afterTextChanged schedules a new one,
                // so a search runs only 600 ms after the last edit. For example, typing "a" and
                // then "b" quickly cancels the first timer and sends one search, for "ab".
                if (mTimer != null)
                    mTimer.cancel();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's background thread, so the view updates and
                        // the request are posted back to the UI thread.
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                searchText = s.toString().trim();
                                mSwipeRefreshLayout.setRefreshing(true);
                                getSearch(null, searchText);
                            }
                        });
                    }
                }, 600);
            }
        });
    }

    public void onContactClicked() {

    }

    public void onEmailClicked() {
        // The owner invites by email here, so the fragment shows its email field.
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_OBJECT", mTripModel);
        bundle.putBoolean("BUNDLE_BOOLEAN", true);
        NavigateActivity.push(this, "CreateGroupFragment", getString(R.string.invite_friend), bundle);
    }

    public void onFacebookClicked() {
        InviteFacebookActivity.openInviteFb(this, true, mTripModel.getId(), mInvitedGuestsList, mJoinedGuestsList);
    }

    /**
     * Passing true stops the spinner and false shows it. The change is posted to the view's queue
     * instead of being applied immediately.
     */
    private void hideRefreshLayout(final boolean isHide) {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(!isHide);
            }
        });
    }

    public void getSearch(final String strUrl, final String searchText) {
        // Stored before any early return, so a later refresh or load-more reuses this text even if
        // this call stops because the device is offline.
        this.searchText = searchText;
        if (TextUtils.isEmpty(strUrl)) {
            mLoadmoreListener.reset();
        }
        // With no connection, the error is shown, the spinner is stopped and no request is sent.
        if (!Common.checkInternetConnect(context)) {
            Common.handleErrorConnect(context);
            hideRefreshLayout(true);
            return;
        }

        // Search text and sorting are sent only for a fresh search. Page requests send an empty
        // query map and rely on the next_page value, which is appended as-is to the users path.
        HashMap<String, String> query = new HashMap<>();
        if (TextUtils.isEmpty(strUrl)) {
            query.put(Common.ApiKey.SEARCH_TEXT, searchText);
            query.put("sort_by", "following");
        }

        String url = "/api/v1/users";
        if (!TextUtils.isEmpty(strUrl)) {
            url = "/api/v1/users" + strUrl;
        }
        ApiWrapper.getData(getActivity(), url, query, new IApiCallback<JsonObject>() {
            @Override
            public void onCompleted() {
                // Stops the spinner for every outcome of the request.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(JsonObject object) {
                FindUserDto dto = (FindUserDto) new BaseParcer().jsonParse(new FindUserDto(), object.toString());
                // A code of 0 marks success; any other code shows the server's message and leaves
                // the list untouched.
                if (dto.getCode() == 0) {
                    if (dto.data != null && !dto.data.isEmpty()) {
                        // Ignore results for a search text that is no longer current
                        if (!searchText.equals(mInviteSearchEdt.getText().toString().trim()))
                            return;
                        // A fresh search replaces the list, clears the old pagination and scrolls
                        // to the top, while a page request only appends.
                        if (TextUtils.isEmpty(strUrl)) {
                            mUserAdapter.getDataList().clear();
                            mUserAdapter.pagination = null;
                            llm.scrollToPositionWithOffset(0, 0);
                        }
                        mUserAdapter.getDataList().addAll(dto.data);
                        // Always overwritten with the latest response's pagination, so the next
                        // load-more continues from this page.
                        mUserAdapter.pagination = dto.pagination;
                        mUserAdapter.notifyDataSetChanged();
                    } else if (TextUtils.isEmpty(strUrl)) {
                        mUserAdapter.getDataList().clear();
                        mUserAdapter.notifyDataSetChanged();
                        llm.scrollToPositionWithOffset(0, 0);
                    }

                } else {
                    Common.handleErrorApi(context, dto.getMessage());
                }

            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                Common.handleErrorApi(getActivity(), errorModel.getMessage());
            }
        });
    }
}
