package com.taltevan.app.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.BankInfoActivity;
import com.taltevan.app.activity.BookingSuccessActivity;
import com.taltevan.app.activity.hotels.BookHotelSelectPaymentActivity;
import com.taltevan.app.activity.hotels.BookNowHotelActivity;
import com.taltevan.app.activity.hotels.VLeisureChooseRoomOfHotelActivity;
import com.taltevan.app.adapter.hotels.VLeisureRoomAdapter;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.bookings.BookingModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;


/** Book a VLeisure room, pay by bank transfer, and see the bank accounts. */
public class VLeisureBookingTest extends HotelsTestCase {

    @Test
    public void booksARoomAndPaysByBankTransfer() {
        UserObjectDto user = signInDemo();
        VLeisureChooseRoomOfHotelActivity rooms = openVLeisureRooms(hotel(SUN_PENINSULA), stay(30, 2, 1, 2));
        RecyclerView list = rooms.findViewById(R.id.mChooseRoomHotelRecyclerView);
        VLeisureRoomAdapter adapter = (VLeisureRoomAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItems().size() == 2);
        // Row 0 is the header; the cheapest room comes first, a row holding the room alone.
        assertNull(rowView(list, 1).findViewById(R.id.mItemHeaderComboFlightDeparture));
        clickInRow(list, 1, R.id.mRoomInfoBookNow);

        Intent form = shadowOf(rooms).getNextStartedActivity();
        assertEquals(BookNowHotelActivity.class.getName(), form.getComponent().getClassName());
        BookNowHotelActivity bookNow = Robolectric.buildActivity(BookNowHotelActivity.class, form).setup().get();
        fillContact(bookNow.findViewById(R.id.mBookNowHotel_ValidationForm));
        bookNow.findViewById(R.id.mBookNowHotel_SubmitButton).performClick();

        ShadowActivity.IntentForResult payment = shadowOf(bookNow).getNextStartedActivityForResult();
        assertEquals(BookHotelSelectPaymentActivity.RC_SELECT_PAYMENT, payment.requestCode);
        BookHotelSelectPaymentActivity pay = Robolectric.buildActivity(BookHotelSelectPaymentActivity.class, payment.intent).setup().get();
        pay.findViewById(R.id.mBookNowPayByTransfer).performClick();
        click(pay.findViewById(R.id.mBookNowHotelPayButton));
        waitUntil(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

        Intent success = shadowOf(pay).getNextStartedActivity();
        assertEquals(BookingSuccessActivity.class.getName(), success.getComponent().getClassName());
        BookingModel booking = (BookingModel) success.getSerializableExtra("BUNDLE_OBJECT");
        JsonObject kept = serverBooking(user, booking.getId());
        assertEquals("vleisure", kept.get("booking_partner").getAsString());
        assertEquals("waiting_for_payment", kept.get("status").getAsString());
        // Two nights of the Terrace Suite.
        assertEquals(18000000, kept.get("total_fee").getAsDouble(), 1);
        assertEquals(SUN_PENINSULA, kept.get("bookingable_id").getAsInt());

        shadowOf(bookNow).receiveResult(payment.intent, Activity.RESULT_OK, null);
        assertEquals(true, bookNow.isFinishing());

        BookingSuccessActivity done = Robolectric.buildActivity(BookingSuccessActivity.class, success).setup().get();
        done.findViewById(R.id.mBookingSuccessPayButton).performClick();
        ShadowActivity.IntentForResult bank = shadowOf(done).getNextStartedActivityForResult();
        assertEquals(BankInfoActivity.class.getName(), bank.intent.getComponent().getClassName());
        assertEquals(BankInfoActivity.RC_PAID, bank.requestCode);
        Robolectric.buildActivity(BankInfoActivity.class, bank.intent).setup();
    }
}
