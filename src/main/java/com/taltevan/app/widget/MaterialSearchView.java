package com.taltevan.app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltevan.app.R;
import com.taltevan.app.adapter.RecentAdapter;
import com.taltevan.app.adapter.SearchAdapter;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.interfaces.InfiniteScrollListener;
import com.taltevan.app.utils.TinyDB;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Search overlay: a bar with back, text, loading and clear, over two lists. The recent list shows
 * stored recent searches under the header rows its host adds; the result list shows the host's
 * SearchAdapter and asks for further pages through an InfiniteScrollListener. The host runs the
 * queries; this view reports the text (debounced) and keeps the state the host reads back:
 * searchText, paginationSearch and the recent adapter.
 */
public class MaterialSearchView extends FrameLayout {

    private static final long QUERY_DEBOUNCE_MS = 400;
    private static final String DEFAULT_KEY_RECENT = "SEARCH_RECENT";

    /**
     * Last text the host searched for; hosts compare new text against it and page with it.
     */
    public String searchText;
    /**
     * Created by the host; loadRecentSearch fills it from storage.
     */
    public RecentAdapter recentAdapter;
    public StickyListHeadersListView listStickyRecent;
    /**
     * Pagination of the last result page, or null before the first page of a query.
     */
    public PlacePaginationDto paginationSearch;
    /**
     * Wraps the result list. Disabled by default; hosts use its spinner while loading.
     */
    public SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayout mSearchLayout;
    private ImageButton mBackButton;
    private THEditView mSearchEditText;
    private ImageButton mClearButton;
    private IndicatorView mIndicatorView;
    private View mRecentGroup;
    private ListView mSuggestionsListView;
    private TextView mEmptyView;
    /**
     * Wrappers of the header rows added to the recent list, so they can be hidden without leaving
     * a gap.
     */
    private final List<FrameLayout> mHeaderContainers = new ArrayList<>();

    private SearchAdapter mAdapter;
    private OnQueryTextListener mOnQueryChangeListener;
    private SearchViewListener mSearchViewListener;
    private InfiniteScrollListener mLoadMoreListener;
    private boolean mLoadMoreEnabled = true;
    private boolean mIsSearchOpen = false;
    private String mKeyRecent = DEFAULT_KEY_RECENT;
    private CharSequence mOldQueryText;

    private final Runnable mQueryRunnable = this::dispatchQueryTextChange;

    private final DataSetObserver mResultObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateResultVisibility();
        }

        @Override
        public void onInvalidated() {
            updateResultVisibility();
        }
    };

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initSearchEditText();
        initLoadMore();
    }

    private void initViews() {
        Context context = getContext();

        mSearchLayout = new LinearLayout(context);
        mSearchLayout.setOrientation(LinearLayout.VERTICAL);
        mSearchLayout.setBackgroundColor(Color.WHITE);
        mSearchLayout.setClickable(true);
        mSearchLayout.setVisibility(GONE);
        addView(mSearchLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Search bar: back, text, loading indicator, clear.
        LinearLayout searchBar = new LinearLayout(context);
        searchBar.setOrientation(LinearLayout.HORIZONTAL);
        searchBar.setGravity(Gravity.CENTER_VERTICAL);
        searchBar.setBackgroundColor(Color.WHITE);
        searchBar.setElevation(dp(2));
        mSearchLayout.addView(searchBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(56)));

        mBackButton = createBarButton(R.drawable.ic_back);
        mBackButton.setOnClickListener(v -> closeSearch());
        searchBar.addView(mBackButton, new LinearLayout.LayoutParams(dp(48), dp(48)));

        mSearchEditText = new THEditView(context);
        mSearchEditText.setBackground(null);
        mSearchEditText.setSingleLine(true);
        mSearchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mSearchEditText.setTextColor(ContextCompat.getColor(context, R.color.black_87));
        mSearchEditText.setHintTextColor(ContextCompat.getColor(context, R.color.gray_light));
        mSearchEditText.setPadding(dp(8), 0, dp(8), 0);
        searchBar.addView(mSearchEditText, new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));

        mIndicatorView = new IndicatorView(context);
        searchBar.addView(mIndicatorView, new LinearLayout.LayoutParams(dp(24), dp(24)));

        mClearButton = createBarButton(R.drawable.ic_action_navigation_close);
        mClearButton.setVisibility(GONE);
        mClearButton.setOnClickListener(v -> mSearchEditText.setText(null));
        searchBar.addView(mClearButton, new LinearLayout.LayoutParams(dp(48), dp(48)));

        // Content: recent list below, results above it, and the empty message on top.
        FrameLayout content = new FrameLayout(context);
        mSearchLayout.addView(content, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        listStickyRecent = new StickyListHeadersListView(context) {
            @Override
            public void addHeaderView(View view) {
                // Each header row goes into its own wrapper so hideHeader can collapse it.
                FrameLayout container = new FrameLayout(getContext());
                container.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                container.addView(view);
                mHeaderContainers.add(container);
                super.addHeaderView(container);
            }
        };
        listStickyRecent.setDivider(null);
        mRecentGroup = listStickyRecent;
        content.addView(listStickyRecent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorAccent));
        content.addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mSuggestionsListView = new ListView(context);
        mSuggestionsListView.setDivider(null);
        mSuggestionsListView.setBackgroundColor(Color.WHITE);
        mSuggestionsListView.setVisibility(GONE);
        swipeRefreshLayout.addView(mSuggestionsListView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mEmptyView = new TextView(context);
        mEmptyView.setText(R.string.search_no_result);
        mEmptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        mEmptyView.setPadding(dp(16), dp(32), dp(16), dp(16));
        mEmptyView.setTextColor(ContextCompat.getColor(context, R.color.gray_light));
        mEmptyView.setVisibility(GONE);
        content.addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private ImageButton createBarButton(int iconRes) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(iconRes);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setScaleType(ImageButton.ScaleType.CENTER_INSIDE);
        return button;
    }

    private void initSearchEditText() {
        mSearchEditText.setOnEditorActionListener((v, actionId, event) -> {
            onSubmitQuery();
            return true;
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mClearButton.setVisibility(s.length() == 0 ? GONE : VISIBLE);
                // Only the last edit within the debounce delay reaches the listener.
                removeCallbacks(mQueryRunnable);
                postDelayed(mQueryRunnable, QUERY_DEBOUNCE_MS);
            }
        });
    }

    private void dispatchQueryTextChange() {
        String text = getText();
        // The listener hears a text only when it differs from the one it heard last.
        if (mOnQueryChangeListener != null && !TextUtils.equals(text, mOldQueryText)) {
            mOnQueryChangeListener.onQueryTextChange(text);
        }
        mOldQueryText = text;
    }

    private void onSubmitQuery() {
        String query = getText();
        if (TextUtils.getTrimmedLength(query) > 0) {
            // A listener returning true keeps the view open; otherwise the search closes.
            if (mOnQueryChangeListener == null || !mOnQueryChangeListener.onQueryTextSubmit(query)) {
                closeSearch();
            }
        }
        hideKeyboard();
    }

    /**
     * Attaches the result-list scroll listener that drives load-more. Calling it again replaces
     * the listener and switches load-more back on.
     */
    public void initLoadMore() {
        mLoadMoreEnabled = true;
        mSuggestionsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    hideKeyboard();
                }
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mLoadMoreEnabled && mLoadMoreListener != null) {
                    mLoadMoreListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void setLoadMoreListener(InfiniteScrollListener listener) {
        mLoadMoreListener = listener;
    }

    public void enableLoadmore(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    public void updatePagination(PlacePaginationDto pagination) {
        paginationSearch = pagination;
    }

    public void setAdapter(SearchAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mResultObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mResultObserver);
        }
        mSuggestionsListView.setAdapter(adapter);
        updateResultVisibility();
    }

    public SearchAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Shows the result list. It stays out of sight while it has no rows, so the recent list under
     * it remains usable.
     */
    public void showSuggestions() {
        updateResultVisibility();
    }

    private void updateResultVisibility() {
        boolean hasResults = mAdapter != null && mAdapter.getCount() > 0;
        mSuggestionsListView.setVisibility(hasResults ? VISIBLE : GONE);
    }

    public void setSearchEmpty(boolean isEmpty) {
        mEmptyView.setVisibility(isEmpty ? VISIBLE : GONE);
    }

    public void moveToTop() {
        mSuggestionsListView.setSelection(0);
    }

    /**
     * Shows the header rows the host added to the recent list.
     */
    public void showHeader() {
        for (FrameLayout container : mHeaderContainers) {
            for (int i = 0; i < container.getChildCount(); i++) {
                container.getChildAt(i).setVisibility(VISIBLE);
            }
        }
    }

    public void hideHeader() {
        for (FrameLayout container : mHeaderContainers) {
            for (int i = 0; i < container.getChildCount(); i++) {
                container.getChildAt(i).setVisibility(GONE);
            }
        }
    }

    /**
     * Redraws the recent list after its entries were cleared, so the recent group and its sticky
     * header go away.
     */
    public void hideHeaderGroup() {
        if (recentAdapter != null) {
            recentAdapter.notifyDataSetChanged();
        }
    }

    public void showListRecent() {
        mRecentGroup.setVisibility(VISIBLE);
    }

    public void hideListRecent() {
        mRecentGroup.setVisibility(GONE);
    }

    /**
     * TinyDB key of the stored recent searches; "SEARCH_RECENT" when never set.
     */
    public void setKeyRecent(String keyRecent) {
        mKeyRecent = TextUtils.isEmpty(keyRecent) ? DEFAULT_KEY_RECENT : keyRecent;
    }

    /**
     * Replaces the recent adapter's entries with the ones stored under the recent key. Does
     * nothing while the host has set no recent adapter.
     */
    public void loadRecentSearch() {
        if (recentAdapter == null) {
            return;
        }
        List<PlaceDataDto> stored = new TinyDB(getContext()).getListObject(mKeyRecent, PlaceDataDto.class);
        recentAdapter.dataList.clear();
        if (stored != null) {
            recentAdapter.dataList.addAll(stored);
        }
        recentAdapter.notifyDataSetChanged();
    }

    public IndicatorView getIndicatorView() {
        return mIndicatorView;
    }

    public void showIndicator() {
        mIndicatorView.showIndicator();
    }

    public void hideIndicator() {
        mIndicatorView.hideIndicator();
    }

    public void setHint(String hint) {
        mSearchEditText.setHint(hint);
    }

    public void setCursorDrawable(int drawableRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mSearchEditText.setTextCursorDrawable(drawableRes);
        }
    }

    /**
     * There is no voice input; the call is accepted so hosts can turn it off explicitly.
     */
    public void setVoiceSearch(boolean voiceSearch) {
    }

    /**
     * Makes the toolbar item open this search.
     */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(item -> {
            showSearch();
            return true;
        });
    }

    public void setBackVisible(int visibility) {
        mBackButton.setVisibility(visibility);
    }

    public void setBackgroundColorLayout(int color) {
        mSearchLayout.setBackgroundColor(color);
        mSuggestionsListView.setBackgroundColor(color);
    }

    /**
     * The current text, never null.
     */
    public String getText() {
        Editable text = mSearchEditText.getText();
        return text == null ? "" : text.toString();
    }

    public void clearFocusEdt() {
        mSearchEditText.clearFocus();
    }

    public boolean isSearchOpen() {
        return mIsSearchOpen;
    }

    /**
     * Opens the overlay with empty text and the keyboard up. Opening an open search does nothing.
     */
    public void showSearch() {
        if (mIsSearchOpen) {
            return;
        }
        mSearchEditText.setText(null);
        setSearchEmpty(false);
        mSearchLayout.setVisibility(VISIBLE);
        mIsSearchOpen = true;
        mSearchEditText.requestFocus();
        showKeyboard();
        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewShown();
        }
    }

    /**
     * Hides the overlay and clears the text. The listener runs while isSearchOpen() is still true.
     */
    public void closeSearch() {
        if (!mIsSearchOpen) {
            return;
        }
        hideKeyboard();
        mSearchEditText.setText(null);
        mSearchEditText.clearFocus();
        mSearchLayout.setVisibility(GONE);
        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewClosed();
        }
        mIsSearchOpen = false;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryChangeListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        mSearchViewListener = listener;
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            mSearchEditText.post(() -> imm.showSoftInput(mSearchEditText, InputMethodManager.SHOW_IMPLICIT));
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mQueryRunnable);
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /**
     * Hears the text typed into the search bar.
     */
    public interface OnQueryTextListener {

        /**
         * @return true when the query was handled and the search should stay open
         */
        boolean onQueryTextSubmit(String query);

        /**
         * Called once the text has rested for a moment after a change.
         */
        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {

        void onSearchViewShown();

        void onSearchViewClosed();
    }
}
