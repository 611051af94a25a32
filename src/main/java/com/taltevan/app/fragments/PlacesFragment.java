/*
 * Lists places in a paged, pull-to-refresh list, in one of two modes chosen by the host activity's
 * intent. If the intent carries a PlaceDataDto under BUNDLE_OBJECT, the list shows places near
 * that place; otherwise it shows a general place search. Near-by mode can also run offline,
 * reading the list from the downloaded copy held by GlobalInfo instead of the network. Pages of 20
 * come from the server, and the pagination from each response supplies the next-page token the
 * scroll listener uses, with a footer row shown while a further page loads. A first load or
 * refresh replaces dataList; later pages append to it.
 */
package com.taltevan.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltevan.app.R;
import com.taltevan.app.adapter.PlaceAdapter;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.detailplace.DetailObjectArticleDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.PlaceOfflineModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.SpacingItemDecoration;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlacesFragment extends GFragment {
    public RecyclerView recyclerView;
    public PlaceAdapter adapter;
    /**
     * Kept as a field across view recreation, so initView loads data only while it is still empty.
     */
    public List<PlaceDataDto> dataList = new ArrayList<>();
    /**
     * Pagination from the most recent response; null before the first load, and an empty next_page
     * means there is nothing more to fetch.
     */
    private PlacePaginationDto pagination;
    /**
     * Place whose neighbours are listed; null selects the general search mode.
     */
    private PlaceDataDto mPlaceDataDto;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EndlessRecyclerOnScrollListener loadMoreListener;

    public PlacesFragment() {
    }

    public static PlacesFragment newInstance() {

        Bundle args = new Bundle();
        PlacesFragment fragment = new PlacesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the host activity's intent, not the fragment arguments, so the mode depends on
        // the extras of the launching activity.
        if (getActivity().getIntent().hasExtra("BUNDLE_OBJECT")) {
            mPlaceDataDto = (PlaceDataDto) getActivity().getIntent().getSerializableExtra("BUNDLE_OBJECT");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_map, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_base_recycler_view;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.base_recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Replaces the scroll listener with a new instance before reloading from the first
                // page.
                setLoadmoreListener();
                if (mPlaceDataDto != null) {
                    // Offline data is not refreshed, so the spinner is simply stopped.
                    if (isOfflineMode()) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        getPlacesNearBy(null);
                    }
                } else {
                    getPlaces(null);
                }
            }
        });
        initRecycleView();
        setLoadmoreListener();
        // Skips loading when the list already has items, as when the view is rebuilt while the
        // fragment instance survives.
        if (dataList.isEmpty()) {
            if (mPlaceDataDto != null) {//list place near by
                if (isOfflineMode()) { //offline mode
                    PlaceOfflineModel model = GlobalInfo.INSTANCE.getPlaceOffline(mPlaceDataDto.id);
                    if (model != null) {
                        // Only the first article of the near-by type is used: its sub-items become
                        // the whole list and the loop stops there. With no downloaded copy the
                        // list stays empty.
                        for (DetailObjectArticleDto detailObjectArticle : model.getArticles()) {
                            if (ArticleType.ArticleTypeNearBy.isType(detailObjectArticle.article_type)) {
                                dataList.addAll(detailObjectArticle.getSubItems());
                                adapter.setItems(dataList, pagination);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } else {
                    getPlacesNearBy(null);
                }
            } else {
                getPlaces(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPlaceDataDto != null) {
            // The map menu is offered only in near-by mode.
            setHasOptionsMenu(true);
        }
    }

    /**
     * Removing the old listener first keeps exactly one attached; two listeners would each trigger
     * a load-more for the same scroll.
     */
    private void setLoadmoreListener() {
        if (loadMoreListener != null) {
            recyclerView.removeOnScrollListener(loadMoreListener);
        }
        recyclerView.addOnScrollListener(loadMoreListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                if (pagination != null && !TextUtils.isEmpty(pagination.next_page)) {
                    if (mPlaceDataDto != null) {
                        getPlacesNearBy(pagination.next_page);
                    } else {
                        getPlaces(pagination.next_page);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change hides the soft keyboard.
                Common.hide_keyboard(getActivity());
            }
        });
    }


    /**
     * The layout manager set here must extend LinearLayoutManager, because setLoadmoreListener
     * casts it to one. The adapter starts bound to the shared dataList and the current pagination.
     */
    public boolean initRecycleView() {
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setLayoutManager(new THLinearLayoutManager(getActivity()));
        int space = getResources().getDimensionPixelSize(R.dimen.content_padding);
        recyclerView.setPadding(space, 0, space, 0);
        recyclerView.addItemDecoration(new SpacingItemDecoration(false, space, 0, 0, getResources().getDimensionPixelSize(R.dimen.cell_padding_vertical)));
        adapter = new PlaceAdapter(getContext(), null);
        adapter.setItems(dataList, pagination);
        recyclerView.setAdapter(adapter);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies the slide-back transition whenever a result comes back.
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        // For any request code other than 101 that returns data, each list entry whose id matches
        // the returned KEY_PLACE_DTO is replaced by it, then the whole list is redrawn.
        if (requestCode != 101 && data != null) {
            PlaceDataDto placeDetail = (PlaceDataDto) data.getSerializableExtra("KEY_PLACE_DTO");
            if (placeDetail != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).id == placeDetail.id) {
                        dataList.set(i, placeDetail);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void getPlaces(final String nextPage) {
        // Only a follow-up page shows the footer. The notify is posted so it runs after the
        // current layout pass, not inside the scroll callback that requested the page.
        if (!TextUtils.isEmpty(nextPage) && !adapter.isHasFooter()) {
            adapter.setHasFooter(true);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemChanged(adapter.getItemCount() - 1);
                }
            });
        }
        ApiWrapper.searchPlace(getActivity(), null, "20", nextPage, new IApiCallback<SearchResultModel>() {
            @Override
            public void onSuccess(SearchResultModel searchResultModel) {
                // An empty token means a first load or a refresh, so old items are cleared before
                // the new page is added; with a token the page is appended.
                if (TextUtils.isEmpty(nextPage)) {
                    dataList.clear();
                }
                if (searchResultModel.getData() != null) {
                    dataList.addAll(searchResultModel.getData());
                    pagination = searchResultModel.getPagination();
                    adapter.setItems(dataList, pagination);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                // On failure the error is shown as a toast and the footer removed, while the list
                // keeps the items it already had.
                CommonDialog.showToastLong(getActivity(), errorModel.getMessage());
                adapter.setHasFooter(false);
                adapter.notifyItemChanged(adapter.getItemCount() - 1);
            }

            @Override
            public void onCompleted() {
                // Stops the pull-to-refresh spinner after either outcome.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Same flow as getPlaces, but for places near mPlaceDataDto; it is only called while that
     * field is set.
     */
    private void getPlacesNearBy(final String nextPage) {
        if (!TextUtils.isEmpty(nextPage) && !adapter.isHasFooter()) {
            adapter.setHasFooter(true);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemChanged(adapter.getItemCount() - 1);
                }
            });
        }
        Map<String, String> map = new HashMap<>();
        // Page size and page number travel in the query map, while continuation is carried by
        // nextPage passed separately.
        map.put("per_page", "20");
        map.put(Common.ApiKey.PAGE, "1");
        ApiWrapper.getPlacesNearBy(getActivity(), mPlaceDataDto.id, map, nextPage, new IApiCallback<SearchResultModel>() {
            @Override
            public void onSuccess(SearchResultModel searchResultModel) {
                if (TextUtils.isEmpty(nextPage)) {
                    dataList.clear();
                }

                // Unlike getPlaces, a null response is also tolerated here.
                if (searchResultModel != null && searchResultModel.getData() != null) {
                    dataList.addAll(searchResultModel.getData());
                    pagination = searchResultModel.getPagination();
                    adapter.setItems(dataList, pagination);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                CommonDialog.showToastLong(getActivity(), errorModel.getMessage());
                adapter.setHasFooter(false);
                adapter.notifyItemChanged(adapter.getItemCount() - 1);
            }

            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Read from the host intent on each call; a missing extra means online.
     */
    private boolean isOfflineMode() {
        return getActivity().getIntent().getBooleanExtra("BUNDLE_OFFLINE_MODE", false);
    }
}
