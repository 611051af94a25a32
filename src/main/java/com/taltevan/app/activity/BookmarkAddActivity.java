/*
 * Shows the user's bookmark folders in a paged list. Tapping a folder posts the item from the
 * "KEY_DETAIL_ID" extra to that folder and then closes the screen. getListBookmark loads the list
 * on start, on pull-to-refresh, after sign-in or folder creation returns RESULT_OK, and page by
 * page while scrolling; each page URL comes from the next_page value stored on the adapter. Adding
 * needs a login, so a signed-out user is sent to sign-in first, and a successful return reloads
 * the list.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltevan.app.R;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.adapter.BookmarkAdapter;
import com.taltevan.app.dto.bookmark.BookmarkDto;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.http.HttpPostTask;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.LogUtil;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

public class BookmarkAddActivity extends CommonActivity implements View.OnClickListener {
    SwipeRefreshLayout swipeRefreshLayout;
    Toolbar toolbar;
    public RecyclerView recyclerView;
    BookmarkAdapter adapter;
    GridLayoutManager llm;

    /**
     * Both request codes lead to the same full reload from the first page in onActivityResult, and
     * only when the result is RESULT_OK.
     */
    public static final int REQUEST_LOGIN = 101;
    public static final int REQUEST_CREATE_FOLDER = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slide-up entry is paired with the slide_down exit set in onBackPressed and
        // onActivityResult.
        overridePendingTransition(R.anim.slide_up, R.anim.no_change);
        setContentView(R.layout.activity_bookmark_add);
        init();
    }

    public void init() {
        findViewById(R.id.folder_bookmark_create_btn).setOnClickListener(this);
        recyclerView = findViewById(R.id.rv);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);
        // A pull shows the spinner and reloads from the first page, which clears the current list
        // once the response arrives.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.post(() -> {
                swipeRefreshLayout.setRefreshing(true);
            });
            getListBookmark(null, false);
        });
        getListBookmark(null, false);
        initToolBar();

        adapter = new BookmarkAdapter(context);
        adapter.setOnItemClickListener((adapterView, view, position, id) -> {
            // The tapped row's folder id becomes the target of the add request.
            addBookmark(adapter.dataList.get(position).id);
        });
        recyclerView.setAdapter(adapter);
        llm = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(llm);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int currentPage) {
                // Stays idle until a response has set pagination, and again once a response brings
                // no next_page, so scrolling past the last page sends nothing.
                if (adapter.pagination != null && !TextUtils.isEmpty(adapter.pagination.next_page)) {
                    getListBookmark(adapter.pagination.next_page, true);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The keyboard is hidden on every scroll state change, not only when scrolling
                // starts.
                Common.hide_keyboard(context);
            }
        });
    }

    private void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle(R.string.bookmark_add_activity);
    }

    /**
     * true stops the spinner and false starts it, and both are posted to the view's queue.
     */
    private void hideRefreshLayout(boolean isNeedHide) {
        if (isNeedHide) {
            swipeRefreshLayout.post(() -> {
                swipeRefreshLayout.setRefreshing(false);
            });
        } else {
            swipeRefreshLayout.post(() -> {
                swipeRefreshLayout.setRefreshing(true);
            });
        }
    }

    /**
     * A null or empty next_page loads the first page; any other value is appended unchanged to the
     * bookmarks URL. With isLoadMore false the spinner is shown, and on success the list is
     * replaced and scrolled to the top; with true the new rows are appended.
     */
    public void getListBookmark(String next_page, boolean isLoadMore) {
        // When offline, no request is sent: a connection error is shown and the spinner is
        // stopped.
        if (!Common.checkInternetConnect(context)) {
            Common.handleErrorConnect(context);
            hideRefreshLayout(true);
            return;
        }
        if (!isLoadMore) hideRefreshLayout(false);
        HttpPostTask.HttpPostHandler handler = new HttpPostTask.HttpPostHandler() {
            @Override
            public void onPostSuccess(String url, String content) {
                swipeRefreshLayout.setRefreshing(false);
                BookmarkDto response = (BookmarkDto) new BaseParcer().jsonParse(new BookmarkDto(), content);
                // Code 0 means success; a successful response with null data leaves both the list
                // and the pagination as they were.
                if (response.getCode() == 0) {
                    if (response.data != null) {
                        if (!isLoadMore) {
                            adapter.dataList.clear();
                            llm.scrollToPositionWithOffset(0, 0);
                        }
                        adapter.dataList.addAll(response.data);
                        adapter.notifyDataSetChanged();
                        // The stored pagination is what onLoadMore reads to decide whether another
                        // page exists.
                        adapter.pagination = response.pagination;
                    }
                } else {
                    Common.handleErrorApi(context, response.getMessage());
                }
            }

            @Override
            public void onPostFailure(String url, String message) {
                LogUtil.d("onPostFailure", message);
                swipeRefreshLayout.setRefreshing(false);
            }
        };
        HttpPostTask httpGetTask = new HttpPostTask(context, Common.ApiConfig.METHOD_GET, handler, false);
        httpGetTask.execute(Common.ApiConfig.BOOKMARKS + (TextUtils.isEmpty(next_page) ? "" : next_page));
    }

    /**
     * Checks run in order: login, then connectivity, then the POST. A successful response with
     * non-null data closes the screen.
     */
    public void addBookmark(int folder_id) {
        if (!Common.isLogin()) {
            SignInSocialActivity.openForResult(context, REQUEST_LOGIN);
            return;
        }
        if (!Common.checkInternetConnect(context)) {
            Common.handleErrorConnect(context);
            return;
        }
        HttpPostTask.HttpPostHandler handler = new HttpPostTask.HttpPostHandler() {
            @Override
            public void onPostSuccess(String url, String content) {
                swipeRefreshLayout.setRefreshing(false);
                BookmarkDto response = (BookmarkDto) new BaseParcer().jsonParse(new BookmarkDto(), content);
                if (response.getCode() == 0) {
                    if (response.data != null) {
                        onBackPressed();
                    }
                } else {
                    Common.handleErrorApi(context, response.getMessage());
                }
            }

            @Override
            public void onPostFailure(String url, String message) {
                LogUtil.d("onPostFailure", message);
                swipeRefreshLayout.setRefreshing(false);
            }
        };
        HttpPostTask httpPostTask = new HttpPostTask(context, Common.ApiConfig.METHOD_POST, handler, true);
        Bundle extras = getIntent().getExtras();
        // Without the extra, the request carries no item parameter.
        if (extras != null && extras.containsKey("KEY_DETAIL_ID")) {
            int detail_id = extras.getInt("KEY_DETAIL_ID");
            httpPostTask.addPostParam(Common.ApiKey.BOOKMARK_ATTRIBUTES, String.valueOf(detail_id));
        }
        // For example, folder 12 gives the bookmarks URL followed by "/12/add_items".
        httpPostTask.execute(Common.ApiConfig.BOOKMARKS + String.format("/%s/add_items", folder_id));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        overridePendingTransition(R.anim.no_change, R.anim.slide_down);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    getListBookmark(null, false);
                    break;
                case REQUEST_CREATE_FOLDER:
                    getListBookmark(null, false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.folder_bookmark_create_btn:
                // This activity's own intent is reused with a new target class, so its extras,
                // including KEY_DETAIL_ID, reach the folder-creation screen.
                Intent intent = getIntent();
                intent.setClass(context, CreateFolderBookmarkActivity.class);
                startActivityForResult(intent, REQUEST_CREATE_FOLDER);
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.no_change, R.anim.slide_down);
    }
}
