/*
 * Lays out a combo booking list. Section 0 is a single row showing the chosen flight, or a no-data
 * view when none is set. Each later section lists hotels whose cards add the flight fare to the
 * hotel fare. Prices are read from mFlightInfo and mFireBaseConfigJson at bind time, so after
 * setFlightInfo or setFireBaseConfigJson the rows must be rebound to show new totals. Every
 * section has a header with a change control, only section 1 can end with a load-more footer, and
 * hotel taps and header change taps reach OnListener.
 */
package com.taltevan.app.adapter.section;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.adapter.viewholders.HotelSearchViewHolder;
import com.taltevan.app.customviews.flight.FlightInfoAllWayView;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.models.ComboModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.SectionModel;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

public class ComboSectionAdapter extends BaseSectioningAdapter<PlaceDataDto> {

    /**
     * Its next_page, together with showLoadMore, decides whether section 1 shows the load-more
     * footer.
     */
    private PlacePaginationDto mPagination;
    private FlightInfoModel mFlightInfo;
    private JsonObject mFireBaseConfigJson;
    private OnListener mListener;
    private MetadataSearch mMetadataSearch;
    /**
     * Read only while no flight info is set. True hides the hotel price spinner and false shows
     * it.
     */
    private boolean noneFlight;
    /**
     * Starts true. setShowLoadMore(false) hides the footer even while more pages remain.
     */
    private boolean showLoadMore = true;

    public ComboSectionAdapter(Context context, MetadataSearch metadataSearch, List<SectionModel<PlaceDataDto>> sections, OnListener listener) {
        super(context, sections);
        mListener = listener;
        // Read once here. setFireBaseConfigJson replaces it, and both the price display and hotel
        // selection use whichever value is current.
        mFireBaseConfigJson = UserSettings.INSTANCE.getFireBaseConfig();
        mMetadataSearch = metadataSearch;
    }

    public FlightInfoModel getFlightInfo() {
        return mFlightInfo;
    }

    public void setFlightInfo(FlightInfoModel flightInfo) {
        mFlightInfo = flightInfo;
    }

    public void setPagination(PlacePaginationDto pagination) {
        mPagination = pagination;
    }

    public void setFireBaseConfigJson(JsonObject fireBaseConfigJson) {
        mFireBaseConfigJson = fireBaseConfigJson;
    }

    @Override
    public PlaceDataDto getItemOfSection(int section, int index) {
        // Checks the section bound before reading, so an index past the last section gives null
        // instead of an exception.
        if (getSections().size() > section) {
            SectionModel<PlaceDataDto> model = getSections().get(section);
            if (model != null && index < model.getItems().size()) {
                return model.getItems().get(index);
            }
        }
        return null;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        // Only section 1 can have a footer, and only when isFooter allows it; no other section
        // ever has one.
        if (sectionIndex == 1) {
            return isFooter();
        } else {
            return false;
        }
    }

    @Override
    public int getNumberOfItemsInSection(int section) {
        // Section 0 always reports one row, the flight summary, whatever items its SectionModel
        // holds. For any other section, getSection must not return null here.
        if (section == 0) {
            return 1;
        }
        return getSection(section).getItems().size();
    }


    public PlacePaginationDto getPagination() {
        return mPagination;
    }

    @Override
    public boolean isFooter() {
        // True while load-more is shown, pagination exists and next_page is non-empty. This
        // override means the flag passed to setFooter is not used here.
        return showLoadMore && mPagination != null && !TextUtils.isEmpty(mPagination.next_page);
    }

    public void setShowLoadMore(boolean showLoadMore) {
        this.showLoadMore = showLoadMore;
    }

    public void setNoneFlight(boolean noneFlight) {
        this.noneFlight = noneFlight;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_header_section_combo_laout, parent, false);
        return new ComboHeader(view);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_combo_hotel_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
        return new FooterLoadMore(view);
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Section 0 reuses the hotel row layout but shows only the flight view or its no-data
        // placeholder and hides the hotel card. The hotel fields are not bound for this row.
        if (sectionIndex == 0) {
            if (mFlightInfo != null) {
                holder.mComboFlightInfoAllWay.initData(mFlightInfo);
                holder.mComboFlightInfoAllWay.setVisibility(View.VISIBLE);
                holder.mComboFlightInfoNoData.setVisibility(View.GONE);
            } else {
                holder.mComboFlightInfoAllWay.setVisibility(View.GONE);
                holder.mComboFlightInfoNoData.setVisibility(View.VISIBLE);
            }
            holder.mComboHotelList.setVisibility(View.GONE);
        } else {
            holder.mComboFlightInfoAllWay.setVisibility(View.GONE);
            holder.mComboFlightInfoNoData.setVisibility(View.GONE);
            holder.mComboHotelList.setVisibility(View.VISIBLE);
            PlaceDataDto place = getItemOfSection(sectionIndex, itemIndex);
            if (place != null) {
                holder.bind(place, itemIndex, mMetadataSearch, false);
            }
        }
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
        SectionModel section = getSection(sectionIndex);
        ComboHeader holder = (ComboHeader) viewHolder;
        if (section != null) {
            holder.mTitle.setText(section.getTitle());
            holder.mMetadata.setText(section.getSubTitle());
        }
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // Every section, including the flight section 0, gets a ComboHeader.
        return true;
    }

    /**
     * Header holder with a title and a subtitle; the injector wires its change control to
     * onChangeClicked.
     */
    class ComboHeader extends HeaderViewHolder {
        THTextView mTitle;
        THTextView mMetadata;

        public ComboHeader(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void onChangeClicked() {
            // getAdapterPosition is negative while the holder has no position, so such taps are
            // ignored instead of being mapped to a section.
            if (getAdapterPosition() >= 0) {
                // getSectionForAdapterPosition turns the list position into the section index
                // passed to the listener.
                mListener.onSectionChangeClicked(getSectionForAdapterPosition(getAdapterPosition()));
            }
        }

    }

    class ViewHolder extends HotelSearchViewHolder implements HotelSearchViewHolder.Listener {

        FlightInfoAllWayView mComboFlightInfoAllWay;
        View mComboFlightInfoNoData;
        CardView mComboHotelList;
        THTextView mComboHotelBuySeparate;
        View mComboHotelSavingView;
        THTextView mComboHotelSavedDesc;
        ProgressBar mLoadingIndicatorView;
        THTextView mComboHotelPrice;
        THButton btnSelect;
        THTextView mComboPriceDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            setContext(ComboSectionAdapter.this.getContext());
            mComboPriceDesc.setText(getPriceDesc());
            // Adds strike-through to the existing paint flags, so the buy-separate price appears
            // crossed out.
            mComboHotelBuySeparate.setPaintFlags(mComboHotelBuySeparate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Tapping anywhere on the hotel card acts the same as the select button.
            mComboHotelList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHotelChooseClicked();
                }
            });
        }


        @Override
        public void bind(PlaceDataDto place, int itemIndex, MetadataSearch metadataSearch, boolean isRoomItem) {
            // The base class binds the hotel details first, and this method then overwrites only
            // the combo price parts.
            super.bind(place, itemIndex, metadataSearch, isRoomItem);
            if (mFlightInfo != null) {
                // Element 0 of each fare array is summed into the combo price and element 1 into
                // the saving. For example, flight {1,200,000, 50,000} and hotel {800,000, 60,000}
                // give mCombo 2,000,000 and mComboSave 110,000. The struck-through separate price
                // then reads 2,110,000, and because 110,000 is at least 100,000 the saving view
                // shows. A saving of 80,000 still fills the saving text but hides that view.
                float[] priceFlight = mFlightInfo.getComboFare(mFireBaseConfigJson);
                float[] priceHotel = place.getComboFareDetail(mFireBaseConfigJson);
                float mCombo = priceFlight[0] + priceHotel[0];
                float mComboSave = priceFlight[1] + priceHotel[1];
                if (mComboSave > 0) {
                    mComboHotelBuySeparate.setVisibility(View.VISIBLE);
                    mComboHotelBuySeparate.setText(Utils.getPrice(mCombo + mComboSave, "vnd"));
                    mComboHotelSavedDesc.setText(String.format("%s %s", getContext().getString(R.string.price_saving), Utils.getPrice(mComboSave, "vnd")));
                    if (mComboSave >= 100000) {
                        mComboHotelSavingView.setVisibility(View.VISIBLE);
                    } else {
                        mComboHotelSavingView.setVisibility(View.GONE);
                    }
                } else {
                    mComboHotelBuySeparate.setVisibility(View.GONE);
                    mComboHotelSavingView.setVisibility(View.GONE);
                }
                mComboHotelPrice.setText(Utils.getPrice(mCombo, "vnd"));
                mLoadingIndicatorView.setVisibility(View.GONE);
                btnSelect.setEnabled(true);
            } else {
                mComboHotelPrice.setText("");
                mComboHotelSavedDesc.setText("");
                mComboHotelBuySeparate.setVisibility(View.GONE);
                mComboHotelSavingView.setVisibility(View.GONE);
                if (noneFlight) {
                    mLoadingIndicatorView.setVisibility(View.GONE);
                } else {
                    mLoadingIndicatorView.setVisibility(View.VISIBLE);
                }
                btnSelect.setEnabled(false);
            }
        }


        private String getPriceDesc() {
            return getContext().getString(R.string.hotel) + " + " + getContext().getString(R.string.flight);
        }

        public void onHotelChooseClicked() {
            // Ignores taps from a holder without a position or with a position beyond the current
            // item count, then maps the adapter position back to a section and item index.
            if (getAdapterPosition() >= 0 && getItemCount() > getAdapterPosition()) {
                int section = getSectionForAdapterPosition(getAdapterPosition());
                int index = getPositionOfItemInSection(section, getAdapterPosition());
                PlaceDataDto place = getItemOfSection(section, index);
                if (place == null) return;
                if (mFlightInfo == null) return;
                // Recomputes the combo total the same way bind does, so for the same flight and
                // config the listener gets the price the card showed.
                float[] priceFlight = mFlightInfo.getComboFare(mFireBaseConfigJson);
                float[] priceHotel = place.getComboFareDetail(mFireBaseConfigJson);
                float mCombo = priceFlight[0] + priceHotel[0];
                ComboModel comboModel = new ComboModel(mFlightInfo, place);
                VLHotelDetailModel dailyRate = null;
                // Uses the room rate from getLowestAds() when present, otherwise the lowest rate
                // for the current search, which the hotel then keeps as its lowest offer. If
                // neither gives a daily rate, the listener is not called.
                if (place.getLowestAds() == null) {
                    AdsDto adsDto = place.getLowestRate(mMetadataSearch);
                    if (adsDto != null) {
                        dailyRate = adsDto.getVLeisureDailyRate();
                        place.setLowestAds(adsDto);
                    }
                } else {
                    dailyRate = place.getLowestAds().getVLeisureDailyRate();
                }
                if (dailyRate != null) {
                    comboModel.setRoomRateDetails(dailyRate.getTopRoom());
                    comboModel.setTotalPrice(mCombo);
                    mListener.onItemClicked(comboModel);
                }


            }
        }
    }

    class FooterLoadMore extends FooterViewHolder {

        ProgressBar footerLoading;

        public FooterLoadMore(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Tints the spinner's indeterminate drawable with the accent colour, replacing the
            // drawable's own colour.
            footerLoading.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Receives the selected hotel-plus-flight bundle, and the index of the section whose header
     * change control was tapped.
     */
    public interface OnListener {
        void onItemClicked(ComboModel comboModel);

        void onSectionChangeClicked(int section);
    }
}
