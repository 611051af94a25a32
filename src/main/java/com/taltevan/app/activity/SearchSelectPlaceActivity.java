/*
 * Full-screen place search that returns the picked place to the caller or opens its detail page.
 * The static open methods set the extras read later: BUNDLE_TITLE as the search hint, plus
 * BUNDLE_INDEX, BUNDLE_TYPE and BUNDLE_GO_DETAIL. Typing runs getPlacesSearch for the first page,
 * scrolling loads further pages into the same adapter, and responses for an outdated query are
 * dropped. Picking a result either returns RESULT_OK with the launching intent plus the place
 * under BUNDLE_OBJECT, or launches PlaceDetailsActivity, and then closes; the footer row opens
 * AddItemActivity instead.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.taltevan.app.R;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.InfiniteScrollListener;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.widget.THSearchView;

public class SearchSelectPlaceActivity extends CommonLocationActivity {

    /**
     * Request code used by open and openChoosePlace; the other result starters take a
     * caller-chosen code.
     */
    public static final int REQUEST_RESULT = 2;
    private THSearchView searchView;

    /**
     * indexOfItemCreate is stored as BUNDLE_INDEX, which getStartPointID reads back.
     */
    public static void open(FragmentActivity activity, String title, int indexOfItemCreate) {
        Intent intent = new Intent(activity, SearchSelectPlaceActivity.class);
        intent.putExtra("BUNDLE_INDEX", indexOfItemCreate);
        intent.putExtra("BUNDLE_TITLE", title);
        activity.startActivityForResult(intent, REQUEST_RESULT);
    }

    public static void open(FragmentActivity activity, String title) {
        open(activity, title, -1);
    }

    public static void openForResult(FragmentActivity activity, String title, int resultCode) {
        Intent intent = new Intent(activity, SearchSelectPlaceActivity.class);
        intent.putExtra("BUNDLE_INDEX", -1);
        intent.putExtra("BUNDLE_TITLE", title);
        activity.startActivityForResult(intent, resultCode);
    }

    public static void openChoosePlace(FragmentActivity activity, String title, int indexOfItemCreate) {
        Intent intent = new Intent(activity, SearchSelectPlaceActivity.class);
        // Here the int goes to BUNDLE_TYPE, and BUNDLE_INDEX is fixed at -1.
        intent.putExtra("BUNDLE_TYPE", indexOfItemCreate);
        intent.putExtra("BUNDLE_INDEX", -1);
        intent.putExtra("BUNDLE_TITLE", title);
        activity.startActivityForResult(intent, REQUEST_RESULT);
    }

    public static void openChoosePlaceWithRC(FragmentActivity activity, String title, int resultCode) {
        Intent intent = new Intent(activity, SearchSelectPlaceActivity.class);
        intent.putExtra("BUNDLE_INDEX", -1);
        intent.putExtra("BUNDLE_TITLE", title);
        activity.startActivityForResult(intent, resultCode);
    }

    /**
     * Started without a result; BUNDLE_GO_DETAIL makes a pick open the place detail screen instead
     * of returning.
     */
    public static void openChoosePlaceAndGoDetail(FragmentActivity activity) {
        Intent intent = new Intent(activity, SearchSelectPlaceActivity.class);
        intent.putExtra("BUNDLE_INDEX", -1);
        intent.putExtra("BUNDLE_GO_DETAIL", true);
        intent.putExtra("BUNDLE_TITLE", activity.getString(R.string.where_are_you_go));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setPushTop(true);
        super.onCreate(savedInstanceState);
        setContentView(searchView = new THSearchView(this));

        // Setup is posted through the view to run later on the UI thread, not inside onCreate.
        searchView.post(() -> initSearch());
    }

    private void initSearch() {
        searchView.setHint(getIntent().getStringExtra("BUNDLE_TITLE"));
        searchView.setShowNearBy(false);
        searchView.initSearch(this);
        searchView.setIsShowAlways(true);
        searchView.showSearch(false);
        searchView.setOnQueryTextListener(new THSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit only hides the keyboard, since a search already runs on each text change.
                hideKeyboard();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change starts a new first-page search; getPlacesSearch ignores empty
                // text.
                getPlacesSearch(null, newText);
                return false;
            }
        });

        searchView.setLoadMoreListener(new InfiniteScrollListener(5) {
            @Override
            public void loadMore(int page, int totalItemsCount) {
                // Further pages load only while the adapter reports more, using its stored
                // next_page token and no query.
                if (searchView.getAdapter().hasLoadMore()) {
                    getPlacesSearch(searchView.getAdapter().getPagination().next_page, null);
                }
            }
        });

        searchView.setItemClickListener(dto -> {
            // A row whose description is "FOOTER" is the add-location entry and opens
            // AddItemActivity without closing this screen. Every other row, including one with a
            // null description, is returned as the pick.
            if (dto.description != null) {
                if (TextUtils.equals(dto.description, "FOOTER")) {
                    // add new location.
                    startActivity(new Intent(getActivity(), AddItemActivity.class));
                } else {
                    finishSelectSearchPlace(dto);
                }
            } else {
                finishSelectSearchPlace(dto);
            }
        });
    }

    private void finishSelectSearchPlace(PlaceDataDto dto) {
        // The launching intent is reused as the result, so the caller also gets back its own
        // BUNDLE_* extras alongside BUNDLE_OBJECT.
        Intent intent = getIntent();
        intent.putExtra("BUNDLE_OBJECT", dto);

        if (intent.hasExtra("BUNDLE_TYPE")) {
            getIntent().putExtra("BUNDLE_TYPE", intent.getIntExtra("BUNDLE_TYPE", 0));
        }

        // In go-detail mode no result is set; the detail screen opens and this one closes.
        if (intent.getBooleanExtra("BUNDLE_GO_DETAIL", false)) {
            PlaceDetailsActivity.launch(this, dto);
        } else {
            setResult(RESULT_OK, getIntent());
        }

        finish();
    }

    private boolean isCreationTrip() {
        // True for any BUNDLE_INDEX other than -1.
        return getStartPointID() != -1;
    }

    private boolean isStartPoint() {
        return getStartPointID() == 0;
    }

    private int getStartPointID() {
        // A missing BUNDLE_INDEX reads as 0, so isStartPoint is also true when the extra was never
        // set.
        return getIntent().getIntExtra("BUNDLE_INDEX", 0);
    }

    public void getPlacesSearch(final String nextPage, String query) {
        // Nothing happens when there is neither a page token nor a query.
        if (TextUtils.isEmpty(nextPage) && TextUtils.isEmpty(query)) return;

        final String[] ONLYS = Common.ApiKey.SEARCH_ONLYS;

        // A first-page search records the query as current and shows the spinner; a load-more
        // keeps the current query.
        if (TextUtils.isEmpty(nextPage)) {
            searchView.searchText = query;
            searchView.getIndicatorView().showIndicator();
        }
        // Captured so onSuccess can tell whether the user typed again while this request ran.
        final String currentQuery = searchView.searchText;

        // Page size is 20. Load-more passes a null query and relies on nextPage.
        ApiWrapper.searchPlace(this, query, "20", nextPage, ONLYS, new IApiCallback<SearchResultModel>() {
            @Override
            public void onCompleted() {
                // Hides the spinner only for first-page requests, matching where it was shown.
                if (TextUtils.isEmpty(nextPage)) {
                    searchView.getIndicatorView().hideIndicator();
                }
            }

            @Override
            public void onSuccess(SearchResultModel model) {
                // A response for a query that is no longer the current one is ignored.
                if (!TextUtils.equals(currentQuery, searchView.searchText)) {
                    return;
                }
                boolean isLoadMore = !TextUtils.isEmpty(nextPage);
                // An empty page clears the results and shows the empty state only on a first page;
                // on load-more the loaded items stay. In both cases the pagination is dropped.
                if (model.getData() == null || model.getData().isEmpty()) {
                    if (!isLoadMore) {
                        searchView.setSearchEmpty(true);
                        searchView.getAdapter().setItems(null);
                    }
                    searchView.getAdapter().setPagination(null);
                } else {
                    searchView.setSearchEmpty(false);
                    // Load-more appends to the existing list, while a first page replaces it. The
                    // new pagination is then stored for the next loadMore.
                    if (isLoadMore)
                        searchView.getAdapter().getItems().addAll(model.getData());
                    else
                        searchView.getAdapter().setItems(model.getData());
                    searchView.getAdapter().setPagination(model.getPagination());
                }
                searchView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(CommonErrorModel model) {
                CommonDialog.showToastLong(SearchSelectPlaceActivity.this, model.getMessage());
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
