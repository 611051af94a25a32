/*
 * Builds a home screen from a toolbar, a tab strip over a non-swiping pager of child fragments
 * and, only when no country argument was passed, a search view with live place search, paging,
 * recent history and a header of shortcut rows. Each query change goes to getPlacesSearch, which
 * calls ApiWrapper.searchPlace and fills searchAdapter. Tapping a result opens a detail screen,
 * and saveSearchRecent stores it in TinyDB under "SEARCH_RECENT". The shortcut header
 * mHeaderRecent is built once by addItemNearBy and refreshed by replaceItemNearestPlace. The host
 * activity must be a CommonLocationActivity, because several methods cast to it.
 */
package com.taltevan.app.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.activity.CountryActivity;
import com.taltevan.app.activity.NavigateActivity;
import com.taltevan.app.activity.NearbyDiscoverActivity;
import com.taltevan.app.adapter.BaseListPagerAdapter;
import com.taltevan.app.adapter.RecentAdapter;
import com.taltevan.app.adapter.SearchAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.InfiniteScrollListener;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.TinyDB;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.MaterialSearchView;
import com.taltevan.app.widget.NonSwipeViewPager;
import com.taltevan.app.widget.SearchPlaceView;
import com.taltevan.app.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click handler for the toolbar search button, the shortcut rows and the recent-delete
 * button, and as the search-place listener of the collections child fragment.
 */
public class HomeFragment extends GFragment implements View.OnClickListener, SearchPlaceView.OnSearchPlaceListener {

    /**
     * Read from the fragment arguments in onCreate, and reused as the extra key when a region row
     * opens CountryActivity with that region's id.
     */
    public static final String KEY_COUNTRY = "KEY_COUNTRY";

    /**
     * The three region ids and NEAREST become click tags on the header rows; onClick opens
     * CountryActivity for any tag other than NEAREST.
     */
    public static final int MIEN_BAC = 0;
    public static final int MIEN_TRUNG = 1;
    public static final int MIEN_NAM = 2;
    public static final int NEAREST = 3;
    /**
     * Default for country, meaning no country argument was given; only in that case are the search
     * bar and its header built.
     */
    public static final int NONE = -1;

    private NonSwipeViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    private LinearLayout mHeaderRecent;
    private Toolbar toolbar;
    private List<Fragment> childFragments;
    public MaterialSearchView searchView;
    private SearchAdapter searchAdapter;
    private TinyDB tinyDB;
    /**
     * Flipped by handleMenuSearch; initView calls it once right after building the search bar,
     * which leaves it true.
     */
    private boolean isSearchOpened = false;
    private TextView edtSearch;
    /**
     * Stays NONE unless the arguments carry KEY_COUNTRY.
     */
    private int country = NONE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was created without a bundle, and then country
        // keeps its default.
        Bundle bundle = getArguments();
        if (bundle != null)
            if (bundle.containsKey(KEY_COUNTRY))
                country = bundle.getInt(KEY_COUNTRY);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mHeaderRecent exists only after initSearchBar has built the header, so this is skipped
        // when a country argument was supplied.
        if (!isSearchOpened && mHeaderRecent != null)
            replaceItemNearestPlace();
    }

    /**
     * Looks up the views, sets up the toolbar, builds the search bar only for NONE, then styles
     * the tab strip and attaches the pager adapter.
     */
    @Override
    protected void initView(View rootView) {
        toolbar = rootView.findViewById(R.id.toolbar);
        mSlidingTabLayout = rootView.findViewById(R.id.collections_sliding_tab_layout);
        mViewPager = rootView.findViewById(R.id.collections_view_pager);
        searchView = rootView.findViewById(R.id.collections_search_view);

        ((ImageButton) toolbar.findViewById(R.id.mHomeSearchItemView)).setOnClickListener(this);

        initToolBar();
        tinyDB = new TinyDB(getActivity());
        // Methods that touch searchAdapter or searchView.recentAdapter, such as getPlacesSearch
        // and the delete button in onClick, depend on this block having run.
        if (country == NONE) {
            initSearchBar();
            handleMenuSearch();
        }

        mSlidingTabLayout.setCustomTabView(R.layout.tab_collections_layout, R.id.tab_text_view);
        mSlidingTabLayout.setColorItemInvisible(ContextCompat.getColor(getActivity(), R.color.black_87));
        mSlidingTabLayout.setColorItemVisible(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        mSlidingTabLayout.setMathParent(true);
        // The indicator is black for every tab, and each divider takes its colour from a resource.
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return Color.BLACK;
            }

            @Override
            public int getDividerColor(int position) {
                return ContextCompat.getColor(getActivity(), R.color.line_vertical);
            }

        });

        // The child fragment manager nests the pages inside this fragment; the page list also
        // fills childFragments.
        BaseListPagerAdapter mPagerAdapter = new BaseListPagerAdapter(getChildFragmentManager(), getFragments(), getTitlePages());
        mViewPager.setAdapter(mPagerAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    /**
     * Registers this fragment as the page's search-place listener, so a tap on the page's search
     * entry opens this search view through onSearchPlaceClicked.
     */
    private List<Fragment> getFragments() {
        childFragments = new ArrayList<>();
        CollectionsFragment fragment = CollectionsFragment.newInstance();
        fragment.setSearchPlaceListener(this);
        // The tabbed home keeps its toolbar as it is while the feed scrolls.
        fragment.setListener(isHideToolbar -> { });
        childFragments.add(fragment);
        return childFragments;
    }

    /**
     * Two tab titles, both taken from string resources.
     */
    private String[] getTitlePages() {
        String[] strings = new String[2];
        strings[0] = getString(R.string.noi_bat);

        strings[1] = getString(R.string.kham_pha);
        return strings;
    }

    /**
     * The cast requires an AppCompatActivity host; the title is blanked, and the navigation icon
     * behaves like the back button.
     */
    private void initToolBar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        getActivity().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }


    /**
     * The position check ignores clicks beyond the current result count. A searchable_type of
     * "Item" opens the item detail and anything else opens the place detail; the tapped entry is
     * then added to the recent list.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, final View view,
                                final int position, long id) {
            if (searchAdapter.getCount() > position) {
                TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_ItemPress");
                PlaceDataDto dto = searchAdapter.getItem(position);
                if (!TextUtils.isEmpty(dto.searchable_type) && dto.searchable_type.equals("Item"))
                    Common.goToDetailItem(getActivity(), dto);
                else
                    Common.goToDetailPlace(getActivity(), dto);
                saveSearchRecent(searchAdapter.getItem(position));
            }
        }
    };

    /**
     * Same routing for recent entries, but nothing is saved, so tapping a recent entry does not
     * reorder the history.
     */
    private AdapterView.OnItemClickListener onItemClickListenerRecent = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, final View view,
                                final int position, long id) {
            if (searchView.recentAdapter.getCount() > position) {
                TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_ItemPress");
                PlaceDataDto dto = searchView.recentAdapter.getItem(position);
                if (!TextUtils.isEmpty(dto.searchable_type) && dto.searchable_type.equals("Item"))
                    Common.goToDetailItem(getActivity(), dto);
                else
                    Common.goToDetailPlace(getActivity(), dto);
            }
        }
    };

    /**
     * Each adapter is created only if it is missing, so calling this again keeps the existing
     * lists.
     */
    private void initSearchBar() {
        if (searchAdapter == null) {
            searchAdapter = new SearchAdapter((CommonLocationActivity) getActivity(), onItemClickListener);
        }
        if (searchView.recentAdapter == null) {
            searchView.recentAdapter = new RecentAdapter((CommonLocationActivity) getActivity(), onItemClickListenerRecent);
        }
        searchView.setAdapter(searchAdapter);
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.cursor_edittext);

        // The header is added before the adapter is set, as ListView requires on older platform
        // versions.
        searchView.listStickyRecent.addHeaderView(addItemNearBy());
        searchView.listStickyRecent.setAdapter(searchView.recentAdapter);
        searchView.loadRecentSearch();

        searchView.setBackgroundColorLayout(getResources().getColor(R.color.search_bg));

        // More results are fetched only while the stored pagination has a non-empty next_page, and
        // the current searchText is passed so the next page matches the shown query.
        searchView.setLoadMoreListener(new InfiniteScrollListener(5) {
            @Override
            public void loadMore(int page, int totalItemsCount) {
                if (searchView.paginationSearch != null && !TextUtils.isEmpty(searchView.paginationSearch.next_page)) {
                    getPlacesSearch(searchView.paginationSearch.next_page, searchView.searchText);
                }
            }
        });

        // Submitting only hides the keyboard; each text change starts a fresh first-page search
        // with the trimmed text, so results follow every keystroke.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Common.hide_keyboard(getActivity());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                getPlacesSearch(null, newText.trim());
                return false;
            }
        });

        // Each time the search view opens, the nearest-place row is refreshed from the current
        // settings.
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                if (mHeaderRecent != null) {
                    replaceItemNearestPlace();
                }
            }

            @Override
            public void onSearchViewClosed() {
            }
        });
    }

    /**
     * Closing also hides the keyboard; opening only sets the flag.
     */
    protected void handleMenuSearch() {

        if (isSearchOpened) {
            isSearchOpened = false;
            Utils.hideKeyboard(getActivity());
        } else {
            isSearchOpened = true;
        }

    }

    /**
     * Child order matters: index 0 is the nearest shortcut, index 1 is the nearest-place row when
     * one exists, then the three region rows. For example, with a nearest place the children are
     * [NEAREST, place, first region, second, third]; without one they are [NEAREST, first region,
     * second, third]. replaceItemNearestPlace depends on index 1.
     */
    private View addItemNearBy() {
        mHeaderRecent = new LinearLayout(getActivity());
        mHeaderRecent.setOrientation(LinearLayout.VERTICAL);
        mHeaderRecent.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mHeaderRecent.addView(getViewPlace(NEAREST));
        View viewNearestPlace = getViewNearestPlace();
        if (viewNearestPlace != null) {
            // The place row shows its top line and hides its bottom line to match the shortcut
            // rows around it.
            viewNearestPlace.findViewById(R.id.item_discovery_line_top).setVisibility(View.VISIBLE);
            viewNearestPlace.findViewById(R.id.item_discovery_line_bot).setVisibility(View.GONE);
            mHeaderRecent.addView(viewNearestPlace, 1);
        }
        mHeaderRecent.addView(getViewPlace(MIEN_BAC));
        mHeaderRecent.addView(getViewPlace(MIEN_TRUNG));
        mHeaderRecent.addView(getViewPlace(MIEN_NAM));
        return mHeaderRecent;
    }

    /**
     * A new row is put in only when a nearest place exists and its id tag differs from the view at
     * index 1. The old view is removed only if it carries a tag, so an untagged view there is kept
     * and pushed down. Any exception is printed rather than thrown, so a failed refresh leaves the
     * header as it was.
     */
    private void replaceItemNearestPlace() {
        try {
            View viewNearestPlace = getViewNearestPlace();
            if (viewNearestPlace != null && mHeaderRecent.getChildCount() > 0 && mHeaderRecent.getChildAt(1) != null &&
                    !viewNearestPlace.getTag().equals(mHeaderRecent.getChildAt(1).getTag())) {
                if (mHeaderRecent.getChildAt(1).getTag() != null)
                    mHeaderRecent.removeViewAt(1);
                mHeaderRecent.addView(viewNearestPlace, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The layout is inflated without a parent. Region rows get their title and a top line, and the
     * NEAREST row gets the nearby icon. The click listener and the id tag go on the inner item
     * view, which is the view onClick later receives.
     */
    private View getViewPlace(int id) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_search_neary_by, null);
        TextView titleText = view.findViewById(R.id.item_discovery_title_txt);
        switch (id) {
            case MIEN_BAC:
                titleText.setText(R.string.mien_bac);
                view.findViewById(R.id.item_discovery_line_top).setVisibility(View.VISIBLE);
                break;
            case MIEN_TRUNG:
                titleText.setText(R.string.mien_trung);
                view.findViewById(R.id.item_discovery_line_top).setVisibility(View.VISIBLE);
                break;
            case MIEN_NAM:
                titleText.setText(R.string.mien_nam);
                view.findViewById(R.id.item_discovery_line_top).setVisibility(View.VISIBLE);
                break;
            case NEAREST:
                ((ImageView) view.findViewById(R.id.icon_neary_by)).setImageResource(R.drawable.nearby_icon);
                break;
        }
        view.findViewById(R.id.item_discovery_line_bot).setVisibility(View.GONE);
        View itemView = view.findViewById(R.id.item_search_neary_by);
        itemView.setOnClickListener(this);
        itemView.setTag(id);
        return view;
    }

    /**
     * Returns null when the settings or their nearest_place are missing. Otherwise it marks the
     * place as nearest and builds a one-item SearchAdapter only to reuse its row view, whose click
     * opens the place detail. The row is tagged with the place id so replaceItemNearestPlace can
     * tell whether the place has changed.
     */
    private View getViewNearestPlace() {
        ConfigObjectDto dto = ProjectApplication.getInstance().getSettings();
        PlaceDataDto placeDataDto = null;
        if (dto != null)
            placeDataDto = dto.nearest_place;
        if (placeDataDto == null) {
            return null;
        } else {
            placeDataDto.setNearest(true);
        }
        final PlaceDataDto nearestPlace = placeDataDto;
        SearchAdapter adapter = new SearchAdapter((CommonLocationActivity) getActivity(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Common.goToDetailPlace(getActivity(), nearestPlace);
            }
        });
        adapter.dataList.add(placeDataDto);
        View view = adapter.getView(0, null, null);
        view.setTag(placeDataDto.id);
        return view;
    }

    /**
     * The delete button clears the stored recent list, both adapters' data and the header group.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_recent_delete_btn:
                tinyDB.remove("SEARCH_RECENT");
                searchView.recentAdapter.dataList.clear();
                searchView.recentAdapter.notifyDataSetChanged();
                searchAdapter.dataList.clear();
                searchAdapter.notifyDataSetChanged();
                searchView.hideHeaderGroup();
                break;
            case R.id.item_search_neary_by:
                // The tag is the Integer set by getViewPlace on this same view, so the cast gets
                // back the region id or NEAREST.
                int mienId = (int) view.getTag();
                if (mienId != NEAREST) {
                    Intent intent = new Intent(getActivity(), CountryActivity.class);
                    intent.putExtra(KEY_COUNTRY, mienId);
                    startActivity(intent);
                } else {
                    // With no known location and location services off, a dialog offers to open
                    // the system location settings.
                    if (((CommonLocationActivity) getActivity()).getCurrentLocation() == null && !Common.isLocationEnabled(getActivity())) {
                        Common.dialogConfirmYesNo(getActivity(),
                                getString(R.string.title_enable_gps),
                                getString(R.string.msg_enable_gps),
                                getString(R.string.yes),
                                getString(R.string.no),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Intent intent = new Intent(
                                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                    }
                                }, null);
                    } else if (((CommonLocationActivity) getActivity()).getCurrentLocation() == null && Common.isLocationEnabled(getActivity())) {
                        ((CommonLocationActivity) getActivity()).getLocation();
                        // getLocation is called first, and the location is read again; if it is
                        // still null, the same settings dialog is shown.
                        if (((CommonLocationActivity) getActivity()).getCurrentLocation() == null){
                            Common.dialogConfirmYesNo(getActivity(),
                                    getString(R.string.title_enable_gps),
                                    getString(R.string.msg_enable_gps),
                                    getString(R.string.yes),
                                    getString(R.string.no),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            Intent intent = new Intent(
                                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivity(intent);
                                        }
                                    }, null);
                        } else {
                            NearbyDiscoverActivity.open(getActivity(), ((CommonLocationActivity) getActivity()).getCurrentLocation(), 101);
                        }
                    } else {
                        // A location is already known, so nearby discovery opens with it directly.
                        NearbyDiscoverActivity.open(getActivity(), ((CommonLocationActivity) getActivity()).getCurrentLocation(), 101);
                    }
                }
                break;
            // The toolbar search button hands off to NavigateActivity's search screen.
            case R.id.mHomeSearchItemView:
                NavigateActivity.pushSearchItems(getActivity());
                break;
        }
    }

    /**
     * Safe to call before the search bar exists, because of the null check.
     */
    public void clearSuggestion() {
        if (searchAdapter != null) {
            searchAdapter.dataList.clear();
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The text is stored as the current query before any request, so callbacks can compare against
     * it. Empty text clears results, shows the recent list and header, turns off load-more and
     * sends no request.
     */
    public void getPlacesSearch(String nextPage, String text) {
        searchView.searchText = text;
        if (TextUtils.isEmpty(text)) {
            searchAdapter.dataList.clear();
            searchAdapter.notifyDataSetChanged();

            searchView.showSuggestions();
            searchView.showHeader();
            searchView.setSearchEmpty(false);
            searchView.enableLoadmore(false);
            searchView.showListRecent();
            return;
        }

        searchView.enableLoadmore(true);
        // An empty nextPage means a new query, so the old pagination is dropped before the first
        // page is asked for, 20 results at a time.
        if (TextUtils.isEmpty(nextPage))
            searchView.updatePagination(null);
        searchView.getIndicatorView().showIndicator();
        ApiWrapper.searchPlace(getActivity(), text, "20", nextPage, new IApiCallback<SearchResultModel>() {
            @Override
            public void onCompleted() {
                searchView.getIndicatorView().hideIndicator();
            }

            @Override
            public void onSuccess(SearchResultModel result) {
                // Responses for a query other than the current one are discarded.
                if (!text.equals(searchView.searchText)) {
                    return;
                }
                // If the box was cleared while the request was in flight, leftover results are
                // removed instead of shown.
                if (TextUtils.isEmpty(searchView.getText().trim())) {
                    clearSuggestion();
                    return;
                }

                searchView.hideListRecent();
                if (result.getData() != null && !result.getData().isEmpty()) {
                    // A first page scrolls to the top and replaces the old results; later pages
                    // are appended to them.
                    if (TextUtils.isEmpty(nextPage)) {
                        Utils.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                searchView.moveToTop();
                            }
                        });
                        clearSuggestion();
                    }
                    searchView.setSearchEmpty(false);
                    searchView.hideHeader();
                    searchAdapter.dataList.addAll(result.getData());
                    searchAdapter.notifyDataSetChanged();
                    searchView.showSuggestions();
                } else {
                    // An empty first page shows the empty state; an empty later page leaves the
                    // existing results in place.
                    if (TextUtils.isEmpty(nextPage)) {
                        clearSuggestion();
                        searchView.setSearchEmpty(true);
                    }
                }
                // Stored on every success, including empty pages, so the next loadMore uses the
                // latest next_page.
                searchView.updatePagination(result.getPagination());

            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                // Failures only show a long toast with the server message; the current results are
                // left as they are.
                CommonDialog.showToastLong(getActivity(), errorModel.getMessage());
            }
        });
    }

    /**
     * Keeps the history newest-first with at most 10 unique ids. The loop breaks right after
     * removing a match, because continuing a for-each after remove would throw
     * ConcurrentModificationException.
     */
    private void saveSearchRecent(PlaceDataDto dto) {
        for (PlaceDataDto dataDto : searchView.recentAdapter.dataList)
            if (dto.id == dataDto.id) {
                searchView.recentAdapter.dataList.remove(dataDto);
                break;
            }

        // Trimming down to 9 before inserting keeps the total at 10. For example, a full list of
        // 10 without this id drops its last entry, giving 9, and then the insert at 0 brings it
        // back to 10.
        while (searchView.recentAdapter.dataList.size() >= 10) {
            searchView.recentAdapter.dataList.remove(searchView.recentAdapter.dataList.size() - 1);
        }

        searchView.recentAdapter.dataList.add(0, dto);
        // The whole list is rewritten to TinyDB, which is what loadRecentSearch and the delete
        // button work on.
        tinyDB.putListObject("SEARCH_RECENT", searchView.recentAdapter.dataList);
    }

    /**
     * Called by the collections page: the suggestions are made visible first, then the search view
     * opens.
     */
    @Override
    public void onSearchPlaceClicked(View clickedView) {
        searchView.showSuggestions();
        searchView.showSearch();
    }
}
