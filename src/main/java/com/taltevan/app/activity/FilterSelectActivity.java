package com.taltevan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.adapter.FilterSelectSearchAdapter;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.sortfilter.FilterDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.ItemClickSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Picks the rows of one sort or filter list of FilterActivity ("KEY_ARRAY", which list by
 * "KEY_TYPE" = FilterActivity's request code). Stars may be several at once, every other list
 * keeps one row. The distance list also takes the point to measure from: an item of the place
 * "BUNDLE_PLACE_ID" found by name ("BUNDLE_OBJECT", in and out). Done hands the list back.
 */
public class FilterSelectActivity extends CommonActivity {
    private ArrayList<FilterDto> mList;
    private int mType;
    private ListView mListView;
    private PlaceDataDto mSelectedItem;
    private TextView mPlaceTxt;
    private FilterSelectSearchAdapter mSearchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_select);
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle("");

        mList = getIntent().getParcelableArrayListExtra(FilterActivity.KEY_ARRAY);
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mType = getIntent().getIntExtra(FilterActivity.KEY_TYPE, FilterActivity.REQUEST_SORT);
        mSelectedItem = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");

        ArrayList<String> names = new ArrayList<>();
        for (FilterDto filterDto : mList) {
            names.add(filterDto.name);
        }
        boolean multiple = mType == FilterActivity.REQUEST_FILTER_STAR;
        mListView = findViewById(R.id.filter_select_list);
        mListView.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<>(this,
                multiple ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice,
                names));
        for (int i = 0; i < mList.size(); i++) {
            mListView.setItemChecked(i, mList.get(i).isCheck());
        }

        if (mType == FilterActivity.REQUEST_FILTER_DISTANCE) {
            initPlaceSearch(getIntent().getIntExtra("BUNDLE_PLACE_ID", 0));
        }
        findViewById(R.id.filter_select_done_btn).setOnClickListener(v -> done());
    }

    private void initPlaceSearch(final int placeId) {
        mPlaceTxt = findViewById(R.id.filter_select_place_txt);
        mPlaceTxt.setVisibility(View.VISIBLE);
        showSelectedItem();
        RecyclerView results = findViewById(R.id.filter_select_search_rv);
        results.setVisibility(View.VISIBLE);
        results.setLayoutManager(new LinearLayoutManager(this));
        mSearchAdapter = new FilterSelectSearchAdapter(this);
        results.setAdapter(mSearchAdapter);
        ItemClickSupport.addTo(results).setOnItemClickListener((recyclerView, position, v) -> {
            mSelectedItem = mSearchAdapter.getItem(position);
            mSearchAdapter.getItems().clear();
            mSearchAdapter.notifyDataSetChanged();
            showSelectedItem();
        });
        EditText searchEdt = findViewById(R.id.filter_select_search_edt);
        searchEdt.setVisibility(View.VISIBLE);
        searchEdt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(placeId, v.getText().toString().trim());
                return true;
            }
            return false;
        });
    }

    private void showSelectedItem() {
        mPlaceTxt.setText(mSelectedItem != null ? mSelectedItem.name : "");
    }

    private void search(int placeId, String text) {
        Map<String, String> params = new HashMap<>();
        params.put(Common.ApiKey.SEARCH_TEXT, text);
        ApiWrapper.searchPlaceV2(this, placeId, -1, params, null, new IApiCallback<SearchResultModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(SearchResultModel result) {
                mSearchAdapter.getItems().clear();
                mSearchAdapter.getItems().addAll(result.getData());
                mSearchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                Common.handleErrorApi(FilterSelectActivity.this, error.getMessage());
            }
        });
    }

    private void done() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setCheck(mListView.isItemChecked(i));
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(FilterActivity.KEY_ARRAY, mList);
        if (mType == FilterActivity.REQUEST_FILTER_DISTANCE && mSelectedItem != null) {
            data.putExtra("BUNDLE_OBJECT", mSelectedItem);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
