package com.taltevan.app.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltevan.app.R;
import com.taltevan.app.adapter.DiscoveryAdapter;
import com.taltevan.app.dto.bookmark.BookmarkItemDto;
import com.taltevan.app.dto.bookmark.BookmarkListItemDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;

/**
 * Items of one favourite list ("KEY_OBJECT_BOOKMARK"). DiscoveryAdapter shows them with a menu to
 * remove an item from this list; the map action shows them on MapPlaceActivity. The result is
 * always OK so the lists screen reloads its counts.
 */
public class ItemBookmarkActivity extends CommonLocationActivity {

    public BookmarkItemDto bookmarkItemDto;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DiscoveryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_bookmark);
        bookmarkItemDto = (BookmarkItemDto) getIntent().getSerializableExtra("KEY_OBJECT_BOOKMARK");
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle(bookmarkItemDto.getName());

        RecyclerView recyclerView = findViewById(R.id.rv);
        adapter = new DiscoveryAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this::getItems);
        setResult(RESULT_OK);
        getItems();
    }

    private void getItems() {
        swipeRefreshLayout.setRefreshing(true);
        ApiWrapper.getBookmarkItems(this, bookmarkItemDto.id, null, new IApiCallback<BookmarkListItemDto>() {
            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(BookmarkListItemDto result) {
                adapter.dataList.clear();
                if (result != null && result.object != null && result.object.items != null) {
                    adapter.dataList.addAll(result.object.items);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                Common.handleErrorApi(ItemBookmarkActivity.this, errorModel.getMessage());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_map) {
            MapPlaceActivity.openBookmarkInMap(this, bookmarkItemDto.id, bookmarkItemDto.getName());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
