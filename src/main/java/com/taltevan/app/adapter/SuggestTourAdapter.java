/*
 * Builds a vertical RecyclerView list that can start with a promotion header, then a
 * top-destinations row, then one row per tour collection, and can end with a load-more footer.
 * getItemCount, getItemViewType and getRealDataPosition must stay in step: each one accounts for
 * the optional header, top-destinations and footer rows in the same order. Each non-header,
 * non-footer row holds a horizontal RecyclerView that is given a fresh child adapter on every
 * bind. ViewHolder click handlers read the adapter's shared lists again at click time. They use
 * the holder's current position, so they act on the data present when the tap happens.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.ReDirectPartnerActivity;
import com.taltevan.app.activity.TourActivity;
import com.taltevan.app.activity.promos.PromoDetailActivity;
import com.taltevan.app.adapter.viewholders.ArticleHeaderViewHolder;
import com.taltevan.app.adapter.viewholders.LoadMoreViewHolder;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.ChooseTourDestinationDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.DiVuiTour;
import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.models.TourModel;
import com.taltevan.app.models.tour.TourCity;
import com.taltevan.app.models.tour.TourDestination;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SuggestTourAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType. onCreateViewHolder inflates the header and footer
     * layouts for two of them, and the collection layout for the other two.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TOP_DESTINATIONS = 1;
    private static final int TYPE_TOUR = 2;
    private static final int TYPE_FOOTER = 3;


    private Context mContext;
    private boolean isEnabledHeader;
    private boolean isEnabledLoadMore;

    private List<PlaceDataDto> mTopDestinations;
    /**
     * Full destination list, passed to the picker dialog opened by the "see more" button.
     */
    private List<TourDestination> mTourAllDestination;

    private List<TourModel<DiVuiTour>> mDiVuiTour;

    private PromoCodeModel mPromotion;

    public SuggestTourAdapter(Context context, List<TourDestination> mTourAllDestination) {
        mContext = context;
        this.mTourAllDestination = mTourAllDestination;
    }

    public PromoCodeModel getPromotion() {
        return mPromotion;
    }

    /**
     * Null and expired promotions are both stored as null, which is the only condition
     * onBindViewHolder checks before hiding the header banner.
     */
    public void setPromotion(PromoCodeModel mPromotion) {
        if (mPromotion == null || mPromotion.isExpired()) {
            this.mPromotion = null;
        } else
            this.mPromotion = mPromotion;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Created lazily so that callers can add tours to the returned list directly, and so that
     * counting and binding never see null.
     */
    public List<TourModel<DiVuiTour>> getDiVuiTour() {
        if (mDiVuiTour == null) {
            mDiVuiTour = new ArrayList<>();
        }
        return mDiVuiTour;
    }

    /**
     * Returns an empty list in place of null, so the null checks elsewhere in this adapter always
     * pass and the top-destinations row is always counted.
     */
    public List<PlaceDataDto> getTopDestinations() {
        if (mTopDestinations == null) {
            mTopDestinations = new ArrayList<>();
        }
        return mTopDestinations;
    }

    public void setTopDestinations(List<PlaceDataDto> topDestinations) {
        this.mTopDestinations = topDestinations;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_TOP_DESTINATIONS and TYPE_TOUR share the collection layout; binding decides what
        // each one shows.
        if (viewType == TYPE_HEADER) {
            View header = LayoutInflater.from(getContext()).inflate(R.layout.item_header_article_layout, parent, false);
            return new HeaderViewHolder(header);
        }

        if (viewType == TYPE_FOOTER) {
            View footer = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
            return new LoadMoreViewHolder(footer);
        }

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_collection_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A footer holder matches neither branch, so it is left exactly as it was inflated.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Holders are recycled between tour rows and the destinations row, so every branch
            // sets visibility for both buttons again.
            viewHolder.btnSeeAll.setVisibility(View.VISIBLE);
            if (getItemViewType(position) == TYPE_TOUR) {
                // A position past the end of the tour list gets a blanked row, not an exception.
                if (getRealDataPosition(position) < getDiVuiTour().size()) {
                    TourModel<DiVuiTour> model = getDiVuiTour().get(getRealDataPosition(position));
                    viewHolder.tvTitle.setText(model.getName());
                    // A new child adapter is made on each bind; the layout manager and spacing
                    // from the holder constructor are kept.
                    DiVuiTourAdapter adapter = new DiVuiTourAdapter(getContext(), model.getResults());
                    viewHolder.mRecyclerView.setAdapter(adapter);
                } else {
                    viewHolder.mRecyclerView.setAdapter(null);
                    viewHolder.tvTitle.setText("");
                    viewHolder.btnSeeAll.setVisibility(View.GONE);
                }
                viewHolder.seeAllDestination.setVisibility(View.GONE);
            } else {
                if (getTopDestinations() != null) {
                    viewHolder.tvTitle.setText(R.string.tour_activity_top_destination);
                    CollectionItemsAdapter adapter = new CollectionItemsAdapter(getContext(), getTopDestinations(), true);
                    viewHolder.mRecyclerView.setAdapter(adapter);
                    viewHolder.btnSeeAll.setVisibility(View.GONE);
                    viewHolder.seeAllDestination.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mRecyclerView.setAdapter(null);
                    viewHolder.tvTitle.setText("");
                    viewHolder.btnSeeAll.setVisibility(View.GONE);
                    viewHolder.seeAllDestination.setVisibility(View.GONE);
                }
            }


        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // A stored promotion without a cover photo also hides the banner.
            if (mPromotion != null && mPromotion.getCoverPhoto() != null) {
                viewHolder.loadPromoBanner(mPromotion.getCoverPhoto().getImage_url());
                viewHolder.getImagePromotionView().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getImagePromotionView().setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example with the header on, the load-more footer on and 3 tours: position 0 is the
        // header, 1 is top destinations, 2 to 4 are tours and 5 is the footer.
        if (isEnabledHeader) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (getTopDestinations() != null && position == 1)
                return TYPE_TOP_DESTINATIONS;
        } else {
            if (getTopDestinations() != null && position == 0)
                return TYPE_TOP_DESTINATIONS;
        }

        // The footer check comes after the header and destinations checks, so those rows keep
        // their type even in a very short list.
        if (isEnabledLoadMore && position == getItemCount() - 1)
            return TYPE_FOOTER;
        return TYPE_TOUR;
    }


    @Override
    public int getItemCount() {
        // Tours, plus the destinations row, plus the footer, plus the header; with 3 tours and
        // every option on this gives 3+1+1+1=6.
        int count = getDiVuiTour().size();
        if (getTopDestinations() != null)
            count++;
        if (isEnabledLoadMore)
            count++;
        return count + getMoreItemSize();
    }

    /**
     * Number of rows placed before the data rows by the header, 1 or 0.
     */
    public int getMoreItemSize() {
        return isEnabledHeader ? 1 : 0;
    }

    // Maps an adapter position to an index in the tour list, skipping header and top destinations rows.
    public int getRealDataPosition(int position) {
        // Example: with the header on, adapter position 2 becomes 2-1-1=0, the first tour.
        if (isEnabledHeader)
            position--;
        if (getTopDestinations() != null)
            position--;
        return position;
    }

    /**
     * These flags only change what the count and type methods report. Callers must notify the
     * adapter themselves after changing them.
     */
    public void setHasHeader(boolean enabled) {
        isEnabledHeader = enabled;
    }

    public void setHasLoadMore(boolean enabled) {
        isEnabledLoadMore = enabled;
    }

    class HeaderViewHolder extends ArticleHeaderViewHolder {
        private String imageUrl = "";

        public HeaderViewHolder(View view) {
            super(view);
            // Runs the generated injector, which connects the promotion photo's click to
            // onPromoClicked.
            ButterKnife.inject(this, view);
        }

        public void onPromoClicked() {
            if (getPromotion() != null)
                PromoDetailActivity.open(((CommonActivity) getContext()), getPromotion());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private RecyclerView mRecyclerView;
        private View btnSeeAll;
        private Button seeAllDestination;
        private SpacingItemDecoration spacingItemDecoration;

        /**
         * The layout manager, spacing decoration and click listeners are set up once per holder
         * here, and binding only swaps the child adapter.
         */
        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.item_collection_tv_title);
            mRecyclerView = view.findViewById(R.id.item_collection_recycler_view);
            btnSeeAll = view.findViewById(R.id.item_collection_btn_see_all);
            seeAllDestination = view.findViewById(R.id.mItemButtonSeeMoreBtn);
            tvTitle.setSingleLine(false);
            // Edge border and gap between cells, in pixels, passed to the horizontal spacing
            // decoration.
            int border = getContext().getResources().getDimensionPixelSize(R.dimen.horizontal_margin);
            int padding = getContext().getResources().getDimensionPixelSize(R.dimen.cell_padding_horizontal);
            spacingItemDecoration = new SpacingItemDecoration(true, 0, border, padding, 0);
            mRecyclerView.setLayoutManager(new THLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            mRecyclerView.addItemDecoration(spacingItemDecoration);
            // position is the index inside the nested horizontal list, not the row's position in
            // this adapter.
            ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    if (getItemViewType() == TYPE_TOUR) {
                        // Two lookups: the row's adapter position is mapped to a tour collection,
                        // then position selects a tour inside it.
                        DiVuiTour object = getDiVuiTour().get(getRealDataPosition(getAdapterPosition())).getResults().get(position);
                        ReDirectPartnerActivity.openBrowser(getContext(), object.getName(), object.getLink());
                        TrackingManager.INSTANCE.trackEvent("MenuServices", "MenuServices_TourItemPress");
                    } else {
                        // The bounds check ignores clicks on child positions the destinations list
                        // no longer holds.
                        if (position < getTopDestinations().size()) {
                            TourActivity.open(getContext(), getTopDestinations().get(position), false);
                            TrackingManager.INSTANCE.trackEvent("MenuServices", "MenuServices_TourDestinationPress");
                        }
                    }
                }
            });
            btnSeeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only tour rows respond here; the destinations row hides this button when it
                    // is bound.
                    if (getItemViewType() == TYPE_TOUR) {
                        int position = getRealDataPosition(getAdapterPosition());
                        if (position >= getDiVuiTour().size() && position < getTopDestinations().size()) {
                            PlaceDataDto object = getTopDestinations().get(position);
                            TourActivity.open(getContext(), object, true);
                        } else {
                            // Builds a destination from the tour collection's id and name, so the
                            // tour screen opens on that collection.
                            PlaceDataDto object = new PlaceDataDto();
                            object.divuiDestinationId = (getDiVuiTour().get(getRealDataPosition(getAdapterPosition())).getId());
                            object.name = (getDiVuiTour().get(getRealDataPosition(getAdapterPosition())).getName());
                            TourActivity.open(getContext(), object, true);
                        }
                    }
                }
            });
            seeAllDestination.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a picker over the full destination list, and the chosen city is then
                    // turned into a destination for the tour screen.
                    ChooseTourDestinationDialog.createAndShow(getContext(), mTourAllDestination, new ICallback<TourCity>() {
                        @Override
                        public void onCallback(TourCity result) {
                            PlaceDataDto object = new PlaceDataDto();
                            // Both the city's own id and its divui destination id are copied,
                            // together with its name and country.
                            object.divuiDestinationId = result.getDivui_destination_id();
                            object.id = result.getId();
                            object.name = result.getName();
                            TourActivity.open(getContext(), object, true, result.getCountryName());
                            TrackingManager.INSTANCE.trackEvent("MenuServices", "MenuServices_TourSeeAllDestinationPress");
                        }
                    });
                }
            });
        }

    }
}
