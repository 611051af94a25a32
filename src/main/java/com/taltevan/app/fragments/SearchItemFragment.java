/*
 * Runs the search tab. The toolbar gets a search field that opens a MaterialSearchView. Typing
 * there fetches paged results through ApiWrapper.searches into a SearchAdapter, which always ends
 * with a footer row that opens AddItemActivity. Picking a result opens its detail screen and moves
 * it to the front of a recent list of up to 10 entries, stored in TinyDB under
 * "SEARCH_RECENT_ITEM". The recent list has a header with a nearby-entry row and, once
 * configuration loads, a nearest-place row. onViewCreated sets these up in order, and
 * getNearestPlace must come after initSearchBar because it fills the header that initSearchBar
 * builds.
 */
package com.taltevan.app.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.taltevan.app.R;
import com.taltevan.app.activity.AddItemActivity;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.activity.CountryActivity;
import com.taltevan.app.activity.NearbyDiscoverActivity;
import com.taltevan.app.activity.RequestPermissionActivity;
import com.taltevan.app.adapter.RecentAdapter;
import com.taltevan.app.adapter.SearchAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.config.ConfigDto;
import com.taltevan.app.dto.config.ConfigObjectDto;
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
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.MaterialSearchView;

import java.util.HashMap;
import java.util.Map;

public class SearchItemFragment extends BaseFragment implements View.OnClickListener {
    private final String TAG = "FRAGMENT NEWS";

    /**
     * Region and nearby codes stored as view tags on header rows; onClick sends NEAREST to the
     * nearby flow and passes any other code to CountryActivity.
     */
    public static final int MIEN_BAC = 0;
    public static final int MIEN_TRUNG = 1;
    public static final int MIEN_NAM = 2;
    public static final int NEAREST = 3;
    public static final int NONE = -1;

    /**
     * Intent extra key under which onClick sends the tapped region code to CountryActivity.
     */
    public static final String KEY_COUNTRY = "KEY_COUNTRY";

    /**
     * Header of the recent list, built by addItemNearBy: index 0 holds the nearby-entry row, and
     * index 1 holds the nearest-place row once one is known.
     */
    LinearLayout headerRecent;

    MaterialSearchView searchView;
    TinyDB tinyDB;
    SearchAdapter searchAdapter;
    protected View mView;
    public CommonActivity main;
    private Toolbar toolbar;
    private PlacePaginationDto pagination;
    private String urlNews, searchText;
    /**
     * Picks which branch handleMenuSearch runs: false installs the toolbar search field, true
     * removes it and hides the keyboard.
     */
    private boolean isSearchOpened = false;
    private TextView edtSeach;


    public static SearchItemFragment newInstance() {
        Bundle bundle = new Bundle();
        SearchItemFragment fragment = new SearchItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host activity, so a host that is not a CommonActivity fails here with
        // ClassCastException.
        main = (CommonActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private int viewPagerPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on each new view so the handleMenuSearch call in onViewCreated takes the opening
        // branch and installs the custom search field again.
        isSearchOpened = false;
        mView = inflater.inflate(R.layout.main_news, container, false);
        initToolBar();
        return mView;
    }

    /**
     * Makes this toolbar the support action bar; handleMenuSearch reads getSupportActionBar, so
     * this must run first, which holds because onCreateView precedes onViewCreated.
     */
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
     * Returns the inflated layout kept in mView; initSearchBar finds the search view through this
     * method.
     */
    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.item_search_neary_by) {

            // Reads the Integer tag set by getViewPlace; a row without such a tag would fail to
            // unbox here.
            int type_country = (int) view.getTag();
            if (type_country == NEAREST) {// go to near by list
                // Without fine-location permission, the permission screen opens and nothing else
                // happens on this tap.
                if (!Utils.hasPermissions(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    RequestPermissionActivity.openRequestGPS(getActivity());
                } else {
                    // No fix and location services off: the dialog's yes button opens the system
                    // location settings.
                    if (((CommonLocationActivity) context).getCurrentLocation() == null && !Common.isLocationEnabled(context)) {
                        Common.dialogConfirmYesNo(context, getString(R.string.title_enable_gps), getString(R.string.msg_enable_gps), getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent onGPS = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(onGPS);
                            }
                        }, null);
                    } else if (((CommonLocationActivity) context).getCurrentLocation() == null && Common.isLocationEnabled(context)) {
                        ((CommonLocationActivity) context).getLocation();
                        // Location is on but there was no fix, so getLocation is asked for one and
                        // the fix is checked again right away; if it is still null, the same
                        // settings dialog appears.
                        if (((CommonLocationActivity) context).getCurrentLocation() == null) {
                            Common.dialogConfirmYesNo(context, getString(R.string.title_enable_gps), getString(R.string.msg_enable_gps), getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent onGPS = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(onGPS);
                                }
                            }, null);
                        } else {
                            NearbyDiscoverActivity.open(getActivity(), ((CommonLocationActivity) getActivity()).getCurrentLocation(), 102);
                        }
                    } else {
                        // A fix is already available, so the nearby list opens with it.
                        NearbyDiscoverActivity.open(getActivity(), ((CommonLocationActivity) getActivity()).getCurrentLocation(), 102);
                    }
                }
            } else {
                // Any tag other than NEAREST is treated as a region code and passed on as the
                // KEY_COUNTRY extra.
                Intent newIntent = new Intent(context, CountryActivity.class);
                newIntent.putExtra(KEY_COUNTRY, type_country);
                startActivity(newIntent);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tinyDB = new TinyDB(getActivity());
        initSearchBar();
        handleMenuSearch();
        getNearestPlace();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empties the current results in place; the adapter stays attached to the search view.
     */
    public void clearSuggestion() {
        if (searchAdapter != null) {
            searchAdapter.dataList.clear();
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty isNextPage means a new query; otherwise it is the next_page value from the stored
     * pagination, passed through with an empty params map.
     */
    public void getPlacesSearch(final String isNextPage, final String searchText) {
        // Stored before the request so onQueryTextChange can skip repeats of the same text and
        // loadMore can reuse the query.
        searchView.searchText = searchText;
        // An empty query sends no request: results are cleared, load-more is turned off, and the
        // recent list shows again.
        if (TextUtils.isEmpty(searchText)) {
            searchAdapter.dataList.clear();
            searchAdapter.notifyDataSetChanged();

            searchView.showSuggestions();
            searchView.showHeader();

            searchView.setSearchEmpty(false);
            searchView.enableLoadmore(false);
            searchView.showListRecent();
            searchView.hideIndicator();
            return;
        }

        searchView.enableLoadmore(true);
        searchView.showIndicator();

        Map<String, String> params = new HashMap<>();
        // First page of a new query: 20 results from page 1. Pagination is reset so that loadMore
        // cannot follow a next_page left over from the previous query.
        if (TextUtils.isEmpty(isNextPage)) {
            params.put(Common.ApiKey.PER_PAGE, "20");
            params.put(Common.ApiKey.PAGE, "1");
            params.put(Common.ApiKey.SEARCH_TEXT, searchText);
            searchView.updatePagination(null);
        }

        ApiWrapper.searches(getActivity(), params, isNextPage, new IApiCallback<SearchResultModel>() {
            @Override
            public void onSuccess(SearchResultModel searchResultModel) {
                // The box may have been emptied while the request was running; the results are
                // then dropped.
                if (TextUtils.isEmpty(searchView.getText().trim())) {
                    clearSuggestion();
                    return;
                }

                // Drops stale responses: if the user types "caf" and then "cafe", the reply for
                // "caf" no longer matches the text and is ignored.
                if (!searchText.equals(searchView.getText())) {
                    return;
                }

                searchView.hideListRecent();
                if (searchResultModel.getData().isEmpty()) { // no results

                    // On a first page the old adapter is replaced by a fresh one; on a later page
                    // the existing rows are kept.
                    if (TextUtils.isEmpty(isNextPage)) {
                        clearSuggestion();

                        searchAdapter = new SearchAdapter((CommonLocationActivity) getActivity(), onItemClickListener, true);
                        searchView.setAdapter(searchAdapter);
                    }

                    searchView.setSearchEmpty(false);
                    searchView.hideHeader();

                    // Even with no matches, the footer row is added so the user can still open the
                    // add-item screen.
                    searchAdapter.addFooter();
                    searchAdapter.notifyDataSetChanged();

                    searchView.showSuggestions();
                } else {
                    if (TextUtils.isEmpty(isNextPage)) {
                        clearSuggestion();

                        searchAdapter = new SearchAdapter((CommonLocationActivity) getActivity(), onItemClickListener, true);
                        searchView.setAdapter(searchAdapter);
                    }

                    searchView.setSearchEmpty(false);
                    searchView.hideHeader();

                    // add data to adapter
                    searchAdapter.removeFooter();
                    searchAdapter.dataList.addAll(searchResultModel.getData());

                    searchAdapter.addFooter();
                    searchAdapter.notifyDataSetChanged();
                    searchView.showSuggestions();
                }

                // Saved on the search view, where loadMore reads next_page to fetch the following
                // page.
                searchView.updatePagination(searchResultModel.getPagination());
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                CommonDialog.showToastLong(getActivity(), commonErrorModel.getMessage());
            }

            @Override
            public void onCompleted() {
                // Hides the loading indicator that was shown before the request started.
                searchView.hideIndicator();
            }
        });
    }

    /**
     * True when the host activity was started with the BUNDLE_OPEN_SEARCH extra; initSearchBar
     * then leaves the back control visible.
     */
    private boolean openSearchTool() {
        return getActivity().getIntent().hasExtra("BUNDLE_OPEN_SEARCH");
    }

    /**
     * Toggles the toolbar search field based on isSearchOpened. onViewCreated calls it once with
     * the flag false, so the field gets installed.
     */
    protected void handleMenuSearch() {
        final ActionBar action = ((AppCompatActivity) getActivity()).getSupportActionBar(); //get the actionbar

        // The closing branch uses edtSeach, so it depends on an earlier run of the opening branch
        // having set it.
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

            View toolbar_search = action.getCustomView().findViewById(R.id.view_toolbar_search);
            // The width is the screen width in pixels minus what convertDpToPixel returns for 60
            // dp; if that returns 180 on a 1080-pixel-wide screen, the field is 900 pixels wide.
            toolbar_search.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels - DeviceDimensionsHelper.convertDpToPixel(60.0F, getActivity());

            edtSeach = (TextView) action.getCustomView().findViewById(R.id.toolbar_search); //the text editor
            // A tap on the toolbar field is tracked, then the full search view and its suggestion
            // list are shown.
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

    /**
     * Puts the nearest-place row at index 1 of the header. With two or more children, index 1
     * already holds a row and is replaced. For example, [entry] becomes [entry, place], and
     * [entry, old place] becomes [entry, new place].
     */
    private void updateNearBy(PlaceDataDto nearest_place) {
        int headerIndex = 1;
        int count = headerRecent.getChildCount();

        View view = getViewNearestPlace(nearest_place);
        // A null place gives no row, so the header is left as it was.
        if (view != null) {
            view.findViewById(R.id.item_discovery_line_top).setVisibility(View.VISIBLE);
            view.findViewById(R.id.item_discovery_line_bot).setVisibility(View.GONE);

            if (count >= 2) {
                headerRecent.removeViewAt(headerIndex);
            }
            headerRecent.addView(view, headerIndex);
        }
    }

    /**
     * Builds the header and stores it in headerRecent, which updateNearBy edits later.
     * initSearchBar passes null, so at first only the nearby-entry row is added.
     */
    private View addItemNearBy(PlaceDataDto nearest_place) {
        headerRecent = new LinearLayout(context);
        headerRecent.setOrientation(LinearLayout.VERTICAL);
        // Uses AbsListView layout params because this view becomes a list header.
        headerRecent.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        headerRecent.addView(getViewPlace(NEAREST));

        View view = getViewNearestPlace(nearest_place);
        if (view != null) {
            view.findViewById(R.id.item_discovery_line_top).setVisibility(View.VISIBLE);
            view.findViewById(R.id.item_discovery_line_bot).setVisibility(View.GONE);
            headerRecent.addView(view, 1);
        }
        return headerRecent;
    }

    /**
     * Inflates one tappable header row. Region rows get their title and a top divider, the nearby
     * row gets its icon, and every row hides its bottom divider and gets this fragment as click
     * handler with the type code as tag.
     */
    private View getViewPlace(int type_content) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_neary_by, null);
        TextView item_name_txt = view.findViewById(R.id.item_discovery_title_txt);
        switch (type_content) {
            case MIEN_BAC:
                item_name_txt.setText(R.string.mien_bac);
                view.findViewById(R.id.item_discovery_line_top).setVisibility(View.VISIBLE);
                break;
            case MIEN_TRUNG:
                item_name_txt.setText(R.string.mien_trung);
                view.findViewById(R.id.item_discovery_line_top).setVisibility(View.VISIBLE);
                break;
            case MIEN_NAM:
                item_name_txt.setText(R.string.mien_nam);
                view.findViewById(R.id.item_discovery_line_top).setVisibility(View.VISIBLE);
                break;
            case NEAREST:
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.nearby_icon);
                ImageView icon_neary_by = view.findViewById(R.id.icon_neary_by);
                icon_neary_by.setImageDrawable(drawable);

                break;

            // An unknown code leaves the title unset, but the row is still tagged and clickable.
            default:
        }

        view.findViewById(R.id.item_discovery_line_bot).setVisibility(View.GONE);
        View item_search_neary_by = view.findViewById(R.id.item_search_neary_by);
        item_search_neary_by.setOnClickListener(this);
        item_search_neary_by.setTag(type_content);
        return view;
    }

    /**
     * Renders a single place with SearchAdapter's own row layout: a one-item adapter is built and
     * row 0 is taken from getView with no recycled view and no parent.
     */
    private View getViewNearestPlace(final PlaceDataDto placeDataDto) {
        if (placeDataDto == null) {
            return null;
        }

        // Marks the given object as nearest; saveSearhRecent clears this flag when the same object
        // is saved as a recent entry.
        placeDataDto.setNearest(true);
        SearchAdapter adapterNearBy = new SearchAdapter((CommonLocationActivity) getActivity(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Common.goToDetailPlace(context, placeDataDto);
            }
        }, true);

        adapterNearBy.dataList.add(placeDataDto);
        return adapterNearBy.getView(0, null, null);
    }

    /**
     * A searchable_type of exactly "Place" opens the place detail; any other or empty type opens
     * the item detail. The tapped row is then saved as a recent entry.
     */
    private void goToDetailPlace(int position, PlaceDataDto item) {
        if (!TextUtils.isEmpty(item.searchable_type) && item.searchable_type.equals("Place")) {
            Common.goToDetailPlace(context, item);
        } else {
            Common.goToDetailItem(context, item);
        }
        saveSearhRecent(searchAdapter.getItem(position));
    }

    /**
     * Reuses an existing search adapter and recent adapter, and creates one only when missing, so
     * both survive this method running again.
     */
    private void initSearchBar() {
        searchView = (MaterialSearchView) getView().findViewById(R.id.search_view);
        if (searchAdapter == null) {
            searchAdapter = new SearchAdapter((CommonLocationActivity) getActivity(), onItemClickListener, true);
        }

        if (searchView.recentAdapter == null) {
            searchView.recentAdapter = new RecentAdapter((CommonLocationActivity) getActivity(), onItemClickListenerRecent, "SEARCH_RECENT_ITEM");
        }
        searchView.setKeyRecent("SEARCH_RECENT_ITEM");

        if (!openSearchTool()) {
            searchView.setBackVisible(View.GONE);
        }

        searchView.setAdapter(searchAdapter);
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.cursor_edittext);
        searchView.showSearch();
        searchView.showSuggestions();

        // The header is added before the adapter is set, an order that older ListView versions
        // require.
        searchView.listStickyRecent.addHeaderView(addItemNearBy(null));
        searchView.listStickyRecent.setAdapter(searchView.recentAdapter);
        searchView.loadRecentSearch();

        searchView.setHint(getString(R.string.hint_search_tab));
        searchView.setLoadMoreListener(new InfiniteScrollListener(5) {
            @Override
            public void loadMore(int page, int totalItemsCount) {
                // Stops load-more when nothing has loaded yet, when no pagination is stored, or
                // when there is no next page; otherwise it fetches the next page of the stored
                // query.
                if (totalItemsCount == 0 || searchView.paginationSearch == null || TextUtils.isEmpty(searchView.paginationSearch.next_page)) {
                    searchView.enableLoadmore(false);
                } else {
                    getPlacesSearch(searchView.paginationSearch.next_page, searchView.searchText);
                }
            }
        });

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Common.hide_keyboard(context);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // getPlacesSearch stores the query before it sends the request, so the same text
                // coming back through this callback does not start a second request.
                if (searchView.searchText != null && searchView.searchText.equals(newText)) {
                    return false;
                }

                getPlacesSearch(null, newText);
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
            }
        });
    }

    /**
     * Handles taps on search results: rows with no description open a detail screen, and the row
     * whose description is "FOOTER" opens AddItemActivity.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            TrackingManager.INSTANCE.trackEvent("Search", "Search_FromHome_PlacePress");
            PlaceDataDto item = searchAdapter.getItem(position);
            if (item.description == null) {
                goToDetailPlace(position, item);
                return;
            }

            // the footer row opens the screen for adding a new item
            if (item.description.equals("FOOTER")) {
                startActivity(new Intent(getActivity(), AddItemActivity.class));
            } else {
                goToDetailPlace(position, item);
            }
        }
    };

    /**
     * Handles taps on recent entries with the same Place/item split, but does not save them again,
     * so the recent order stays the same.
     */
    private AdapterView.OnItemClickListener onItemClickListenerRecent = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            TrackingManager.INSTANCE.trackEvent("Search", "Search_FromHome_PlacePress");
            PlaceDataDto item = searchView.recentAdapter.getItem(position);
            if (!TextUtils.isEmpty(item.searchable_type) && item.searchable_type.equals("Place")) {
                Common.goToDetailPlace(context, item);
            } else {
                Common.goToDetailItem(context, item);
            }
        }
    };

    /**
     * Moves an item to the front of the recent list, keeps at most 10 entries, and saves the list
     * to TinyDB under the key the search view loads from.
     */
    private void saveSearhRecent(PlaceDataDto item) {
        // An existing entry with the same id is removed first so it is not listed twice; the loop
        // breaks right after the removal, which keeps the for-each loop from failing with
        // ConcurrentModificationException.
        for (PlaceDataDto data : searchView.recentAdapter.dataList) {
            if (item.id == data.id) {
                searchView.recentAdapter.dataList.remove(data);
                break;
            }
        }

        // Trims from the end down to 9 so that adding the item gives at most 10. For example, 10
        // entries without a match drop the last one, and the new item makes 10 again.
        while (searchView.recentAdapter.dataList.size() >= 10) {
            searchView.recentAdapter.dataList.remove(searchView.recentAdapter.dataList.size() - 1);
        }

        item.setRecent(true);
        item.setNearest(false);
        searchView.recentAdapter.dataList.add(0, item);

        tinyDB.putListObject("SEARCH_RECENT_ITEM", searchView.recentAdapter.dataList);
    }

    /**
     * Runs only when the last known location has a non-zero latitude and longitude. On both
     * success and failure it reads the settings cached in ProjectApplication, not the callback
     * data, and shows their nearest place if there are any settings.
     */
    private void getNearestPlace() {
        Location location = ProjectApplication.getInstance().getLastLocation();
        if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
            ApiWrapper.getConfiguration(getActivity(), new IApiCallback<ConfigDto>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onSuccess(ConfigDto data) {
                    ConfigObjectDto configObjectDto = ProjectApplication.getInstance().getSettings();
                    // No cached settings means there is no nearest place to show, so the header
                    // keeps only its nearby-entry row.
                    if (configObjectDto == null) {
                        return;
                    }
                    PlaceDataDto nearest_place = configObjectDto.nearest_place;
                    updateNearBy(nearest_place);
                }

                @Override
                public void onFailure(CommonErrorModel commonErrorModel) {
                    // A failed configuration request still uses any settings that were cached
                    // earlier.
                    ConfigObjectDto configObjectDto = ProjectApplication.getInstance().getSettings();
                    if (configObjectDto == null) {
                        return;
                    }
                    PlaceDataDto nearest_place = configObjectDto.nearest_place;
                    updateNearBy(nearest_place);
                }
            });
        }
    }
}
