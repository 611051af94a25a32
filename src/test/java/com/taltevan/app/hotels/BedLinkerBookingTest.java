package com.taltevan.app.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.BookingSuccessActivity;
import com.taltevan.app.activity.hotels.BedLinkerChooseRoomOfHotelActivity;
import com.taltevan.app.activity.hotels.BookHotelSelectPaymentActivity;
import com.taltevan.app.activity.hotels.BookNowHotelOfBedLinkerActivity;
import com.taltevan.app.adapter.hotels.BedLinkerChooseRoomAdapter;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bookings.BookingModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Book a BedLinker room (rooms, policies, price hold, confirmation) and pay in cash. */
public class BedLinkerBookingTest extends HotelsTestCase {

    static BedLinkerChooseRoomOfHotelActivity openRooms(PlaceDataDto hotel, MetadataSearch search) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BedLinkerChooseRoomOfHotelActivity.open(caller, hotel, adIndex(hotel, EPartnerType.BED_LINKER), search, null);
        return Robolectric.buildActivity(BedLinkerChooseRoomOfHotelActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** Books the room of a row of the list in the form, confirmed and paid in cash; the booking made. */
    static BookingModel bookInCash(BedLinkerChooseRoomOfHotelActivity rooms, int row) {
        clickInRow(rooms.findViewById(R.id.mChooseRoomHotelRecyclerView), row, R.id.mRoomInfoBookNow);
        Intent form = shadowOf(rooms).getNextStartedActivity();
        assertEquals(BookNowHotelOfBedLinkerActivity.class.getName(), form.getComponent().getClassName());
        BookNowHotelOfBedLinkerActivity bookNow = Robolectric.buildActivity(BookNowHotelOfBedLinkerActivity.class, form).setup().get();
        fillContact(bookNow.findViewById(R.id.mBookNowHotel_ValidationForm));
        // Wait for the price hold the screen asks for when it opens.
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        click(bookNow.findViewById(R.id.mBookNowHotel_SubmitButton));

        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.mDialogConfirmInfoBookNowButton));
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (started[0] = startedForResult(bookNow, BookHotelSelectPaymentActivity.class)) != null);
        BookHotelSelectPaymentActivity pay = Robolectric.buildActivity(BookHotelSelectPaymentActivity.class, started[0].intent).setup().get();
        click(pay.findViewById(R.id.mBookNowPayByCash));
        click(pay.findViewById(R.id.mBookNowHotelPayButton));
        waitUntil(pay::isFinishing);
        Intent success = shadowOf(pay).getNextStartedActivity();
        assertEquals(BookingSuccessActivity.class.getName(), success.getComponent().getClassName());
        return (BookingModel) success.getSerializableExtra("BUNDLE_OBJECT");
    }

    @Test
    public void holdsTheRoomConfirmsAndPaysInCash() {
        UserObjectDto user = signInDemo();
        BedLinkerChooseRoomOfHotelActivity rooms = openRooms(hotel(NOVOTEL), stay(40, 3, 2, 4));
        BedLinkerChooseRoomAdapter adapter = (BedLinkerChooseRoomAdapter) ((RecyclerView) rooms.findViewById(R.id.mChooseRoomHotelRecyclerView)).getAdapter();
        // Both room types have two rooms free for the three nights.
        waitUntil(() -> adapter.getItems().size() == 2);
        BookingModel booking = bookInCash(rooms, 1);

        JsonObject kept = serverBooking(user, booking.getId());
        assertEquals("bedlinker", kept.get("booking_partner").getAsString());
        assertTrue(kept.getAsJsonObject("booking_info").get("booking_token").getAsString().startsWith("BLB-"));
        // Cash is paid at the hotel, so the booking goes ahead at once.
        assertEquals("in_progress", kept.get("status").getAsString());
        assertEquals("cash", kept.getAsJsonObject("payment").get("payment_type").getAsString());
        assertEquals(2, kept.getAsJsonObject("booking_info").getAsJsonArray("hotel_rooms").size() / 2);
    }
}
