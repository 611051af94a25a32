/*
 * A place picker backed by a search view. With an empty query it lists top places near the current
 * location as suggestions; typed text runs a place search instead. Both lists load more rows
 * through the search view's load-more listener, and mSuggestionMode decides which source to page.
 * Tapping a row posts an OnPlaceSelected event on the event bus and closes the screen, so the
 * choice is delivered through the bus rather than an activity result.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.taltevan.app.R;
import com.taltevan.app.adapter.SearchAdapter;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.InfiniteScrollListener;
import com.taltevan.app.models.CollectionsDetailsModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.Pagination;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.widget.MaterialSearchView;

public class ChangePlaceInDetailsActivity extends CommonLocationActivity implements AdapterView.OnItemClickListener {
    /**
     * A negative request code makes startActivityForResult behave like startActivity, so no result
     * is delivered back.
     */
    public static final int REQUEST_CODE = -1;
    private MaterialSearchView mSearchView;

    private SearchAdapter searchAdapter;
    /**
     * True while the list shows the cached top places; getPlacesSearch sets it back to false.
     */
    private boolean mSuggestionMode = false;
    /**
     * Top places gathered across every page loaded so far, refilled into the adapter whenever the
     * query becomes empty.
     */
    private CollectionsDetailsModel mCollectionsDetailsModel;

    public static void open(FragmentActivity context) {
        context.startActivityForResult(new Intent(context, ChangePlaceInDetailsActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_change_place);
        mSearchView = findViewById(R.id.mChangePlaceSearchView);
        searchAdapter = new SearchAdapter(this, this, true);
        mSearchView.setAdapter(searchAdapter);
        mSearchView.setVoiceSearch(false);
        mSearchView.setCursorDrawable(R.drawable.cursor_edittext);
        mSearchView.showSearch();
        mSearchView.showSuggestions();
        mSearchView.hideListRecent();
        mSearchView.setHint(getString(R.string.city_place));
        mSearchView.setLoadMoreListener(new InfiniteScrollListener(5) {
            @Override
            public void loadMore(int page, int totalItemsCount) {
                // Pages whichever list is on screen, and only while its pagination still has a
                // next_page.
                if (mSuggestionMode) {
                    if (mCollectionsDetailsModel != null && mCollectionsDetailsModel.getPagination() != null && !TextUtils.isEmpty(mCollectionsDetailsModel.getPagination().getNext_page())) {
                        callApiTopPlaces(mCollectionsDetailsModel.getPagination().getNext_page());
                    }
                } else {
                    if (mSearchView.paginationSearch != null && !TextUtils.isEmpty(mSearchView.paginationSearch.next_page)) {
                        getPlacesSearch(mSearchView.paginationSearch.next_page, mSearchView.searchText);
                    }
                }
            }
        });
        mSearchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Common.hide_keyboard(context);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The check runs on the untrimmed text, so a query of only spaces is not empty: it
                // is trimmed to "" and sent as a first-page search.
                if (!newText.isEmpty()) {
                    getPlacesSearch(null, newText.trim());
                } else {
                    loadSuggestion();
                }
                return false;
            }
        });
        callApiTopPlaces(null);
    }

    /**
     * Does nothing until the first top-places response has arrived.
     */
    private void loadSuggestion() {
        if (mCollectionsDetailsModel != null) {
            searchAdapter.dataList.clear();
            // Copy rather than share the list, so later clears of the adapter keep the suggestions
            searchAdapter.dataList.addAll(mCollectionsDetailsModel.getData());
            mSearchView.setSearchEmpty(false);
            searchAdapter.notifyDataSetChanged();
            mSearchView.showSuggestions();
            mSuggestionMode = true;
        }
    }

    private void clearList() {
        searchAdapter.dataList.clear();
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Records the query and resets pagination on a first-page call, so the response check and
     * load-more can use them. Requests 20 results per page.
     */
    public void getPlacesSearch(final String next_page, String key_search) {
        mSearchView.searchText = key_search;
        mSuggestionMode = false;
        if (TextUtils.isEmpty(next_page)) {
            mSearchView.updatePagination(null);
        }
        ApiWrapper.searchPlace(this, key_search, "20", next_page, Common.ApiKey.SEARCH_ONLYS, new IApiCallback<SearchResultModel>() {

            @Override
            public void onSuccess(SearchResultModel model) {
                // A response for text that is no longer the current query is ignored.
                if (!TextUtils.equals(key_search, mSearchView.searchText)) {
                    return;
                }
                // A first page replaces the list and later pages append to it. An empty first page
                // clears the list and shows the empty state, while an empty later page leaves the
                // list unchanged. Pagination is updated in every case.
                if (model.getData() != null && !model.getData().isEmpty()) {
                    if (TextUtils.isEmpty(next_page)) {
                        searchAdapter.dataList.clear();
                    }
                    mSearchView.setSearchEmpty(false);
                    mSearchView.hideHeader();
                    searchAdapter.dataList.addAll(model.getData());
                    searchAdapter.notifyDataSetChanged();
                    mSearchView.showSuggestions();
                    mSearchView.hideListRecent();
                } else if (TextUtils.isEmpty(next_page)) {
                    clearList();
                    mSearchView.setSearchEmpty(true);
                }
                mSearchView.updatePagination(model.getPagination());
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                CommonDialog.showToastLong(ChangePlaceInDetailsActivity.this, errorModel.getMessage());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void callApiTopPlaces(final String next_page) {
        // With no known location, the request is sent with coordinates 0, 0.
        double originLatitude = 0f;
        double originLongitude = 0f;
        if (!isNull(currentLocation)) {
            originLatitude = currentLocation.getLatitude();
            originLongitude = currentLocation.getLongitude();
        }
        ApiWrapper.getTopPlaces(getActivity(), next_page, originLatitude, originLongitude, "20", new IApiCallback<CollectionsDetailsModel>() {
            @Override
            public void onSuccess(CollectionsDetailsModel model) {
                // A next-page response is merged into the cached model. A first-page response
                // replaces the cache. Either way, the adapter is then refilled from the whole
                // cache.
                if (!TextUtils.isEmpty(next_page)) {
                    mCollectionsDetailsModel.setPagination(model.getPagination());
                    mCollectionsDetailsModel.getData().addAll(model.getData());
                } else {
                    mCollectionsDetailsModel = model;
                }
                loadSuggestion();
                if (model.getPagination() != null) {
                    Pagination pagination = model.getPagination();
                    // The string counts are parsed to int, for example "120" and "20"; a value
                    // that is not numeric makes parseInt throw NumberFormatException.
                    PlacePaginationDto paginationDto = new PlacePaginationDto(Integer.parseInt(pagination.getTotal_count()), Integer.parseInt(pagination.getPer_page()), pagination.getNext_page(), pagination.getPrevious_page());
                    mSearchView.updatePagination(paginationDto);
                }
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                CommonDialog.showToastLong(getActivity(), errorModel.getMessage());
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row is read from the adapter, posted on the bus, and then the screen closes.
        PlaceDataDto dto = searchAdapter.getItem(position);
        THEvent.OnPlaceSelected event = new THEvent.OnPlaceSelected();
        event.setResult(dto);
        THEvents.getEventBus().post(event);
        onBackPressed();
    }
}
