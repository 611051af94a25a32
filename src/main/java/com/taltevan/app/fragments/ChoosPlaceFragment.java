/*
 * Runs a place search screen inside a CommonLocationActivity and returns the chosen place to the
 * caller. onCreateView inflates the layout and installs the toolbar as the action bar, then
 * onViewCreated wires the MaterialSearchView and swaps a search field into the action bar. Each
 * text change starts a new search through ApiWrapper.searchPlace with a page size of 20, and
 * scrolling fetches further pages from the stored next_page. searchGeneration tags each new query
 * so that a late answer to an older query is dropped. Tapping a result sets RESULT_OK with the
 * place under "KEY_PLACE_DTO" and leaves the screen.
 */
package com.taltevan.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.adapter.SearchAdapter;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.InfiniteScrollListener;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.TinyDB;
import com.taltevan.app.widget.MaterialSearchView;

public class ChoosPlaceFragment extends BaseFragment {
    public CommonActivity main;
    protected View mView;
    private PlacePaginationDto pagination;
    /**
     * Raised for each new query (empty nextPage); further pages of the same query keep the value.
     */
    private int searchGeneration = 0;
    private String searchText;
    private boolean isSearchOpened = false;
    private TextView edtSeach;
    private int viewPagerPosition = 0;
    MaterialSearchView searchView;
    SearchAdapter searchAdapter;
    TinyDB tinyDB;
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PlaceDataDto place = searchAdapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("KEY_PLACE_DTO", place);
            // context serves as the hosting activity here: the result is set before going back, so
            // the caller receives it in its result callback.
            context.setResult(Activity.RESULT_OK, intent);
            context.onBackPressed();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        main = (CommonActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reset on each view creation so that handleMenuSearch, called from onViewCreated, always
        // takes the branch that opens the search field.
        isSearchOpened = false;
        mView = inflater.inflate(R.layout.main_news, container, false);
        initToolBar();
        return mView;
    }

    private Toolbar toolbar;

    private void initToolBar() {
        toolbar = mView.findViewById(R.id.toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Must run before handleMenuSearch, which reads the action bar this call installs.
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.onBackPressed();
            }
        });
    }

    /**
     * Returns the inflated view held in mView; initSearchBar depends on this during onViewCreated.
     */
    public View getView() {
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tinyDB = new TinyDB(getActivity());
        initSearchBar();

        handleMenuSearch();

    }

    public void clearSuggestion() {
        if (searchAdapter != null) {
            searchAdapter.dataList.clear();
            searchAdapter.notifyDataSetChanged();
        }
    }

    public void getPlacesSearch(final String nextPage, String key) {
        searchView.searchText = key;
        // An empty nextPage starts a new query: the generation moves on and the stored pagination
        // is cleared, so load-more cannot request pages of the previous query.
        if (TextUtils.isEmpty(nextPage)) {
            searchGeneration++;
            searchView.updatePagination(null);
        }
        final int generation = searchGeneration;
        String[] searchOnlys = Common.ApiKey.SEARCH_ONLYS;
        ApiWrapper.searchPlace(getActivity(), key, "20", nextPage, searchOnlys, new IApiCallback<SearchResultModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(SearchResultModel model) {
                // Stale answers are ignored. For example, typing "pa" then "par" gives generations
                // 1 and 2, and if the answer for "pa" arrives last it is dropped. onFailure has no
                // such check, so errors from old queries still show a toast.
                if (generation != searchGeneration) {
                    return;
                }

                if (model.getData() != null && !model.getData().isEmpty()) {
                    // A first page replaces the adapter with a fresh one, and later pages append
                    // to the current adapter.
                    if (TextUtils.isEmpty(nextPage)) {
                        clearSuggestion();
                        searchAdapter = new SearchAdapter((CommonLocationActivity) getActivity(), onItemClickListener, true);
                        searchView.setAdapter(searchAdapter);
                    }
                    searchView.setSearchEmpty(false);
                    searchView.hideHeader();
                    searchAdapter.dataList.addAll(model.getData());
                    searchAdapter.notifyDataSetChanged();
                    searchView.showSuggestions();
                    searchView.hideListRecent();
                } else {
                    // An empty first page shows the empty state, while an empty later page leaves
                    // the list as it is.
                    if (TextUtils.isEmpty(nextPage)) {
                        clearSuggestion();
                        searchView.setSearchEmpty(true);

                    }
                }

                // Runs after both branches, so the next load-more uses the pagination of the
                // newest accepted answer.
                searchView.updatePagination(model.getPagination());
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                CommonDialog.showToastLong(getActivity(), errorModel.getMessage());
            }

        });
    }

    protected void handleMenuSearch() {
        ActionBar action = ((AppCompatActivity) getActivity()).getSupportActionBar(); //get the actionbar
        // Toggles between the two states: closing restores the title and hides the keyboard, and
        // opening puts the search layout in the action bar.
        if (isSearchOpened) { //test if the search is open
            action.setDisplayShowCustomEnabled(false); //disable a custom view inside the actionbar
            action.setDisplayShowTitleEnabled(true); //show the title in the action bar
            //hides the keyboard

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtSeach.getWindowToken(), 0);
            isSearchOpened = false;

        } else { //open the search entry
            action.setDisplayShowCustomEnabled(true); //enable it to display a
            // custom view in the action bar.
            action.setCustomView(R.layout.include_search_toolbar);//add the custom view
            action.setDisplayShowTitleEnabled(false); //hide the title
            // The search field is sized to the full screen width less 60 dp, measured with the
            // display metrics in effect at that moment.
            action.getCustomView().findViewById(R.id.view_toolbar_search).getLayoutParams().width = getResources().getDisplayMetrics().widthPixels - DeviceDimensionsHelper.convertDpToPixel(60, getActivity());
            edtSeach = (TextView) action.getCustomView().findViewById(R.id.toolbar_search);

            edtSeach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingManager.INSTANCE.trackEvent("Search", "Search_FromHome");

                    searchView.showSearch();
                    searchView.showSuggestions();
                }
            });
            isSearchOpened = true;
        }
    }


    private void initSearchBar() {
        searchView = getView().findViewById(R.id.search_view);
        if (searchAdapter == null) {
            searchAdapter = new SearchAdapter((CommonLocationActivity) getActivity(), onItemClickListener, true);
        }
        searchView.setKeyRecent("SEARCH_RECENT_ITEM");
        searchView.setAdapter(searchAdapter);
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.cursor_edittext);
        searchView.showSearch();
        searchView.showSuggestions();
        searchView.setHint(getString(R.string.city_place));
        // loadMore ignores its page argument and follows the server's next_page, doing nothing
        // once no next page is left.
        searchView.setLoadMoreListener(new InfiniteScrollListener(5) {
            @Override
            public void loadMore(int page, int totalItemsCount) {
                if (searchView.paginationSearch != null && !TextUtils.isEmpty(searchView.paginationSearch.next_page))
                    getPlacesSearch(searchView.paginationSearch.next_page, searchView.searchText);
            }
        });
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard, because the search already ran on each text
                // change.
                Common.hide_keyboard(context);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change starts a new query on the trimmed text, so changing only leading or
                // trailing spaces repeats the same search under a new generation.
                getPlacesSearch(null, newText.trim());
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewClosed() {

            }

            @Override
            public void onSearchViewShown() {
            }
        });
    }

}
