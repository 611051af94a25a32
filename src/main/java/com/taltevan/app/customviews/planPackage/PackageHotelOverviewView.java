/*
 * A collapsible header card for a hotel in a package, showing a title, a date range and a
 * traveller summary, with a details panel that opens below it. Both constructors inflate the
 * layout and bind the child views before any data call is made. initData(PackageHotelModel) picks
 * one of two fill paths by partner type. initDate fills the header from an existing booking
 * instead and hides the icon and arrow. Expansion state lives only in the selected flag of the
 * collapse row, and onCollapseViewClicked flips it only while the arrow is visible.
 */
package com.taltevan.app.customviews.planPackage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.hotels.HotelInformationActivity;
import com.taltevan.app.customviews.hotel.HotelBookInformationView;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.models.ExtraInfo;
import com.taltevan.app.models.GuestNameModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerHotelModel;
import com.taltevan.app.models.bookComboPackage.PackageHotelModel;
import com.taltevan.app.models.bookings.BookingInfo;
import com.taltevan.app.models.vleisurehotel.RoomGroup;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.widget.THTextView;

import java.util.Date;

import org.apache.commons.collections4.CollectionUtils;

public class PackageHotelOverviewView extends RelativeLayout {

    /**
     * These fields are package-private so the injector can assign them. They stay null until init
     * has run.
     */
    View mOverviewCollapseView;
    ImageView mOverviewIcon;
    THTextView mOverviewTitle;
    THTextView mOverviewDateTime;
    THTextView mOverviewTraveller;
    ImageButton mOverviewIconArrow;
    View mDividerView;
    HotelBookInformationView mOverviewExpandedView;


    public PackageHotelOverviewView(Context context) {
        super(context);
        init();
    }

    public PackageHotelOverviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The inflate step must come before inject, because injection looks up the ids among the
     * children that inflation has just added.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.package_hotel_overview_view, this);
        ButterKnife.inject(this, this);
    }


    PackageHotelModel mPackageHotel;

    /**
     * BED_LINKER uses the bed-linker detail and passes no room. Every other partner type, a null
     * type included, takes the room-based path.
     */
    public void initData(PackageHotelModel packageHotel) {
        mPackageHotel = packageHotel;
        if (packageHotel.getAdsType() == EPartnerType.BED_LINKER) {
            initData(packageHotel.getPlace(), packageHotel.getBedLinkerHotelDetail(), packageHotel.getMetadataSearch(), packageHotel.getInformation());
        } else {
            initData(packageHotel.getPlace(), packageHotel.getHotelDetail(), packageHotel.getRoom(), packageHotel.getMetadataSearch(), packageHotel.getInformation());
        }
    }

    /**
     * The traveller line reads "<rooms>, <travellers>". For example, 2 rooms gives number_rooms
     * filled with the text "2", followed by the traveller text from metadataSearch. The view-hotel
     * listener captures hotelDetail, room and information, so the activity opens with the values
     * from this call.
     */
    public void initData(PlaceDataDto place,
                         VLHotelDetailModel hotelDetail,
                         RoomRateDetailsList room, MetadataSearch metadataSearch, String information) {
        mOverviewTitle.setText(place.name);
        mOverviewDateTime.setText(metadataSearch.getDateTimeDisplay());
        String room_text = getContext().getString(R.string.number_rooms, "" + metadataSearch.getRooms());
        mOverviewTraveller.setText(String.format("%s, %s", room_text, metadataSearch.getTraveller(getContext())));

        mOverviewExpandedView.initData(room, metadataSearch);
        mOverviewExpandedView.onViewHotelListener(view -> {
            HotelInformationActivity.open(getContext(), hotelDetail, room, information);
        });

    }

    /**
     * The bed-linker variant fills the same header, but it builds the details panel from the
     * bed-linker model and sets no view-hotel listener here.
     */
    public void initData(PlaceDataDto place,
                         BedLinkerHotelModel hotelDetail,
                          MetadataSearch metadataSearch, String information) {
        mOverviewTitle.setText(place.name);
        mOverviewDateTime.setText(metadataSearch.getDateTimeDisplay());
        String room_text = getContext().getString(R.string.number_rooms, "" + metadataSearch.getRooms());
        mOverviewTraveller.setText(String.format("%s, %s", room_text, metadataSearch.getTraveller(getContext())));

        mOverviewExpandedView.initData(hotelDetail, metadataSearch);
    }


    /**
     * With the arrow hidden, onCollapseViewClicked does nothing, so a booking card always stays
     * collapsed.
     */
    public void initDate(PlaceDataDto place , BookingInfo bookingInfo, ExtraInfo hotelDetail) {
        mOverviewIcon.setVisibility(GONE);
        mOverviewIconArrow.setVisibility(GONE);
        // When the name is null, the title keeps whatever text the layout gave it.
        if (place.name != null) mOverviewTitle.setText(place.name);

        // Booking dates are parsed with the pattern MM/dd/yyyy and shown as "dd MMM - dd MMM".
        Date checkin = DateTimeUtil.getDate(bookingInfo.getCheckInAt(), "MM/dd/yyyy");
        Date checkout = DateTimeUtil.getDate(bookingInfo.getCheckOutAt(), "MM/dd/yyyy");

        String checkinFor = DateTimeUtil.convertDate(checkin, "dd MMM");
        String checkoutFor = DateTimeUtil.convertDate(checkout, "dd MMM");
        mOverviewDateTime.setText(checkinFor + " " + "-" + " " + checkoutFor);

        int adults = 0;
        int children = 0;

        // Guest counts come from the room groups, or else from the guest name list
        if (CollectionUtils.isNotEmpty(bookingInfo.getRoomGuests())) {
            for (RoomGroup item : bookingInfo.getRoomGuests()) {
                // Blank or non-numeric counts are skipped. For example, groups with adults "2" and
                // "x" add up to 2 adults.
                if (!TextUtils.isEmpty(item.getNumberOfAdults())) {
                    try {
                        adults = adults + Integer.parseInt(item.getNumberOfAdults());
                    } catch (Exception e) {
                    }
                }

                if (!TextUtils.isEmpty(item.getNumberOfChildren())) {
                    try {
                        children = children + Integer.parseInt(item.getNumberOfChildren());
                    } catch (Exception e) {
                    }
                }

            }
        } else if (CollectionUtils.isNotEmpty(bookingInfo.getGuestNames())) {
            for (GuestNameModel item : bookingInfo.getGuestNames()) {
                // Guest types other than ADULT and CHILDREN are not counted.
                switch (item.getType()) {
                    case ADULT:
                        adults++;
                        break;
                    case CHILDREN:
                        children++;
                        break;
                }
            }
        }

        // The adults phrase always appears, even for 0 adults. The children phrase is added only
        // when there is at least one child, so 2 adults and 1 child give "<2 adults>, <1 child>".
        StringBuilder stringBuilder = new StringBuilder(getContext().getResources().getQuantityString(R.plurals.number_of_adults, adults, adults));
        if (children > 0) {
            stringBuilder.append(", ");
            stringBuilder.append(getContext().getResources().getQuantityString(R.plurals.number_of_children, children, children));
        }
        // A missing detail object or an empty room description leaves only the guest phrase.
        // Otherwise the line becomes "<room description>, <guests>".
        String room_des = (hotelDetail == null || TextUtils.isEmpty(hotelDetail.getRoomDes())) ?
                "" : hotelDetail.getRoomDes();
        if (!TextUtils.isEmpty(room_des)) {
            mOverviewTraveller.setText(String.format("%s, %s", room_des,
                    stringBuilder.toString()));
        } else {
            mOverviewTraveller.setText(stringBuilder.toString());
        }
    }

    /**
     * Selecting the collapse row shows the details panel and the divider and turns the arrow 180
     * degrees. Selecting it again hides both and turns the arrow back to 0.
     */
    public void onCollapseViewClicked() {
        if (mOverviewIconArrow.getVisibility() == VISIBLE) {
            mOverviewCollapseView.setSelected(!mOverviewCollapseView.isSelected());
            mOverviewExpandedView.setVisibility(mOverviewCollapseView.isSelected() ? VISIBLE : GONE);
            mDividerView.setVisibility(mOverviewCollapseView.isSelected() ? VISIBLE : GONE);
            mOverviewIconArrow.animate().rotation(mOverviewCollapseView.isSelected() ? 180 : 0).start();
        }

    }
}
