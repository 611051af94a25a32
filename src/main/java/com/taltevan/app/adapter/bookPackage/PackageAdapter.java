/*
 * Shows a travel package as sections in a sectioned list. There is a flight section with one row,
 * a hotel section with one row per hotel, and an optional tour-activity section with one row per
 * advertisement. setPackageModel rebuilds the section list, and the count and bind methods read
 * that PackageModel (flight, hotels, trip type, currency) to fill rows and headers. Header and row
 * clicks, checkbox toggles and retry taps are turned from the adapter position into section and
 * item indices and passed to OnListener. Checkbox changes are written into the model before the
 * listener is told and the row is redrawn.
 */
package com.taltevan.app.adapter.bookPackage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltevan.app.R;
import com.taltevan.app.adapter.section.BaseSectioningAdapter;
import com.taltevan.app.interfaces.ITextChanged;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.SectionModel;
import com.taltevan.app.models.bookComboPackage.PackageFlightModel;
import com.taltevan.app.models.bookComboPackage.PackageHotelModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.bookComboPackage.response.PackageInfo;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THCheckBox;
import com.taltevan.app.widget.THTextView;

import java.util.List;
import java.util.Locale;

public class PackageAdapter extends BaseSectioningAdapter {


    /**
     * Host callbacks. Every position argument is a section index from
     * getSectionForAdapterPosition; itemIndex in onItemClicked is the row within that section.
     */
    public interface OnListener {
        void onSectionChangeClicked(int position);

        void onItemCheckedChange(int position, boolean isChecked);

        void onItemClicked(int position, int itemIndex);

        void onRetryClicked(int position);
    }

    private OnListener mListener;

    /**
     * doesSectionHaveHeader returns this for every section, so one flag shows or hides all
     * headers. It defaults to true.
     */
    private boolean doseSectionHeader = true;

    /**
     * The listener is always stored; the model only when packageModel is non-null. With null, no
     * sections exist, so binding must wait for setPackageModel.
     */
    public PackageAdapter(Context context, PackageModel packageModel, OnListener listener) {
        super(context);
        mListener = listener;
        if (packageModel != null) {
            setPackageModel(packageModel);
        }
    }

    /**
     * Sets the description on each flight-tagged section. onBindItemViewHolder shows that text
     * under an unchecked, idle flight row without an error, and tapping it ticks the flight. No
     * adapter notification is sent, so rows already on screen change only after the caller
     * refreshes.
     */
    public void setNoteMessageForFlight() {
        for (SectionModel<PackagesAdvertisement> model :
                (List<SectionModel<PackagesAdvertisement>>) getSections()) {
            if (model.getTag() == SectionModel.SectionTag.FLIGHT) {
                model.setDescription(getContext().getString(R.string.desc_tap_check_flight_in_package));
            }
        }
    }


    /**
     * Appends a tour-activity section after the existing ones; a second call adds another section
     * rather than replacing the first. Its rows are read from this section's items, not from
     * mPackageModel.
     */
    public void setTourActivities(List<PackagesAdvertisement> mPackagesAdvertisement) {
        SectionModel<PackagesAdvertisement> mSectionModel =
                new SectionModel<>(getContext().getString(R.string.tour_activities),
                        SectionModel.SectionTag.TOUR_ACTIVITY);
        mSectionModel.setItems(mPackagesAdvertisement);
        getSections().add(mSectionModel);
    }

    /**
     * Rebuilds the sections in a fixed order: flight at index 0, hotel at 1, then tour activities
     * at 2 when the model has them. Clearing first keeps repeated calls from duplicating sections.
     * The sections are new objects, so a description set earlier by setNoteMessageForFlight is
     * lost and must be set again. No adapter notification is sent here.
     */
    public void setPackageModel(PackageModel packageModel) {
        getSections().clear();
        mPackageModel = packageModel;
        SectionModel<PackagesAdvertisement> flightSectionModel = new SectionModel<>(getContext().getString(R.string.flight), SectionModel.SectionTag.FLIGHT);
        SectionModel<PackagesAdvertisement> hotelSectionModel = new SectionModel<>(getContext().getString(R.string.hotel), SectionModel.SectionTag.HOTEL);
        getSections().add(flightSectionModel);
        getSections().add(hotelSectionModel);
        if (mPackageModel.getTourActivity() != null) {
            setTourActivities(mPackageModel.getTourActivity().getPackagesAds());
        }
    }

    /**
     * Read directly by the count and bind methods and written by the holders' checkbox and
     * status-text listeners, so it must be set before the list is laid out.
     */
    private PackageModel mPackageModel;

    public boolean isHideArrowIcon() {
        return hideArrowIcon;
    }

    public void setHideArrowIcon(boolean hideArrowIcon) {
        this.hideArrowIcon = hideArrowIcon;
    }

    /**
     * Read only in the PackageViewHolder constructor, so a later change affects only holders
     * created afterwards.
     */
    private boolean hideArrowIcon;


    public boolean isDoseSectionHeader() {
        return doseSectionHeader;
    }

    public void setDoseSectionHeader(boolean doseSectionHeader) {
        this.doseSectionHeader = doseSectionHeader;
    }

    /**
     * Read at holder creation (padding, bottom spacer height) and at every bind (checkbox and
     * price visibility). Set it before the first layout so both stay consistent.
     */
    private boolean isViewOnly;

    public void setViewOnly(boolean viewOnly) {
        isViewOnly = viewOnly;
    }

    /**
     * Hotel sections count mPackageModel's hotels, tour-activity sections count their own items,
     * and flight returns 1. For example, a model with three hotels and two tour ads gives row
     * counts 1, 3 and 2 for sections 0, 1 and 2.
     */
    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        SectionModel<PackagesAdvertisement> sectionModel = getSection(sectionIndex);
        switch (sectionModel.getTag()) {
            case HOTEL: {
                if (mPackageModel.getHotels() != null) {
                    return mPackageModel.getHotels().size();
                }
            }
            // The break sits outside the hotel block, so a null hotel list drops through to the
            // final return 1.
            break;
            case TOUR_ACTIVITY: {
                return sectionModel.getItems().size();
            }
        }
        return 1;
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return doseSectionHeader;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public int getNumberOfSections() {
        return super.getNumberOfSections();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        return new PackageHeader(LayoutInflater.from(getContext()).inflate(R.layout.item_header_section_package_layout, parent, false));
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        return new PackageViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_package_layout, parent, false));
    }

    /**
     * The change button is hidden with INVISIBLE rather than GONE, so the header keeps its layout
     * space. Hotel hides it for a manually added hotel or a travel-expert trip, and flight for a
     * manually added flight. Tour activity always hides it and leaves its text as it was.
     */
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
        super.onBindHeaderViewHolder(viewHolder, sectionIndex, headerUserType);
        PackageHeader packageHeader = (PackageHeader) viewHolder;
        SectionModel<PackagesAdvertisement> sectionModel = getSection(sectionIndex);
        if (sectionModel != null) {
            switch (sectionModel.getTag()) {
                case HOTEL:
                    packageHeader.mMetaDataChangeView.setVisibility((mPackageModel.getHotel().isAddManualPackage()
                            || mPackageModel.getTripModel().isTravelExpertType())
                            ? View.INVISIBLE : View.VISIBLE);
                    packageHeader.mMetaDataChangeView.setText(R.string.change_hotel);
                    break;
                case FLIGHT:
                    packageHeader.mMetaDataChangeView.setVisibility(mPackageModel.getFlight().isAddManualPackage()
                                                                            ? View.INVISIBLE : View.VISIBLE);
                    packageHeader.mMetaDataChangeView.setText(R.string.change_flight);
                    break;
                case TOUR_ACTIVITY:
                    packageHeader.mMetaDataChangeView.setVisibility(View.INVISIBLE);
                    break;
            }
        }

    }


    /**
     * The checkbox listener is removed before any setChecked and reattached at the end, so filling
     * in model state does not write back or notify. Holders are recycled across sections, so each
     * branch sets the visibility of every view it relies on. The hotel and flight add-placeholder
     * branches return early and skip setCheckListener, so those rows get no checkbox listener.
     */
    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        super.onBindItemViewHolder(viewHolder, sectionIndex, itemIndex, itemType);
        PackageViewHolder packageViewHolder = (PackageViewHolder) viewHolder;
        packageViewHolder.removeCheckedChangeListener();
        SectionModel<PackagesAdvertisement> sectionModel = getSection(sectionIndex);
        if (sectionModel != null) {
            String room;
            switch (sectionModel.getTag()) {
                // Tour rows show only the title, the date and quantity line, and the bottom
                // spacer. Checkbox, price, room, loading and error views are hidden.
                case TOUR_ACTIVITY: {
                    packageViewHolder.mItemPackageAddView.setVisibility(View.GONE);
                    packageViewHolder.mItemPackageContentView.setVisibility(View.VISIBLE);
                    packageViewHolder.mTitle.setVisibility(View.VISIBLE);
                    packageViewHolder.mIconRoundTrip.setVisibility(View.GONE);
                    packageViewHolder.mTitleSecond.setVisibility(View.GONE);
                    packageViewHolder.mRoom.setVisibility(View.GONE);
                    packageViewHolder.mErrorMessage.setVisibility(View.GONE);
                    packageViewHolder.mLoadingView.setVisibility(View.GONE);
                    packageViewHolder.mCheckBox.setVisibility(View.GONE);
                    packageViewHolder.mPrice.setVisibility(View.GONE);
                    sectionModel = getSection(sectionIndex);
                    PackagesAdvertisement packagesAdvertisement = sectionModel.getItems().get(itemIndex);
                    packageViewHolder.mTitle.setText(packagesAdvertisement.getName());
                    // The line is the from-date formatted with "dd MMM" plus ", ", then "2 " and
                    // the people string when the quantity is 2. With only a date the text ends in
                    // ", ". With neither the text is empty and the line is hidden.
                    String sub = "";
                    if (packagesAdvertisement.getFromDate() != null) {
                        sub += DateTimeUtil.convertDate(packagesAdvertisement.getFromDate(), "dd MMM") + ", ";
                    }
                    if (packagesAdvertisement.getQuantity() > 0) {
                        sub += String.format(Locale.getDefault(), "%d %s",
                                packagesAdvertisement.getQuantity(),
                                getContext().getString(R.string.people));
                    }
                    if (!TextUtils.isEmpty(sub)) {
                        packageViewHolder.mDateTime.setVisibility(View.VISIBLE);
                        packageViewHolder.mDateTime.setText(sub);
                    }else {
                        packageViewHolder.mDateTime.setVisibility(View.GONE);
                    }
                    // Only the last tour row shows the bottom spacer; with three items that is
                    // only index 2.
                    if (itemIndex >= sectionModel.getItems().size() - 1) {
                        packageViewHolder.mSpaceBottom.setVisibility(View.VISIBLE);
                    } else
                        packageViewHolder.mSpaceBottom.setVisibility(View.GONE);
                }
                break;
                case HOTEL: {
                    // Indexes getHotels directly with itemIndex, matching the hotel-list count in
                    // getNumberOfItemsInSection.
                    PackageHotelModel packageHotelModel = mPackageModel.getHotels().get(itemIndex);
                    // A manually added hotel shows only the add placeholder, whose taps go to
                    // onSectionChangeClicked.
                    if (packageHotelModel.isAddManualPackage()) {
                        packageViewHolder.mItemPackageAddView.setVisibility(View.VISIBLE);
                        packageViewHolder.mItemPackageContentView.setVisibility(View.GONE);
                        packageViewHolder.mAddTextView.setText(R.string.add_hotel);
                        return;
                    } else {
                        packageViewHolder.mItemPackageAddView.setVisibility(View.GONE);
                        packageViewHolder.mItemPackageContentView.setVisibility(View.VISIBLE);
                        packageViewHolder.mIconRoundTrip.setVisibility(View.GONE);
                        packageViewHolder.mTitleSecond.setVisibility(View.GONE);
                        packageViewHolder.mRoom.setVisibility(View.VISIBLE);

                        if (packageHotelModel.getPlace() != null) {
                            packageViewHolder.mTitle.setText(packageHotelModel.getPlace().name);
                            packageViewHolder.mTitle.setVisibility(View.VISIBLE);
                        } else {
                            packageViewHolder.mTitle.setVisibility(View.GONE);
                        }
                        // Loading shows only while a request runs and no error is set, so an error
                        // always replaces the spinner.
                        packageViewHolder.mLoadingView.setVisibility(packageHotelModel.isRequesting()
                                && TextUtils.isEmpty(packageHotelModel.getErrorMessage()) ? View.VISIBLE : View.GONE);

                        MetadataSearch metadataSearch = packageHotelModel.getMetadataSearch();
                        // With 2 people this gives the search's date text followed by ", 2 " and
                        // the people string.
                        String sub = metadataSearch.getDateTimeDisplay() +
                                String.format(Locale.getDefault(), ", %d %s",
                                        metadataSearch.getPeople(),
                                        getContext().getString(R.string.people));
                        packageViewHolder.mDateTime.setText(sub);

                        // When the hotel has a room name, room and price come from the chosen
                        // room: for example 2 rooms and a room name give "2 " plus that name, and
                        // the price is the hotel total in the package currency. Otherwise they
                        // come from the hotel's advertisement, priced as price plus sale-off price
                        // in the ad's own currency. Failing both, they are empty.
                        if (!TextUtils.isEmpty(packageHotelModel.getRoomName())) {
                            String people = String.format(Locale.getDefault(), "%d %s", metadataSearch.getRooms(),
                                    packageHotelModel.getRoomName());
                            room = people;

                            packageViewHolder.mPrice.setText(Utils.getPrice(packageHotelModel.getTotalPrice(), mPackageModel.getCurrency()));
                        } else if (packageHotelModel.getPackagesAds() != null) {
                            PackagesAdvertisement packagesAdvertisement = packageHotelModel.getPackagesAds();
                            room = "";
                            if (packagesAdvertisement.getPackageInfo() != null) {
                                PackageInfo packageInfo = packagesAdvertisement.getPackageInfo();
                                if (!TextUtils.isEmpty(packageInfo.getRoomName())) {
                                    String people = String.format(Locale.getDefault(), "%d %s", metadataSearch.getRooms(),
                                            packageInfo.getRoomName());
                                    room = people;
                                }
                            }
                            packageViewHolder.mPrice.setText(Utils.getPrice(packagesAdvertisement.getPrice() + packagesAdvertisement.getSaleOffPrice(), packagesAdvertisement.getCurrency()));


                        } else {
                            room = "";
                            packageViewHolder.mPrice.setText("");
                        }
                        // An empty room text counts as digits only and hides the room row
                        packageViewHolder.mRoom.setVisibility(TextUtils.isDigitsOnly(room) ? View.GONE : View.VISIBLE);
                        packageViewHolder.mRoom.setText(room);
                        packageViewHolder.mCheckBox.setChecked(packageHotelModel.isChecked());
                        packageViewHolder.mErrorMessage.setText(packageHotelModel.getErrorMessage());
                        packageViewHolder.mErrorMessage.setVisibility(!TextUtils.isEmpty(packageHotelModel.getErrorMessage()) ? View.VISIBLE : View.GONE);

                        // Price is hidden on an error, or when its text is empty while the loading
                        // message is visible. The view-only and travel-expert checks below can
                        // still hide it after this.
                        if (!TextUtils.isEmpty(packageHotelModel.getErrorMessage())
                                || (TextUtils.isEmpty(packageViewHolder.mPrice.getText())
                                && packageViewHolder.mLoadingMessage.getVisibility() == View.VISIBLE)) {
                            packageViewHolder.mPrice.setVisibility(View.GONE);
                        } else {
                            packageViewHolder.mPrice.setVisibility(View.VISIBLE);
                        }
                        // Travel-expert trips hide the checkbox and the price even outside
                        // view-only mode.
                        if (!isViewOnly) {
                            packageViewHolder.mCheckBox.setVisibility(View.VISIBLE);
                            if (mPackageModel != null) {
                                if (mPackageModel.getTripModel().isTravelExpertType()) {
                                    packageViewHolder.mCheckBox.setVisibility(View.GONE);
                                    packageViewHolder.mPrice.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            packageViewHolder.mCheckBox.setVisibility(View.GONE);
                            packageViewHolder.mPrice.setVisibility(View.GONE);
                        }
                        packageViewHolder.mSpaceBottom.setVisibility(View.VISIBLE);
                    }
                }
                break;
                case FLIGHT: {
                    // Flight rows hide the checkbox only in view-only mode; the travel-expert rule
                    // used for hotels is not applied here. This runs before the add-placeholder
                    // check.
                    packageViewHolder.mCheckBox.setVisibility(isViewOnly ? View.GONE : View.VISIBLE);
                    PackageFlightModel packageFlightModel = mPackageModel.getFlight();
                    if (mPackageModel.getFlight().isAddManualPackage()) {
                        packageViewHolder.mItemPackageAddView.setVisibility(View.VISIBLE);
                        packageViewHolder.mItemPackageContentView.setVisibility(View.GONE);
                        packageViewHolder.mAddTextView.setText(R.string.add_flight);
                        return;
                    } else {
                        packageViewHolder.mItemPackageAddView.setVisibility(View.GONE);
                        packageViewHolder.mItemPackageContentView.setVisibility(View.VISIBLE);
                        packageViewHolder.mIconRoundTrip.setVisibility(View.VISIBLE);
                        packageViewHolder.mTitleSecond.setVisibility(View.VISIBLE);
                        packageViewHolder.mTitle.setVisibility(View.VISIBLE);
                        packageViewHolder.mRoom.setVisibility(View.GONE);
                        MetadataFlightSearch metadataFlightSearch = packageFlightModel.getMetadataSearch();
                        packageViewHolder.mDateTime.setText(metadataFlightSearch.getMetadataDisplay(getContext()));

                        // A selected flight shows its total price. Otherwise the estimate plus the
                        // sale-off estimate is shown, and a sum of 0 or less leaves the price
                        // empty.
                        if (packageFlightModel.hasFlight()) {
                            packageViewHolder.mPrice.setText(Utils.getPrice(packageFlightModel.getTotalPrice(), mPackageModel.getCurrency()));
                        } else {
                            float price = packageFlightModel.getPriceEst() + packageFlightModel.getSaleOffPriceEst();
                            if (price > 0) {
                                packageViewHolder.mPrice.setText(Utils.getPrice(price, mPackageModel.getCurrency()));
                            } else
                                packageViewHolder.mPrice.setText("");
                        }

                        packageViewHolder.mTitle.setText(metadataFlightSearch.getCityOfAirportText(getContext(), metadataFlightSearch.getOriginCode()));
                        packageViewHolder.mTitleSecond.setText(metadataFlightSearch.getCityOfAirportText(getContext(), metadataFlightSearch.getDestinationCode()));
                        packageViewHolder.mIconRoundTrip.setImageResource(metadataFlightSearch.isRoundTrip()
                                ? R.drawable.icon_round_trip : R.drawable.icon_fight_one_way);
                        packageViewHolder.mCheckBox.setChecked(packageFlightModel.isChecked());
                        packageViewHolder.mLoadingView.setVisibility(packageFlightModel.isRequesting()
                                && TextUtils.isEmpty(packageFlightModel.getErrorMessage()) ? View.VISIBLE : View.GONE);
                        // The status line shows, in order of priority: the flight's error; then
                        // the section description, when the flight is neither checked nor
                        // requesting; else nothing. The description text is excluded from the
                        // retry rule and can be tapped to tick the flight.
                        if (!TextUtils.isEmpty(packageFlightModel.getErrorMessage())) {
                            packageViewHolder.mErrorMessage.setText(packageFlightModel.getErrorMessage());
                            packageViewHolder.mErrorMessage.setVisibility(View.VISIBLE);
                        } else if (!packageFlightModel.isChecked() && !packageFlightModel.isRequesting()
                                && !TextUtils.isEmpty(sectionModel.getDescription())) {
                            packageViewHolder.mErrorMessage.setText(sectionModel.getDescription());
                            packageViewHolder.mErrorMessage.setVisibility(View.VISIBLE);
                        } else {
                            packageViewHolder.mErrorMessage.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(packageFlightModel.getErrorMessage())
                                || (TextUtils.isEmpty(packageViewHolder.mPrice.getText())
                                && packageViewHolder.mLoadingMessage.getVisibility() == View.VISIBLE)) {
                            packageViewHolder.mPrice.setVisibility(View.GONE);
                        } else {
                            packageViewHolder.mPrice.setVisibility(View.VISIBLE);
                        }
                        packageViewHolder.mSpaceBottom.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Reattached only after every setChecked in this bind, so the listener fires only for user
        // toggles.
        packageViewHolder.setCheckListener();
    }

    class PackageHeader extends HeaderView {

        @InjectView(R.id.mItemHeaderMetaDataChange)
        Button mMetaDataChangeView;

        /**
         * getAdapterPosition is negative while the holder has no position, so such a click is
         * ignored.
         */
        @OnClick(R.id.mItemHeaderMetaDataChange)
        public void onChangeClicked() {
            if (getAdapterPosition() >= 0)
                mListener.onSectionChangeClicked(getSectionForAdapterPosition(getAdapterPosition()));
        }

        public PackageHeader(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }


    }

    class PackageViewHolder extends ItemViewHolder {

        @InjectView(R.id.mItemPackageAddView)
        LinearLayout mItemPackageAddView;

        @InjectView(R.id.mItemPackageAddTextView)
        THTextView mAddTextView;

        @InjectView(R.id.mItemPackageContentView)
        LinearLayout mItemPackageContentView;

        @InjectView(R.id.mItemPackageCheckBox)
        THCheckBox mCheckBox;


        @InjectView(R.id.mItemPackageTitle)
        THTextView mTitle;

        @InjectView(R.id.mItemPackageTitleSecond)
        THTextView mTitleSecond;

        @InjectView(R.id.mItemPackageRoundTrip)
        ImageView mIconRoundTrip;

        @InjectView(R.id.mItemPackageDateTime)
        THTextView mDateTime;

        @InjectView(R.id.mItemPackageRoom)
        THTextView mRoom;

        @InjectView(R.id.mItemPackagePrice)
        THTextView mPrice;

        @InjectView(R.id.mItemPackageLoading)
        View mLoadingView;

        @InjectView(R.id.mItemPackageLoadingMessage)
        THTextView mLoadingMessage;

        @InjectView(R.id.mItemPackageErrorMessage)
        THTextView mErrorMessage;

        @InjectView(R.id.mItemPackageRetryButton)
        THTextView mItemPackageRetryButton;

        @InjectView(R.id.mItemPackageSpaceBottom)
        View mSpaceBottom;


        @InjectView(R.id.mItemPackageArrowIcon)
        View mArrowIcon;

        /**
         * Section and row are resolved from the adapter position at toggle time, so they match the
         * row as it is now. The new state goes into the hotel at that row or into the flight, then
         * the listener gets the section index, then the row is redrawn. Tour-activity toggles
         * change nothing in the model but still notify.
         */
        public void setCheckListener() {
            mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                int sectionIndex = getSectionForAdapterPosition(getAdapterPosition());
                int itemIndex = getPositionOfItemInSection(sectionIndex, getAdapterPosition());
                SectionModel<PackagesAdvertisement> sectionModel = getSection(sectionIndex);
                if (sectionModel != null) {
                    switch (sectionModel.getTag()) {
                        case HOTEL:
                            mPackageModel.getHotels().get(itemIndex).setChecked(isChecked);
                            break;
                        case FLIGHT:
                            mPackageModel.getFlight().setChecked(isChecked);
                            break;
                    }
                    mListener.onItemCheckedChange(sectionIndex, isChecked);
                    notifySectionItemChanged(sectionIndex, itemIndex);
                }
            });
        }

        public void removeCheckedChangeListener() {
            mCheckBox.setOnCheckedChangeListener(null);
        }

        /**
         * Any exception from resolving the position or from the listener is swallowed, so the
         * click then does nothing.
         */
        @OnClick(R.id.mItemPackageRootView)
        public void onItemPackageRootViewClicked() {
            try {
                int sectionIndex = getSectionForAdapterPosition(getAdapterPosition());
                int itemIndex = getPositionOfItemInSection(sectionIndex, getAdapterPosition());
                mListener.onItemClicked(sectionIndex, itemIndex);
            } catch (Exception ignore) {
            }
        }

        /**
         * Uses the same onSectionChangeClicked callback as the header's change button.
         */
        @OnClick({R.id.mItemPackageAddView, R.id.mItemPackageAddTextView})
        public void onAddClicked() {
            try {
                mListener.onSectionChangeClicked(getSectionForAdapterPosition(getAdapterPosition()));
            } catch (Exception ignore) {
            }
        }

        /**
         * Only the section index is passed, not the row within it.
         */
        @OnClick(R.id.mItemPackageRetryButton)
        public void onRetryClicked() {
            try {
                int sectionIndex = getSectionForAdapterPosition(getAdapterPosition());
                mListener.onRetryClicked(sectionIndex);
            } catch (Exception ignore) {
            }

        }

        /**
         * Runs once per holder, so the view-only padding and the hidden arrow are set at creation
         * and never undone on rebind.
         */
        public PackageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            if (isViewOnly) {
                // View-only rows get a 1dp bottom padding, the content loses its left padding and
                // the bottom spacer's height becomes 0.
                itemView.setPadding(0, 0, 0, DeviceDimensionsHelper.convertDpToPixel(1, getContext()));
                mItemPackageContentView.setPadding(0, mItemPackageContentView.getPaddingTop(),
                        mItemPackageContentView.getPaddingRight(), mItemPackageContentView.getPaddingBottom());
                ((LinearLayout.LayoutParams) mSpaceBottom.getLayoutParams()).height =
                        DeviceDimensionsHelper.convertDpToPixel(0, getContext());

            }

            // Retry shows for any non-empty status text except the flight-unavailable message, the
            // empty-rooms message and the section description, so those informational texts never
            // offer retry. It is recomputed whenever bind changes the status text.
            mErrorMessage.addTextChangedListener(new ITextChanged() {
                @Override
                public void onTextChanged(String s) {
                    int sectionIndex = getSectionForAdapterPosition(getAdapterPosition());
                    SectionModel<PackagesAdvertisement> sectionModel = (SectionModel<PackagesAdvertisement>) getSections().get(sectionIndex);
                    mItemPackageRetryButton.setVisibility(!TextUtils.isEmpty(s) && !TextUtils.equals(s, getContext().getString(R.string.msg_package_flight_not_available))
                            && !TextUtils.equals(s, getContext().getString(R.string.msg_package_hotel_empty_rooms))
                            && !TextUtils.equals(s, sectionModel.getDescription())
                            ? View.VISIBLE : View.GONE);
                }
            });

            if (isHideArrowIcon()) {
                mArrowIcon.setVisibility(View.GONE);
            }
            // Tapping the status text ticks the flight only when it shows the flight section's
            // description. The redraw rebinds in the checked state, which hides the description.
            // Only the model is changed, not the checkbox, so onItemCheckedChange is not called.
            mErrorMessage.setOnClickListener(view -> {
                int sectionIndex = getSectionForAdapterPosition(getAdapterPosition());
                int itemIndex = getPositionOfItemInSection(sectionIndex, getAdapterPosition());
                SectionModel<PackagesAdvertisement> packageSectionModel =
                        getSection(sectionIndex);
                if (TextUtils.equals(mErrorMessage.getText(), packageSectionModel.getDescription())
                        && packageSectionModel.getTag() == SectionModel.SectionTag.FLIGHT) {
                    mPackageModel.getFlight().setChecked(true);
                    notifySectionItemChanged(sectionIndex, itemIndex);
                }
            });
        }
    }
}
