/*
 * Feeds a sticky-header sectioned list of hotel results for a trip, on top of
 * BaseSectioningAdapter's sections of PlaceDataDto items. The constructor takes the destination
 * and a MetadataSearch from the trip. The destination's name picks out the one section that may
 * show a load-more footer, and setPagination decides whether that section shows it. Item holders
 * bind each hotel through HotelSearchViewHolder with the shared MetadataSearch. They turn row taps
 * and add-to-trip taps into OnListener calls, and view-deal taps into opened activities. Every
 * section has a header.
 */
package com.taltevan.app.adapter.section;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.activity.hotels.VLeisureChooseRoomOfHotelActivity;
import com.taltevan.app.adapter.viewholders.HotelSearchViewHolder;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.SectionModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.storage.UserSettings;

import org.zakariya.stickyheaders.SectioningAdapter;

public class HotelBookingsAdapter extends BaseSectioningAdapter<PlaceDataDto> {
    private TripModel mTripModel;
    /**
     * Latest page info; it stays null until setPagination is called, and while it is null no
     * footer is shown.
     */
    private PlacePaginationDto mPagination;
    private PlaceDataDto mDestination;
	/**
	 * When true, each item holder makes its add-to-trip-plan button visible.
	 */
	private boolean isCreation;

    public HotelBookingsAdapter(Context context, TripModel trip, boolean isCreation, OnListener listener) {
        super(context);
        this.mContext = context;
        this.mTripModel = trip;
        // Requires the trip to have a first plan route; this destination's name is later matched
        // against section titles.
        this.mDestination = mTripModel.getFirstPlanRoute().getDestination();
	    this.isCreation = isCreation;
        this.mListener = listener;
        // Built once from the trip and shared by every bound row and by the deal lookup, so the
        // rates shown and opened follow this trip's search.
        this.mMetadataSearch = new MetadataSearch(mTripModel);
    }

    private Context mContext;
    private MetadataSearch mMetadataSearch;
    private OnListener mListener;
    public interface OnListener {
        void onItemClicked(PlaceDataDto place);
        void onAddToTripPlanClicked(PlaceDataDto place);
    }

    public void setPagination(PlacePaginationDto pagination) {
        mPagination = pagination;
    }

    @Override
    public PlaceDataDto getItemOfSection(int sectionIndex, int index) {
        // Returns null instead of throwing when either index is past the end, e.g. index 5 in a
        // section of 3 items.
        if (sectionIndex < getSections().size()) {
            SectionModel<PlaceDataDto> section = getSections().get(sectionIndex);
            if (section != null && index < section.getItems().size()) {
                return section.getItems().get(index);
            }
        }
        return null;
    }


    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        // Only the section whose title equals the localized hotel_in string for the destination
        // name, ignoring case, can get a footer; every other section, or an index past the end,
        // gives none.
        if (sectionIndex < getSections().size() && getSections().get(sectionIndex).getTitle().equalsIgnoreCase(getContext().getString(R.string.hotel_in, mDestination.name))) {
            return isFooter();
        }
        return false;
    }

    public PlacePaginationDto getPagination() {
        return mPagination;
    }

    @Override
    public boolean isFooter() {
        // The footer shows only while another page exists: a null or empty next_page means the
        // last page has been loaded.
        return mPagination != null && !TextUtils.isEmpty(mPagination.next_page);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_selectable_header, parent, false);
        return new HeaderView(view);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_hotel_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
        return new FooterLoadMore(view);
    }


    @Override
    public void onBindItemViewHolder(ItemViewHolder vh, final int sectionIndex, final int itemIndex, int itemType) {
        ViewHolder holder = (ViewHolder) vh;
        final PlaceDataDto data = getItemOfSection(sectionIndex, itemIndex);
        if (data != null) {
            holder.bind(data, itemIndex, mMetadataSearch, false);
        }
    }

    @Override
    public boolean doesSectionHaveHeader(int i) {
        return true;
    }

    class ViewHolder extends HotelSearchViewHolder implements HotelSearchViewHolder.Listener {
        public ViewHolder(View view) {
            super(view);
            setContext(HotelBookingsAdapter.this.mContext);
            // The holder registers itself as listener, so view-deal and add-to-trip callbacks from
            // HotelSearchViewHolder reach the overrides below.
            setListener(this);
	        if (HotelBookingsAdapter.this.isCreation && getAddTripPlanButton() != null) {
		        getAddTripPlanButton().setVisibility(View.VISIBLE);
	        }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is negative (NO_POSITION) while the holder is unbound or
                    // being removed; this guard drops such clicks and positions at or past the
                    // current item count.
                    if (getAdapterPosition() >= 0 && HotelBookingsAdapter.this.getItemCount() > getAdapterPosition()) {
                        // Maps the flat adapter position to a section, then to the item's index
                        // inside that section.
                        int sectionIndex = getSectionForAdapterPosition(getAdapterPosition());
                        int index = getPositionOfItemInSection(sectionIndex, getAdapterPosition());
                        PlaceDataDto data = getItemOfSection(sectionIndex, index);
                        HotelBookingsAdapter.this.mListener.onItemClicked(data);
                    }
                }
            });
        }

        @Override
        public void onViewDealClicked(View view) {
            // Any exception thrown during lookup or launch is printed and the tap does nothing.
            try {
                int sectionIndex = getSectionForAdapterPosition(getAdapterPosition());
                int index = getPositionOfItemInSection(sectionIndex, getAdapterPosition());
                final PlaceDataDto data = getItemOfSection(sectionIndex, index);
                // Picks the ad with the lowest rate for this trip's search metadata; if there is
                // none, the tap does nothing.
                final AdsDto adsDto = data.getLowestRate(HotelBookingsAdapter.this.mMetadataSearch);
                if (adsDto != null) {
                    // VLEISURE deals open the in-app room chooser with the ad's daily rate and the
                    // search metadata held in UserSettings; all other partners open a web page.
                    if (adsDto.getPartnerType() == EPartnerType.VLEISURE) {
                        VLeisureChooseRoomOfHotelActivity.open(getContext(), data, adsDto.getVLeisureDailyRate(), UserSettings.INSTANCE.getMetadataSearch());
                    } else {
                        String url = adsDto.getLandingURL();
                        // With no landing URL, BOOKING and AGODA ads first merge the adapter's
                        // search metadata and then adsDto.url is used; other partners use
                        // adsDto.url unchanged.
                        if (TextUtils.isEmpty(url)) {
	                        switch (adsDto.getPartnerType()) {
	                            case BOOKING: {
		                            adsDto.mergeMetadataSearchViaBooking(HotelBookingsAdapter.this.mMetadataSearch);
	                            }
                        			break;
		                        case AGODA: {
		                            adsDto.mergeMetadataSearchViaAgoda(HotelBookingsAdapter.this.mMetadataSearch);
		                        }
			                        break;
		                        default:
			                        break;
	                        }
	                        url = adsDto.url;
                        }
                        WebViewActivity.openBrowser(getContext(), adsDto.title, url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAddToTripPlanClicked(View view) {
            // Same position guard as the row click, so a tap on a holder being removed is ignored.
            if (getAdapterPosition() >= 0 && HotelBookingsAdapter.this.getItemCount() > getAdapterPosition()) {
                int sectionIndex = getSectionForAdapterPosition(getAdapterPosition());
                int index = getPositionOfItemInSection(sectionIndex, getAdapterPosition());
                PlaceDataDto data = getItemOfSection(sectionIndex, index);
                HotelBookingsAdapter.this.mListener.onAddToTripPlanClicked(data);
            }
        }
    }

    class FooterLoadMore extends FooterViewHolder {
        @InjectView(R.id.footer_loading)
        ProgressBar footerLoading;

        public FooterLoadMore(View view) {
            super(view);
            ButterKnife.inject(this, view);
            // SRC_IN paints the accent colour over the spinner drawable, keeping its shape from
            // the drawable's alpha.
            this.footerLoading.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(view.getContext(), R.color.colorAccent
            ), PorterDuff.Mode.SRC_IN);
        }
    }

}
