/*
 * Shows a vertical list of collections, each row holding its own horizontal list of places,
 * articles or trip plans. An optional promotion header sits at row 0 and an optional button footer
 * sits after the last collection. The header and footer flags drive getItemCount, getItemViewType
 * and getRealDataPosition, which must agree so that adapter positions map to item indexes. Row
 * holders open detail screens on taps, use the search-for mode given to the constructor to pick
 * the screen and article type, and log each inner tap to tracking.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.NavigateActivity;
import com.taltevan.app.activity.TabPackagesActivity;
import com.taltevan.app.activity.promos.PromoDetailActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.adapter.viewholders.ArticleHeaderViewHolder;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.MenuSearchForView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.enums.ECollectionType;
import com.taltevan.app.models.CollectionItemModel;
import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.SpacingItemDecoration;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ArticleCollectionsAdapter extends BaseAdapter<CollectionItemModel, RecyclerView.ViewHolder> {

    /**
     * Receives footer button taps; only the five-argument constructor sets it.
     */
    BaseAdapter.OnViewClickCallBack callBack;
    private boolean isEnabledHeader = false;
    private PromoCodeModel mPromotion;

    MenuSearchForView.MenuSearchFor mMenuSearchFor;
    /**
     * Passed on to the see-all screen; stays 0 when the three-argument constructor is used.
     */
    private int mPlaceID = 0;

    public ArticleCollectionsAdapter(Context context, List<CollectionItemModel> items, MenuSearchForView.MenuSearchFor searchFor) {
        super(context, items);
        mMenuSearchFor = searchFor;
        mPlaceID = 0;
    }

    public ArticleCollectionsAdapter(Context context, List<CollectionItemModel> items, MenuSearchForView.MenuSearchFor searchFor, int placeID, OnViewClickCallBack callback) {
        super(context, items);
        mMenuSearchFor = searchFor;
        mPlaceID = placeID;
        callBack = callback;
    }


    public PromoCodeModel getPromotion() {
        return mPromotion;
    }

    /**
     * Null or expired promotions are ignored rather than clearing the field, so a promotion stored
     * earlier stays shown.
     */
    public void setPromotion(PromoCodeModel mPromotion) {
        if (mPromotion == null || mPromotion.isExpired()) return;

        this.mPromotion = mPromotion;
    }

    class HeaderViewHolder extends ArticleHeaderViewHolder {
        // Bound to R.id.mItemArticlePromotionPhoto by the view injector
        public void onPromoClicked() {
            // Checked at tap time because the promotion is stored apart from binding; the
            // adapter's context must be a CommonActivity for the cast.
            if (ArticleCollectionsAdapter.this.getPromotion() != null) {
                PromoDetailActivity.open((CommonActivity) getContext(), getPromotion());
            }
        }

        public HeaderViewHolder(View itemView) {
            super(itemView);

            // Runs the view injector, which wires the promotion photo tap to onPromoClicked.
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Row kinds; only header and footer are matched by value in onCreateItemViewHolder, so any
     * other type gets a collection row.
     */
    protected static final int VIEW_TYPE_HEADER = 65521;
    protected static final int VIEW_TYPE_FOOTER = 65522;
    protected static final int VIEW_TYPE_DEFAULT = 65523;
    protected static final int VIEW_TYPE_EMPTY = 65520;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_header_article_layout, parent, false);
            return new ArticleCollectionsAdapter.HeaderViewHolder(view);
        }
        if (viewType == VIEW_TYPE_FOOTER) {

            View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_button_footer, parent, false);
            return new ArticleCollectionsAdapter.ACFooterViewHolder(view);

        }
        View viewArticle = LayoutInflater.from(getContext()).inflate(R.layout.item_collection_layout, parent, false);
        return new ACViewHolder(viewArticle);
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders match neither branch and get no per-position binding.
        if (holder instanceof ACViewHolder) {
            ACViewHolder viewHolder = (ACViewHolder) holder;
            viewHolder.bindData(position);
        } else if (holder instanceof ArticleHeaderViewHolder) {
            ArticleHeaderViewHolder viewHolder = (ArticleHeaderViewHolder) holder;

            // The banner shows only when a promotion and its cover photo both exist; otherwise the
            // image is hidden so a recycled header does not keep an old banner.
            if (mPromotion != null && mPromotion.getCoverPhoto() != null) {
                viewHolder.loadPromoBanner(mPromotion.getCoverPhoto().getImage_url());
                viewHolder.getImagePromotionView().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getImagePromotionView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row per enabled flag, e.g. header and footer on with 3 collections gives 5
        // rows.
        return super.getItemCount() + getExtraViewCount();
    }

    private boolean isEnableFooter = false;

    @Override
    public int getItemViewType(int pos) {
        int position = pos;
        if (position == 0 && isEnabledHeader) {
            return VIEW_TYPE_HEADER;
        }

        // The footer is the row right after the last collection.
        if (position == getItems().size() + (isEnabledHeader ? 1 : 0) && isEnableFooter) {
            // With the header on and 3 collections the footer is position 4 (3 + 1); with the
            // header off it is position 3.
            return VIEW_TYPE_FOOTER;
        }

        return VIEW_TYPE_DEFAULT;
    }

    private int getExtraViewCount() {
        int extraViewCount = 0;
        if (isEnabledHeader) {
            extraViewCount++;
        }
        if (isEnableFooter) {
            extraViewCount++;
        }

        return extraViewCount;
    }

    /**
     * Turning this on shifts every collection down one row, since getRealDataPosition then
     * subtracts one.
     */
    public void setHasHeader(boolean hasHeader) {
        this.isEnabledHeader = hasHeader;

    }

    /**
     * Adds one row after the last collection; ACFooterViewHolder reports its taps to the callback.
     */
    public void setHasFooter(boolean hasFooter) {
        this.isEnableFooter = hasFooter;

    }

    public class ACFooterViewHolder
            extends RecyclerView.ViewHolder {

        THButton btnSeePopular;

        public ACFooterViewHolder(View itemView) {
            super(itemView);
            btnSeePopular = itemView.findViewById(R.id.btnSeeAll);
            // Sends the footer's adapter position, not a data index, to the callback.
            btnSeePopular.setOnClickListener(v -> {
                callBack.ButtonClicked(getAdapterPosition());
            });

        }
    }

    /**
     * Maps an adapter position to an item index, e.g. position 1 is item 0 when the header is on.
     */
    private int getRealDataPosition(int position) {
        if (isEnabledHeader) {
            return position - 1;
        }
        return position;
    }

    /**
     * Holder for one collection: a title, a see-all button and a horizontal nested list. Listeners
     * are set once here and read the holder's current position when they fire, so they stay
     * correct after recycling.
     */
    public class ACViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private View btnSeeAll;
        private RecyclerView mRecyclerView;

        private SpacingItemDecoration spacingItemDecoration;
        private SpacingItemDecoration spacingPlanDecoration;

        public ACViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.item_collection_tv_title);
            btnSeeAll = view.findViewById(R.id.item_collection_btn_see_all);
            mRecyclerView = view.findViewById(R.id.item_collection_recycler_view);

            setUpRecyclerView();
            setUpClicked();
        }

        private void setUpRecyclerView() {
            if (mRecyclerView != null) {
                int marginHorizontal = getContext().getResources().getDimensionPixelSize(R.dimen.horizontal_margin);
                int cellPadding = getContext().getResources().getDimensionPixelSize(R.dimen.cell_padding_horizontal);
                int marginShadow = getContext().getResources().getDimensionPixelSize(R.dimen.home_margin_shadow);

                // Two spacings are built once and swapped in bindData: horizontal margin plus cell
                // padding for places, and shadow margin for plans.
                spacingItemDecoration = new SpacingItemDecoration(true, 0, marginHorizontal, cellPadding, 0);
                spacingPlanDecoration = new SpacingItemDecoration(true, 0, marginShadow, 0, 0);
                // Nested lists scroll horizontally in normal, not reversed, order.
                THLinearLayoutManager linearLayoutManager = new THLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(linearLayoutManager);

                handleOnItemClicked();
            }
        }

        private void handleOnItemClicked() {
            // position here is the tapped index inside the nested list, while getAdapterPosition
            // picks the collection row in this adapter.
            ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener((recyclerView, position, view) -> {
                int itemPosition = getRealDataPosition(getAdapterPosition());
                CollectionItemModel itemModel = getItem(itemPosition);
                // A null item skips both navigation and tracking.
                if (itemModel != null) {
                    if (itemModel.isPlace()) {
                        openDetailDiscovery(itemModel.getItems().get(position));
                    } else if (!itemModel.isPlan() && !(itemModel.getCollectionType() == ECollectionType.PACKAGE) || itemModel.getPlans().isEmpty()) {
                        if (position < itemModel.getSubItems().size())
                            openArticleDetails(itemModel.getSubItems().get(position));
                    } else {
                        TripPlanOverviewActivity.open(getContext(), itemModel.getPlans().get(position));
                    }


                    // E.g. in Hotel mode the event is
                    // MenuServices_ArticleTypeHotel_collectionItemPress; in Packages mode the
                    // middle part is PACKAGE.
                    String eventName = String.format("MenuServices_%s_collectionItemPress", getArticleName());
                    TrackingManager.INSTANCE.collectionTrackEventItemClick("MenuServices", eventName, itemModel.getName(), itemModel.getCollectionType().name());

                }

            });
        }

        private void openDetailDiscovery(PlaceDataDto itemModel) {
            // Packages mode opens the package tabs and needs a FragmentActivity context; every
            // other mode opens the generic detail screen for the mapped article type.
            switch (mMenuSearchFor) {
                case Packages:
                    TabPackagesActivity.start((FragmentActivity) getContext(), itemModel);
                    break;
                case Hotel:
                case Restaurant:
                case ThingToDo:
                default:
                    Common.moveDiscoverDetails(getContext(), ArticleType.from(getArticleType()), itemModel);
            }
        }


        /**
         * Maps the search-for mode to an article type id; modes not listed fall back to the hotel
         * type.
         */
        private int getArticleType() {
            switch (mMenuSearchFor) {
                case Hotel:
                    return ArticleType.ArticleTypeHotel.getType();
                case Restaurant:
                    return ArticleType.ArticleTypeRestaurant.getType();
                case ThingToDo:
                    return ArticleType.ArticleTypeThingsToDo.getType();
                case Packages:
                    return ArticleType.ArticleTypePackage.getType();
            }

            return ArticleType.ArticleTypeHotel.getType();
        }

        /**
         * Name used in tracking event names; Packages uses the collection-type name rather than an
         * article-type name.
         */
        private String getArticleName() {
            switch (mMenuSearchFor) {
                case Hotel:
                    return ArticleType.ArticleTypeHotel.name();
                case Restaurant:
                    return ArticleType.ArticleTypeRestaurant.name();
                case ThingToDo:
                    return ArticleType.ArticleTypeThingsToDo.name();
                case Packages:
                    return ECollectionType.PACKAGE.name();
            }

            return ArticleType.ArticleTypeHotel.name();
        }


        /**
         * The detail screen gets the place and that place's own article type id, not the one from
         * the search-for mode.
         */
        private void openArticleDetails(PlaceDataDto articleDto) {
            Intent intent = new Intent(getContext(), DetailArticleActivity.class);
            intent.putExtra("KEY_PLACE_DTO", articleDto);
            intent.putExtra("KEY_ARTICLE_TYPE", articleDto.getArticleType().getType());
            getContext().startActivity(intent);

        }

        public void setUpClicked() {
            btnSeeAll.setOnClickListener(v -> {
                // The see-all screen receives the collection id, whether it holds places, its
                // title, the mode's article type and the adapter's place id.
                int position = getRealDataPosition(getAdapterPosition());
                CollectionItemModel itemModel = getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_NAVIGATE_TO", "CollectionDetailsFragment");
                bundle.putInt("BUNDLE_OBJ_ID", itemModel.getId());
                bundle.putBoolean("BUNDLE_OBJ_FLAG", itemModel.isPlace());
                bundle.putString("BUNDLE_TITLE", itemModel.getTitle());
                bundle.putInt("BUNDLE_ARTICLE_TYPE", getArticleType());
                bundle.putInt("BUNDLE_PLACE_ID", mPlaceID);
                Utils.startActivity(getContext(), new Intent(getContext(), NavigateActivity.class), bundle
                );
            });
        }

        /**
         * The incoming position is an adapter position and is converted to an item index first.
         */
        public void bindData(int position) {
            position = getRealDataPosition(position);
            final CollectionItemModel itemModel = getItem(position);
            if (itemModel != null) {
                tvTitle.setText(itemModel.getTitle());

                // Both decorations and the old adapter are removed on every bind because holders
                // are recycled; without this a reused row would stack spacings or show the
                // previous collection's items.
                mRecyclerView.removeItemDecoration(spacingItemDecoration);
                mRecyclerView.removeItemDecoration(spacingPlanDecoration);
                mRecyclerView.setAdapter(null);

                // An empty list leaves the nested adapter null, so the row shows only its title;
                // collection types not listed here do the same.
                switch (itemModel.getCollectionType()) {
                    case ITEM:
                    case PLACE:
                        List<PlaceDataDto> places = itemModel.getItems();
                        if (CollectionUtils.isNotEmpty(places)) {
                            CollectionItemsAdapter itemsAdapter = new CollectionItemsAdapter(getContext(), places, itemModel.isPlace());
                            mRecyclerView.setAdapter(itemsAdapter);
                            mRecyclerView.addItemDecoration(spacingItemDecoration);
                        }
                        break;
                    case PACKAGE:
                    case PLAN:
                        List<TripModel> trips = itemModel.getPlans();
                        if (CollectionUtils.isNotEmpty(trips)) {
                            TripAdapter adapter = new TripAdapter(getContext(), false);
                            adapter.setItems(trips);
                            // Package collections reuse the trip adapter, flagged as packages for
                            // sale.
                            if (itemModel.getCollectionType() == ECollectionType.PACKAGE)
                                adapter.setPackageToSell(true);
                            adapter.setShownAtHomeCollection(true);
                            mRecyclerView.setAdapter(adapter);
                            mRecyclerView.addItemDecoration(spacingPlanDecoration);
                        }
                        break;
                }

            }

        }
    }

}
