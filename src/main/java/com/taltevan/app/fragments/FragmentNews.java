/*
 * Shows a paged list of places from the places endpoint in a RecyclerView that switches between
 * one and two columns, with pull-to-refresh and load-more on scroll. With a region code in its
 * arguments it lists only that region, with a back arrow and no column toggle; without one it also
 * puts a search field in the action bar and sets up a MaterialSearchView whose idle list shows a
 * nearby entry, the nearest place, region rows and recent searches kept in TinyDB. getPlaces fills
 * dataList and pagination, which NewsAdapter reads; getPlacesSearch fills searchAdapter and the
 * search view's pagination. onCreate reads the region, onCreateView builds the list and starts the
 * first load, and onViewCreated creates TinyDB and then the search UI, which needs the view
 * already built.
 */
package com.taltevan.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.activity.CountryActivity;
import com.taltevan.app.activity.NearbyDiscoverActivity;
import com.taltevan.app.activity.PlaceDetailsActivity;
import com.taltevan.app.adapter.RecentAdapter;
import com.taltevan.app.adapter.SearchAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlaceDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.http.HttpPostTask;
import com.taltevan.app.interfaces.InfiniteScrollListener;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.GridSpacingItemDecoration;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.LoadingViewHolder;
import com.taltevan.app.utils.LogUtil;
import com.taltevan.app.utils.TinyDB;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;
import com.taltevan.app.widget.MaterialSearchView;

import java.util.ArrayList;

public class FragmentNews extends BaseFragment implements View.OnClickListener {

    /**
     * Key for the region code, read as a fragment argument in onCreate and sent under the same
     * name as an extra when a region row opens CountryActivity.
     */
    public static final String KEY_COUNTRY = "KEY_COUNTRY";

    /**
     * NONE means the full explore screen with search; the three region codes go to the server as
     * the region parameter ("0", "1", "2"), while NEAREST only tags the nearby row in the search
     * header, which opens the nearby screen instead.
     */
    public static final int NONE = -1;
    public static final int MIEN_BAC = 0;
    public static final int MIEN_TRUNG = 1;
    public static final int MIEN_NAM = 2;
    public static final int NEAREST = 3;

    /**
     * Host activity, cast in onCreate; a host that is not a CommonActivity fails with
     * ClassCastException there.
     */
    public CommonActivity main;
    protected View mView;
    public RecyclerView recyclerView;
    private boolean pullTorefresh = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    public NewsAdapter adapter;
    GridSpacingItemDecoration marginGridDecoration;
    /**
     * Paging data from the last successful getPlaces response; a non-empty next_page both adds the
     * loading footer row and lets the scroll listener fetch another page.
     */
    private PlacePaginationDto pagination;
    private Toolbar toolbar;
    ImageButton changeGridBtn;
    private final String TAG = "FRAGMENT NEWS";

    private boolean isSearchOpened = false;
    private TextView edtSeach;
    /**
     * Query from the last getPlaces call, reused by pull-to-refresh and load-more so they keep the
     * same filter.
     */
    private String searchText;
    public MaterialSearchView searchView;
    /**
     * Places shown by NewsAdapter; getPlaces writes it, onActivityResult replaces entries in it,
     * and as a field it outlives a rebuilt view, so onCreateView only reloads when it is empty.
     */
    public ArrayList<PlaceDataDto> dataList = new ArrayList<>();
    private String urlNews;
    SearchAdapter searchAdapter;
    TinyDB tinyDB;
    LinearLayout headerRecent;

    /**
     * Stays NONE unless the KEY_COUNTRY argument is present.
     */
    int country = NONE;
    private int viewPagerPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        main = (CommonActivity) getActivity();
        if (getArguments() != null) {
            if (getArguments().containsKey(KEY_COUNTRY)) {
                country = getArguments().getInt(KEY_COUNTRY);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset so the handleMenuSearch call in onViewCreated opens the search field on every
        // newly built view.
        isSearchOpened = false;
        mView = inflater.inflate(R.layout.main_news, container, false);

        changeGridBtn = mView.findViewById(R.id.change_grid_btn);
        changeGridBtn.setColorFilter(ContextCompat.getColor(main, R.color.black_87), PorterDuff.Mode.SRC_IN);
        changeGridBtn.setOnClickListener(this);

        initToolBar();

        recyclerView = mView.findViewById(R.id.rv);
        // Starts with one column; initRecycleView changes the span count later.
        recyclerView.setLayoutManager(new GridLayoutManager(main, 1));
        int spacing = getResources().getDimensionPixelSize(R.dimen.padding_large);
        // Kept in a field so initRecycleView can remove it and add it back with a new span count.
        marginGridDecoration = new GridSpacingItemDecoration(1, spacing, 0);
        recyclerView.addItemDecoration(marginGridDecoration);
        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Replaces the scroll listener with a new instance before reloading from the first
                // page.
                setLoadmoreListener();
                pullTorefresh = true;
                // A null page means "first page", which clears the list on success; the current
                // query is kept.
                getPlaces(null, searchText);
            }
        });


        setLoadmoreListener();
        // When the view is rebuilt while the fragment still holds its places, no new request is
        // sent.
        if (dataList.isEmpty()) {
            getPlaces(null, null);
        }

        // The adapter is reused across rebuilt views and only attached to the new RecyclerView.
        if (adapter == null) {
            adapter = new NewsAdapter();
        }
        recyclerView.setAdapter(adapter);

        // Region screens switch to two columns at once: the toggle button starts unselected, so
        // initRecycleView sets a span of 2, and since the button is hidden there it stays that
        // way.
        if (country != NONE) {
            initRecycleView();
        }

        return mView;
    }

    private void initToolBar() {
        toolbar = mView.findViewById(R.id.toolbar);
        // Only region screens get a back arrow, a region title and a hidden column toggle.
        if (country != NONE) {
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.black_87), PorterDuff.Mode.SRC_IN);
            // Default title is the first region, so any other non-NONE code, such as NEAREST, also
            // shows that title.
            int title = R.string.mien_bac;
            switch (country) {
                case MIEN_BAC:
                    break;
                case MIEN_TRUNG:
                    title = R.string.mien_trung;
                    break;
                case MIEN_NAM:
                    title = R.string.mien_nam;
                    break;
                default:
                    break;
            }

            toolbar.setTitle(title);
            // The host screen (CountryActivity) takes the region's name as its title too.
            getActivity().setTitle(title);
            changeGridBtn.setVisibility(View.GONE);
        }
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // Tapping the navigation icon sends back to the base class's context activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.onBackPressed();
            }
        });
    }

    private void setLoadmoreListener() {
        // Clears old listeners so exactly one load-more listener is attached; each refresh would
        // otherwise add another and request the same page more than once.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener((GridLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                // Fetches only when the server returned a next_page; getPlaces appends that value
                // to the places URL.
                if (pagination != null && !TextUtils.isEmpty(pagination.next_page)) {
                    getPlaces(pagination.next_page, searchText);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Any change of scroll state hides the soft keyboard.
                Common.hide_keyboard(context);
            }
        });
    }

    /**
     * Adapter that reads the fragment's dataList and pagination directly; view type 0 is a place
     * card and type 1 the trailing loading row.
     */
    public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 comes from getItemViewType for the one position after the last place.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_lastest_item, parent, false);
                return new RssNewsViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
                return new LoadingViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer position has no place to bind, and its holder is a LoadingViewHolder, so
            // returning here also avoids the cast below.
            if (position >= dataList.size()) {
                return;
            }

            RssNewsViewHolder viewHolder = (RssNewsViewHolder) holder;
            PlaceDataDto placeDataDto = dataList.get(position);

            // An empty name hides the title so blank text takes no space; the text is still set so
            // a recycled holder never keeps an old name.
            if (TextUtils.isEmpty(placeDataDto.name)) {
                viewHolder.tvTitle.setVisibility(View.GONE);
            } else {
                viewHolder.tvTitle.setVisibility(View.VISIBLE);
            }

            viewHolder.tvTitle.setText(placeDataDto.name);

            if (TextUtils.isEmpty(placeDataDto.subtitle)) {
                viewHolder.tvDescrip.setVisibility(View.GONE);
            } else {
                viewHolder.tvDescrip.setVisibility(View.VISIBLE);
            }

            viewHolder.tvDescrip.setText(placeDataDto.subtitle);

            // With a cover photo the placeholder colour shows until the image loads; without one
            // both image and background are cleared so a recycled card does not show the last
            // item's picture.
            if (placeDataDto.cover_photo != null) {
                viewHolder.imageNews.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_default_image));
                ImageUtils.loadImageUrl(getContext(), placeDataDto.cover_photo.getImage_url(), R.color.bg_default_image, viewHolder.imageNews);
            } else {
                viewHolder.imageNews.setImageDrawable(null);
                viewHolder.imageNews.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The position equal to the list size is the footer: with 20 places and a next page
            // the count is 21, and position 20 gets type 1.
            return dataList.size() == position ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            // An empty list gives 0 rows even when a next page exists, so a lone loading row never
            // shows; otherwise one footer row is added only while next_page is set.
            if (dataList != null && !dataList.isEmpty()) {
                if (pagination != null && !TextUtils.isEmpty(pagination.next_page)) {
                    return dataList.size() + 1;
                } else {
                    return dataList.size();
                }
            }

            return 0;
        }


        /**
         * Holds one card's views; tapping the card opens the place details for its position.
         */
        class RssNewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            View cv;
            TextView tvTitle, tvDescrip, tvPubdate;
            ImageView imageNews, bgColor;

            RssNewsViewHolder(View itemView) {
                super(itemView);
                cv = itemView.findViewById(R.id.cv_news);
                cv.setOnClickListener(this);
                tvTitle = itemView.findViewById(R.id.tv_title_news);
                tvDescrip = itemView.findViewById(R.id.tv_desscription_news);
                tvPubdate = itemView.findViewById(R.id.tv_pub_date);
                imageNews = itemView.findViewById(R.id.img_news);
                bgColor = itemView.findViewById(R.id.grid_bg_color);
            }

            @Override
            public void onClick(View view) {
                // The size check keeps a tap on a position past the places from reading the list.
                if (main != null && dataList != null && getAdapterPosition() < dataList.size()) {
                    TrackingManager.INSTANCE.trackEvent("ExploreTab",  "ExploreTab_ItemPress");
                    PlaceDetailsActivity.launch(getActivity(),dataList.get(getAdapterPosition()));
                }
            }
        }
    }

    /**
     * Switches the column count based on the toggle's selected state before onClick updates it,
     * and returns that old state. Unselected gives 2 columns and returns false, so onClick shows
     * the list icon and selects the button; the next tap sees true, goes back to 1 column and
     * unselects it.
     */
    public boolean initRecycleView() {
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

        boolean result = changeGridBtn.isSelected();
        if (result) {
            layoutManager.setSpanCount(1);
        } else {

            layoutManager.setSpanCount(2);
        }

        // Removed and added back so the spacing is worked out again for the new span count.
        recyclerView.removeItemDecoration(marginGridDecoration);
        marginGridDecoration.setSpanCount(layoutManager.getSpanCount());
        recyclerView.addItemDecoration(marginGridDecoration);

        // A new adapter instance makes the RecyclerView drop its item views and lay the cards out
        // again at the new column width.
        adapter = new NewsAdapter();
        recyclerView.setAdapter(adapter);
        // Keeps roughly the same first visible item after the layout change.
        layoutManager.scrollToPosition(layoutManager.findFirstVisibleItemPosition());
        return result;
    }

    @Override
    public View getView() {

        return mView;
    }

    @Override
    public void onClick(View view) {

        // Handles the column toggle, the rows of the search header built by getViewPlace, and the
        // delete button for recent searches.
        switch (view.getId()) {

            case R.id.change_grid_btn:
                // The toggle does nothing before an adapter exists.
                if (adapter != null) {
                    // swap
                    boolean result = initRecycleView();

                    if (!result) {
                        changeGridBtn.setImageResource(R.drawable.icon_list);
                        changeGridBtn.setSelected(true);
                    } else {
                        changeGridBtn.setImageResource(R.drawable.icon_grid);
                        changeGridBtn.setSelected(false);
                    }
                }

                break;
            case R.id.item_search_neary_by:
                // getViewPlace stores the area code as the row's tag.
                int area = (int) view.getTag();
                if (area == NEAREST) {

                    // Nearby needs a location: with no fix and location off, a dialog offers the
                    // system location settings; with no fix but location on, a fix is requested
                    // and checked again; with a fix the nearby screen opens at once.
                    if (((CommonLocationActivity) context).currentLocation == null && !Common.isLocationEnabled(context)) {

                        Common.dialogConfirmYesNo(context, getString(R.string.title_enable_gps),
                                getString(R.string.msg_enable_gps), getString(R.string.yes),
                                getString(R.string.no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(myIntent);
                                    }
                                }, null);

                    } else if (((CommonLocationActivity) context).currentLocation == null && Common.isLocationEnabled(context)) {

                        ((CommonLocationActivity) context).getLocation();
                        // If getLocation has not set a location by the time it returns, the same
                        // settings dialog is shown instead of opening the nearby screen.
                        if (((CommonLocationActivity) context).currentLocation == null) {
                            Common.dialogConfirmYesNo(context, getString(R.string.title_enable_gps),
                                    getString(R.string.msg_enable_gps), getString(R.string.yes),
                                    getString(R.string.no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivity(myIntent);
                                        }
                                    }, null);
                        } else {
                            // Request code 101 sends the nearby screen's result to
                            // onActivityResult, which refreshes the nearest-place row.
                            NearbyDiscoverActivity.open(getActivity(), ((CommonLocationActivity) getActivity()).getCurrentLocation(), 101);
                        }
                    } else {

                        NearbyDiscoverActivity.open(getActivity(), ((CommonLocationActivity) getActivity()).getCurrentLocation(), 101);
                    }
                } else {

                    // Region rows open CountryActivity with the region code under KEY_COUNTRY, the
                    // same key this fragment reads as its argument.
                    Intent intent = new Intent(context, CountryActivity.class);
                    intent.putExtra(KEY_COUNTRY, area);
                    startActivity(intent);
                }
                break;

            case R.id.search_recent_delete_btn:
                // Removes the stored list under the same "SEARCH_RECENT" key saveSearhRecent
                // writes, then empties both in-memory lists so the screen matches.
                tinyDB.remove("SEARCH_RECENT");
                searchView.recentAdapter.dataList.clear();
                searchAdapter.dataList.clear();
                searchAdapter.notifyDataSetChanged();
                searchView.hideHeaderGroup();
                break;

            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before the search UI, because saving and deleting recent searches both go
        // through it.
        tinyDB = new TinyDB(getActivity());

        // Only the main screen gets search; region screens keep just the toolbar.
        if (country == NONE) {
            initSearchBar();
            handleMenuSearch();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies the slide-back transition whenever any started activity returns.
        context.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        switch (requestCode) {
            // 101 is the nearby screen; only RESULT_OK refreshes the nearest row.
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    updateNearBy();
                }

                break;
            default:
                // Other screens may return an edited place under "KEY_PLACE_DTO"; every entry with
                // the same id is replaced, so a returned place with id 7 overwrites each entry
                // whose id is 7.
                if (data != null) {
                    PlaceDataDto item = (PlaceDataDto) data.getSerializableExtra("KEY_PLACE_DTO");
                    if (item != null) {
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).id == item.id) {
                                dataList.set(i, item);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Loads the first page when nextPage is empty, replacing the list on success, or appends the
     * page named by nextPage.
     */
    public void getPlaces(final String nextPage, String searchText) {

        // The query is stored before the connection check, so a later refresh still uses it.
        this.searchText = searchText;
        // Offline, an error is shown, the spinner is stopped and no request is made.
        if (!Common.checkInternetConnect(main)) {

            Common.handleErrorConnect(main);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        if (TextUtils.isEmpty(nextPage)) {
            // Posted to the view's queue so the spinner is set once the layout is attached,
            // because the first load starts from onCreateView.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });

        }
        HttpPostTask.HttpPostHandler handler = new HttpPostTask.HttpPostHandler() {

            @Override
            public void onPostSuccess(String url, String responses) {

                PlaceDto dto = (PlaceDto) new BaseParcer().jsonParse(new PlaceDto(), responses);
                // The old list is cleared only after a first-page response arrives, so it stays
                // visible while loading and after a failure.
                if (TextUtils.isEmpty(nextPage)) {
                    dataList.clear();
                }

                // A response without data leaves both the list and the previous pagination as they
                // were.
                if (dto.data != null) {
                    dataList.addAll(dto.data);
                    pagination = dto.pagination;
                }
                adapter.notifyDataSetChanged();

                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onPostFailure(String url, String errorMessage) {
                LogUtil.d("onPostFailure", errorMessage);
                // Skips the dialog when the activity is finishing.
                if (!context.isFinishing()) {
                    Common.dialogConfirmOk(context, R.string.network_error_title, R.string.network_error_msg, null);
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        };

        HttpPostTask task = new HttpPostTask(context, Common.ApiConfig.METHOD_GET, handler, false);

        // Search text and region are sent only with the first page; next-page requests send no
        // parameters and rely only on the next_page suffix of the URL.
        if (TextUtils.isEmpty(nextPage)) {

            if (!TextUtils.isEmpty(searchText)) {

                task.addPostParam(Common.ApiKey.SEARCH_TEXT, searchText);
            }

            if (country != NONE) {
                task.addPostParam(Common.ApiKey.REGION, String.valueOf(country));
            }
        }

        // The URL is the places endpoint alone for a first page, or the endpoint followed by the
        // server's next_page value.
        task.execute(Common.ApiConfig.PLACES + (TextUtils.isEmpty(nextPage) ? "" : nextPage));
    }

    /**
     * Toggles the action bar between its title and a custom search field; onViewCreated calls it
     * once with isSearchOpened false, so it opens the field.
     */
    protected void handleMenuSearch() {
        ActionBar action = ((AppCompatActivity) getActivity()).getSupportActionBar(); //get the actionbar

        if (isSearchOpened) { //test if the search is open

            action.setDisplayShowCustomEnabled(false); //disable a custom view inside the actionbar
            action.setDisplayShowTitleEnabled(true); //show the title in the action bar
            //hides the keyboard
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtSeach.getWindowToken(), 0);

            isSearchOpened = false;
        } else { //open the search entry

            action.setDisplayShowCustomEnabled(true); //enable a custom view inside the actionbar
            action.setCustomView(R.layout.include_search_toolbar);//add the custom view
            action.setDisplayShowTitleEnabled(false); //hide the title


            View view = action.getCustomView().findViewById(R.id.view_toolbar_search);
            // Field width is the screen width minus 60dp: if 60dp converts to 180px on a
            // 1080px-wide screen, the field is 900px wide.
            view.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels - DeviceDimensionsHelper.convertDpToPixel(60, getActivity());

            // Only a tap target: tapping it opens the MaterialSearchView, where the typing
            // happens.
            edtSeach = (TextView) action.getCustomView().findViewById(R.id.toolbar_search); //the search field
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
     * Refreshes the nearest-place row at index 1 after the nearby screen returns. The header holds
     * the nearby entry, an optional nearest row and three region rows, so 5 children mean an old
     * nearest row sits at index 1 and is removed first, while 4 mean none exists yet.
     */
    private void updateNearBy() {
        int childCount = headerRecent.getChildCount();

        View nearestView = getViewNearestPlace();
        // With no nearest place in the app settings the header is left as it is.
        if (nearestView == null) {
            return;
        }

        nearestView.findViewById(R.id.item_discovery_line_top).setVisibility(View.VISIBLE);
        nearestView.findViewById(R.id.item_discovery_line_bot).setVisibility(View.GONE);

        if (childCount >= 5) {
            headerRecent.removeViewAt(1);
        }

        headerRecent.addView(nearestView, 1);
    }

    /**
     * Builds the search list header in this order: nearby entry, nearest place if known, then the
     * three regions. It sets headerRecent, which updateNearBy needs later.
     */
    private View addItemNearBy() {

        headerRecent = new LinearLayout(context);
        headerRecent.setOrientation(LinearLayout.VERTICAL);
        // Uses AbsListView layout params because the container is added as a ListView header.
        headerRecent.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        headerRecent.addView(getViewPlace(NEAREST));
        View nearestView = getViewNearestPlace();
        if (nearestView != null) {
            nearestView.findViewById(R.id.item_discovery_line_top).setVisibility(View.VISIBLE);
            nearestView.findViewById(R.id.item_discovery_line_bot).setVisibility(View.GONE);
            headerRecent.addView(nearestView, 1);
        }
        headerRecent.addView(getViewPlace(MIEN_BAC));
        headerRecent.addView(getViewPlace(MIEN_TRUNG));
        headerRecent.addView(getViewPlace(MIEN_NAM));

        return headerRecent;
    }

    /**
     * Inflates one header row; region rows get a label and a top divider, the nearby row gets its
     * icon, and every row is tagged with its area for onClick.
     */
    private View getViewPlace(int area) {

        // Inflated without a parent; the row gets its layout params when added to the header
        // container.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_neary_by, null);
        TextView tvName = view.findViewById(R.id.item_discovery_title_txt);

        switch (area) {
            case MIEN_BAC:
                tvName.setText(R.string.mien_bac);
                view.findViewById(R.id.item_discovery_line_top).setVisibility(View.VISIBLE);
                break;
            case MIEN_TRUNG:
                tvName.setText(R.string.mien_trung);
                view.findViewById(R.id.item_discovery_line_top).setVisibility(View.VISIBLE);
                break;
            case MIEN_NAM:
                tvName.setText(R.string.mien_nam);
                view.findViewById(R.id.item_discovery_line_top).setVisibility(View.VISIBLE);
                break;
            case NEAREST:
                ((ImageView) view.findViewById(R.id.icon_neary_by)).setImageResource(R.drawable.nearby_icon);
                break;

            default:
                break;
        }

        // The bottom divider is hidden on every row.
        view.findViewById(R.id.item_discovery_line_bot).setVisibility(View.GONE);

        View cv = view.findViewById(R.id.item_search_neary_by);
        cv.setOnClickListener(this);
        cv.setTag(area);

        return view;
    }

    /**
     * Returns a row for the settings' nearest place, built with SearchAdapter's row layout, or
     * null when the settings or the nearest place are missing.
     */
    private View getViewNearestPlace() {

        ConfigObjectDto configObjectDto = ProjectApplication.getInstance().getSettings();
        PlaceDataDto nearest_place = null;

        if (configObjectDto != null) {
            nearest_place = configObjectDto.nearest_place;
        }

        if (nearest_place == null) {
            return null;
        }

        if (nearest_place == null) {
            return null;
        }
        final PlaceDataDto finalNearest_place = nearest_place;
        // A one-item adapter used only to build the row view; its listener opens the nearest
        // place's details.
        SearchAdapter adapter = new SearchAdapter((CommonLocationActivity) getActivity(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Common.goToDetailPlace(context, finalNearest_place);
            }
        });

        adapter.dataList.add(nearest_place);
        // With no convertView and no parent, getView inflates a new row for the single item.
        return adapter.getView(0, null, null);
    }

    /**
     * Sets up the MaterialSearchView: result and recent adapters, the nearby and region header,
     * search load-more and the query listener. It must run after onCreateView, since it looks the
     * view up through getView().
     */
    private void initSearchBar() {

        searchView = (MaterialSearchView) getView().findViewById(R.id.search_view);

        // Adapters already held by the fragment or the search view are reused.
        if (searchAdapter == null) {
            searchAdapter = new SearchAdapter((CommonLocationActivity) getActivity(), onItemClickListener);
        }

        if (searchView.recentAdapter == null) {
            searchView.recentAdapter = new RecentAdapter((CommonLocationActivity) getActivity(), onItemClickListenerRecent);
        }

        searchView.setAdapter(searchAdapter);

        searchView.setVoiceSearch(false);

        searchView.setCursorDrawable(R.drawable.cursor_edittext);

        // The header is added before the adapter is set, which older ListView versions require.
        searchView.listStickyRecent.addHeaderView(addItemNearBy());
        searchView.listStickyRecent.setAdapter(searchView.recentAdapter);
        searchView.loadRecentSearch();

        searchView.setBackgroundColorLayout(getResources().getColor(R.color.search_bg));
        // Requests the next search page only while the search view's pagination holds a next_page.
        searchView.setLoadMoreListener(new InfiniteScrollListener(5) {

            @Override
            public void loadMore(int page, int totalItemsCount) {

                if (searchView.paginationSearch != null && !TextUtils.isEmpty(searchView.paginationSearch.next_page)) {
                    getPlacesSearch(searchView.paginationSearch.next_page, searchView.searchText);
                }
            }


        });

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query1) {
                // Submitting only hides the keyboard; results already follow each text change.
                Common.hide_keyboard(context);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every edit starts a new first-page search with the trimmed text; empty text
                // brings back the recent list.
                getPlacesSearch(null, newText.trim());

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
     * Runs a search query; an empty query resets the view to the recent list without any request,
     * otherwise it loads the first page or the page named by nextPage.
     */
    public void getPlacesSearch(final String nextPage, final String searchText) {

        searchView.searchText = searchText;

        // Empty query: results are cleared, load-more is turned off and the header and recent list
        // are shown again.
        if (TextUtils.isEmpty(searchText)) {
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

        if (TextUtils.isEmpty(nextPage)) {
            // A new query drops the old pagination so load-more cannot fetch a page of the
            // previous query.
            searchView.updatePagination(null);
        }

        HttpPostTask.HttpPostHandler handler = new HttpPostTask.HttpPostHandler() {

            @Override
            public void onPostSuccess(String url, String responses) {

                PlaceDto dto = (PlaceDto) new BaseParcer().jsonParse(new PlaceDto(), responses);

                // Code 0 is success; any other code shows the server's message.
                if (dto.getCode() == 0) {

                    // If the field was emptied while the request was running, the response is
                    // dropped and results cleared.
                    if (TextUtils.isEmpty(searchView.getText().trim())) {

                        clearSuggestion();
                        return;
                    }
                    searchView.hideListRecent();

                    if (dto.data != null && !dto.data.isEmpty()) {
                        // A first page scrolls to the top and replaces the earlier results; later
                        // pages are appended.
                        if (TextUtils.isEmpty(nextPage)) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    searchView.moveToTop();
                                }
                            });
                            clearSuggestion();
                        }
                        searchView.setSearchEmpty(false);
                        searchView.hideHeader();

                        searchAdapter.dataList.addAll(dto.data);
                        searchAdapter.notifyDataSetChanged();

                        searchView.showSuggestions();
                    } else if (TextUtils.isEmpty(nextPage)) {
                        clearSuggestion();
                        searchView.setSearchEmpty(true);
                    }

                    // Stores the new paging data so load-more can ask for the next page.
                    searchView.updatePagination(dto.pagination);
                } else {
                    Common.handleErrorApi(context, dto.getMessage());
                }
            }

            @Override
            public void onPostFailure(String url, String errorMessage) {
                LogUtil.d("onPostFailure", errorMessage);
                Common.handleErrorConnect(context);
            }
        };

        HttpPostTask task = new HttpPostTask(context, Common.ApiConfig.METHOD_GET, handler, false);

        // Query and page "0" go only with a first-page request that has text.
        if (TextUtils.isEmpty(nextPage) && !TextUtils.isEmpty(searchText)) {

            task.addPostParam(Common.ApiKey.SEARCH_TEXT, searchText);
            task.addPostParam(Common.ApiKey.PAGE, "0");
        }

        task.execute(Common.ApiConfig.PLACES + (TextUtils.isEmpty(nextPage) ? "" : nextPage));
    }

    /**
     * Empties the search results, if the adapter exists yet.
     */
    public void clearSuggestion() {

        if (searchAdapter != null) {
            searchAdapter.dataList.clear();
            searchAdapter.notifyDataSetChanged();
        }
    }


    // item click
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores positions past the adapter's items.
            if (position >= searchAdapter.getCount()) {
                return;
            }

            TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_ItemPress");
            PlaceDataDto item = searchAdapter.getItem(position);

            // Results whose searchable_type is "Item" open item details; any other type, or none,
            // opens place details.
            if (TextUtils.isEmpty(item.searchable_type) || !item.searchable_type.equals("Item")) {
                Common.goToDetailPlace(context, item);
            } else {
                Common.goToDetailItem(context, item);
            }

            // The picked result is also saved as a recent search.
            saveSearhRecent(searchAdapter.getItem(position));
        }
    };

    /**
     * Keeps at most 10 recent searches, newest first, and stores them. An existing entry with the
     * same id is moved to the front, and with 10 entries and a new id the last is dropped before
     * the insert, so the list stays at 10.
     */
    private void saveSearhRecent(PlaceDataDto placeDataDto) {

        // remove if exists
        for (PlaceDataDto dataDto : searchView.recentAdapter.dataList) {
            if (placeDataDto.id == dataDto.id) {
                searchView.recentAdapter.dataList.remove(dataDto);
                // Stopping right after the removal is needed, because continuing the for-each loop
                // after changing the list would throw ConcurrentModificationException.
                break;
            }
        }

        // Trims to 9 so the insert below brings the list back to at most 10.
        while (searchView.recentAdapter.dataList.size() >= 10) {
            searchView.recentAdapter.dataList.remove(searchView.recentAdapter.dataList.size() - 1);
        }

        // Marked as recent and not nearest before storing, so the recent list shows it as a recent
        // entry.
        placeDataDto.setRecent(true);
        placeDataDto.setNearest(false);
        searchView.recentAdapter.dataList.add(0, placeDataDto);
        tinyDB.putListObject("SEARCH_RECENT", searchView.recentAdapter.dataList);
    }

    /**
     * Same routing as search results, but a tapped recent entry is not saved again.
     */
    private AdapterView.OnItemClickListener onItemClickListenerRecent = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (searchView.recentAdapter.getCount() <= position) {
                return;
            }

            TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_ItemPress");
            PlaceDataDto item = searchView.recentAdapter.getItem(position);
            if (TextUtils.isEmpty(item.searchable_type) || !item.searchable_type.equals("Item")) {
                Common.goToDetailPlace(context, item);
            } else {
                Common.goToDetailItem(context, item);
            }
        }
    };
}
