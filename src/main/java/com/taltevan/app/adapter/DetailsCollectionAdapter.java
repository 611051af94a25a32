/*
 * Builds the scrolling rows of a place details screen: an introduction row, one horizontal strip
 * per valid collection item, then optional transport, DiVui tour, GetYourGuide widget, near-by and
 * journey rows, and an optional loading footer. getItemCount and getItemViewType must agree on
 * which optional rows exist, so both read the same predicates: hasArticle, isHasDiVuiTour and
 * hasTour. onCreateViewHolder picks a layout from the view type. onBindViewHolder then fills the
 * row from the item lists, the article list or the tour lists held as adapter state. Click and
 * see-all handlers in the nested holders read the same state to open activities and send tracking
 * events.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taltevan.app.R;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.DetailDiscoveryActivity;
import com.taltevan.app.activity.DetailPrepareActivity;
import com.taltevan.app.activity.NavigateActivity;
import com.taltevan.app.activity.PlaceDetailsActivity;
import com.taltevan.app.activity.SeeAllDiVuiActivity;
import com.taltevan.app.activity.SeeAllPlanSuggestionActivity;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.MenuSearchForView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dto.detailplace.DetailObjectArticleDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.interfaces.IViewPagerListener;
import com.taltevan.app.models.CollectionItemModel;
import com.taltevan.app.models.DiVuiTour;
import com.taltevan.app.models.PlaceOfflineModel;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.PlanSuggestionModel;
import com.taltevan.app.models.TourModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.weather.Channel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.NetworkUtil;
import com.taltevan.app.utils.SpacingItemDecoration;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.viewholder.ContentViewHolder;
import com.taltevan.app.widget.IndicatorPageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Every setter here only stores a value and none of them notifies the RecyclerView. After changing
 * items, articles, tours, the footer flag or hasData, the caller must trigger a refresh, or the
 * row count and the bound rows fall out of step.
 */
public class DetailsCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of a collection item row. It is also what the collection holder's click handler
     * checks before it looks up an item by adapter position.
     */
    private static final int TYPE_ITEM = 0;
    /**
     * Adapter position of the first collection item. getRealItemPosition subtracts it to turn an
     * adapter position into an item index.
     */
    private static final int ITEM_COLLECTION = 1;
    /**
     * Only onCreateViewHolder checks this value; getItemViewType never produces it.
     */
    private static final int TYPE_HEADER = -1;
    /**
     * Returned by findPositionFromPlanType for any position that no optional row claims. It is
     * inflated as a CollectionViewHolder around the load-more layout.
     */
    private static final int TYPE_FOOTER = -2;
    /**
     * Offsets added to a running "last position" in getItemViewType and findPositionFromDiVuiType.
     * Each absent optional row lowers that base by one, so the rows after it move up. Besides its
     * name, INDEX_MORE_ITEM_TRANSPORT also serves as the literal 1 for the introduction row in
     * getItemCount.
     */
    private static final int INDEX_MORE_ITEM_TRANSPORT = 1;
    private static final int INDEX_MORE_ITEM_TOUR_DIVUI = 2;
    private static final int INDEX_MORE_ITEM_TOUR_GET_YOUR_GUIDE = 3;
    private static final int INDEX_MORE_ITEM_NEAR_BY = 4;
    /**
     * View type values. TYPE_TOUR_GET_YOUR_GUIDE and INDEX_MORE_ITEM_NEAR_BY are both 4 but play
     * different roles: one is a view type, the other a position offset, so changing one must not
     * change the other.
     */
    private static final int TYPE_TOUR_GET_YOUR_GUIDE = 4;
    private static final int TYPE_TOUR_DIVUI = 3;
    private static final int TYPE_TRANSPORT = 2;
    private static final int TYPE_NEAR_BY = 8;
    private static final int TYPE_TRIP_PLAN_SUGGESTION = 5;
    private static final int TYPE_TRIP_PLAN = 7;
    private static final int TYPE_JOURNEY = 6;
    private static final int TYPE_INTRODUCTION = 1;
    /**
     * Adapter position of the introduction row.
     */
    private static final int ITEM_HEADER = 0;
    private static final int ITEM_INTRO = 0;
    /**
     * Source list for the collection rows. Null or invalid entries stay in the list but take no
     * position, because getItem, getCollectionIndex and getItemCount each count only entries
     * passing isDataValid().
     */
    private List<CollectionItemModel> mItems;
    /**
     * Static articles, looked up by article_type. Presence of the transport, journey and near-by
     * types adds their rows.
     */
    private List<DetailObjectArticleDto> mStaticArticle;
    private Context context;
    private PlaceDataDto mPlaceDetails;
    private MenuSearchForView.OnMenuItemClicked mMenuItemClicked;
    private Channel mWeather;
    /**
     * Starts true, so the footer is neither counted nor shown until setHasFooter(true) is called.
     */
    private boolean hideFooter = true;
    private PlaceOfflineModel mPlaceOffline;
    /**
     * When true, see-all on a place collection adds offline extras read from mPlaceOffline, so a
     * place offline model must be set first.
     */
    private boolean offlineMode = false;
    /**
     * The recent-plan and plan-suggestion collections are passed to every content row on bind. The
     * click handlers also read them.
     */
    private CollectionItemModel mTripPlanRecent;
    private CollectionItemModel mPlanSuggestion;
    /**
     * While false, getItemCount reports only the introduction row, whatever the lists hold.
     */
    private boolean hasData = false;
    private List<TourModel> mTours;

    /**
     * The context inflates rows and starts activities. openDetails checks whether it is a
     * PlaceDetailsActivity, so the hosting activity decides how a tapped place opens.
     */
    public DetailsCollectionAdapter(Context context,
                                    PlaceDataDto placeDataDto,
                                    MenuSearchForView.OnMenuItemClicked iMainPlaceMenu) {
        this.context = context;
        this.mPlaceDetails = placeDataDto;
        this.mMenuItemClicked = iMainPlaceMenu;
    }

    public MenuSearchForView.OnMenuItemClicked getMenuItemClicked() {
        return mMenuItemClicked;
    }

    public void setMenuItemClicked(MenuSearchForView.OnMenuItemClicked mMenuItemClicked) {
        this.mMenuItemClicked = mMenuItemClicked;
    }

    public void setPlaceDetails(PlaceDataDto placeDetails) {
        this.mPlaceDetails = placeDetails;
    }

    public boolean isHideFooter() {
        return hideFooter;
    }

    public void setWeather(Channel weather) {
        this.mWeather = weather;
    }

    /**
     * Lazily replaces a null list with an empty one and returns the stored list, so callers may
     * iterate without null checks.
     */
    public List<CollectionItemModel> getItems() {
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        return mItems;
    }

    /**
     * Only clears hasData. The item, article and tour lists are kept, so setting hasData back to
     * true restores the same rows.
     */
    public void clear() {
        setHasData(false);
    }

    public void setArticles(List<DetailObjectArticleDto> staticArticle) {
        this.mStaticArticle = staticArticle;
    }

    public List<DetailObjectArticleDto> getArticles() {
        if (mStaticArticle == null) {
            mStaticArticle = new ArrayList<>();
        }
        return mStaticArticle;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public CollectionItemModel getPlanSuggestion() {
        return mPlanSuggestion;
    }

    public void setPlanSuggestion(CollectionItemModel planSuggestion) {
        this.mPlanSuggestion = planSuggestion;
    }

    public CollectionItemModel getTripPlanRecent() {
        return mTripPlanRecent;
    }

    public void setTripPlanRecent(CollectionItemModel tripPlanRecent) {
        this.mTripPlanRecent = tripPlanRecent;
    }

    /**
     * Adds to the list returned by getTours, creating it on first use.
     */
    public void addTour(TourModel tour) {
        getTours().add(tour);
    }

    public void setTours(List<TourModel> tours) {
        this.mTours = tours;
    }

    public List<TourModel> getTours() {
        if (this.mTours == null) {
            this.mTours = new ArrayList<>();
        }
        return this.mTours;
    }

    public void setItems(List<CollectionItemModel> items) {
        this.mItems = items;
    }

    public Context getContext() {
        return context;
    }

    public PlaceOfflineModel getPlaceOffline() {
        return mPlaceOffline;
    }

    public void setPlaceOffline(PlaceOfflineModel mPlaceOffline) {
        this.mPlaceOffline = mPlaceOffline;
    }

    public PlaceDataDto getPlaceDetails() {
        return mPlaceDetails;
    }

    /**
     * Decides whether the DiVui row exists. getItemCount and findPositionFromDiVuiType both use
     * it, so it must not change between a count and a type lookup.
     */
    public boolean isHasDiVuiTour() {
        return !getDiVuiTours().isEmpty();
    }

    public List<DiVuiTour> getDiVuiTours() {
        if (this.mDiVuiTours == null) {
            this.mDiVuiTours = new ArrayList<>();
        }
        return this.mDiVuiTours;
    }

    public void setDiVuiTours(List<DiVuiTour> diVuiTours) {
        this.mDiVuiTours = diVuiTours;
    }

    /**
     * Holds the DiVui tours bound to the TYPE_TOUR_DIVUI row and read by its click handler; null
     * is treated as empty through getDiVuiTours.
     */
    private List<DiVuiTour> mDiVuiTours;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The types are checked in order: header, footer, the two content types, the GetYourGuide
        // widget. Every other type, including TYPE_ITEM, transport, near by and DiVui, falls
        // through to the collection layout.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_header_place_details_layout, parent, false);
            return new HeaderViewHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_footer_load_more, parent, false);
            return new CollectionViewHolder(view);
        }
        if (viewType == TYPE_INTRODUCTION
                || viewType == TYPE_JOURNEY) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_content_layout, parent, false);
            return new ContentViewHolder(view, this);
        }
        if (viewType == TYPE_TOUR_GET_YOUR_GUIDE) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_place_tour_layout, parent, false);
            return new TourViewHolder(view);
        }
        // The click and see-all handlers of this holder branch on the row's view type, so one
        // layout serves several row kinds.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.item_collection_layout, parent, false);
        return new CollectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Collection holders carry footer, article, DiVui and item rows, so the view type picks
        // the binding.
        if (holder instanceof CollectionViewHolder) {
            CollectionViewHolder holder1 = (CollectionViewHolder) holder;
            if (holder.getItemViewType() == TYPE_FOOTER) {

                // The row view is hidden together with the progress bar, so a hidden footer is
                // blank whenever the row exists.
                if (isHideFooter()) {
                    holder1.progressBar.setVisibility(View.GONE);
                    holder1.itemView.setVisibility(View.GONE);
                } else {
                    holder1.progressBar.setVisibility(View.VISIBLE);
                    holder1.itemView.setVisibility(View.VISIBLE);
                }

                holder1.itemView.invalidate();
            } else if (holder.getItemViewType() == TYPE_NEAR_BY
                    || holder.getItemViewType() == TYPE_TRANSPORT) {
                // getArticle maps the view type to an article type and returns the first article
                // with that type.
                DetailObjectArticleDto collectionObjectDto = getArticle(holder);
                if (collectionObjectDto != null) {
                    // Both decorations are removed before one is added. addItemDecoration appends
                    // to the RecyclerView's list, so without this a recycled holder would pile up
                    // decorations and spacing would grow on each rebind.
                    holder1.mRecyclerView.removeItemDecoration(holder1.spacingPlanDecoration);
                    holder1.mRecyclerView.removeItemDecoration(holder1.spacingItemDecoration);
                    holder1.tvTitle.setText(Common.getNameType(collectionObjectDto.article_type));

                    // The third argument is true only for the near-by row.
                    CollectionItemsAdapter adapter = new CollectionItemsAdapter(getContext(),
                            collectionObjectDto.items,
                            holder.getItemViewType() == TYPE_NEAR_BY);
                    // Parses the string "6" and passes that number to setMaxItem, the same value
                    // used for item rows below.
                    adapter.setMaxItem(Integer.parseInt("6"));
                    holder1.mRecyclerView.setAdapter(adapter);
                    holder1.mRecyclerView.addItemDecoration(holder1.spacingItemDecoration);
                } else {
                    // With no matching article the row shows an empty title and no strip instead
                    // of stale content from a recycled holder.
                    holder1.tvTitle.setText("");
                    holder1.mRecyclerView.setAdapter(null);
                }
            } else if (holder.getItemViewType() == TYPE_TRIP_PLAN_SUGGESTION
                    || holder.getItemViewType() == TYPE_TRIP_PLAN) {
                // Nothing to bind for plan rows
            } else if (holder.getItemViewType() == TYPE_TOUR_DIVUI) {
                holder1.mRecyclerView.removeItemDecoration(holder1.spacingPlanDecoration);
                holder1.mRecyclerView.removeItemDecoration(holder1.spacingItemDecoration);
                holder1.tvTitle.setText(R.string.top_activity_popular);

                // Binds the adapter-level DiVui list, which also drives isHasDiVuiTour, so the row
                // exists only when this list is non-empty.
                DiVuiTourAdapter tourAdapter = new DiVuiTourAdapter(getContext(), getDiVuiTours());
                holder1.mRecyclerView.setAdapter(tourAdapter);
                holder1.mRecyclerView.addItemDecoration(holder1.spacingItemDecoration);
            } else {

                // getItem skips invalid entries, so this position counts only valid items.
                CollectionItemModel collectionObjectDto = getItem(position);
                if (collectionObjectDto != null && collectionObjectDto.isDataValid()) {
                    holder1.tvTitle.setText(collectionObjectDto.getTitle());
                    holder1.mRecyclerView.removeItemDecoration(holder1.spacingPlanDecoration);
                    holder1.mRecyclerView.removeItemDecoration(holder1.spacingItemDecoration);
                    // The collection type picks both the strip adapter and its spacing. Plan,
                    // package and booking strips get spacingPlanDecoration; the others get
                    // spacingItemDecoration.
                    switch (collectionObjectDto.getCollectionType()) {
                        case PLAN:
                        case PACKAGE:
                            // Header and footer are turned off because this strip sits inside a
                            // collection row.
                            TripAdapter tripAdapter = new TripAdapter(getContext());
                            tripAdapter.setHasFooter(false);
                            tripAdapter.setHasHeader(false);
                            tripAdapter.setShownAtHomeCollection(true);
                            tripAdapter.setItems(collectionObjectDto.getPlans());
                            holder1.mRecyclerView.setAdapter(tripAdapter);
                            holder1.mRecyclerView.addItemDecoration(holder1.spacingPlanDecoration);
                            break;
                        case PLAN_SUGGEST:
                            PlanSuggestionAdapter sugestionTripAdapter = new PlanSuggestionAdapter(
                                    getContext(),
                                    collectionObjectDto.getPlanSuggestions());
                            holder1.mRecyclerView.setAdapter(sugestionTripAdapter);
                            holder1.mRecyclerView.addItemDecoration(holder1.spacingItemDecoration);
                            break;
                        case ADVERTISEMENT:
                            TourTicketsAdapter mTourTicketsAdapter = new TourTicketsAdapter(
                                    getContext(),
                                    collectionObjectDto.getAdvertisements());
                            mTourTicketsAdapter.setShowAsCollection(true);
                            holder1.mRecyclerView.setAdapter(mTourTicketsAdapter);
                            holder1.mRecyclerView.addItemDecoration(holder1.spacingItemDecoration);
                            break;
                        case PROMO:
                            PromoAdapter adapter = new PromoAdapter(getContext(),
                                    collectionObjectDto.getPromos());
                            adapter.setShowHorizontal(true);
                            holder1.mRecyclerView.setAdapter(adapter);
                            holder1.mRecyclerView.addItemDecoration(holder1.spacingItemDecoration);
                            break;
                        case BOOKING:
                            RemindFinishBookingAdapter mRemindFinishBookingAdapter = new RemindFinishBookingAdapter(
                                    getContext(),
                                    collectionObjectDto.getEventTrackableList());
                            holder1.mRecyclerView.setAdapter(mRemindFinishBookingAdapter);
                            holder1.mRecyclerView.addItemDecoration(holder1.spacingPlanDecoration);
                            break;
                        case DIVUI_TOUR:
                            DiVuiTourAdapter divuiTourAdapter = new DiVuiTourAdapter(getContext(), collectionObjectDto.getDiVuiTourList());
                            holder1.mRecyclerView.setAdapter(divuiTourAdapter);
                            holder1.mRecyclerView.addItemDecoration(holder1.spacingItemDecoration);
                            break;
                        default:
                            CollectionItemsAdapter adapter1 = new CollectionItemsAdapter(getContext(),
                                    collectionObjectDto.getItems(),
                                    false);
                            adapter1.setMaxItem(Integer.parseInt("6"));
                            holder1.mRecyclerView.setAdapter(adapter1);
                            holder1.mRecyclerView.addItemDecoration(holder1.spacingItemDecoration);
                            break;
                    }
                }
            }
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder holder1 = (ContentViewHolder) holder;
            // Weather and offline data are set only on the introduction row; the journey row
            // shares the holder class but skips them.
            if (holder.getItemViewType() == TYPE_INTRODUCTION) {
                holder1.initWeather(mWeather);
                holder1.setPlaceOffline(getPlaceOffline());
            }
            // getArticle maps TYPE_INTRODUCTION and TYPE_JOURNEY to their article types. initData
            // runs only when an article of that type exists.
            if (getArticles().size() > 0) {
                DetailObjectArticleDto introductionDto = getArticle(holder);
                if (introductionDto != null) {
                    holder1.initData(introductionDto, mPlaceDetails);
                }
            }
            // Both content rows receive the plan-suggestion and recent-plan collections, which may
            // be null.
            holder1.initSuggestionTripPlanCollection(getPlanSuggestion());
            holder1.initTripPlanCollection(getTripPlanRecent());
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).initData();
        } else if (holder instanceof TourViewHolder) {
            TourViewHolder holder1 = (TourViewHolder) holder;
            if (holder.getItemViewType() == TYPE_TOUR_GET_YOUR_GUIDE) {
                // Binds the first tour whose partner type is TOUR_GET_YOUR_GUILD. If none matches,
                // the holder keeps whatever it showed before.
                for (TourModel tour : getTours()) {
                    if (tour.getPartnerType() == TourModel.TOUR_GET_YOUR_GUILD) {
                        holder1.initData(tour);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the first non-null article whose article_type matches the row's view type, or null
     * if none does.
     */
    private DetailObjectArticleDto getArticle(RecyclerView.ViewHolder holder) {
        ArticleType type;
        switch (holder.getItemViewType()) {
            case TYPE_INTRODUCTION:
                type = ArticleType.ArticleTypeIntroduction;
                break;
            case TYPE_JOURNEY:
                type = ArticleType.ArticleTypeJourney;
                break;
            case TYPE_TRANSPORT:
                type = ArticleType.ArticleTypeTransport;
                break;
            case TYPE_NEAR_BY:
                type = ArticleType.ArticleTypeNearBy;
                break;
            // Every other view type, including TYPE_TOUR_DIVUI and TYPE_ITEM, looks up the near-by
            // article. The collection holder's fallback click branch relies on this for transport
            // and near-by rows.
            default:
                type = ArticleType.ArticleTypeNearBy;
                break;
        }
        for (DetailObjectArticleDto articleDto : getArticles()) {
            if (articleDto != null && articleDto.article_type == type.getType()) {
                return articleDto;
            }
        }
        return null;
    }

    /**
     * Maps an adapter position to the n-th valid item, where n = position - 1. It returns null for
     * position 0 or past the last valid item.
     */
    public CollectionItemModel getItem(int position) {
        int index = getRealItemPosition(position);
        for (CollectionItemModel itemModel : getItems()) {
            // The decrement runs only for valid entries because && short-circuits. For items [A
            // valid, B invalid, C valid] and position 2: index starts at 1; A makes it 0 without
            // matching; B is skipped; C matches.
            if (itemModel != null && itemModel.isDataValid() && index-- == 0) {
                return itemModel;
            }
        }
        return null;
    }

    /**
     * Last adapter position that holds a collection item. getRealItemPosition(size) + 1 reduces to
     * size, so 3 items give 3. Only entries that pass isDataValid() are counted, as in
     * getItemCount. An empty list returns 0, the introduction row, so the rows after it start at 1.
     */
    private int getCollectionIndex() {
        int count = 0;
        for (CollectionItemModel itemModel : getItems()) {
            if (itemModel != null && itemModel.isDataValid()) {
                ++count;
            }
        }
        return getRealItemPosition(count) + 1;
    }

    /**
     * True only when a recent-plan collection exists and its plan list is non-null and non-empty.
     */
    private boolean hasPlanRecent() {
        return getTripPlanRecent() != null
                && getTripPlanRecent().getPlans() != null
                && !getTripPlanRecent().getPlans().isEmpty();
    }

    private boolean hasPlanSuggestion() {
        return mPlanSuggestion != null
                && mPlanSuggestion.isDataValid();
    }

    /**
     * The GetYourGuide row is counted and placed only when NetworkUtil.isMobileNetworkAvailable
     * returns true and at least one tour is stored. A network change between calls can therefore
     * shift the later rows.
     */
    public boolean hasTour() {
        if (!NetworkUtil.isMobileNetworkAvailable(getContext())) {
            return false;
        }
        return !getTours().isEmpty();
    }

    /**
     * Row layout: position 0 is the introduction, then one row per collection item, then the
     * optional transport, DiVui tour, GetYourGuide, near-by and journey rows packed in that order.
     * Every position not claimed resolves to TYPE_FOOTER. For example, with 3 items and every
     * optional row present: 0 intro, 1–3 items, 4 transport, 5 DiVui, 6 GetYourGuide, 7 near by,
     * 8 journey.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == ITEM_HEADER) {
            return TYPE_INTRODUCTION;
        }
        // Items occupy positions 1 through getCollectionIndex(). Entries that fail isDataValid()
        // take no position.
        if (!getItems().isEmpty()
                && position >= ITEM_COLLECTION
                && position <= getCollectionIndex()) {
            CollectionItemModel itemModel = getItem(position);
            if (itemModel != null
                    && itemModel.isDataValid()) {
                return TYPE_ITEM;
            }
        }
        // With transport present, its row sits right after the last item and the base passed on
        // stays getCollectionIndex(). Without it the base drops by one, so DiVui takes the
        // transport slot.
        if (hasArticle(ArticleType.ArticleTypeTransport)) {
            if (position == getCollectionIndex() + INDEX_MORE_ITEM_TRANSPORT) {
                return TYPE_TRANSPORT;
            }
            return findPositionFromDiVuiType(getCollectionIndex(), position);
        }

        return findPositionFromDiVuiType(getCollectionIndex() - INDEX_MORE_ITEM_TRANSPORT, position);
    }

    /**
     * Keeps the packing going after transport. Each absent row lowers the base by one before it is
     * passed on. Example with 3 items and no transport: base is 2, so DiVui is at 4 and
     * GetYourGuide at 5. findPositionFromPlanType(2) then puts near by at 6 and journey at 7.
     */
    private int findPositionFromDiVuiType(int lastPosition, int position) {
        if (isHasDiVuiTour()) {
            if (position == lastPosition + INDEX_MORE_ITEM_TOUR_DIVUI) {
                return TYPE_TOUR_DIVUI;
            }
            if (hasTour()) {
                if (position == lastPosition + INDEX_MORE_ITEM_TOUR_GET_YOUR_GUIDE) {
                    return TYPE_TOUR_GET_YOUR_GUIDE;
                }
                return findPositionFromPlanType(lastPosition, position);
            }
            // DiVui present but no GetYourGuide: the base drops by one so near by follows DiVui
            // directly.
            return findPositionFromPlanType(lastPosition - INDEX_MORE_ITEM_TRANSPORT, position);

        }

        // No DiVui: GetYourGuide moves into DiVui's slot at lastPosition + 2. For example, with 3
        // items and transport, base is 3, transport is at 4 and GetYourGuide at 5.
        if (hasTour()) {
            if (position == lastPosition + INDEX_MORE_ITEM_TOUR_GET_YOUR_GUIDE - INDEX_MORE_ITEM_TRANSPORT) {
                return TYPE_TOUR_GET_YOUR_GUIDE;
            }
            return findPositionFromPlanType(lastPosition - INDEX_MORE_ITEM_TRANSPORT, position);
        }
        // Neither DiVui nor GetYourGuide: both slots are removed, so the base drops by two.
        return findPositionFromPlanType(lastPosition - 2, position);
    }

    /**
     * Must count exactly the rows getItemViewType can place. A row added to one method without the
     * other shifts every later type.
     */
    @Override
    public int getItemCount() {
        // Before data arrives only the introduction row is shown, so the content holder can still
        // show weather and the plan collections.
        if (!isHasData()) {
            return INDEX_MORE_ITEM_TRANSPORT;
        }
        // Starts at 1 for the introduction row and adds one per valid item, matching
        // getCollectionIndex.
        int count = INDEX_MORE_ITEM_TRANSPORT;
        for (CollectionItemModel itemModel : getItems()) {
            if (itemModel != null && itemModel.isDataValid()) {
                ++count;
            }
        }
        if (hasArticle(ArticleType.ArticleTypeTransport)) {
            ++count;
        }
        if (isHasDiVuiTour()) {
            ++count;
        }
        if (hasTour()) {
            ++count;
        }
        if (hasArticle(ArticleType.ArticleTypeJourney)) {
            ++count;
        }
        if (hasArticle(ArticleType.ArticleTypeNearBy)) {
            ++count;
        }
        // The footer is counted last, so it falls on the final position, which getItemViewType
        // resolves as a fallback.
        if (!hideFooter) {
            ++count;
        }
        return count;
    }

    /**
     * Linear scan of the articles. Any exception during the scan is printed and treated as "no
     * such article".
     */
    private boolean hasArticle(ArticleType type) {
        try {
            if (!getArticles().isEmpty()) {
                for (DetailObjectArticleDto article : getArticles()) {
                    if (article != null
                            && article.article_type == type.getType()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stored inverted as hideFooter: setHasFooter(true) shows the footer row and adds it to the
     * count.
     */
    public void setHasFooter(boolean visible) {
        this.hideFooter = !visible;
    }

    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    private boolean isOfflineMode() {
        return offlineMode;
    }

    /**
     * Places the near-by and journey rows after the tour rows. Near by sits at lastPosition + 4.
     * Journey follows it at + 5 when a near-by article exists, or takes + 4 itself when none does.
     * The journey check runs first, so it wins that shared slot.
     */
    private int findPositionFromPlanType(int lastPosition, int position) {
        int journeyPosition = hasArticle(ArticleType.ArticleTypeNearBy)
                ? lastPosition + INDEX_MORE_ITEM_NEAR_BY + 1
                : lastPosition + INDEX_MORE_ITEM_NEAR_BY;
        if (hasArticle(ArticleType.ArticleTypeJourney) && position == journeyPosition) {
            return TYPE_JOURNEY;
        }
        // This test does not check for a near-by article. In the example from getItemViewType's
        // comment, base 3 gives near by at 7 and journey at 8.
        if (position == lastPosition + 4) {
            return TYPE_NEAR_BY;
        }
        return TYPE_FOOTER;
    }

    /**
     * Turns an adapter position into a zero-based item index; position 1 becomes 0.
     */
    private int getRealItemPosition(int position) {
        return position - ITEM_COLLECTION;
    }

    /**
     * Shows a partner booking widget by loading the tour's widget script as HTML into a WebView.
     * Link taps are handed off to WebViewActivity instead of navigating inside the row.
     */
    public class TourViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private View btnSeeAll;
        private TourModel mTour;
        private WebView mWebView;

        public TourViewHolder(View view) {
            super(view);
            this.tvTitle = view.findViewById(R.id.item_tour_tv_title);
            this.btnSeeAll = view.findViewById(R.id.item_tour_btn_see_all);
            this.mWebView = view.findViewById(R.id.item_tour_web_view);
            // A plain WebChromeClient is installed so the page's JavaScript UI callbacks have a
            // handler.
            this.mWebView.setWebChromeClient(new WebChromeClient());
            this.mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // about:blank requests are swallowed without opening a browser or sending
                    // tracking.
                    if (url.startsWith("about:blank")) {
                        return true;
                    }

                    // The row's title text becomes the browser title.
                    WebViewActivity.openBrowser(getContext(), tvTitle.getText().toString(), url);
                    String event = "PlaceDetail_{PartnerName}ItemPress"
                            .replace("{PartnerName}", "GetYourGuide");
                    TrackingManager.INSTANCE.trackEvent("PlaceDetail", event);
                    // Reload the widget so it returns to its initial state
                    mWebView.postDelayed(() -> webLoadData(), TimeUnit.SECONDS.toMillis(1));
                    return true;
                }
            });

            // getDataHtml dereferences mTour, so the button does nothing until initData has bound
            // a tour.
            this.btnSeeAll.setOnClickListener(v -> {
                if (mTour == null) {
                    return;
                }
                WebViewActivity.openBrowserWithData(getContext(),
                        tvTitle.getText().toString(),
                        getDataHtml().replace(String.format("'numberOfItems':'%s',", "2"), ""));
                String event = "PlaceDetail_TourSeeAllPress";
                TrackingManager.INSTANCE.trackEvent("PlaceDetail", event);
            });
        }

        /**
         * JavaScript is enabled before loading because the widget content is a script.
         */
        public void initData(TourModel tour) {
            this.mTour = tour;
            mWebView.getSettings().setJavaScriptEnabled(true);
            webLoadData();
        }

        /**
         * Uses a null base URL and an empty history URL, and declares the content as UTF-8 HTML.
         */
        public void webLoadData() {
            mWebView.loadDataWithBaseURL(null,
                    getDataHtml(),
                    "text/html",
                    "UTF-8", "");
        }

        /**
         * Wraps the tour's widget script in html tags; mTour must be non-null.
         */
        private String getDataHtml() {
            String source = String.format("<html>%s</html>",
                    mTour.getWidgetScript());
            return source;
        }
    }

    /**
     * Shows the place's photos in a ViewPager with a page indicator kept in sync through the
     * page-change listener.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ViewPager mViewPager;
        private IndicatorPageView mIndicators;
        private BannerAdapter mAdapter;

        public HeaderViewHolder(View view) {
            super(view);
            this.mViewPager = view.findViewById(R.id.mDetailsViewPager);
            this.mIndicators = view.findViewById(R.id.mDetailsIndicators);
            this.mViewPager.addOnPageChangeListener(new IViewPagerListener() {
                @Override
                public void onViewPagerSelected(int position) {
                    mIndicators.setSelected(position);
                }
            });
        }

        /**
         * With photos present, the cover-photo pager set first is replaced by a pager built from
         * the non-null photos. With getPhotos() null, the pager is cleared.
         */
        public void initData() {
            if (mPlaceDetails != null) {
                if (!TextUtils.isEmpty(mPlaceDetails.getCoverPhotoUrl())) {
                    PlaceDataPhotoDto photoDto = new PlaceDataPhotoDto();
                    photoDto.setImage_url(mPlaceDetails.getCoverPhotoUrl());
                    mAdapter = new BannerAdapter(getContext(),
                            new ArrayList<>(Arrays.asList(photoDto)),
                            mPlaceDetails);
                    mViewPager.setAdapter(mAdapter);
                    mIndicators.setPageItems(mAdapter.getCount());
                }
                if (mPlaceDetails.getPhotos() != null) {
                    List<PlaceDataPhotoDto> photos = new ArrayList<>();
                    if (mPlaceDetails.getPhotos() != null) {
                        for (PlaceDataPhotoDto photo : mPlaceDetails.getPhotos()) {
                            if (photo != null) {
                                photos.add(photo);
                            }
                        }
                    }
                    mAdapter = new BannerAdapter(getContext(),
                            photos,
                            mPlaceDetails);
                    mViewPager.setAdapter(mAdapter);
                    mIndicators.setPageItems(mAdapter.getCount());
                } else {
                    mViewPager.setAdapter(null);
                }
            } else {
                mViewPager.setAdapter(null);
            }

        }
    }

    /**
     * Serves footer, item, article and DiVui rows. The handlers below read getItemViewType() and
     * getAdapterPosition() at click time, so they follow the row the holder is currently bound to.
     */
    public class CollectionViewHolder extends RecyclerView.ViewHolder {
        private View collectionSectionView;
        private TextView tvTitle;
        private RecyclerView mRecyclerView;
        private View btnSeeAll;
        private SpacingItemDecoration spacingItemDecoration;
        private SpacingItemDecoration spacingPlanDecoration;
        private ProgressBar progressBar;

        public CollectionViewHolder(View view) {
            super(view);
            this.collectionSectionView = view.findViewById(R.id.item_collection_section);
            this.progressBar = view.findViewById(R.id.footer_loading);
            this.tvTitle = view.findViewById(R.id.item_collection_tv_title);
            this.mRecyclerView = view.findViewById(R.id.item_collection_recycler_view);
            this.btnSeeAll = view.findViewById(R.id.item_collection_btn_see_all);
            // findViewById returns null when a layout lacks the view, so the strip, its
            // decorations and its click handling are set up only for layouts that contain it.
            if (this.mRecyclerView != null) {
                int spacing = getContext().getResources().getDimensionPixelSize(R.dimen.home_margin);
                int spacing1 = getContext().getResources().getDimensionPixelSize(R.dimen.cell_padding_horizontal);
                int spacingItemButtom = getContext().getResources().getDimensionPixelSize(R.dimen.home_margin_shadow);
                // Two decorations are created once per holder so bind can remove and re-add the
                // same instances instead of creating new ones on each bind.
                spacingItemDecoration = new SpacingItemDecoration(true,
                        0,
                        spacing,
                        spacing1,
                        0);
                spacingPlanDecoration = new SpacingItemDecoration(true,
                        0,
                        spacingItemButtom,
                        0,
                        0);
                // Items scroll horizontally. Up to 20 off-screen item views are cached to avoid
                // rebinding during side scrolling.
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setItemViewCacheSize(20);
                mRecyclerView.setDrawingCacheEnabled(true);
                mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                mRecyclerView.setLayoutManager(new THLinearLayoutManager(getContext(),
                        RecyclerView.HORIZONTAL,
                        false));
                ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener((recyclerView, position, v) -> {
                    // The position argument is the tapped index inside the horizontal strip, not
                    // the outer adapter position.
                    if (getItemViewType() == TYPE_ITEM) {
                        CollectionItemModel collectionObjectDto = getItem(getAdapterPosition());
                        if (collectionObjectDto != null
                                && position < collectionObjectDto.getSubItems().size()) {
                            PlaceDataDto placeDataDto = collectionObjectDto.getSubItems().get(position);
                            if (collectionObjectDto.isPlace()) {
                                openDetails(placeDataDto);
                            } else {
                                openArticleDetails(placeDataDto);
                            }
                        }
                    } else if (getItemViewType() == TYPE_TRIP_PLAN_SUGGESTION) {
                        TripModel planItem = null;
                        // Suggestions are converted into a TripModel carrying id, name, day count
                        // and destination. Plan and package collections already hold TripModel
                        // entries.
                        switch (mPlanSuggestion.getCollectionType()) {
                            case PLAN_SUGGEST:
                                PlanSuggestionModel planSuggestionModel = mPlanSuggestion.getPlanSuggestions()
                                        .get(position);
                                planItem = new TripModel(planSuggestionModel.getId(),
                                        true);
                                planItem.setName(planSuggestionModel.getName());
                                PlanRouteModel planRouteModel = new PlanRouteModel();
                                planRouteModel.setDayNumber(planSuggestionModel.getDayNumber());
                                planRouteModel.setDestination(planSuggestionModel.getPlace());
                                planItem.setFirstPlanRoute(planRouteModel);
                                break;
                            case PLAN:
                            case PACKAGE:
                                planItem = mPlanSuggestion.getPlans().get(position);
                                break;
                            default:
                                break;
                        }
                        if (planItem != null) {
                            TripPlanOverviewActivity.open(getContext(), planItem);
                            String event = "PlaceDetail_PlanPopularItinerariesItemPress";
                            TrackingManager.INSTANCE.trackEvent("PlaceDetail", event);
                        }
                    } else if (getItemViewType() == TYPE_TRIP_PLAN) {
                        // The recent-plan event is sent even when the tap index is out of range
                        // and nothing opens.
                        CollectionItemModel tripItem = getTripPlanRecent();
                        TripModel selectedModel = null;
                        if (tripItem != null
                                && position < tripItem.getPlans().size()) {
                            selectedModel = tripItem.getPlans().get(position);
                            TripPlanOverviewActivity.open(getContext(), selectedModel);
                        }
                        String event = "PlaceDetail_PlanPopularItinerariesItemPress";
                        TrackingManager.INSTANCE.trackEvent("PlaceDetail", event);
                    } else if (getItemViewType() == TYPE_TOUR_DIVUI) {
                        // The tap opens the tour's link in the in-app browser under the
                        // popular-activity title.
                        if (position < getDiVuiTours().size()) {
                            DiVuiTour tour = getDiVuiTours().get(position);
                            if (tour != null) {
                                WebViewActivity.openBrowser(getContext(),
                                        getContext().getString(R.string.top_activity_popular),
                                        tour.getLink());
                            }
                            String event = "PlaceDetail_DiVuiItemPress";
                            TrackingManager.INSTANCE.trackEvent("PlaceDetail", event);
                        }
                    } else {
                        // Transport and near-by rows end up here; getArticle finds their article
                        // from the view type.
                        DetailObjectArticleDto staticArticleDto = getArticle(this);
                        if (staticArticleDto != null
                                && position < staticArticleDto.getSubItems().size()) {
                            PlaceDataDto placeDataDto = staticArticleDto.getSubItems().get(position);
                            // Near-by places open as place details, transport items as an article,
                            // and any other article type opens the preparation screen with the
                            // place id.
                            if (staticArticleDto.article_type == ArticleType.ArticleTypeNearBy.getType()) {
                                openDetails(placeDataDto);
                            } else if (staticArticleDto.article_type == ArticleType.ArticleTypeTransport.getType()) {
                                Intent intent = new Intent(getContext(), DetailArticleActivity.class);
                                intent.putExtra("KEY_PLACE_DTO", placeDataDto);
                                intent.putExtra("KEY_ARTICLE_TYPE", staticArticleDto.article_type);
                                getContext().startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, DetailPrepareActivity.class);
                                intent.putExtra("KEY_ARTICLE_TYPE", staticArticleDto.article_type);
                                intent.putExtra("KEY_ID_INTENT", mPlaceDetails.id);

                                getContext().startActivity(intent);
                            }
                        }
                    }
                    // DiVui taps are tracked above, so they are skipped here. Every other tap,
                    // including plan taps that already sent their own event, also logs this
                    // generic item event.
                    if (getItemViewType() != TYPE_TOUR_DIVUI) {
                        String event = "PlaceDetail_ItemPress";
                        TrackingManager.INSTANCE.trackEvent("PlaceDetail", event);
                    }
                });
            }
            if (this.btnSeeAll != null) {
                this.btnSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Template used as-is unless a branch replaces it. An article type other
                        // than near by or transport is tracked with this literal text.
                        String event = "PlaceDetail_{name}SeeAllPress";
                        if (getItemViewType() == TYPE_ITEM) {
                            // Resolves the collection through the holder's current adapter
                            // position. It stops when the position no longer maps to a valid item.
                            CollectionItemModel tripItem = getItem(getAdapterPosition());
                            if (tripItem == null) {
                                return;
                            }
                            if (tripItem.isPlace()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("BUNDLE_NAVIGATE_TO", "CollectionDetailsFragment");
                                bundle.putInt("BUNDLE_OBJ_ID", tripItem.getId());
                                bundle.putBoolean("BUNDLE_OBJ_FLAG", tripItem.isPlace());
                                bundle.putString("BUNDLE_TITLE", tripItem.getTitle());
                                // Offline mode reads mPlaceOffline.getPlace(), so it needs an
                                // offline model set.
                                if (isOfflineMode()) {
                                    bundle.putBoolean("BUNDLE_OFFLINE_MODE", true);
                                    bundle.putInt("BUNDLE_OFFLINE_ID", mPlaceOffline.getPlace().id);
                                }
                                Utils.startActivity(getContext(),
                                        new Intent(getContext(), NavigateActivity.class),
                                        bundle);
                            } else {
                                Intent intent = new Intent(context, DetailDiscoveryActivity.class);
                                intent.putExtra("KEY_ID_INTENT", tripItem.getId());
                                intent.putExtra("BUNDLE_TITLE", tripItem.getTitle());
                                intent.putExtra("BUNDLE_COLLECTION_OBJECT", mPlaceDetails);
                                intent.putExtra("BUNDLE_OFFLINE_MODE", isOfflineMode());
                                context.startActivity(intent);
                            }
                            // Spaces are removed from the item name. A name of "Top Food" gives
                            // "PlaceDetail_TopFoodSeeAllPress".
                            event = "PlaceDetail_{name}SeeAllPress"
                                    .replace("{name}", tripItem.getName().replace(" ", ""));
                            TrackingManager.INSTANCE.trackEvent("PlaceDetail", event);
                        } else if (getItemViewType() == TYPE_TRIP_PLAN) {
                            CollectionItemModel tripItem = getTripPlanRecent();
                            if (tripItem != null) {
                                NavigateActivity.pushTripPlanList(v.getContext(),
                                        mPlaceDetails,
                                        v.getContext().getString(R.string.tab_trip));
                                event = "PlaceDetail_{name}SeeAllPress"
                                        .replace("{name}", tripItem.getName().replace(" ", ""));
                                TrackingManager.INSTANCE.trackEvent("PlaceDetail", event);
                            }
                        } else if (getItemViewType() == TYPE_TRIP_PLAN_SUGGESTION) {
                            SeeAllPlanSuggestionActivity.open(getContext(), mPlaceDetails);
                            event = "PlaceDetail_ItinerariesByTravelersSeeAllPress";
                            TrackingManager.INSTANCE.trackEvent("PlaceDetail", event);
                        } else if (getItemViewType() == TYPE_TOUR_DIVUI) {
                            SeeAllDiVuiActivity.open(getContext(), mPlaceDetails);
                            event = "PlaceDetail_DIVuiSeeAllPress";
                            TrackingManager.INSTANCE.trackEvent("PlaceDetail", event);

                        } else {
                            // Transport and near-by rows fall through to here. Near by opens the
                            // places list with the current place; other article types open the
                            // discover screen for that type.
                            DetailObjectArticleDto staticArticle = getArticle(CollectionViewHolder.this);
                            if (staticArticle != null) {
                                if (staticArticle.article_type == ArticleType.ArticleTypeNearBy.getType()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("BUNDLE_NAVIGATE_TO", "PlacesFragment");
                                    bundle.putSerializable("BUNDLE_OBJECT", mPlaceDetails);
                                    bundle.putString("BUNDLE_TITLE", staticArticle.title);
                                    bundle.putBoolean("BUNDLE_OFFLINE_MODE", isOfflineMode());
                                    Utils.startActivity(getContext(),
                                            new Intent(getContext(), NavigateActivity.class),
                                            bundle);
                                } else {
                                    openArticleWith(ArticleType.from(staticArticle.article_type));
                                }
                                switch (ArticleType.from(staticArticle.article_type)) {
                                    case ArticleTypeNearBy:
                                        event = "PlaceDetail_NearbyPlaceSeeAllPress";
                                        break;
                                    case ArticleTypeTransport:
                                        event = "PlaceDetail_TransportationSeeAllPress";
                                        break;
                                    default:
                                        break;
                                }
                                TrackingManager.INSTANCE.trackEvent("PlaceDetail", event);
                            }
                        }
                    }
                });
            }
        }

        /**
         * The article type extra comes from the place item itself, not from the row.
         */
        private void openArticleDetails(PlaceDataDto placeDataDto) {
            Intent intent = new Intent(getContext(), DetailArticleActivity.class);
            intent.putExtra("KEY_PLACE_DTO", placeDataDto);
            intent.putExtra("KEY_ARTICLE_TYPE", placeDataDto.getArticleType().getType());
            getContext().startActivity(intent);

        }

        /**
         * Inside a PlaceDetailsActivity the current screen swaps to the tapped place and
         * refreshes. From any other context a new place details screen is launched.
         */
        private void openDetails(PlaceDataDto placeDataDto) {
            if (getContext() instanceof PlaceDetailsActivity) {
                PlaceDetailsActivity activity = (PlaceDetailsActivity) getContext();
                activity.changePlace(placeDataDto);
                activity.onUpdateUI();
            } else {
                PlaceDetailsActivity.launch(getContext(), placeDataDto);
            }
        }

        /**
         * Delegates to Common.moveDiscoverDetails with the current place as context for the
         * discover screen.
         */
        private void openArticleWith(ArticleType type) {
            Common.moveDiscoverDetails(getContext(), type, mPlaceDetails);
        }
    }

}
