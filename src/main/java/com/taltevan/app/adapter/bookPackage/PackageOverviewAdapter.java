/*
 * Shows a package booking as a sectioned list in which flights, hotels and tour activities each
 * get one header and exactly one collapsible row. The constructor builds the sections once from
 * the PackageModel kept in mPackageModel. Each row embeds a PackageAdapter on the same model, and
 * render trims it to the sections carrying that row's own tag. Tapping a row's arrow or body flips
 * that section's checked flag and notifies the row, which rebinds through onBindItemViewHolder
 * into render to rotate the arrow and show or hide the nested list. Taps on nested items open
 * flight, hotel or web detail screens.
 */
package com.taltevan.app.adapter.bookPackage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltevan.app.R;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.activity.flights.FlightDetailsActivity;
import com.taltevan.app.activity.hotels.HotelDetailActivity;
import com.taltevan.app.adapter.section.BaseSectioningAdapter;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.SectionModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.bookComboPackage.PackageFlightModel;
import com.taltevan.app.models.bookComboPackage.PackageHotelModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.bookComboPackage.PackageTourActivityModel;
import com.taltevan.app.models.bookComboPackage.TravelServiceModel;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.widget.RecyclerWrapContentView;
import com.taltevan.app.widget.THTextView;
import com.taltevan.app.widget.WrapContentStickyLayoutManager;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PackageOverviewAdapter extends BaseSectioningAdapter {

    /**
     * Section header with a title and an icon. The icon is forced visible and the change button
     * hidden once at creation; neither is changed again in this adapter.
     */
    class PackageHeader extends HeaderView {
        @InjectView(R.id.mListItemSectionTitle)
        THTextView mTitle;
        @InjectView(R.id.mItemPackageSectionIcon)
        ImageView mIcon;
        @InjectView(R.id.mItemHeaderMetaDataChange)
        View mButtonChange;

        public PackageHeader(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);
            mIcon.setVisibility(View.VISIBLE);
            mButtonChange.setVisibility(View.GONE);
            itemView.setPadding(itemView.getPaddingTop(), itemView.getPaddingLeft(),
                    itemView.getPaddingRight(), itemView.getPaddingTop());
        }
    }

    /**
     * Row for one section: a tappable title bar plus a nested list of that section's details,
     * expanded or collapsed according to the section's checked flag.
     */
    class PackageViewHolder extends ItemViewHolder {
        @InjectView(R.id.mTourActivitiesCollapseTitle)
        THTextView mTitle;
        @InjectView(R.id.mTourActivitiesCollapseSubTitle)
        THTextView mSubTitle;
        @InjectView(R.id.mTourActivitiesCollapseIconArrow)
        ImageView mArrowIcon;
        @InjectView(R.id.mTourActivitiesCollapseDividerView)
        View mDividerView;
        @InjectView(R.id.mTourActivitiesListItem)
        RecyclerWrapContentView mRecyclerView;

        PackageAdapter mPackageAdapter;

        public PackageViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);
            // The nested adapter receives the outer mPackageModel as it is when the holder is
            // built. render passes the current model again on every bind, so a later
            // setPackageModel reaches it on the next bind.
            mPackageAdapter = new PackageAdapter(getContext(), mPackageModel, new PackageAdapter.OnListener() {
                @Override
                public void onRetryClicked(int sectionIndex) {
                }

                @Override
                public void onSectionChangeClicked(int sectionIndex) {
                }

                @Override
                public void onItemCheckedChange(int sectionIndex, boolean isChecked) {
                }

                @Override
                public void onItemClicked(int sectionIndex, int itemIndex) {
                    // sectionIndex and itemIndex refer to the nested adapter, so the section is
                    // read from mPackageAdapter rather than from this outer adapter.
                    SectionModel sectionModel = mPackageAdapter.getSection(sectionIndex);
                    switch (sectionModel.getTag()) {
                        case FLIGHT: {
                            PackageFlightModel flightModel = mPackageModel.getFlight();

                            // Booked flight info takes precedence; otherwise the advertised
                            // package info is shown, and when neither exists the click does
                            // nothing.
                            if (flightModel.hasFlight()) {
                                FlightDetailsActivity.showDetailOnly(((Activity) getContext()), flightModel.getFlightInfo());
                            } else if (flightModel.getPackagesAds() != null && flightModel.getPackagesAds().getPackageInfo() != null) {
                                FlightDetailsActivity.showDetailOnly(((Activity) getContext()), flightModel.getPackagesAds().getPackageInfo());
                            }
                        }
                        break;
                        case HOTEL: {
                            PackageHotelModel hotelModel = mPackageModel.getHotel();
                            // Without a place the hotel click is ignored. The type passed along is
                            // TRAVEL_EXPERT only when the trip model reports that type, otherwise
                            // NORMAL.
                            if (hotelModel.getPlace() != null) {
                                HotelDetailActivity.open(((FragmentActivity) getContext()),
                                        hotelModel.getPlace(), hotelModel.getMetadataSearch(),
                                        hotelModel.getPackagesAds(),
                                        11, mPackageModel.getTripModel().isTravelExpertType() ? PackageModel.Type.TRAVEL_EXPERT : PackageModel.Type.NORMAL);
                            }
                        }
                        break;
                        case TOUR_ACTIVITY: {
                            List<PackagesAdvertisement> packagesAdvertisements = mPackageModel.getTourActivity().getPackagesAds();
                            // itemIndex indexes straight into the advertisement list, so the
                            // nested rows must keep that list's order; for example, the third
                            // activity row opens packagesAds.get(2).
                            PackagesAdvertisement packagesAdvertisement = packagesAdvertisements.get(itemIndex);
                            if (packagesAdvertisement != null) {
                                TravelServiceModel travelService = packagesAdvertisement.getTravelService();
                                // The web view opens only for a non-empty description, passing the
                                // advertisement name and that description.
                                if (travelService != null && !TextUtils.isEmpty(travelService.getDescription()))
                                    WebViewActivity.openBrowserWithData(((Activity) getContext()),
                                            packagesAdvertisement.getName(),
                                            travelService.getDescription(),
                                            true);

                            }
                        }
                        break;
                    }

                }
            });

            mPackageAdapter.setViewOnly(true);
            mPackageAdapter.setDoseSectionHeader(false);
            mRecyclerView.setAdapter(mPackageAdapter);
            mRecyclerView.setLayoutManager(new WrapContentStickyLayoutManager(getContext()));
        }

        @OnClick({R.id.mTourActivitiesCollapseIconArrow, R.id.mTourActivitiesCollapseView})
        public void onCollapseClicked() {
            // Positions are recomputed at click time rather than cached, so the toggle reaches the
            // right section after rows shift. itemIndex is 0 here because every section holds one
            // item.
            int sectionIndex = getSectionForAdapterPosition(getAdapterPosition());
            int itemIndex = getPositionOfItemInSection(sectionIndex, getAdapterPosition());

            SectionModel sectionModel = getSection(sectionIndex);
            // The section's checked flag is the only expanded/collapsed state; render reads it
            // back to lay out the row.
            sectionModel.setChecked(!sectionModel.isChecked());

            // Notifying the change makes the list rebind this row, which runs render and applies
            // the new state.
            notifySectionItemChanged(sectionIndex, itemIndex);

        }

        /**
         * Fills the title bar according to the section kind, then reloads the nested adapter and
         * applies the expanded state. It runs on every bind, so all view state is rebuilt from the
         * models each time.
         */
        public void render(int sectionIndex) {
            SectionModel sectionModel = getSection(sectionIndex);
            String title = "";
            String subTitle = "";
            switch (sectionModel.getTag()) {
                case FLIGHT:
                    MetadataFlightSearch metadataFlightSearch = mPackageModel.getFlight().getMetadataSearch();
                    // The plural form follows the passenger count. For example, a round trip for 2
                    // people uses the round_trip_tickets form for 2, with 2 as the format
                    // argument.
                    title = getContext().getResources().getQuantityString(
                            metadataFlightSearch.isRoundTrip() ? R.plurals.round_trip_tickets : R.plurals.one_way_tickets,
                            metadataFlightSearch.getPeople(),
                            metadataFlightSearch.getPeople()
                    );
                    subTitle = metadataFlightSearch.getMetadataDateTimeDisplay(getContext());

                    break;
                case HOTEL:
                    int hotelCount = mPackageModel.getHotels().size();
                    // The singular word is used for 0 or 1: 1 hotel gives "1 " plus the hotel
                    // string, and 3 hotels gives "3 " plus the hotels string. The title is applied
                    // only when a trip model exists; otherwise title and subtitle stay empty.
                    String hotelTitle = String.format(Locale.getDefault(), "%d %s", hotelCount, hotelCount > 1 ? getContext().getString(R.string.hotels) : getContext().getString(R.string.hotel));
                    if (mPackageModel.getTripModel() != null) {
                        TripModel tripModel = mPackageModel.getTripModel();
                        MetadataSearch searchMetadata = new MetadataSearch(tripModel);
                        searchMetadata.getNightNumber();
                        subTitle = searchMetadata.getDateTimeDisplay();
                        title = hotelTitle;
                    }
                    break;
                case TOUR_ACTIVITY:
                    PackageTourActivityModel tourActivity = mPackageModel.getTourActivity();
                    // Without a trip model this row shows an empty title and subtitle. With one,
                    // the title counts the activity advertisements; for example, 4 ads give the
                    // activities plural for 4.
                    if (mPackageModel.getTripModel() != null) {
                        TripModel tripModel = mPackageModel.getTripModel();
                        MetadataSearch searchMetadata = new MetadataSearch(tripModel);
                        title = getContext().getResources().getQuantityString(R.plurals.activities, tourActivity.getPackagesAds().size(), tourActivity.getPackagesAds().size());


                        subTitle = searchMetadata.getDateTimeDisplay();
                    }
                    break;
                default:
                    title = "";
                    subTitle = "";
            }
            mTitle.setText(title);
            mSubTitle.setText(subTitle);


            // The model is pushed into the nested adapter before filtering, so the filter acts on
            // the sections present after that call.
            mPackageAdapter.setPackageModel(mPackageModel);

            List<SectionModel> models = mPackageAdapter.getSections();

            // keep only the sections matching this row's tag
            for (Iterator<SectionModel> iterator = models.iterator(); iterator.hasNext(); ) {
                SectionModel sectionModel1 = iterator.next();
                // SectionTag is an enum, so an identity comparison is enough to tell the kinds
                // apart.
                if (sectionModel1.getTag() != sectionModel.getTag()) {
                    iterator.remove();
                }
            }

            // The nested list is told that all its data changed because whole sections may have
            // been removed.
            mPackageAdapter.notifyAllSectionsDataSetChanged();

            mArrowIcon.setSelected(sectionModel.isChecked());
            // A rotation of 180 degrees turns the arrow around when expanded, and 0 restores it
            // when collapsed; the animation runs on every bind.
            mArrowIcon.animate().rotation(sectionModel.isChecked() ? 180 : 0).start();


            boolean isExpanded = sectionModel.isChecked();

            // A collapsed row hides both the nested list and its divider, leaving only the title
            // bar.
            mRecyclerView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

            mDividerView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        }
    }

    /**
     * A null model leaves the adapter with no sections and mPackageModel unset. Otherwise sections
     * are appended in display order: flights only when the flight part is checked, hotels always,
     * and tour activities only when a tour activity model exists.
     */
    public PackageOverviewAdapter(Context context, PackageModel packageModel) {
        super(context);

        if (packageModel != null) {
            this.mPackageModel = packageModel;

            if (mPackageModel.getFlight().isChecked()) {
                SectionModel<Object> flightSection = new SectionModel<>(context.getString(R.string.flights), SectionModel.SectionTag.FLIGHT);
                getSections().add(flightSection);
            }

            SectionModel<Object> hotelSection = new SectionModel<>(context.getString(R.string.hotels), SectionModel.SectionTag.HOTEL);
            getSections().add(hotelSection);

            if (packageModel.getTourActivity() != null) {
                setTourActivities(packageModel.getTourActivity().getPackagesAds());
            }

        }

    }

    /**
     * Appends a new tour-activity section holding the given advertisements. Each call adds another
     * section, so calling it again after construction produces a second tour-activity section.
     */
    public void setTourActivities(List<PackagesAdvertisement> tourActivities) {
        SectionModel<Object> itemSection = new SectionModel<>(getContext().getString(R.string.tour_activities), SectionModel.SectionTag.TOUR_ACTIVITY);
        itemSection.setItems(tourActivities);
        getSections().add(itemSection);
    }

    /**
     * Only replaces the model; the sections built in the constructor are not rebuilt, and rows
     * pick up the new model on their next render.
     */
    public void setPackageModel(PackageModel packageModel) {
        this.mPackageModel = packageModel;
    }

    private PackageModel mPackageModel;


    @Override
    public int getNumberOfSections() {
        return getSections().size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    /**
     * Each section is a single collapsible row whose details live in the nested list rather than
     * as separate items here.
     */
    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return 1;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_header_section_package_layout, parent, false);
        return new PackageHeader(view);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tour_activity_collapse_layout, parent, false);
        return new PackageViewHolder(view);
    }


    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        super.onBindHeaderViewHolder(viewHolder, sectionIndex, headerType);
        PackageHeader packageHeader = (PackageHeader) viewHolder;

        // A null section, or a tag outside these three, leaves the recycled header's previous
        // title and icon in place.
        SectionModel sectionModel = getSection(sectionIndex);
        if (sectionModel != null) {
            switch (sectionModel.getTag()) {
                case FLIGHT:
                    packageHeader.mTitle.setText(R.string.flights);
                    packageHeader.mIcon.setImageResource(R.drawable.ic_main_flight);
                    break;
                case HOTEL:
                    packageHeader.mTitle.setText(R.string.hotels);
                    packageHeader.mIcon.setImageResource(R.drawable.ic_main_hotel);
                    break;
                case TOUR_ACTIVITY:
                    packageHeader.mTitle.setText(R.string.tour_activities);
                    packageHeader.mIcon.setImageResource(R.drawable.tour_activity_service);
                    break;
            }
        }

    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        super.onBindItemViewHolder(viewHolder, sectionIndex, itemIndex, itemType);

        // The cast holds because onCreateItemViewHolder only returns PackageViewHolder. itemIndex
        // is not needed since each section has one row.
        PackageViewHolder packageViewHolder = (PackageViewHolder) viewHolder;
        packageViewHolder.render(sectionIndex);


    }
}
