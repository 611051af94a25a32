package com.taltevan.app.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.activity.MyBookingActivity;
import com.taltevan.app.activity.hotels.BedLinkerChooseRoomOfHotelActivity;
import com.taltevan.app.activity.hotels.BookHotelSelectPaymentActivity;
import com.taltevan.app.activity.hotels.BookNowHotelActivity;
import com.taltevan.app.activity.hotels.BookNowHotelOfEZCloudActivity;
import com.taltevan.app.activity.hotels.BookingHotelDetailsActivity;
import com.taltevan.app.activity.hotels.EZCloudChooseRoomActivity;
import com.taltevan.app.activity.hotels.VLeisureChooseRoomOfHotelActivity;
import com.taltevan.app.adapter.hotels.BedLinkerChooseRoomAdapter;
import com.taltevan.app.adapter.hotels.EZCloudRoomAdapter;
import com.taltevan.app.adapter.hotels.VLeisureRoomAdapter;
import com.taltevan.app.adapter.MyBookingAdapter;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** See my bookings and open one, and go on paying an unpaid one through Paylater. */
public class MyBookingTest extends HotelsTestCase {

    @Test
    public void listsMyBookingsNewestFirstAndOpensOne() {
        UserObjectDto user = signUpAndSignIn("Lan Anh");
        JsonObject first = bookHostel(user, 60, "cash", new JsonObject());
        JsonObject second = bookHostel(user, 61, "bank_transfer", new JsonObject());

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        MyBookingActivity.openMyBooking(other);
        Intent intent = shadowOf(other).getNextStartedActivity();
        MyBookingActivity activity = Robolectric.buildActivity(MyBookingActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.mActivityBaseRecyclerView);
        MyBookingAdapter adapter = (MyBookingAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItems().size() == 2);
        assertEquals(second.get("id").getAsString(), adapter.getItems().get(0).getId());
        assertEquals(first.get("id").getAsString(), adapter.getItems().get(1).getId());
        // Neither row offers to go on paying a booking paid by bank transfer or in cash.
        for (int row = 0; row < 2; row++) {
            assertFalse(rowView(list, row).findViewById(R.id.mBookingInfoDetailContinuePaymentTV).isShown());
        }

        clickRow(list, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookingHotelDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(second.get("id").getAsString(), ((BookingModel) details.getSerializableExtra("BUNDLE_OBJECT")).getId());
        Robolectric.buildActivity(BookingHotelDetailsActivity.class, details).setup();
    }

    /** Pays for the stay of a booking form as the given payment button says; the booking made. */
    private static BookingModel pay(Activity bookNow, int payButton) {
        fillContact(bookNow.findViewById(R.id.mBookNowHotel_ValidationForm));
        click(bookNow.findViewById(R.id.mBookNowHotel_SubmitButton));
        ShadowActivity.IntentForResult payment = startedForResult(bookNow, BookHotelSelectPaymentActivity.class);
        BookHotelSelectPaymentActivity pay = Robolectric.buildActivity(BookHotelSelectPaymentActivity.class, payment.intent).setup().get();
        click(pay.findViewById(payButton));
        click(pay.findViewById(R.id.mBookNowHotelPayButton));
        waitUntil(pay::isFinishing);
        return (BookingModel) shadowOf(pay).getNextStartedActivity().getSerializableExtra("BUNDLE_OBJECT");
    }

    /** My bookings as the user opens it, with its first row's details open. */
    private static BookingHotelDetailsActivity openFirstBooking(String id) {
        MyBookingActivity bookings = Robolectric.buildActivity(MyBookingActivity.class).setup().get();
        RecyclerView list = bookings.findViewById(R.id.mActivityBaseRecyclerView);
        MyBookingAdapter adapter = (MyBookingAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItems().size() == 1);
        // The row lays out with its reminder of the date to cancel by.
        rowView(list, 0);
        clickRow(list, 0);
        Intent intent = shadowOf(bookings).getNextStartedActivity();
        assertEquals(id, ((BookingModel) intent.getSerializableExtra("BUNDLE_OBJECT")).getId());
        return Robolectric.buildActivity(BookingHotelDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void continuesAPaylaterPaymentOfABookingMadeInTheForm() {
        UserObjectDto user = signUpAndSignIn("Lan Anh");
        VLeisureChooseRoomOfHotelActivity rooms = openVLeisureRooms(hotel(SUN_PENINSULA), stay(70, 2, 1, 2));
        RecyclerView roomList = rooms.findViewById(R.id.mChooseRoomHotelRecyclerView);
        VLeisureRoomAdapter roomAdapter = (VLeisureRoomAdapter) roomList.getAdapter();
        waitUntil(() -> roomAdapter.getItems().size() == 2);
        clickInRow(roomList, 1, R.id.mRoomInfoBookNow);
        BookingModel booking = pay(Robolectric.buildActivity(BookNowHotelActivity.class,
                shadowOf(rooms).getNextStartedActivity()).setup().get(), R.id.mBookNowPayByPayLater);

        BookingHotelDetailsActivity details = openFirstBooking(booking.getId());
        View continuePayment = details.findViewById(R.id.mBookingInfoDetailContinuePaymentTV);
        assertEquals(View.VISIBLE, continuePayment.getVisibility());
        click(continuePayment);

        // No Custom Tabs browser here, so the page opens in the app's own browser.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(booking.getPayment().getRedirectUrl(), page.getStringExtra("BUNDLE_URL"));
    }

    @Test
    public void listsEachPartnersBookingWithItsDatesAndShowsTheRoomsOfAnEZCloudOne() {
        signUpAndSignIn("Lan Anh");
        // A refundable BedLinker room, then two EZCloud rooms for a night.
        BedLinkerChooseRoomOfHotelActivity bedLinker = BedLinkerBookingTest.openRooms(hotel(NOVOTEL), stay(80, 2, 1, 2));
        BedLinkerChooseRoomAdapter bedLinkerRooms = (BedLinkerChooseRoomAdapter) ((RecyclerView) bedLinker.findViewById(R.id.mChooseRoomHotelRecyclerView)).getAdapter();
        waitUntil(() -> !bedLinkerRooms.getItems().isEmpty());
        BedLinkerBookingTest.bookInCash(bedLinker, 1);
        Calendar checkIn = stay(75, 1, 2, 2).getCheckIn();
        EZCloudChooseRoomActivity rooms = EZCloudBookingTest.openRooms(hotel(FUSION), stay(75, 1, 2, 2));
        RecyclerView roomList = rooms.findViewById(R.id.mChooseRoomHotelRecyclerView);
        EZCloudRoomAdapter roomAdapter = (EZCloudRoomAdapter) roomList.getAdapter();
        waitUntil(() -> roomAdapter.getItems().size() == 1);
        clickInRow(roomList, 1, R.id.mRoomInfoBookNow);
        BookingModel booking = pay(Robolectric.buildActivity(BookNowHotelOfEZCloudActivity.class,
                shadowOf(rooms).getNextStartedActivity()).setup().get(), R.id.mBookNowPayByCash);

        MyBookingActivity bookings = Robolectric.buildActivity(MyBookingActivity.class).setup().get();
        RecyclerView list = bookings.findViewById(R.id.mActivityBaseRecyclerView);
        MyBookingAdapter adapter = (MyBookingAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItems().size() == 2);
        // The BedLinker booking names the day and hour before its cancellation charge.
        String note = ((THTextView) rowView(list, 1).findViewById(R.id.mItemMyBooking_NoteTV)).getText().toString();
        assertTrue(note, note.matches(".*\\d{2} \\S+, \\d{4} \\d{2}:\\d{2}.*"));

        tap(rowView(list, 0));
        Intent intent = shadowOf(bookings).getNextStartedActivity();
        assertEquals(booking.getId(), ((BookingModel) intent.getSerializableExtra("BUNDLE_OBJECT")).getId());
        BookingHotelDetailsActivity details = Robolectric.buildActivity(BookingHotelDetailsActivity.class, intent).setup().get();
        assertEquals(new SimpleDateFormat("EEEE, dd/MM/yyyy", Locale.getDefault()).format(checkIn.getTime()),
                ((THTextView) details.findViewById(R.id.mItemHotelBookNow_CheckInDateTV)).getText().toString());
        assertEquals(details.getString(R.string.number_rooms, "2") + ", Studio Ocean View",
                ((THTextView) details.findViewById(R.id.mItemHotelBookNow_NumberOfRoomTV)).getText().toString());
        // The total of the two rooms for the night, less its 15% of taxes and fees, a room.
        float total = booking.getTotalFee();
        assertEquals(Utils.getPrice((total - total / 115 * 15) / 2), ((THTextView) details.findViewById(R.id.mItemHotelBookNow_PricePerNight_PriceTV)).getText().toString());
    }
}
