/*
 * Shows a place's collections list plus a search mode that replaces it on screen. onCreate reads
 * the place id and article type from the Intent, builds both lists and loads the default
 * collections. The search icon, the search back button and the Back key reach toggleView, which
 * swaps the visible views. Typed text is debounced by a Timer; callApiGetSearch then fetches a
 * first page, or the next page from the endless-scroll listener, into DiscoveryAdapter. The
 * searchText field, the adapter's dataList and pagination, and a trailing footer item are state
 * shared by search, refresh, load-more and the stale-reply check.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.taltevan.app.R;
import com.taltevan.app.adapter.ArticleCollectionsAdapter;
import com.taltevan.app.adapter.BaseAdapter;
import com.taltevan.app.adapter.DiscoveryAdapter;
import com.taltevan.app.common.THTracking;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.MenuSearchForView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CollectionsModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.models.TribeModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;
import com.taltevan.app.widget.THEditView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DiscoveryCollectionsActivity extends CommonLocationActivity implements BaseAdapter.OnViewClickCallBack {

    /**
     * Passed to startActivityForResult when the map screen is opened.
     */
    private static final int REQUEST_CODE_DISCOVERY = 200;
    @InjectView(R.id.mActivityBaseRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Disabled outside search mode; toggleView turns pull-to-refresh on only while search is
     * shown.
     */
    @InjectView(R.id.mSearchS2R)
    SwipeRefreshLayout mSearchS2R;
    @InjectView(R.id.mDiscoveryCollectionsSearchRV)
    RecyclerView mSearchRV;
    @InjectView(R.id.mAppBarLayout)
    AppBarLayout mAppBarLayout;
    @InjectView(R.id.mDiscoveryCollectionsSearchLN)
    LinearLayout mSearchLN;
    @InjectView(R.id.mDiscoveryCollectionsSearchBackEdt)
    THEditView mEditText;

    private CollectionsModel mCollectionsModel;
    private ArticleCollectionsAdapter mArticleCollectionsAdapter;
    private int placeId;
    private int articleType;
    /**
     * Latest trimmed query, set only after the debounce delay; refresh, load-more and the
     * stale-reply check in callApiGetSearch all read it.
     */
    private String searchText;
    private GridLayoutManager mGridLayoutManager;
    private DiscoveryAdapter mDiscoveryAdapter;
    private EndlessRecyclerOnScrollListener mLoadMoreListener;
    /**
     * The pending debounce timer; each edit cancels the old one and onTextChanged/afterTextChanged
     * replace it.
     */
    private Timer mTimer;
    private PlaceDataDto mPlaceDataDto;
    private List<Integer> mUserInterestedList;

    public static void startDiscoveryCollectionsActivity(FragmentActivity activity, int id, int articleType) {
        Intent intent = new Intent(activity, DiscoveryCollectionsActivity.class);
        intent.putExtra("KEY_ARTICLE_TYPE", articleType);
        intent.putExtra("KEY_ID_INTENT", id);
        activity.startActivity(intent);
    }

    /**
     * Opens DetailDiscoveryActivity, not this class, with the same two extras keys this class
     * reads in initData.
     */
    public static void startMoreDiscovery(FragmentActivity activity, int id, int articleType) {
        Intent intent = new Intent(activity, DetailDiscoveryActivity.class);
        intent.putExtra("KEY_ARTICLE_TYPE", articleType);
        intent.putExtra("KEY_ID_INTENT", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_collections);
        ButterKnife.inject(this);
        // initData must run before initView, because the collections adapter is built from placeId
        // and mCollectionsModel.
        initData();
        initView();
        makeCallAPI();
    }

    private void makeCallAPI() {
        getDefaultCollections();
    }

    private void initData() {
        // Defaults are article type 1 and place id 0 when the extras are absent.
        articleType = getIntent().getIntExtra("KEY_ARTICLE_TYPE", 1);
        placeId = getIntent().getIntExtra("KEY_ID_INTENT", 0);
        // A serialized PlaceDataDto under "BUNDLE_OBJECT", when present, overrides the id extra,
        // so tracking and every API call use its id.
        mPlaceDataDto = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        if (mPlaceDataDto != null) {
            placeId = mPlaceDataDto.id;
        }
        TrackingManager.INSTANCE.trackEventPlaceFB(placeId);
        THTracking.getInstance().trackPlace(placeId);
        mCollectionsModel = new CollectionsModel();
    }

    private void initView() {
        initToolbar();
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(this));
        mRecyclerView.setPadding(0, 0, 0, 0);
        // The adapter starts from a freshly constructed model's data; getDefaultCollections
        // replaces the items when the request succeeds.
        mArticleCollectionsAdapter = new ArticleCollectionsAdapter(this, mCollectionsModel.getData(), MenuSearchForView.MenuSearchFor.ThingToDo, placeId, this);
        mArticleCollectionsAdapter.setHasHeader(false);
        mRecyclerView.setAdapter(mArticleCollectionsAdapter);
        initForSearchBar();
    }

    private void initForSearchBar() {
        mSearchS2R.setColorSchemeResources(R.color.PrimaryColor);
        // Pull-to-refresh stays off until toggleView enters search mode.
        mSearchS2R.setEnabled(false);
        mSearchS2R.setRefreshing(false);
        mSearchS2R.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the first page of the current query; with no query there is
                // nothing to fetch, so the spinner is just stopped.
                if (!TextUtils.isEmpty(searchText)) {
                    callApiGetSearch(null, searchText, false);
                } else {
                    mSearchS2R.setRefreshing(false);
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancelling here drops the search scheduled by the previous keystroke, which is
                // what makes the delay a debounce.
                if (mTimer != null) mTimer.cancel();
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Debounce typing before searching
                mTimer = new Timer();
                // Example: typing "a" then "b" within 600 ms cancels the "a" task, so only "ab" is
                // searched, 600 ms after the last key.
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the Timer's own thread, so the field update and
                        // adapter changes are posted to the UI thread.
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                searchText = s.toString().trim();
                                // Clearing the box empties the results at once instead of sending
                                // a request with no search text.
                                if (TextUtils.isEmpty(searchText)) {
                                    mDiscoveryAdapter.dataList.clear();
                                    mDiscoveryAdapter.notifyDataSetChanged();
                                } else {
                                    callApiGetSearch(null, searchText, false);
                                }
                            }
                        });
                    }
                }, 600);
            }
        });
        // A one-column grid; the endless-scroll listener below reads positions from this manager.
        mGridLayoutManager = new GridLayoutManager(this, 1);
        mSearchRV.setLayoutManager(mGridLayoutManager);
        mDiscoveryAdapter = new DiscoveryAdapter(this);
        mSearchRV.setAdapter(mDiscoveryAdapter);
        mLoadMoreListener = new EndlessRecyclerOnScrollListener(mGridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Load-more fires only while the last reply's pagination carries a non-empty
                // next_page; on the last page scrolling does nothing.
                if (mDiscoveryAdapter.pagination != null && !TextUtils.isEmpty(mDiscoveryAdapter.pagination.next_page)) {
                    callApiGetSearch(mDiscoveryAdapter.pagination.next_page, searchText, true);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Hides the keyboard as soon as the user drags or flings the results.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Utils.hideKeyboard(DiscoveryCollectionsActivity.this);
                }
            }
        };
        mSearchRV.addOnScrollListener(mLoadMoreListener);
    }

    private void initToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle(R.string.article_relax);
    }

    private void getDefaultCollections() {
        // The progress dialog is closed in onCompleted rather than in the success or failure
        // branch.
        CommonDialog.showProgressDialog(this);
        ApiWrapper.getCollectionsThingToDo(this, placeId, false, new IApiCallback<CollectionsModel>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(CollectionsModel result) {
                mCollectionsModel = result;
                mArticleCollectionsAdapter.setItems(mCollectionsModel.getData());
                // The footer is enabled only once real data has arrived.
                mArticleCollectionsAdapter.setHasFooter(true);
                mArticleCollectionsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                CommonDialog.showAlertDialog(DiscoveryCollectionsActivity.this, errorModel.toString(), "");
            }
        });
    }

    private void callApiGetTribes(String sortBy) {

        ApiWrapper.getTribes(this, Common.getCurrentUserId(), sortBy, new IApiCallback<DataResult<TribeModel>>() {
            @Override
            public void onSuccess(DataResult<TribeModel> result) {
                if (mUserInterestedList == null) {
                    mUserInterestedList = new ArrayList<>();
                }
                for (TribeModel t : result.getData()) {
                    Log.d("USER_INTERESTED_LIST: ", t.getName() + "_" + t.isOwned());
                    if (t.isOwned()) {
                        mUserInterestedList.add(t.getId());
                    }
                }
                if (!mUserInterestedList.isEmpty()) {
                    getUserInterestedCollections();
                }
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                CommonDialog.showAlertDialog(DiscoveryCollectionsActivity.this, error.toString(), "");
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * next_page null or empty means a fresh first-page search, and isLoadMore picks between
     * replacing and appending results.
     */
    private void callApiGetSearch(final String next_page, final String searchText, final boolean isLoadMore) {
        // A load-more request leaves the pull-to-refresh spinner alone.
        if (!isLoadMore) {
            mSearchS2R.setRefreshing(true);
        }
        // A fresh search resets the endless-scroll listener so its page count starts over for the
        // new results.
        if (TextUtils.isEmpty(next_page) && mLoadMoreListener != null) {
            mLoadMoreListener.reset();
        }
        Map<String, String> params = new HashMap<>();
        // The search text key is sent only for a non-empty query.
        if (!TextUtils.isEmpty(searchText)) {
            params.put(Common.ApiKey.SEARCH_TEXT, searchText);
        }
        params.put(Common.ApiKey.PER_PAGE, "20");
        params.put(Common.ApiKey.PAGE, "0");
        ApiWrapper.searchPlaceV2(this, placeId, articleType, params, next_page, new IApiCallback<SearchResultModel>() {
            @Override
            public void onCompleted() {
                // Runs after success or failure, so the spinner never stays on.
                if (mSearchS2R.isRefreshing()) {
                    mSearchS2R.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(SearchResultModel result) {
                // Replies for a query other than the current text are ignored.
                if (!TextUtils.equals(searchText, DiscoveryCollectionsActivity.this.searchText)) {
                    return;
                }
                // A fresh search replaces the list; a load-more first drops the previous footer so
                // the new page follows the last real item.
                if (!isLoadMore) {
                    mDiscoveryAdapter.dataList.clear();
                } else {
                    removeFooter();
                }
                mDiscoveryAdapter.dataList.addAll(result.getData());
                // A footer is re-appended after every page, so exactly one footer sits at the end
                // of the list.
                mDiscoveryAdapter.dataList.add(addFooterObject());
                // The new pagination replaces the old; its next_page drives the next load-more.
                mDiscoveryAdapter.pagination = result.getPagination();
                mDiscoveryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                CommonDialog.showAlertDialog(DiscoveryCollectionsActivity.this, getString(R.string.common_error), errorModel.toString());
            }
        });
    }

    /**
     * Removes the last item only when it carries the "FOOTER" marker; a null adapter, an empty
     * list or a real last item leaves the list unchanged.
     */
    private void removeFooter() {
        if (mDiscoveryAdapter == null) return;
        List<PlaceDataDto> items = mDiscoveryAdapter.dataList;
        if (items != null && items.size() > 0) {
            PlaceDataDto last = items.get(items.size() - 1);
            if (last != null && TextUtils.equals(last.description, "FOOTER")) {
                items.remove(last);
            }
        }
    }

    /**
     * Builds the sentinel row appended after search results; removeFooter finds it by the "FOOTER"
     * description, so the two must use the same string.
     */
    private PlaceDataDto addFooterObject() {
        PlaceDataDto footer = new PlaceDataDto();
        footer.name = getString(R.string.footer_search_title);
        footer.subtitle = getString(R.string.footer_search_desc);
        footer.description = "FOOTER";
        return footer;
    }

    private void getUserInterestedCollections() {
        int[] userInterestedIds = new int[mUserInterestedList.size()];
        for (int i = 0; i < mUserInterestedList.size(); i++) {
            userInterestedIds[i] = mUserInterestedList.get(i);
        }
        ApiWrapper.getUserInterestesCollections(this, placeId, MenuSearchForView.MenuSearchFor.ThingToDo, userInterestedIds, new IApiCallback<CollectionsModel>() {
            @Override
            public void onSuccess(CollectionsModel result) {
                mArticleCollectionsAdapter.getItems().addAll(result.getData());
                mArticleCollectionsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                CommonDialog.showAlertDialog(DiscoveryCollectionsActivity.this, error.toString(), "");
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void toggleView() {
        // isShown is false when the search bar or any ancestor is not visible, so that state
        // counts as collections mode and the next call enters search.
        if (mSearchLN.isShown()) {

            // Leaving search hides the results, disables pull-to-refresh and brings back the app
            // bar and collections list.
            mSearchLN.setVisibility(View.GONE);
            mSearchRV.setVisibility(View.GONE);
            mSearchS2R.setEnabled(false);
            mAppBarLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            Utils.hideKeyboard(getActivity());
        } else {
            // Entering search hides the app bar and collections and focuses the edit box with the
            // keyboard open; the query and earlier results are kept.
            mSearchRV.setVisibility(View.VISIBLE);
            mSearchLN.setVisibility(View.VISIBLE);
            mAppBarLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mSearchS2R.setEnabled(true);
            mEditText.requestFocus();
            Utils.showKeyboard(mEditText);
        }
    }

    @OnClick({R.id.mDiscoveryCollectionsSearchBackBtn})
    public void onBackSearchBtnClicked() {
        toggleView();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail_discovery, menu);
        // Both icons are tinted to the black_87 color using SRC_IN.
        menu.findItem(R.id.action_map).getIcon().setColorFilter(ContextCompat.getColor(this, R.color.black_87), PorterDuff.Mode.SRC_IN);
        menu.findItem(R.id.action_search).getIcon().setColorFilter(ContextCompat.getColor(this, R.color.black_87), PorterDuff.Mode.SRC_IN);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                toggleView();
                break;
            case R.id.action_map:
                // The map screen receives the place id, article type and the toolbar's current
                // title.
                Intent intent = new Intent(context, MapPlaceActivity.class);
                intent.putExtra("KEY_DETAIL_ID", placeId);
                intent.putExtra("KEY_ARTICLE_TYPE", articleType);
                intent.putExtra("KEY_TITLE", getSupportActionBar().getTitle());
                startActivityForResult(intent, REQUEST_CODE_DISCOVERY);
                break;
        }
        // Both handled items still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops a pending debounced search so it cannot run after the activity is gone.
        if (mTimer != null) mTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While search is shown, Back only leaves search mode; otherwise it closes the activity as
        // usual.
        if (mSearchLN.isShown()) {
            toggleView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void ButtonClicked(int position) {
        // The clicked position is ignored: every button opens the things-to-do list for the
        // current place.
        startMoreDiscovery(getActivity(), placeId, ArticleType.ArticleTypeThingsToDo.getType());
    }
}
