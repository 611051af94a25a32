/*
 * Fills a booking summary card with stay length, check-in and check-out dates, room count and
 * description, bed type and guest counts. The constructors inflate the layout into this
 * FrameLayout and inject the fields, so every initData call relies on that having happened first.
 * Three initData overloads read room data from different sources, but all take dates and guest
 * numbers from the same MetadataSearch. The bed type label and value become visible only when bed
 * data is present. onViewHotelListener reveals the detail link and wires its click handler.
 */
package com.taltevan.app.customviews.hotel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerHotelModel;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerRoom;
import com.taltevan.app.models.ezClound.EZRoom;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.models.vleisurehotel.ValueAdds;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;

public class HotelBookInformationView extends FrameLayout {
    @InjectView(R.id.mHotelInfoCheckInDate)
    THTextView mHotelCheckInDate;
    @InjectView(R.id.mHotelInfoCheckOutDate)
    THTextView mHotelCheckOutDate;
    @InjectView(R.id.mHotelInfoStayFor)
    THTextView mHotelStayFor;
    @InjectView(R.id.mHotelInfoRoomInfo)
    THTextView mHotelRoomInfo;
    @InjectView(R.id.mHotelInfoBedTypeLabel)
    THTextView mHotelBedTypeLabel;
    @InjectView(R.id.mHotelInfoBedTypeType)
    THTextView mHotelBedType;
    @InjectView(R.id.mHotelInfoGuest)
    THTextView mHotelGuest;
    @InjectView(R.id.mHotelInfoViewHotelDetail)
    View mHotelInfoViewHotelDetail;

    public HotelBookInformationView(Context context) {
        super(context);
        init();
    }

    public HotelBookInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.hotel_book_information_view, this);
        ButterKnife.inject(this, this);
    }

    public void initData(RoomRateDetailsList roomRateDetailsList, MetadataSearch metadataSearch) {
        // Days are counted one more than nights. If getNightNumber gives 2, this yields "3 days, 2
        // nights" using the string resources. With 0 nights only "1" plus the days text is shown,
        // because the nights part needs numberOfDate above 1.
        int numberOfDate = Utils.getNightNumber(metadataSearch.getCheckIn(), metadataSearch.getCheckOut()) + 1;
        int nightNumber = Utils.getNightNumber(metadataSearch.getCheckIn(), metadataSearch.getCheckOut());
        String stayFor = numberOfDate + " " + getContext().getString(R.string.days);
        if (numberOfDate > 1) {
            stayFor += String.format(Locale.getDefault(), ", %d %s", nightNumber, getContext().getString(R.string.night_label));
        }
        mHotelStayFor.setText(stayFor);
        String dateCheckIn = DateTimeUtil.getDateTime(metadataSearch.getCheckIn().getTime(), "EEEE, dd MMM, yyyy");
        String dateCheckout = DateTimeUtil.getDateTime(metadataSearch.getCheckOut().getTime(), "EEEE, dd MMM, yyyy");
        mHotelCheckInDate.setText(dateCheckIn);
        mHotelCheckOutDate.setText(dateCheckout);
        // Any exception in this block is logged and not rethrown. Views set before the failing step keep their new
        // text; later ones keep whatever they held. The stay and date lines above are outside the
        // block, so their failures still propagate.
        try {
            // The room count is the number of room groups in the rate infos, not the requested
            // room count from the search.
            String noOfNumber = String.valueOf(roomRateDetailsList.getRateInfos().getRoomGroup().size());
            String description2;
            // Only the first room description is used. With a null or empty list the text ends in
            // ", " followed by nothing.
            if (roomRateDetailsList.getRoomDescription() != null && roomRateDetailsList.getRoomDescription().size() > 0) {
                description2 = roomRateDetailsList.getRoomDescription().get(0);
            } else {
                description2 = "";
            }
            String roomInfo = String.format("%s, %s", getContext().getString(R.string.number_rooms, noOfNumber), description2);
            mHotelRoomInfo.setText(roomInfo);

            // With no bed types, the visibility of the bed views is left as it was, either the
            // layout default or whatever an earlier call set.
            if (CollectionUtils.isNotEmpty(roomRateDetailsList.getBedTypes())) {
                StringBuilder stringBuilder = new StringBuilder();
                for (ValueAdds valueAdds : roomRateDetailsList.getBedTypes()) {
                    // This compares against the whole text built so far, not against each earlier
                    // entry. For descriptions Double, Double, Twin, Twin the result is "Double,
                    // Twin, Twin": the second Double equals the whole text and is skipped, but the
                    // last Twin does not equal "Double, Twin".
                    if (!stringBuilder.toString().contentEquals(valueAdds.getDescription())) {
                        if (!stringBuilder.toString().isEmpty()) stringBuilder.append(", ");
                        stringBuilder.append(valueAdds.getDescription());
                    }
                }
                mHotelBedType.setText(stringBuilder);
                mHotelBedType.setVisibility(View.VISIBLE);
                mHotelBedTypeLabel.setVisibility(View.VISIBLE);
            }

            // Adults are always listed, and children are appended only when there is at least one.
            // For example, 2 adults and 1 child give "2 <adults>, 1 <children>".
            String guestText = String.format(Locale.getDefault(), "%d %s", metadataSearch.getAdults(), getContext().getString(R.string.adults));
            if (metadataSearch.getChildren().getChildren() > 0) {
                guestText += ", " + String.format(Locale.getDefault(), "%d %s", metadataSearch.getChildren().getChildren(), getContext().getString(R.string.children));
            }
            mHotelGuest.setText(guestText);
        } catch (Exception e) {
            Log.e("HotelBookInformationView", "Could not fill booking information from rate details", e);
        }
    }

    /**
     * Unlike the rate-details overload, this one has no try block, so any exception reaches the
     * caller. The room count comes from the search's requested rooms, and the description is the
     * room name.
     */
    public void initData(EZRoom room, MetadataSearch metadataSearch) {
        int numberOfDate = Utils.getNightNumber(metadataSearch.getCheckIn(), metadataSearch.getCheckOut()) + 1;
        int nightNumber = Utils.getNightNumber(metadataSearch.getCheckIn(), metadataSearch.getCheckOut());
        String stayFor = numberOfDate + " " + getContext().getString(R.string.days);
        if (numberOfDate > 1) {
            stayFor += String.format(Locale.getDefault(), ", %d %s", nightNumber, getContext().getString(R.string.night_label));
        }
        mHotelStayFor.setText(stayFor);
        String dateCheckIn = DateTimeUtil.getDateTime(metadataSearch.getCheckIn().getTime(), "EEEE, dd MMM, yyyy");
        String dateCheckout = DateTimeUtil.getDateTime(metadataSearch.getCheckOut().getTime(), "EEEE, dd MMM, yyyy");
        mHotelCheckInDate.setText(dateCheckIn);
        mHotelCheckOutDate.setText(dateCheckout);

        String noOfNumber = String.valueOf(metadataSearch.getRooms());
        String description2 = room.getName();
        String roomInfo = String.format("%s, %s", getContext().getString(R.string.number_rooms, noOfNumber), description2);
        mHotelRoomInfo.setText(roomInfo);

        // The bed text is shown as-is only when non-empty; otherwise the bed views keep their
        // current visibility.
        if (!TextUtils.isEmpty(room.getBeds())) {
            mHotelBedType.setText(room.getBeds());
            mHotelBedType.setVisibility(View.VISIBLE);
            mHotelBedTypeLabel.setVisibility(View.VISIBLE);
        }

        String guestText = String.format(Locale.getDefault(), "%d %s", metadataSearch.getAdults(), getContext().getString(R.string.adults));
        if (metadataSearch.getChildren().getChildren() > 0) {
            guestText += ", " + String.format(Locale.getDefault(), "%d %s", metadataSearch.getChildren().getChildren(), getContext().getString(R.string.children));
        }
        mHotelGuest.setText(guestText);
    }

    /**
     * Uses the first hotel option, its first room list and that list's first room. Any of these
     * lists being empty makes get(0) throw before anything is displayed.
     */
    public void initData(BedLinkerHotelModel bedLinkerHotelModel, MetadataSearch metadataSearch) {
        List<BedLinkerRoom> bedLinkerRooms = bedLinkerHotelModel.getHotelOption().get(0).getHotelRooms().get(0);
        BedLinkerRoom bedLinkerRoomChoosed = bedLinkerRooms.get(0);
        int numberOfDate = Utils.getNightNumber(metadataSearch.getCheckIn(), metadataSearch.getCheckOut()) + 1;
        int nightNumber = Utils.getNightNumber(metadataSearch.getCheckIn(), metadataSearch.getCheckOut());
        String stayFor = numberOfDate + " " + getContext().getString(R.string.days);
        if (numberOfDate > 1) {
            stayFor += String.format(Locale.getDefault(), ", %d %s", nightNumber, getContext().getString(R.string.night_label));
        }
        mHotelStayFor.setText(stayFor);
        String dateCheckIn = DateTimeUtil.getDateTime(metadataSearch.getCheckIn().getTime(), "EEEE, dd MMM, yyyy");
        String dateCheckout = DateTimeUtil.getDateTime(metadataSearch.getCheckOut().getTime(), "EEEE, dd MMM, yyyy");
        mHotelCheckInDate.setText(dateCheckIn);
        mHotelCheckOutDate.setText(dateCheckout);

        // The room count is the size of the first room list, so a list of three rooms displays 3.
        String noOfNumber = String.valueOf(bedLinkerRooms.size());
        String description2 = bedLinkerRoomChoosed.getRoomTypeName();
        String roomInfo = String.format("%s, %s", getContext().getString(R.string.number_rooms, noOfNumber), description2);
        mHotelRoomInfo.setText(roomInfo);
        // This source never shows bed data, so both bed views are hidden explicitly rather than
        // left as they were.
        mHotelBedTypeLabel.setVisibility(View.GONE);
        mHotelBedType.setVisibility(View.GONE);

        String guestText = String.format(Locale.getDefault(), "%d %s", metadataSearch.getAdults(), getContext().getString(R.string.adults));
        if (metadataSearch.getChildren().getChildren() > 0) {
            guestText += ", " + String.format(Locale.getDefault(), "%d %s", metadataSearch.getChildren().getChildren(), getContext().getString(R.string.children));
        }
        mHotelGuest.setText(guestText);
    }

    /**
     * The detail link stays in its layout state until a listener is supplied. After that call it
     * is visible and clickable.
     */
    public void onViewHotelListener(View.OnClickListener onClickListener) {
        mHotelInfoViewHotelDetail.setVisibility(View.VISIBLE);
        mHotelInfoViewHotelDetail.setOnClickListener(onClickListener);
    }
}
