/*
 * A search panel with a text field, a suggestion list and a paged results list, which turns typing
 * into debounced query callbacks and keeps a capped history of picked places. Text changes restart
 * a 600 ms timer whose callback runs on the UI thread and notifies the OnQueryTextListener; the
 * host answers by calling setResult, and scrolling near the end asks the InfiniteScrollListener
 * for the next page. loadRecentSearch rebuilds the suggestion list from a near-by entry, the
 * nearest place, the stored history and cached top destinations, and two network calls later patch
 * the nearest place and top destinations into it. initSearch or initSearchNoneSuggestion must run
 * first, since they supply the activity used for back navigation, keyboard hiding and location.
 */
package com.taltevan.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.adapter.SearchNewAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.config.ConfigDto;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.enums.ETagInfo;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.InfiniteScrollListener;
import com.taltevan.app.models.CollectionsDetailsModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.TinyDB;
import com.taltevan.app.utils.Utils;
import com.miguelcatalan.materialsearchview.utils.AnimationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class THSearchView extends FrameLayout {

    /**
     * Resolves to "/api/v1/collections/1/items"; it is only used as the lookup key for the cached
     * top-destination response in loadRecentSearch.
     */
    private static final String KEY_TOP_DESTINATION = "/api/v1/collections/{id}/items"
            .replace("{id}", String.valueOf(1));


    /**
     * These fields are assigned by ButterKnife.inject in init and must stay non-private so the
     * injector in this package can set them.
     */
    View mRootView;
    View mSearchTopView;
    RecyclerView mSuggestionRecyclerView;
    RecyclerView mRecyclerView;
    View mSearchEmptyView;
    THEditView edtSearch;
    ImageButton btnClear;
    ImageButton btnBack;
    IndicatorView indicatorView;

    private CommonLocationActivity mActivity;
    private SearchNewAdapter mSuggestionAdapter;
    private SearchNewAdapter mAdapter;
    /**
     * Last text passed through onTextChanged, used to skip notifying the listener when the
     * debounced text has not changed.
     */
    private CharSequence mOldQueryText;
    private OnQueryTextListener mOnQueryChangeListener;
    private SearchViewListener mSearchViewListener;
    private ItemClickListener mItemClickListener;
    private InfiniteScrollListener mInfiniteScrollListener;
    private LinearLayout mHeaderRecent;
    public String searchText;
    private String keyRecent;
    private TinyDB tinyDB;
    private List<PlaceDataDto> mRecentPlaces;
    /**
     * Tracks whether showSearch has opened the view; it guards showSearch and closeSearch against
     * repeating their work.
     */
    private boolean mIsSearchOpen = false;
    private boolean mIsShowNearByPlace = false;
    private boolean mIsShowNearestPlace = true;
    /**
     * When true, a submitted query that the listener does not consume leaves the view open instead
     * of closing it.
     */
    private boolean mIsShowAlways = false;
    private boolean mIsShowRecentHistory = true;
    /**
     * Pending debounce timer; a fresh one is created for each edit and the previous one is
     * cancelled first.
     */
    private Timer timer;
    /**
     * The nearest-place entry last put into the suggestions, checked by getNearestPlace so it is
     * not inserted twice.
     */
    private PlaceDataDto mNearestItem;


    public THSearchView(Context context) {
        super(context);
        init();
    }

    public THSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates the layout into this view, injects the child views and only then configures them,
     * since every step after the inject call dereferences injected fields.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.trip_hunter_search_view, this);
        ButterKnife.inject(this);

        tinyDB = new TinyDB(getContext());
        mSuggestionAdapter = new SearchNewAdapter(getContext());
        mSuggestionRecyclerView.setLayoutManager(new THLinearLayoutManager(getContext()));
        mSuggestionRecyclerView.setAdapter(mSuggestionAdapter);

        mAdapter = new SearchNewAdapter(getContext());
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        // Any editor action, whatever its id, submits the query; returning true consumes the
        // event.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onSubmitQuery();
                return true;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Cancels the pending debounce so only the last edit in a burst of typing reaches
                // the query listener.
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // debounce query changes
                timer = new Timer();
                // The timer thread cannot touch views, so after 600 ms the callback hops to the UI
                // thread; typing "abc" quickly fires one callback with "abc" instead of three.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                THSearchView.this.onTextChanged(s);
                            }
                        });
                    }
                }, 600);

                // The clear button scales to zero while the field is empty and back to full size
                // as soon as it has text.
                if (s.toString().isEmpty()) {
                    btnClear.animate().scaleX(0).scaleY(0).start();
                } else {
                    btnClear.animate().scaleX(1).scaleY(1).start();
                }
            }
        });

        initLoadMore();

        //mRecyclerView item click
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                PlaceDataDto categoryItem = mAdapter.getItem(position);
                if (categoryItem != null) {
                    // Entries described as FOOTER are not stored in the history, but the click is
                    // still passed on to the item listener.
                    if (!TextUtils.equals(categoryItem.description, "FOOTER")) {
                        saveSearchRecent(categoryItem);
                    }

                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(categoryItem);
                    }

                }
            }
        });

        // mSuggestionRecyclerView item click
        ItemClickSupport.addTo(mSuggestionRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // No null check here because saveSearchRecent ignores null and the listener call
                // checks it itself.
                PlaceDataDto categoryItem = mSuggestionAdapter.getItem(position);

                saveSearchRecent(categoryItem);
                if (mItemClickListener != null && categoryItem != null) {
                    mItemClickListener.onItemClick(categoryItem);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach keeps a pending debounce from running onTextChanged after the view
        // has left the window.
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void initLoadMore() {
        // The results list's layout manager must be a LinearLayoutManager, as the one init
        // installs, or this cast throws.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(5, (LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                // A page request goes out only after setResult has stored a pagination and a
                // load-more listener is set; the listener receives the page number and the total
                // count from that pagination.
                if (mAdapter.getPagination() != null) {
                    if (mInfiniteScrollListener != null) {
                        mInfiniteScrollListener.loadMore(currentPage, mAdapter.getPagination().total_count);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change hides the soft keyboard, using the activity given to
                // initSearch.
                Common.hide_keyboard(mActivity);
            }
        });

        //hide keyboard
        mSuggestionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Common.hide_keyboard(mActivity);
            }
        });
    }


    public void initSearch(CommonLocationActivity activity) {
        mActivity = activity;
        // Posting runs these steps later on the UI thread; the two requests at the end patch their
        // results into the list that showSuggestions has just built.
        post(() -> {
            showSuggestions();
            loadRecentSearch();
            getNearestPlace();
            getTopDestination();
        });
    }

    public void initSearchNoneSuggestion(CommonLocationActivity activity) {
        mActivity = activity;
        // Turning off recent history makes loadRecentSearch return at once, so the hidden
        // suggestion list is never refilled.
        mSuggestionRecyclerView.setVisibility(View.GONE);
        setShowNearBy(false);
        setShowNearestPlace(false);
        setShowRecentHistory(false);

    }

    public void loadRecentSearch() {
        if (!mIsShowRecentHistory) {
            return;
        }

        // Rebuilds the list from scratch in this order: near-by entry, nearest place, stored
        // history, then cached top destinations.
        mSuggestionAdapter.getItems().clear();

        addNearByAndNearestPlace();

        mRecentPlaces = tinyDB.getListObject("SEARCH_RECENT", PlaceDataDto.class);
        if (mRecentPlaces == null)
            mRecentPlaces = new ArrayList<>();

        // A history entry whose name matches the near-by label is dropped and the shortened
        // history is written back, so the near-by pseudo entry never shows twice.
        PlaceDataDto nearBy = createNearBy();
        int removePos = -1;
        for (PlaceDataDto p : mRecentPlaces) {
            if (TextUtils.equals(p.name, nearBy.name)) {
                removePos = mRecentPlaces.indexOf(p);
                break;
            }
        }

        if (removePos >= 0) {
            mRecentPlaces.remove(removePos);
            saveSearchRecents();
        }

        mSuggestionAdapter.getItems().addAll(mRecentPlaces);


        // Cached top destinations start a section at the current item count; with near-by, nearest
        // and three recents that section begins at index 5.
        CollectionsDetailsModel topDestination = ETagInfo.INSTANCE.get(getContext(), KEY_TOP_DESTINATION, CollectionsDetailsModel.class);
        if (topDestination != null) {
            mSuggestionAdapter.setTopDestination(true, mSuggestionAdapter.getItemCount());
            mSuggestionAdapter.getItems().addAll(topDestination.getData());
            mSuggestionAdapter.notifyDataSetChanged();
        } else {
            mSuggestionAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Adds the near-by entry and the nearest place when each is enabled; the nearest place comes
     * from the app's cached settings, and only when those lack it is it fetched from the server,
     * arriving later through getNearestPlace.
     */
    private void addNearByAndNearestPlace() {
        //near by
        if (mIsShowNearByPlace) {
            mSuggestionAdapter.getItems().add(createNearBy());
        }

        //nearest place
        if (mIsShowNearestPlace) {
            PlaceDataDto nearestPlace = null;
            ConfigObjectDto setting = ProjectApplication.getInstance().getSettings();
            if (setting != null) {
                nearestPlace = setting.nearest_place;
            }

            if (nearestPlace != null) {
                // Marking it nearest and remembering it in mNearestItem lets getNearestPlace see
                // that it is already listed.
                nearestPlace.setNearest(true);
                mSuggestionAdapter.getItems().add(nearestPlace);
                mNearestItem = nearestPlace;
            } else {
                getNearestPlace();
            }
        }
    }

    /**
     * Builds the pseudo entry for searching near the user; it carries only the near-by flag and a
     * localized name, which is also what history filtering compares against.
     */
    private PlaceDataDto createNearBy() {
        PlaceDataDto p = new PlaceDataDto();
        p.setNearby(true);
        p.name = getContext().getString(R.string.search_near_by);
        return p;
    }

    /**
     * Runs on the UI thread after the debounce delay. Emptiness is judged by the field's current
     * text, and the listener fires only when the text differs from the last debounced value; its
     * return value is ignored. An empty field hides and empties the results list.
     */
    private void onTextChanged(CharSequence newText) {
        if (!TextUtils.isEmpty(edtSearch.getText())) {
            mRecyclerView.setVisibility(View.VISIBLE);

            if (mOnQueryChangeListener != null && !TextUtils.equals(newText, mOldQueryText)) {
                mOnQueryChangeListener.onQueryTextChange(newText.toString());
            }
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mAdapter.getItems().clear();
            mAdapter.notifyDataSetChanged();
        }
        // Updated in both branches, so going from "ab" to empty and back to "ab" notifies the
        // listener again.
        mOldQueryText = newText.toString();
    }

    private void onSubmitQuery() {
        CharSequence query = edtSearch.getText();
        // Blank or whitespace-only queries skip the submit logic, but the keyboard is still hidden
        // below.
        if (query != null && TextUtils.getTrimmedLength(query) > 0) {
            // The default action runs when there is no listener or the listener returns false: the
            // view closes and the field clears, unless it is set to stay shown.
            if (mOnQueryChangeListener == null || !mOnQueryChangeListener.onQueryTextSubmit(query.toString())) {
                //if submit query = true. don't close search view.
                if (!isIsShowAlways()) {
                    //close search view
                    closeSearch();
                    edtSearch.setText(null);
                }
            }
        }
        Common.hide_keyboard(mActivity);
    }

    public void setSearchEmpty(boolean isEmpty) {
        if (isEmpty) {
            mSearchEmptyView.setVisibility(View.VISIBLE);
        } else {
            mSearchEmptyView.setVisibility(View.GONE);
        }
    }

    public boolean isIsShowAlways() {
        return mIsShowAlways;
    }

    public void setIsShowAlways(boolean mIsShowAlways) {
        this.mIsShowAlways = mIsShowAlways;
    }

    public void setShowRecentHistory(boolean mIsShowRecentHistory) {
        this.mIsShowRecentHistory = mIsShowRecentHistory;
    }

    public void onBackClicked() {
        mActivity.onBackPressed();
    }

    /**
     * Clearing the text also lets the debounce hide the results, while the suggestions are rebuilt
     * at once.
     */
    public void onClearClicked() {
        edtSearch.setText(null);
        setSearchEmpty(false);
        loadRecentSearch();
    }

    /**
     * Return true if search view is open
     *
     * @return True if search view is open
     */
    public boolean isSearchOpen() {
        return mIsSearchOpen;
    }

    public void setSearchOpen(boolean isOpen) {
        this.mIsSearchOpen = isOpen;
    }

    /**
     * display recent search with nearest place
     *
     * @param isShowNearestPlace
     */
    public void setShowNearestPlace(boolean isShowNearestPlace) {
        this.mIsShowNearestPlace = isShowNearestPlace;
    }

    public void setShowNearBy(boolean isShowNearBy) {
        this.mIsShowNearByPlace = isShowNearBy;
    }

    /**
     * Opens with animation, then scrolls both lists to the top; the scrolling happens even if the
     * view was already open.
     */
    public void showSearch() {
        showSearch(true);
        mRecyclerView.scrollToPosition(0);
        mSuggestionRecyclerView.scrollToPosition(0);
    }

    public void showSuggestions() {
        if (mSuggestionRecyclerView.getVisibility() == GONE) {
            mSuggestionRecyclerView.setVisibility(VISIBLE);
        }
        loadRecentSearch();
    }

    public SearchNewAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * isAppend false replaces the results with the given list, true adds it after the current ones
     * for the next page; the empty view shows only when the combined count is zero.
     */
    public void setResult(boolean isAppend, PlacePaginationDto pagination, List<PlaceDataDto> categoryItems) {
        mRecyclerView.setVisibility(VISIBLE);

        // Stored first, since the load-more listener reads this pagination's total count.
        mAdapter.setPagination(pagination);
        if (!isAppend) {
            mAdapter.setItems(categoryItems);
        } else {
            mAdapter.getItems().addAll(categoryItems);
        }
        setSearchEmpty(mAdapter.getItemCount() == 0);
        mAdapter.notifyDataSetChanged();
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.mOnQueryChangeListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        this.mSearchViewListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setLoadMoreListener(InfiniteScrollListener listener) {
        this.mInfiniteScrollListener = listener;
    }

    /**
     * Open search view
     *
     * @param animate true to open with animation
     */
    public void showSearch(boolean animate) {
        // Returns early when already open, so a repeat call neither clears the typed text nor
        // reloads suggestions.
        if (isSearchOpen()) {
            return;
        }

        // Request focus for the search EditText
        edtSearch.setText(null);
        edtSearch.requestFocus();
        setSearchEmpty(false);

        loadRecentSearch();

        // Show search view
        if (animate) {
            setVisibleWithAnimation();
        } else {
            mRootView.setVisibility(View.VISIBLE);

            // Without animation the shown callback fires immediately; with animation it fires from
            // the animation end listener instead.
            if (mSearchViewListener != null) {
                mSearchViewListener.onSearchViewShown();
            }
        }
        // The open flag is set before any animation finishes, so isSearchOpen is true while the
        // reveal is still running.
        mIsSearchOpen = true;

        // Show keyboard
        Utils.showKeyboard(edtSearch);
    }

    /**
     * Close search view.
     */
    public void closeSearch() {
        // Check if search view is closed already
        if (!isSearchOpen()) {
            // A second call on a closed view returns here without notifying the listener again.
            return;
        }

        // Hide search view
        Common.hide_keyboard(mActivity);
        edtSearch.setText(null);
        clearFocus();

        mRootView.setVisibility(View.GONE);

        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewClosed();
        }
        mIsSearchOpen = false;
    }

    /**
     * Show the search view with a reveal or fade-in animation
     */
    private void setVisibleWithAnimation() {
        // Create prop animation listener
        AnimationUtil.AnimationListener animationListener = new AnimationUtil.AnimationListener() {
            @Override
            public boolean onAnimationStart(View view) {
                return false;
            }

            @Override
            public boolean onAnimationEnd(View view) {
                if (mSearchViewListener != null) {
                    mSearchViewListener.onSearchViewShown();
                }
                return false;
            }

            @Override
            public boolean onAnimationCancel(View view) {
                return false;
            }
        };

        // Posted so the animation starts on a later UI-thread pass; from Lollipop the root is made
        // visible and the top bar revealed, earlier versions fade the whole root in.
        post(new Runnable() {
            @Override
            public void run() {
                // Prop animation
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mRootView.setVisibility(View.VISIBLE);
                    AnimationUtil.reveal(mSearchTopView, animationListener);
                } else {
                    AnimationUtil.fadeInView(mRootView, AnimationUtil.ANIMATION_DURATION_MEDIUM, animationListener);
                }
            }
        });
    }

    /**
     * Receives open and close notifications: onSearchViewShown from showSearch, directly or at the
     * end of the animation, and onSearchViewClosed from closeSearch.
     */
    public interface SearchViewListener {

        void onSearchViewShown();

        void onSearchViewClosed();

    }

    /**
     * Receives the place tapped in either the results or the suggestion list.
     */
    public interface ItemClickListener {

        void onItemClick(PlaceDataDto data);

    }

    /**
     * A listener for user query
     */
    public interface OnQueryTextListener {

        /**
         * Called when the user submits the query.
         * Return true to indicate that the submit request has been handled.
         * Otherwise return false to let the SearchView handle the submission.
         *
         * @param query the query text that is to be submitted
         * @return true if the query has been handled by the listener, false to let the SearchView perform the default action.
         */

        boolean onQueryTextSubmit(String query);


        /**
         * Called when the query text is changed by the user.
         *
         * @param newText the new content of the query text field.
         */
        boolean onQueryTextChange(String newText);
    }

    /**
     * Moves the chosen place to the front of the stored history. Null and the near-by pseudo entry
     * are ignored, an older copy with the same id is removed, and the place is flagged as recent
     * rather than nearest before being stored.
     */
    private void saveSearchRecent(PlaceDataDto placeDataDto) {
        if (placeDataDto == null || placeDataDto.isNearby()) {
            return;
        }

        List<PlaceDataDto> recentPlaceDataDto = tinyDB.getListObject("SEARCH_RECENT", PlaceDataDto.class);
        for (PlaceDataDto r : recentPlaceDataDto) {
            if (r.id == placeDataDto.id) {
                recentPlaceDataDto.remove(r);
                break;
            }
        }
        placeDataDto.setNearest(false);
        placeDataDto.setRecent(true);
        recentPlaceDataDto.add(0, placeDataDto);

        // Caps the history at ten: with ten stored and a new id the list reaches eleven and the
        // oldest, last entry is dropped.
        if (recentPlaceDataDto.size() > 10) {
            recentPlaceDataDto = recentPlaceDataDto.subList(0, 10);
        }

        tinyDB.putListObject("SEARCH_RECENT", recentPlaceDataDto);
    }

    /**
     * Writes the history as held in mRecentPlaces, used after loadRecentSearch drops an entry.
     */
    private void saveSearchRecents() {
        tinyDB.putListObject("SEARCH_RECENT", mRecentPlaces);
    }

    /**
     * Fetches the configuration and inserts its nearest place into the suggestions when the
     * feature is still on and the last nearest item is not listed; failures are ignored.
     */
    private void getNearestPlace() {
        ApiWrapper.getConfiguration(getContext(), new IApiCallback<ConfigDto>() {
            @Override
            public void onSuccess(ConfigDto response) {
                PlaceDataDto nearestPlace = null;
                if (response != null) {
                    nearestPlace = response.object.nearest_place;
                }
                if (nearestPlace != null && mIsShowNearestPlace && !mSuggestionAdapter.getItems().contains(mNearestItem)) {
                    nearestPlace.setNearest(true);
                    mNearestItem = nearestPlace;
                    // The nearest place goes right after the near-by entry when that is shown,
                    // otherwise first; on an empty list it is appended, since inserting at 1 there
                    // would throw.
                    int pos = mIsShowNearByPlace ? 1 : 0;
                    if (mSuggestionAdapter.getItems().isEmpty()) {
                        mSuggestionAdapter.getItems().add(nearestPlace);
                    } else {
                        mSuggestionAdapter.getItems().add(pos, nearestPlace);
                    }
                    mSuggestionAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {

            }
        });
    }

    private void getTopDestination() {
        // Without a current location the request is sent with 0 for both coordinates.
        double latitude = 0;
        double longitude = 0;

        if (!CommonLocationActivity.isNull(mActivity.currentLocation)) {
            latitude = mActivity.currentLocation.getLatitude();
            longitude = mActivity.currentLocation.getLongitude();
        }


        ApiWrapper.getTopDestination(getContext(), latitude, longitude, new IApiCallback<CollectionsDetailsModel>() {
            @Override
            public void onSuccess(CollectionsDetailsModel response) {
                if (response != null) {
                    // Cuts the list back to the start of the previous top-destination section so a
                    // fresh response replaces the cached one rather than adding to it; an index of
                    // 0 leaves the list as is.
                    if (mSuggestionAdapter.getIndexSection() > 0) {
                        mSuggestionAdapter.setItems(mSuggestionAdapter.getItems().subList(0, mSuggestionAdapter.getIndexSection()));
                    }
                    // The new section begins at the count left after trimming, and the response
                    // items are appended after it.
                    mSuggestionAdapter.setTopDestination(true, mSuggestionAdapter.getItemCount());
                    mSuggestionAdapter.getItems().addAll(response.getData());
                    mSuggestionAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                // Only this request reports failure to the user, as a long toast with the error
                // message.
                CommonDialog.showToastLong(getContext(), commonErrorModel.getMessage());
            }
        });
    }

    public void showSuggestions(List<PlaceDataDto> suggestions) {
        // Replaces the suggestion items with a copy of the list, then makes the list visible.
        mSuggestionAdapter.setItems(new ArrayList<>(suggestions));
        mSuggestionAdapter.notifyDataSetChanged();
        mSuggestionRecyclerView.setVisibility(VISIBLE);
    }

    public IndicatorView getIndicatorView() {
        return indicatorView;
    }

    /**
     * Both indicator methods delegate to the injected IndicatorView.
     */
    public void showIndicator() {
        getIndicatorView().showIndicator();
    }

    public void hideIndicator() {
        getIndicatorView().hideIndicator();
    }

    public void setBackgroundColorLayout(int color) {
        mRootView.setBackgroundColor(color);
    }

    public void setKeyRecent(String keyRecent) {
        this.keyRecent = keyRecent;
    }

    public void setTextColor(int color) {
        edtSearch.setTextColor(color);
    }

    public void setHintTextColor(int color) {
        edtSearch.setHintTextColor(color);
    }

    public void setHint(CharSequence hint) {
        edtSearch.setHint(hint);
    }

    public void setCloseIcon(Drawable icon) {
        btnClear.setImageDrawable(icon);
    }

    public void setBackIcon(Drawable icon) {
        btnBack.setImageDrawable(icon);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setBackVisible(int visibility) {
        btnBack.setVisibility(visibility);
    }
}
