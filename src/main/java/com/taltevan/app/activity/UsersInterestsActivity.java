/*
 * Shows a three-column, paginated grid of tribes for the user to pick, in one of two modes chosen
 * by a boolean extra. In first-run mode skip is shown, submit is enabled only once something is
 * selected, and success leads to MainActivity. In update mode back is shown and success just
 * closes the screen. Pull-to-refresh and endless scrolling both go through callApiGetTribes, with
 * mPagination as their shared cursor. Submitting posts the selected ids; a signed-out user is sent
 * to sign-in first, and an OK result reloads the list and submits again.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.adapter.InterestAdapter;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.Pagination;
import com.taltevan.app.models.TribeModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.GridSpacingItemDecoration;
import com.taltevan.app.utils.PreferenceUtil;
import com.taltevan.app.widget.GridEndlessRecyclerViewScrollListener;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class UsersInterestsActivity extends CommonActivity implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView mRecyclerView;

    SwipeRefreshLayout mSwipeRefreshLayout;

    Button btnSubmit;

    View btnSkip;

    View btnBack;

    private InterestAdapter mAdapter;
    /**
     * Cursor from the last tribes response; it is null until the first page arrives, so load-more
     * does nothing before then.
     */
    private Pagination mPagination;

    public static void open(FragmentActivity fragmentActivity) {
        fragmentActivity.startActivity(new Intent(fragmentActivity, UsersInterestsActivity.class));
    }

    /**
     * Sets the extra that isUpdateMode reads on every call, so the mode stays fixed for the
     * activity's life.
     */
    public static void openUpdate(FragmentActivity fragmentActivity) {
        Intent intent = new Intent(fragmentActivity, UsersInterestsActivity.class);
        intent.putExtra("BUNDLE_BOOLEAN", true);
        fragmentActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAnimateTransaction(isUpdateMode());
        setContentView(R.layout.activity_users_interests);
        ButterKnife.inject(this);

        if (isUpdateMode()) {
            btnSkip.setVisibility(View.INVISIBLE);
            btnBack.setVisibility(View.VISIBLE);
        }
        // In first-run mode submit starts disabled, and the adapter callback below re-enables it
        // once at least one tribe is selected. In update mode it stays enabled, so an empty
        // selection can be posted.
        if (!isUpdateMode())
            btnSubmit.setEnabled(false);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mAdapter = new InterestAdapter(this, new ICallback() {
            @Override
            public void onCallback(Object result) {
                if (!isUpdateMode())
                    btnSubmit.setEnabled(mAdapter.getSelects().size() > 0);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DeviceDimensionsHelper.convertDpToPixel(6f, this)));
        mRecyclerView.addOnScrollListener(new GridEndlessRecyclerViewScrollListener((GridLayoutManager) mRecyclerView.getLayoutManager(), new GridEndlessRecyclerViewScrollListener.DataLoader() {
            @Override
            public boolean onLoadMore() {
                // Fetches only when the last response named a non-empty next page; the listener is
                // told true either way.
                if (mPagination != null && !TextUtils.isEmpty(mPagination.getNext_page())) {
                    callApiGetTribes(mPagination.getNext_page(), false);
                }
                return true;
            }
        }));

        // Posted to the view's queue rather than called directly, so the spinner is set once the
        // view is attached; the first-page request follows at once.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        callApiGetTribes(null, false);
    }

    private boolean isUpdateMode() {
        return getIntent().getBooleanExtra("BUNDLE_BOOLEAN", false);
    }

    public void onSkipClicked() {
        skip();
    }

    public void onBackClicked() {
        onBackPressed();
    }

    /**
     * Signed-out users go to sign-in with request code 101, and onActivityResult then reloads and
     * calls this again. Selected entries with null values are skipped, so the body is
     * {"tribe_ids": [id, ...]}.
     */
    public void onSubmitClicked() {
        if (!Common.isLogin()) {
            SignInSocialActivity.openForResult(this, 101);
            return;
        }
        CommonDialog.showProgressDialog(this, getString(R.string.saving));
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        for (Map.Entry<Integer, TribeModel> entry : mAdapter.getSelects().entrySet()) {
            if (entry.getValue() != null)
                jsonArray.add(entry.getValue().getId());
        }
        jsonObject.add("tribe_ids", jsonArray);

        ApiWrapper.postData(this, "/api/v1/tribes", jsonObject, new IApiCallback<JsonObject>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JsonObject result) {
                // Update mode just returns to the caller. First-run mode flags the tutorial, bumps
                // the tutorial counter (1 becomes 2), and restarts into MainActivity with a
                // cleared task so back does not return here.
                if (isUpdateMode()) {
                    onBackPressed();
                } else {
                    PreferenceUtil.setBoolean(getActivity(), "START_APP_TUTORIAL", true);
                    PreferenceUtil.setInt(getActivity(), "START_APP_TUTORIAL_PERMISSION", PreferenceUtil.getInt(getActivity(), "START_APP_TUTORIAL_PERMISSION") + 1);
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                CommonDialog.showToastLong(getActivity(), error.getMessage());
            }
        });
    }

    private void skip() {
        // Skipping bumps the same tutorial counter as a first-run submit, then hands over to
        // sign-in and finishes without animation.
        PreferenceUtil.setInt(this, "START_APP_TUTORIAL_PERMISSION", PreferenceUtil.getInt(this, "START_APP_TUTORIAL_PERMISSION") + 1);
        SignInSocialActivity.open(this);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onRefresh() {
        callApiGetTribes(null, false);
    }

    /**
     * A null or empty nextPage replaces the list with the first page, and any other value appends
     * that page. submitOnResume runs submit again after the data arrives, as used on return from
     * sign-in.
     */
    private void callApiGetTribes(final String nextPage, final boolean submitOnResume) {
        ApiWrapper.getTribes(this, Common.getCurrentUserId(), nextPage, new IApiCallback<DataResult<TribeModel>>() {
            @Override
            public void onCompleted() {
                // Stops the spinner whenever the call completes, whether refresh or load-more
                // started it.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(DataResult<TribeModel> result) {
                mPagination = result.getPagination();

                if (TextUtils.isEmpty(nextPage)) {
                    // A full reload would lose selection marks, so each new item copies the
                    // checked flag from a selected tribe with the same id; the break stops at the
                    // first match.
                    for (TribeModel model : result.getData())
                        for (TribeModel selected : mAdapter.getSelects().values())
                            if (selected.getId() == model.getId()) {
                                model.setChecked(selected.isChecked());
                                break;
                            }
                    mAdapter.setItems(result.getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Appends in place and notifies only the new range: with 20 items and a
                    // 20-item page, positions 20 to 39 are inserted.
                    int currentPosition = mAdapter.getItemCount();
                    mAdapter.getItems().addAll(result.getData());
                    mAdapter.notifyItemRangeInserted(currentPosition, mAdapter.getItemCount() - currentPosition);
                }

                if (submitOnResume)
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onSubmitClicked();
                        }
                    }, TimeUnit.SECONDS.toMillis(1));
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                CommonDialog.showToastLong(getActivity(), error.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever its request code, reloads the first page and queues a resubmit.
        if (resultCode == RESULT_OK)
            callApiGetTribes(null, true);
    }
}
