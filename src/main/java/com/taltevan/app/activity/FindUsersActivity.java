package com.taltevan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.adapter.UserAdapter;
import com.taltevan.app.dto.user.FindUserDto;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

import java.util.HashMap;

/**
 * Finds travellers by name (GET /api/v1/users, the followed ones first) to follow them or open
 * their profile. UserAdapter adds the invite header (contacts, Facebook) for this screen.
 */
public class FindUsersActivity extends CommonActivity {

    private UserAdapter mUserAdapter;
    private EditText mSearchEdt;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EndlessRecyclerOnScrollListener mLoadmoreListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_users);
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.find_friends);

        mSearchEdt = findViewById(R.id.find_users_search_edt);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);
        mSwipeRefreshLayout.setOnRefreshListener(() -> getUsers(null));

        RecyclerView recyclerView = findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        mUserAdapter = new UserAdapter(this);
        recyclerView.setAdapter(mUserAdapter);
        mLoadmoreListener = new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int currentPage) {
                if (mUserAdapter.pagination != null && !TextUtils.isEmpty(mUserAdapter.pagination.next_page)) {
                    getUsers(mUserAdapter.pagination.next_page);
                }
            }
        };
        recyclerView.addOnScrollListener(mLoadmoreListener);

        mSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getUsers(null);
            }
        });
        getUsers(null);
    }

    /**
     * nextPage null loads the first page for the current search text; otherwise the server's
     * next_page suffix is appended to the path.
     */
    private void getUsers(final String nextPage) {
        if (TextUtils.isEmpty(nextPage)) {
            mLoadmoreListener.reset();
        }
        if (!Common.checkInternetConnect(this)) {
            Common.handleErrorConnect(this);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        final String searchText = mSearchEdt.getText().toString();
        HashMap<String, String> query = new HashMap<>();
        String url = "/api/v1/users";
        if (TextUtils.isEmpty(nextPage)) {
            query.put(Common.ApiKey.SEARCH_TEXT, searchText);
            query.put("sort_by", "following");
        } else {
            url += nextPage;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        ApiWrapper.getData(this, url, query, new IApiCallback<JsonObject>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(JsonObject object) {
                if (Utils.isDestroyedOrFinishing(FindUsersActivity.this)
                        || !searchText.equals(mSearchEdt.getText().toString())) {
                    return;
                }
                FindUserDto dto = (FindUserDto) new BaseParcer().jsonParse(new FindUserDto(), object.toString());
                if (dto.getCode() != 0) {
                    Common.handleErrorApi(FindUsersActivity.this, dto.getMessage());
                    return;
                }
                if (TextUtils.isEmpty(nextPage)) {
                    mUserAdapter.getDataList().clear();
                }
                if (dto.data != null) {
                    mUserAdapter.getDataList().addAll(dto.data);
                }
                mUserAdapter.pagination = dto.pagination;
                mUserAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                Common.handleErrorApi(FindUsersActivity.this, error.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Follow changes made on a profile come back to the list.
        mUserAdapter.onActivityResult(requestCode, resultCode, data);
    }
}
