/*
 * Lists ads for a place's tours and tickets either as compact rows with name, price and partner
 * logo, or in collection mode as photo cards with a from-price. A final "see all" button can
 * follow, which opens TourActivity for the place. The place and the two mode flags together decide
 * the item count, the view type and the holder class. Holder constructors read the flags when they
 * run, so flags should be set before holders are created. Details mode sets both flags and sizes
 * cards to nearly the full screen width.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.TourActivity;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

import java.util.List;

public class TourTicketsAdapter extends BaseAdapter<AdsDto, RecyclerView.ViewHolder> {
    /**
     * When non-null, this enables the footer (except in capped collection mode) and is the place
     * the footer opens; when null, no footer slot exists.
     */
    private PlaceDataDto mPlace;
    private boolean isShowAsCollection = false;
    private boolean isShowAsCollectionDetails = false;

    public TourTicketsAdapter(Context context, List<AdsDto> items) {
        super(context, items);
    }

    public PlaceDataDto getPlace() {
        return mPlace;
    }

    public void setPlace(PlaceDataDto mPlace) {
        this.mPlace = mPlace;
    }

    // View type 2 is the "see all" footer shown after the items when a place is set
    @Override
    public int getItemViewType(int position) {
        // A place alone is not enough: the footer appears only when getItemCount reports a slot
        // past the last item, which the capped collection mode never does.
        if (getPlace() != null && position >= getItems().size()) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        int numberItem;
        // In capped collection mode, 10 items show as 6 with no footer, while 4 items fall through
        // to the base count. Every other mode, collection details included, adds one footer slot
        // when a place is set, so 10 items and a place give 11.
        if (isShowAsCollection && !isShowAsCollectionDetails) {
            numberItem = getItems().size();
            if (numberItem > 6) {
                return 6;
            }
        } else {
            if (getPlace() != null) {
                return getItems().size() + 1;
            }
        }
        return super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        // The holder class is fixed here from isShowAsCollection; binding later dispatches on the
        // holder's class, not on the flag.
        if (viewType == 2) {
            View content = LayoutInflater.from(getContext()).inflate(R.layout.item_button_footer, viewGroup, false);
            return new FooterViewHolder(content);
        } else {
            if (isShowAsCollection) {
                View content = LayoutInflater.from(getContext()).inflate(R.layout.item_places_layout, viewGroup, false);
                return new TourCollectionViewHolder(content);
            } else {
                View content = LayoutInflater.from(getContext()).inflate(R.layout.item_tour_ticket, viewGroup, false);
                return new TourTicketsViewHolder(content);
            }
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            // Falls back to the read-more label when the place has no name. model and mPlace are
            // the same object, and a footer position arises only while a place is set.
            PlaceDataDto model = getPlace();
            String label = getContext().getString(R.string.read_more);
            if (model.name != null) {
                label = getContext().getString(R.string.see_all_ticket_and_tour_in_format, mPlace.name);
            }
            ((FooterViewHolder) holder).btnSeeMore.setText(label);
        }
        // The checks are separate, but the three holder classes are distinct, so at most one
        // branch runs for any holder.
        if (holder instanceof TourTicketsViewHolder) {
            ((TourTicketsViewHolder) holder).bindData(position);
        }
        if (holder instanceof TourCollectionViewHolder) {
            ((TourCollectionViewHolder) holder).bindData(position);
        }
    }

    public class TourTicketsViewHolder extends RecyclerView.ViewHolder {

        THTextView mItemTourTicketName;

        THTextView mItemTourTicketPrice;

        ImageView mItemTourTicketLogo;

        View mDivider;

        public TourTicketsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void bindData(int position) {
            final AdsDto item = getItem(position);
            mItemTourTicketName.setText(item.title);
            // An empty min rate leaves the price blank; otherwise it must be a numeric string, as
            // Double.parseDouble throws on non-numeric text.
            if (TextUtils.isEmpty(item.getMinRate())) {
                mItemTourTicketPrice.setText("");
            } else {
                mItemTourTicketPrice.setText(Utils.getPrice(Double.parseDouble(item.getMinRate())));
            }

            // TRIPPY and DIVUI get fixed logo drawables, and every other partner type supplies its
            // own icon through getResIcon.
            if (item.getPartnerType() == EPartnerType.TRIPPY) {
                mItemTourTicketLogo.setImageResource(R.drawable.logo_trippy);
            } else if (item.getPartnerType() == EPartnerType.DIVUI) {
                mItemTourTicketLogo.setImageResource(R.drawable.logo_divui);
            } else {
                mItemTourTicketLogo.setImageResource(item.getPartnerType().getResIcon());
            }
            // The divider is only ever hidden here, never shown again. The count includes the
            // footer, so one ad plus a place gives 2 and hides it, while one ad alone keeps the
            // layout's default.
            if (getItemCount() > 1) {
                mDivider.setVisibility(View.GONE);
            }
        }
    }

    public class TourCollectionViewHolder extends RecyclerView.ViewHolder {

        private View contentView;
        private View viewRating;
        private View viewPrice;
        private THTextView formatPriceTV;
        private ImageView imgPhoto;
        private TextView tvTitle;
        private TextView tvPrice;
        private View rootView;

        public TourCollectionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_collection_root_view);
            contentView = itemView.findViewById(R.id.item_collection_content_view);
            imgPhoto = itemView.findViewById(R.id.item_collection_image_view);
            tvTitle = itemView.findViewById(R.id.item_collection_tv_title);
            formatPriceTV = itemView.findViewById(R.id.item_collection_format_tv_price);
            viewRating = itemView.findViewById(R.id.item_place_view_rating);
            viewPrice = itemView.findViewById(R.id.item_place_view_price);
            tvPrice = itemView.findViewById(R.id.item_collection_tv_price);

            // Sizing runs once per holder at creation, using the details flag as it stands at that
            // moment.
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            // All layout setup is skipped when the inflated card has no image view.
            if (imgPhoto != null) {
                if (isShowAsCollectionDetails) {
                    int contentPadding = getContext().getResources().getDimensionPixelSize(R.dimen.content_padding) * 2;
                    imgPhoto.getLayoutParams().width = screenWidth - contentPadding;
                    tvTitle.getLayoutParams().width = screenWidth - contentPadding;
                    // The image keeps an 11:16 height-to-width ratio, with integer division done
                    // first. For a 1080 px screen and 32 px of total padding, the width is 1048
                    // and the height is 1048/16*11 = 65*11 = 715.
                    imgPhoto.getLayoutParams().height = ((screenWidth - contentPadding) / 16) * 11;
                    imgPhoto.invalidate();
                    rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    int padding4 = getContext().getResources().getDimensionPixelSize(R.dimen.padding_4dp);
                    rootView.setPadding(padding4, 0, padding4, 0);
                    rootView.invalidate();
                } else {
                    // Outside details mode the helper supplies the sizes: index 0 is the width of
                    // the content and the image, and index 1 is the image height.
                    int[] itemsSize = DeviceDimensionsHelper.getItemSize(getContext());
                    contentView.getLayoutParams().width = itemsSize[0];
                    imgPhoto.getLayoutParams().width = itemsSize[0];
                    imgPhoto.getLayoutParams().height = itemsSize[1];
                }
                // Collection cards show a from-price label, hide the rating and let the title wrap
                // to two lines.
                formatPriceTV.setText(R.string.from_price);
                viewRating.setVisibility(View.GONE);
                tvTitle.setSingleLine(false);
                tvTitle.setMaxLines(2);
                contentView.invalidate();
            }
        }

        public void bindData(int position) {
            final AdsDto item = getItem(position);
            tvTitle.setText(item.title);
            String imageUrl = "";
            // A null or empty cover URL falls back to the default rounded placeholder drawable.
            if (item.getCoverPhotoUrl() != null) {
                imageUrl = item.getCoverPhotoUrl();
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageUtils.loadImageUrl(getContext(), imageUrl, imgPhoto);
            } else {
                imgPhoto.setImageResource(R.drawable.draw_rounded_image_default);
            }
            // An empty min rate hides the whole price block; a non-empty one is formatted and the
            // block made visible again, which restores recycled holders that had hidden it.
            if (TextUtils.isEmpty(item.getMinRate())) {
                viewPrice.setVisibility(View.GONE);
            } else {
                tvPrice.setText(Utils.getPrice(Double.parseDouble(item.getMinRate())));
                viewPrice.setVisibility(View.VISIBLE);
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        THButton btnSeeMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            btnSeeMore = itemView.findViewById(R.id.btnSeeAll);
            btnSeeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mPlace is read at click time, so the button opens whichever place the
                    // adapter holds when tapped.
                    TourActivity.open(getContext(), mPlace, false);
                }
            });
        }
    }

    public boolean isShowAsCollection() {
        return isShowAsCollection;
    }

    /**
     * Changes only the collection flag; the details flag keeps its previous value.
     */
    public void setShowAsCollection(boolean showAsCollection) {
        isShowAsCollection = showAsCollection;
    }

    /**
     * Sets both flags to the same value, so details mode always implies collection mode, and
     * turning it off also leaves collection mode.
     */
    public void setShowAsCollectionDetails(boolean showAsCollection) {
        isShowAsCollection = showAsCollection;
        isShowAsCollectionDetails = showAsCollection;
    }
}
