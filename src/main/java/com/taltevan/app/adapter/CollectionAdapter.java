/*
 * Feeds the home screen's vertical list: an optional search header and promotion banner at
 * positions 0 and 1, one row per collection in the CollectionsModel, and a trailing load-more
 * spinner unless the footer is hidden. getItemCount and getItemViewType share this layout, and
 * getItem removes the two-row header offset so holders can read the model by adapter position.
 * Each collection row hosts its own horizontal RecyclerView whose inner adapter, spacing and click
 * routing are chosen by the collection type. Taps open the matching screen and then send a
 * tracking event. The banner holder rotates its banners on a timer only while the row is attached,
 * and the header holder measures its menu area once after layout for getHeaderSize.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CollectionDetailsTourActivity;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.CreationTripActivity;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.NavigateActivity;
import com.taltevan.app.activity.PlaceDetailsActivity;
import com.taltevan.app.activity.SeeAllPlanSuggestionActivity;
import com.taltevan.app.activity.SeeAllRemindBookingsActivity;
import com.taltevan.app.activity.SeeAllTripsActivity;
import com.taltevan.app.activity.TourActivity;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.activity.promos.PromoDetailActivity;
import com.taltevan.app.activity.promos.PromosActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.adapter.viewholders.LoadMoreViewHolder;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.MenuSearchForView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.customviews.home.HomeHeaderBarTabContentView;
import com.taltevan.app.customviews.home.HomeHeaderBarView;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.CollectionItemModel;
import com.taltevan.app.models.CollectionsModel;
import com.taltevan.app.models.DiVuiTour;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.PlanSuggestionModel;
import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.SpacingItemDecoration;
import com.taltevan.app.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes from getItemViewType; header and banner appear only when hasHeader is true,
     * and every collection row uses TYPE_ITEM whatever its collection type.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_HEADER = -2;
    private static final int TYPE_BANNER = -1;
    private Context context;
    /**
     * Null until setModel and again after clearData; while null only the header rows and the
     * footer are counted.
     */
    private CollectionsModel model;
    /**
     * When true the load-more row is left out of getItemCount entirely, not just hidden.
     */
    private boolean hideFooter = false;
    private boolean header = false;
    private MenuSearchForView.OnMenuItemClicked mOnMenuItemListener;
    /**
     * Bottom edge of the header's menu area in pixels, written by HeaderViewHolder; it stays 0
     * until that measurement has run.
     */
    private int mHeaderSize = 0;

    /**
     * The context inflates every row and launches every screen opened from a row, and several
     * paths cast it to FragmentActivity or CommonActivity.
     */
    public CollectionAdapter(Context context) {
        this.context = context;
    }
    public int getHeaderSize() {
        return mHeaderSize;
    }
    /**
     * Replacing the model turns the footer back on, so a footer hidden for earlier data shows
     * again unless setHideFooter(true) follows. No change notification is sent here.
     */
    public void setModel(CollectionsModel model) {
        this.model = model;
        setHideFooter(false);
    }

    /**
     * Read once when a HeaderViewHolder is constructed, so a listener set after the header row
     * exists does not reach its menu view.
     */
    public void setOnMenuItemListener(MenuSearchForView.OnMenuItemClicked onMenuItemListener) {
        mOnMenuItemListener = onMenuItemListener;
    }

    public boolean hasHeader() {
        return header;
    }

    /**
     * Moves every collection row by two positions; nothing is notified, so rows already laid out
     * keep the old positions until the list refreshes.
     */
    public void setHasHeader(boolean header) {
        this.header = header;
    }

    public boolean isHideFooter() {
        return hideFooter;
    }

    public void setHideFooter(boolean hideFooter) {
        this.hideFooter = hideFooter;
    }

    public Context getContext() {
        return context;
    }

    public CollectionsModel getModel() {
        return model;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns the header and banner types only while hasHeader is true, so
        // these checks pass whenever those types arrive here.
        if (hasHeader() && viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_header_search_in_home, parent, false);
            return new HeaderViewHolder(v);
        }
        if (hasHeader() && viewType == TYPE_BANNER) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_banner_in_home, parent, false);
            return new BannerViewHolder(v);
        }
        // The footer type value 1 differs from both negative header types and from TYPE_ITEM, so
        // the checks cannot overlap.
        if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
            return new LoadMoreViewHolder(v);
        }
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_collection_layout, parent, false);
        return new CollectionViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Holders are told apart by class, not by the view type, which is only used when creating
        // them.
        if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            holder.mHomeHeaderBarView.setTabChanged(holder.mTabChecked);
        } else if (viewHolder instanceof BannerViewHolder) {
            BannerViewHolder holder = (BannerViewHolder) viewHolder;
            // Each bind rereads the promotion events from the app settings and restarts the
            // rotation.
            holder.initAndShowBanner();
        } else if (viewHolder instanceof CollectionViewHolder) {
            CollectionViewHolder holder = (CollectionViewHolder) viewHolder;
            holder.itemView.setVisibility(View.VISIBLE);
            // bindData gets the adapter position and relies on getItem to remove the header
            // offset.
            holder.bindData(position);
        } else if (viewHolder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder holder = (LoadMoreViewHolder) viewHolder;
            if (isHideFooter()) {
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns null for the header, banner, footer, a missing model or an out-of-range position.
     * With the header on, position 4 gives data index 2, while position 1 gives -1 and fails the
     * bound check; the -1 that getAdapterPosition returns for a pending layout also yields null.
     */
    public CollectionItemModel getItem(int position) {
        if (model != null) {
            if (hasHeader()) {
                position -= 2;
            }
            if (position >= 0 && model.getData() != null && model.getData().size() > position) {
                return model.getData().get(position);
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // With the header on, positions 0 and 1 are always the header and the banner, whatever the
        // model holds.
        if (hasHeader()) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position == 1) {
                return TYPE_BANNER;
            }
        }
        // Positions from the header rows plus the collection count onward are the footer. With the
        // header and 3 collections, positions 2 to 4 are items and 5 is the footer; with a null
        // model, position 2 is already the footer.
        int count = hasHeader() ? 2 : 0;
        if (position >= (model != null && model.getData() != null ? count + model.getData().size() : count)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * The list is emptied in place, so any other code holding the same list object sees it empty
     * too; then the pagination and the model are dropped. No notification is sent.
     */
    public void clearData() {
        if (model != null) {
            if (model.getData() != null) {
                model.getData().clear();
            }
            model.setPagination(null);
            model = null;
        }
    }

    @Override
    public int getItemCount() {
        // Header on, 5 collections, footer shown: 2 + 5 + 1 = 8 rows, or 7 with the footer hidden.
        // No model and no header gives 1, just the spinner.
        int count = hasHeader() ? 2 : 0;
        count += model != null && model.getData() != null ? model.getData().size() : 0;
        return isHideFooter() ? count : count + 1;
    }

    /**
     * The constructor and the trip-plan click cast the context to FragmentActivity, so this holder
     * needs such a host.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements HomeHeaderBarView.TabChangedListener{
        HomeHeaderBarView mHomeHeaderBarView;
        MenuSearchForView mHomeMenuServiceView;
        private HomeHeaderBarTabContentView.Type mTabChecked;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Fills the two view fields and attaches the search and trip-plan click handlers
            // before the lines below use those fields.
            ButterKnife.inject(this, itemView);
            mHomeHeaderBarView.setActivity((FragmentActivity) getContext());
            mHomeHeaderBarView.setTabChangedListener(this);
            // Passes the adapter's listener as it is at this moment; later changes to it do not
            // reach this menu view.
            mHomeMenuServiceView.setOnListener(mOnMenuItemListener);
            // initHeaderSize runs 500 ms later and only then registers its layout listener, so
            // getHeaderSize returns 0 for at least that long.
            mHomeHeaderBarView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initHeaderSize();
                }
            }, 500);
        }

        private void initHeaderSize() {
            // The listener removes itself on its first call, so the size is written once per
            // holder. Example: a menu top of 120 px and a measured height of 300 px give a header
            // size of 420 px.
            mHomeMenuServiceView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN),
                            // so older devices use the deprecated name.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                mHomeMenuServiceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                mHomeMenuServiceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                            mHeaderSize = mHomeMenuServiceView.getTop() + mHomeMenuServiceView.getMeasuredHeight();
                        }
                    });
        }

        /**
         * Called through the injector's debounced click listener on the header search tab; it
         * records the event, then opens the search screen.
         */
        public void onSearchAllClicked() {
            TrackingManager.INSTANCE
                    .trackEvent("ExploreTab", "ExploreTab_SearchPress");
            NavigateActivity.pushSearchItems(getContext());
        }

        /**
         * Opens trip creation first and tracks afterwards; the cast requires a FragmentActivity
         * context.
         */
        public void onCreateTripPLanClicked() {
            CreationTripActivity.open((FragmentActivity) getContext());
            TrackingManager.INSTANCE
                    .trackEvent("ExploreTab", "ExploreTab_TripTabCreateTripPress");
        }

        /**
         * Only stores the reported tab, so the next onBindViewHolder can hand it back to the
         * header bar.
         */
        @Override
        public void tabChanged(HomeHeaderBarTabContentView.Type type) {
            this.mTabChecked = type;
        }
    }
    /**
     * Shows the promotion events from the app settings as a horizontally paged list and advances
     * it every 10 seconds when more than one banner is present.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        RecyclerView mBannerRecyclerView;
        /**
         * Created on the first bind that finds events and reused afterwards, so the layout
         * manager, decoration and snap helper are set up only once per holder.
         */
        private PromotionBannerAdapter mAdapter;
        /**
         * Each scheduled step gets a new Timer; scrollCarousel replaces this reference and
         * cancelScroll stops the current one.
         */
        private Timer mScrollBannerTimer;
        /**
         * Index of the banner last scrolled to; reset to 0 on each bind with more than one banner,
         * but kept across detach and reattach.
         */
        private int mCurrentBannerPosition = 0;

        public BannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Rotation is tied to attachment: detaching stops the timer, and reattaching restarts
            // it when more than one banner is visible.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (mAdapter != null && mAdapter.getItemCount() > 1
                            && mBannerRecyclerView.getVisibility() == View.VISIBLE) {
                        // Cancelling first keeps two timers from driving the same list when
                        // attachment follows a bind that already started one.
                        cancelScroll();
                        scrollCarousel();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    cancelScroll();
                }
            });
        }
        private void cancelScroll() {
            if (mScrollBannerTimer != null) {
                mScrollBannerTimer.cancel();
            }
        }

        private void scrollCarousel() {
            // A one-shot task 10 seconds out; each firing schedules the next, so rotation is a
            // chain of single steps and not a fixed-rate timer.
            mScrollBannerTimer = new Timer();
            mScrollBannerTimer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    // The index is advanced on the UI thread. It wraps to 0 after
                                    // the last banner, so 3 banners go 1, 2, 0, 1 and so on.
                                    Utils.runOnUiThread(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // If the row has left the window, the step is
                                                            // dropped without rescheduling, so the chain stops
                                                            // until onViewAttachedToWindow starts it again.
                                                            if (itemView.getWindowToken() == null) {
                                                                return;
                                                            }
                                                            mCurrentBannerPosition++;
                                                            if (mCurrentBannerPosition >= mBannerRecyclerView.getAdapter().getItemCount()) {
                                                                mCurrentBannerPosition = 0;
                                                            }
                                                            mBannerRecyclerView.smoothScrollToPosition(mCurrentBannerPosition);
                                                            // The timer that just fired is cancelled and a new
                                                            // one started for the next step.
                                                            cancelScroll();
                                                            scrollCarousel();
                                                        }
                                                    });
                                }
                            }, TimeUnit.SECONDS.toMillis(10));
        }

        private void initAndShowBanner() {
            // Banner data comes from the app-wide settings, not from the CollectionsModel.
            ConfigObjectDto config = ProjectApplication.getInstance().getSettings();

            if (config != null && config.events != null && !config.events.isEmpty()) {
                if (mAdapter == null) {
                    mAdapter = PromotionBannerAdapter.createAdapter(context, config.events);
                    mBannerRecyclerView.setAdapter(mAdapter);

                    // This horizontal layout and the PagerSnapHelper below make each swipe or
                    // smooth scroll settle on a single banner.
                    mBannerRecyclerView.setLayoutManager(
                            new THLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

                    int padding = getContext().getResources().getDimensionPixelSize(R.dimen.home_margin);
                    int itemPadding =
                            getContext().getResources().getDimensionPixelSize(R.dimen.cell_padding_horizontal);
                    // The fourth spacing value is picked from the banner count at this first bind:
                    // cell padding for two or more banners, the home margin for one. Later binds
                    // do not rebuild the decoration.
                    mBannerRecyclerView.addItemDecoration(
                            new SpacingItemDecoration(
                                    true,
                                    0,
                                    padding,
                                    mAdapter.getItemCount() > 1 ? itemPadding : padding,
                                    0));

                    // With change animations off, notifyDataSetChanged on later binds redraws
                    // banners without the change fade.
                    RecyclerView.ItemAnimator itemAnimator = mBannerRecyclerView.getItemAnimator();
                    if (itemAnimator instanceof SimpleItemAnimator) {
                        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                    }

                    new PagerSnapHelper().attachToRecyclerView(mBannerRecyclerView);
                } else {
                    mAdapter.setItems(config.events);
                    mAdapter.notifyDataSetChanged();
                }

                // Each bind with two or more banners restarts rotation from the first banner.
                if (mAdapter.getItemCount() > 1) {
                    cancelScroll();
                    mCurrentBannerPosition = 0;
                    scrollCarousel();
                }

                mBannerRecyclerView.setVisibility(mAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            }else{
                // Without settings or events the banner list is hidden and its timer stopped,
                // while the banner row itself still occupies position 1.
                mBannerRecyclerView.setVisibility(View.GONE);
                cancelScroll();
            }
        }
    }

    /**
     * One row per collection: a title, an optional description and a horizontal list whose adapter
     * and decoration are chosen from the collection type at each bind.
     */
    public class CollectionViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView tvTitle, tvDesc;
        private RecyclerView mRecyclerView;
        private View btnSeeAll, collectionSectionView;
        /**
         * Holds the view type given at creation, which with this adapter is always TYPE_ITEM.
         */
        private int mViewType;
        /**
         * Built once per holder: the item decoration uses the home margin and cell padding, the
         * plan one only the shadow margin; bindData attaches exactly one.
         */
        private SpacingItemDecoration spacingItemDecoration;
        private SpacingItemDecoration spacingPlanDecoration;

        CollectionViewHolder(View v, int viewType) {
            super(v);
            progressBar = v.findViewById(R.id.footer_loading);
            tvTitle = v.findViewById(R.id.item_collection_tv_title);
            collectionSectionView = v.findViewById(R.id.item_collection_section);
            tvDesc = v.findViewById(R.id.item_collection_tv_desc);
            mRecyclerView = v.findViewById(R.id.item_collection_recycler_view);
            btnSeeAll = v.findViewById(R.id.item_collection_btn_see_all);
            // When the layout has no inner list, decoration setup and item clicks are skipped, but
            // bindData still uses these views.
            if (mRecyclerView != null) {
                int padding = getContext().getResources().getDimensionPixelSize(R.dimen.home_margin);
                int itemPadding = getContext().getResources().getDimensionPixelSize(R.dimen.cell_padding_horizontal);
                int padding_shadow = getContext().getResources().
                        getDimensionPixelSize(R.dimen.home_margin_shadow);
                spacingItemDecoration = new SpacingItemDecoration(true, 0, padding, itemPadding, 0);
                spacingPlanDecoration = new SpacingItemDecoration(true, 0, padding_shadow, 0, 0);

                mRecyclerView.setLayoutManager(new THLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                // Inner lists keep up to 20 off-screen item views cached, so scrolling back reuses
                // views without rebinding.
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setItemViewCacheSize(20);
                mRecyclerView.setDrawingCacheEnabled(true);
                mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                onItemClicked();
            }
            mViewType = viewType;
            onButtonSeeAllClicked();
        }

        public int getViewType() {
            return mViewType;
        }

        private void onButtonSeeAllClicked() {
            if (btnSeeAll != null) {
                btnSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is looked up at click time, not captured at bind, because the
                        // holder is reused; a pending layout gives position -1, getItem returns
                        // null and the tap is ignored.
                        CollectionItemModel item = getItem(getAdapterPosition());
                        if (item == null) {
                            return;
                        }
                        // Each collection type has its own see-all screen, and the ones that take
                        // the title or the item receive it from this row.
                        switch (item.getCollectionType()) {
                            case PLAN:
                            case PACKAGE:
                                SeeAllTripsActivity.open((FragmentActivity) getContext(), item.getTitle(), item);
                                break;
                            case PLAN_SUGGEST:
                                SeeAllPlanSuggestionActivity.open(getContext(), item);
                                break;
                            case ADVERTISEMENT:
                                CollectionDetailsTourActivity.openCollectionDetails(getContext(), item);
                                break;
                            case PROMO:
                                PromosActivity.open(getContext());
                                break;
                            case BOOKING:
                                SeeAllRemindBookingsActivity.open((FragmentActivity) getContext(), item.getTitle());
                                break;
                            case DIVUI_TOUR:
                                TourActivity.open(getContext(), String.valueOf(item.getId()), true);
                                break;
                            default:
                                Bundle bundle = new Bundle();
                                bundle.putString("BUNDLE_NAVIGATE_TO", "CollectionDetailsFragment");
                                // A positive id is sent as the object id, otherwise the name goes
                                // as the slug: an id of 0 sends BUNDLE_SLUG with the item's name.
                                if (item.getId() > 0) {
                                    bundle.putInt("BUNDLE_OBJ_ID", item.getId());
                                } else {
                                    bundle.putString("BUNDLE_SLUG", item.getName());
                                }

                                bundle.putBoolean("BUNDLE_OBJ_FLAG", item.isPlace());
                                bundle.putString("BUNDLE_TITLE", item.getTitle());
                                Utils.startActivity(getContext(), new Intent(getContext(), NavigateActivity.class), bundle);

                                break;
                        }
                        // Tracked for every type once its screen has been started.
                        TrackingManager.INSTANCE.collectionTrackEventSeeAll(item.getName());
                    }
                });
            }
        }

        private void onItemClicked() {
            ItemClickSupport.addTo(mRecyclerView)
                    .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                        @Override
                        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                            // The position argument is the tapped index inside the inner list;
                            // getAdapterPosition locates the outer collection row.
                            CollectionItemModel item = getItem(getAdapterPosition());
                            if (item == null) {
                                return;
                            }

                            switch (item.getCollectionType()) {
                                case PLAN:
                                case PACKAGE:
                                    // `position` indexes the same list that bindData gave the
                                    // inner adapter. TripAdapter is set up there without a header
                                    // or footer, so no offset applies. The blank spacer after the
                                    // last plan opens nothing.
                                    if (position < item.getPlans().size()) {
                                        TripPlanOverviewActivity.open(getContext(), item.getPlans().get(position));
                                    }
                                    break;
                                case PLAN_SUGGEST:
                                    // A suggestion opens as a TripModel built from its id and
                                    // name, with a first route carrying its day number and place
                                    // as destination.
                                    PlanSuggestionModel planSuggestionModel =
                                            item.getPlanSuggestions().get(position);
                                    TripModel tripModel = new TripModel(planSuggestionModel.getId(), true);
                                    tripModel.setName(planSuggestionModel.getName());
                                    PlanRouteModel firstPlan = new PlanRouteModel();
                                    firstPlan.setDayNumber(planSuggestionModel.getDayNumber());
                                    firstPlan.setDestination(planSuggestionModel.getPlace());
                                    tripModel.setFirstPlanRoute(firstPlan);

                                    TripPlanOverviewActivity.open(getContext(), tripModel);
                                    break;
                                case ADVERTISEMENT:
                                    if (item.getAdvertisements() != null && position < item.getAdvertisements().size()) {
                                        AdsDto advertisement = item.getAdvertisements().get(position);
                                        WebViewActivity.openBrowser(getContext(), advertisement.title, advertisement.url);
                                    }
                                    break;
                                case PROMO:
                                    PromoCodeModel promo = item.getPromos().get(position);
                                    PromoDetailActivity.open((CommonActivity) getContext(), promo);
                                    break;
                                // Booking taps are passed to the inner adapter, which bindData
                                // sets to a RemindFinishBookingAdapter for this type, so the cast
                                // holds while both switches agree.
                                case BOOKING:
                                    ((RemindFinishBookingAdapter) mRecyclerView.getAdapter()).onItemClicked(position);
                                    break;
                                case DIVUI_TOUR:
                                    DiVuiTour tour = item.getDiVuiTourList().get(position);
                                    WebViewActivity.openBrowser(getContext(), tour.getName(), tour.getLink());
                                    break;
                                // PLACE opens place details; every type not listed above opens the
                                // sub-item as an article.
                                case PLACE:
                                    openDetails(item.getSubItems().get(position));
                                    break;
                                default:
                                    openArticleDetails(item.getSubItems().get(position));
                                    break;
                            }
                            TrackingManager.INSTANCE.collectionTrackEventItemClick(item.getName(), item.getCollectionType().name());
                        }
                    });
        }

        /**
         * Rebuilds the row for the collection at this adapter position; a position without a
         * collection returns early and leaves the row's views as they were.
         */
        public void bindData(int position) {
            CollectionItemModel object = getItem(position);
            if (null == object) {
                return;
            }
            // Set title
            tvTitle.setText(object.getTitle());
            // Set description
            if (!TextUtils.isEmpty(object.getDescription())) {
                tvDesc.setText(object.getDescription());
                tvDesc.setVisibility(View.VISIBLE);
            } else {
                tvDesc.setText("");
                tvDesc.setVisibility(View.GONE);
            }

            // Set list items to RecyclerView
            mRecyclerView.removeItemDecoration(spacingPlanDecoration);
            // Both decorations are cleared before one is added back, because a recycled holder may
            // carry either from an earlier bind; otherwise spacing would stack on every rebind.
            mRecyclerView.removeItemDecoration(spacingItemDecoration);

            // The top padding is reset to 14 dp on each bind and PLAN and PACKAGE lower it to 6
            // dp, so a recycled row never keeps another type's padding.
            collectionSectionView.setPadding(collectionSectionView.getPaddingLeft(),
                    DeviceDimensionsHelper.convertDpToPixel(14, getContext()),
                    collectionSectionView.getPaddingRight(),
                    collectionSectionView.getPaddingBottom());

            // A new inner adapter is created on every bind, chosen by collection type to match the
            // click routing in onItemClicked.
            switch (object.getCollectionType()) {
                case PLAN:
                case PACKAGE:
                    TripAdapter adapter = new TripAdapter(getContext());
                    adapter.setHasFooter(false);
                    adapter.setHasHeader(false);
                    adapter.setShownAtHomeCollection(true);
                    adapter.setItems(object.getPlans());
                    mRecyclerView.setAdapter(adapter);
                    mRecyclerView.addItemDecoration(spacingPlanDecoration);

                    collectionSectionView.setPadding(collectionSectionView.getPaddingLeft(),
                            DeviceDimensionsHelper.convertDpToPixel(6, getContext()),
                            collectionSectionView.getPaddingRight(),
                            collectionSectionView.getPaddingBottom());

                    break;
                case PLAN_SUGGEST:
                    PlanSuggestionAdapter planSuggestionAdapter =
                            new PlanSuggestionAdapter(getContext(), object.getPlanSuggestions());
                    mRecyclerView.setAdapter(planSuggestionAdapter);
                    mRecyclerView.addItemDecoration(spacingItemDecoration);
                    break;
                case ADVERTISEMENT:
                    TourTicketsAdapter tourTicketsAdapter =
                            new TourTicketsAdapter(getContext(), object.getAdvertisements());
                    tourTicketsAdapter.setShowAsCollection(true);
                    mRecyclerView.setAdapter(tourTicketsAdapter);
                    mRecyclerView.addItemDecoration(spacingItemDecoration);
                    break;
                case PROMO:
                    PromoAdapter promoAdapter = new PromoAdapter(getContext(), object.getPromos());
                    promoAdapter.setShowHorizontal(true);
                    mRecyclerView.setAdapter(promoAdapter);
                    mRecyclerView.addItemDecoration(spacingItemDecoration);
                    break;
                case BOOKING:
                    // Clicks in this list go to this adapter's onItemClicked via the listener set
                    // up in onItemClicked.
                    RemindFinishBookingAdapter bookingRemindAdapter = new RemindFinishBookingAdapter(getContext(), object.getEventTrackableList());
                    mRecyclerView.setAdapter(bookingRemindAdapter);
                    mRecyclerView.addItemDecoration(spacingPlanDecoration);
                    break;
                case DIVUI_TOUR:
                    DiVuiTourAdapter diVuiTourAdapter = new DiVuiTourAdapter(getContext(), object.getDiVuiTourList());
                    mRecyclerView.setAdapter(diVuiTourAdapter);
                    mRecyclerView.addItemDecoration(spacingItemDecoration);
                    break;
                default:
                    // Remaining types show their sub-items, passing the place and plan flags to
                    // the items adapter.
                    CollectionItemsAdapter collectionItemsAdapter =
                            new CollectionItemsAdapter(getContext(), object.getSubItems(), object.isPlace());
                    collectionItemsAdapter.setPlan(object.isPlan());
                    mRecyclerView.setAdapter(collectionItemsAdapter);
                    mRecyclerView.addItemDecoration(spacingItemDecoration);
                    break;
            }
        }

        private void openDetails(PlaceDataDto placeDto) {
            PlaceDetailsActivity.launch(getContext(), placeDto);
        }

        private void openArticleDetails(PlaceDataDto articleDto) {
            // The article type is sent as its own extra alongside the full DTO.
            Intent intent = new Intent(context, DetailArticleActivity.class);
            intent.putExtra("KEY_PLACE_DTO", articleDto);
            intent.putExtra("KEY_ARTICLE_TYPE", articleDto.getArticleType().getType());
            getContext().startActivity(intent);
        }
    }

}
