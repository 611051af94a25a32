/*
 * Runs a place search screen inside the host activity's toolbar and lists matching places from the
 * API. onCreateView inflates the layout and installs the toolbar as the support action bar, then
 * onViewCreated wires the search view and opens the custom search field in the action bar. Each
 * text change calls getPlacesSearch, which sends either the query text or the device location and
 * fills the shared SearchAdapter. Scrolling near the end asks for the next page, using the
 * pagination and query text stored on the search view. Tapping a result either opens a review
 * screen or returns the place to the activity that asked for it.
 */
package com.taltevan.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.taltevan.app.activity.ReviewActivity;
import com.taltevan.app.adapter.SearchAdapter;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.InfiniteScrollListener;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.widget.MaterialSearchView;

import java.util.HashMap;
import java.util.Map;

public class ChooseItemFragment extends BaseFragment {
    public CommonActivity main;
    protected View mView;
    MaterialSearchView searchView;
    SearchAdapter searchAdapter;
    /**
     * Reset to false in onCreateView, so the handleMenuSearch call from onViewCreated always takes
     * the opening branch.
     */
    private boolean isSearchOpened = false;
    private Toolbar toolbar;
    private TextView edtSeach;

    /**
     * When the host was not started for a result, getCallingActivity is null and the place id is
     * sent to ReviewActivity under request code 100. Otherwise the whole PlaceDataDto goes back
     * with RESULT_OK and the screen closes.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            PlaceDataDto placeDataDto = searchAdapter.getItem(i);
            if (context.getCallingActivity() == null) {
                Intent intent = new Intent(context, ReviewActivity.class);
                intent.putExtra("KEY_ID_INTENT", placeDataDto.id);
                context.startActivityForResult(intent, 100);
            } else {
                Intent itIntent = new Intent();
                itIntent.putExtra("KEY_PLACE_DTO", placeDataDto);
                context.setResult(Activity.RESULT_OK, itIntent);
                context.onBackPressed();
            }
        }
    };

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws ClassCastException if the host is not a CommonActivity.
        main = (CommonActivity) getActivity();
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isSearchOpened = false;
        mView = inflater.inflate(R.layout.main_news, container, false);
        initToolBar();
        return mView;
    }

    private void initToolBar() {
        toolbar = mView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.onBackPressed();
            }
        });
    }

    /**
     * initSearchBar looks up the search view through this method, so it must return the inflated
     * layout.
     */
    @Override public View getView() {
        return mView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The search view is set up before the toolbar field whose click listener shows it.
        initSearchBar();
        handleMenuSearch();
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override public void onDetach() {
        super.onDetach();
    }

    /**
     * Empties the current list in place. Does nothing if no adapter exists yet.
     */
    public void clearSuggestion() {
        if (searchAdapter != null) {
            searchAdapter.dataList.clear();
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty or null next_page means a first-page search. A non-empty one appends the next page
     * for the same query.
     */
    public void getPlacesSearch(String next_page, String searchText) {
        // Stored before the request, so loadMore reuses this text and late responses for older
        // text can be recognised.
        searchView.searchText = searchText;
        // A fresh search (no next page) resets the pagination
        if (TextUtils.isEmpty(next_page)) {
            searchView.updatePagination(null);
            if (!TextUtils.isEmpty(searchText)) {
                searchView.showIndicator();
            }
        }

        Map<String, String> params = new HashMap<>();
        // For "cafe" with no next page, only the search text is sent. For empty text, no next page
        // and a known location, latitude, longitude and radius "50" are sent. When next_page is
        // set, no filters are added here, because the page value is passed separately.
        if (TextUtils.isEmpty(next_page) && !TextUtils.isEmpty(searchText)) {
            params.put(Common.ApiKey.SEARCH_TEXT, searchText);
        } else if (TextUtils.isEmpty(next_page) && ((CommonLocationActivity) context).currentLocation != null) {
            Location currentLocation = ((CommonLocationActivity) context).currentLocation;
            params.put(Common.ApiKey.CURRENT_LAT, String.valueOf(currentLocation.getLatitude()));
            params.put(Common.ApiKey.CURRENT_LNG, String.valueOf(currentLocation.getLongitude()));
            params.put(Common.ApiKey.RADIUS, "50");
        }

        String[] fields = new String[] { Common.ApiKey.ID, Common.ApiKey.NAME, Common.ApiKey.SUBTITLE, Common.ApiKey.COVER_PHOTO, Common.ApiKey.CONTACK_INFO, Common.ApiKey.LAT, Common.ApiKey.LNG, Common.ApiKey.ARTICLE_TYPE };
        ApiWrapper.getItemPlace(getActivity(), params, fields, next_page, new IApiCallback<SearchResultModel>() {

            @Override
            public void onCompleted() {
                searchView.hideIndicator();
                // Stops the spinner started in initSearchBar and disables pull-to-refresh. It is
                // posted so it runs on the view's message queue.
                searchView.swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        searchView.swipeRefreshLayout.setRefreshing(false);
                        searchView.swipeRefreshLayout.setEnabled(false);
                    }
                });
            }

            @Override
            public void onSuccess(SearchResultModel searchResultModel) {
                // A response for text that is no longer the current query is ignored.
                if (!TextUtils.equals(searchText, searchView.searchText)) {
                    return;
                }
                // A first page with data replaces the adapter with a new one, while later pages
                // append to the existing list. An empty first page clears the list and flags the
                // empty state. An empty later page leaves the list as it is.
                if (searchResultModel.getData() != null && !searchResultModel.getData().isEmpty()) {
                    if (TextUtils.isEmpty(next_page)) {
                        // The old adapter's list is emptied before a new adapter replaces it.
                        clearSuggestion();
                        searchAdapter = new SearchAdapter((CommonLocationActivity) getActivity(), onItemClickListener, true);
                        searchView.setAdapter(searchAdapter);
                    }
                    searchView.setSearchEmpty(false);
                    searchView.hideHeader();
                    searchAdapter.dataList.addAll(searchResultModel.getData());
                    searchAdapter.notifyDataSetChanged();
                    searchView.showSuggestions();
                    searchView.hideListRecent();
                } else {
                    if (TextUtils.isEmpty(next_page)) {
                        clearSuggestion();
                        searchView.setSearchEmpty(true);
                    }
                }

                // The pagination is stored even for empty results, so loadMore stops once no next
                // page is returned.
                searchView.updatePagination(searchResultModel.getPagination());
            }

            @Override public void onFailure(CommonErrorModel error) {
                // The only failure handling is a long toast with the error message.
                CommonDialog.showToastLong(getActivity(), error.getMessage());
            }
        });
    }

    /**
     * Toggles the custom search field in the action bar. The closing branch hides the keyboard
     * through edtSeach, which only the opening branch assigns, so the field must be opened before
     * it can be closed.
     */
    protected void handleMenuSearch() {
        ActionBar action = ((AppCompatActivity) getActivity()).getSupportActionBar(); //get the actionbar

        if (isSearchOpened) { //test if the search is open

            action.setDisplayShowCustomEnabled(false); //disable a custom view inside the actionbar
            action.setDisplayShowTitleEnabled(true); //show the title in the action bar

            //hides the keyboard
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtSeach.getWindowToken(), 0);

            isSearchOpened = false;
        } else { //open the search entry
            action.setDisplayShowCustomEnabled(true); //enable a custom view inside the actionbar

            action.setCustomView(R.layout.include_search_toolbar);//add the custom view

            action.setDisplayShowTitleEnabled(false); //hide the title
            View viewSearch = action.getCustomView().findViewById(R.id.view_toolbar_search);

            DisplayMetrics screen = getResources().getDisplayMetrics();
            // If 60 dp converts to 180 pixels on a 1080-pixel-wide screen, the search field gets
            // 900 pixels.
            int width = screen.widthPixels - DeviceDimensionsHelper.convertDpToPixel(60.0F, getActivity());
            viewSearch.getLayoutParams().width = width;

            edtSeach = (TextView) action.getCustomView().findViewById(R.id.toolbar_search);//the text editor
            // Tapping the toolbar field records a tracking event and brings up the full search
            // view with its suggestions.
            edtSeach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        // An adapter that survives view recreation is kept instead of being rebuilt.
        if (searchAdapter == null) {
            searchAdapter = new SearchAdapter((CommonLocationActivity) getActivity(), onItemClickListener, true);
        }
        // Key under which the search view keeps its recent searches.
        searchView.setKeyRecent("SEARCH_RECENT_ITEM");
        searchView.setAdapter(searchAdapter);
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.cursor_edittext);
        searchView.showSearch();
        searchView.showSuggestions();
        searchView.setHint(getString(R.string.hint_choose_item));

        // Starts the refresh spinner after posting, and the first response's onCompleted stops it.
        searchView.swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                searchView.swipeRefreshLayout.setEnabled(true);
                searchView.swipeRefreshLayout.setRefreshing(true);
            }
        });

        searchView.setLoadMoreListener(new InfiniteScrollListener(5) {
            @Override public void loadMore(int page, int totalItemsCount) {
                // Fetches more only when the last response gave a next page, and uses the stored
                // query so the appended results match the current list.
                if (searchView.paginationSearch != null && !TextUtils.isEmpty(searchView.paginationSearch.next_page)) {
                    getPlacesSearch(searchView.paginationSearch.next_page, searchView.searchText);
                }
            }
        });

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard, since searches already run on every text
                // change.
                Common.hide_keyboard(context);
                return true;
            }

            @Override public boolean onQueryTextChange(String newText) {
                // Every edit starts a new first-page search with the trimmed text. Responses for
                // earlier text are dropped in onSuccess.
                getPlacesSearch(null, newText.trim());
                return false;
            }

        });
        // Both show and close events are ignored.
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override public void onSearchViewShown() {
            }

            @Override public void onSearchViewClosed() {
            }
        });
    }
}
