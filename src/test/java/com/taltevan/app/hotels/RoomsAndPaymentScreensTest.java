package com.taltevan.app.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.MyBookingActivity;
import com.taltevan.app.activity.hotels.BookHotelSelectPaymentActivity;
import com.taltevan.app.activity.hotels.BookNowHotelActivity;
import com.taltevan.app.activity.hotels.BookingHotelDetailsActivity;
import com.taltevan.app.activity.hotels.VLeisureChooseRoomOfHotelActivity;
import com.taltevan.app.adapter.MyBookingAdapter;
import com.taltevan.app.adapter.hotels.VLeisureRoomAdapter;
import com.taltevan.app.customviews.QuantityView;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.bookings.BookingModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

/** A room card, the stay dialog, payment and promotion code by taps, and a booking's cancellation terms. */
public class RoomsAndPaymentScreensTest extends HotelsTestCase {

    /** The rooms of the Sun Peninsula's VLeisure offer, loaded. */
    private static VLeisureChooseRoomOfHotelActivity rooms(int inDays) {
        VLeisureChooseRoomOfHotelActivity rooms = openVLeisureRooms(hotel(SUN_PENINSULA), stay(inDays, 2, 1, 2));
        VLeisureRoomAdapter adapter = (VLeisureRoomAdapter) ((RecyclerView) rooms.findViewById(R.id.mChooseRoomHotelRecyclerView)).getAdapter();
        waitUntil(() -> adapter.getItems().size() == 2);
        return rooms;
    }

    /** Drags a list or a page as a user does until the view inside it shows whole. */
    private static <T extends View> T shown(ViewGroup scrolling, T view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        scrolling.offsetDescendantRectToMyCoords(view, rect);
        rect.offset(0, -scrolling.getScrollY());
        scrolling.scrollBy(0, rect.top < 0 ? rect.top : Math.max(0, rect.bottom - scrolling.getHeight()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return view;
    }

    @Test
    public void aRoomWithOnePhotoShowsItsNamePriceAndBookButton() {
        signInDemo();
        VLeisureChooseRoomOfHotelActivity rooms = rooms(100);
        RecyclerView list = rooms.findViewById(R.id.mChooseRoomHotelRecyclerView);
        // The cheapest room comes first, below the header; its rate has one photo.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View room = list.findViewHolderForAdapterPosition(1).itemView;
        TextView name = shown(list, room.findViewById(R.id.mRoomInfoName));
        assertTrue(onScreen(name));
        assertTrue(name.getText().toString().startsWith("Terrace Suite Ocean View"));
        TextView price = shown(list, room.findViewById(R.id.mRoomInfoTotalPrice));
        assertTrue(onScreen(price) && price.getText().length() > 0);
        TextView book = shown(list, room.findViewById(R.id.mRoomInfoBookNow));
        assertEquals("Book hotel", book.getText().toString());
        tap(book);
        assertEquals(BookNowHotelActivity.class.getName(), shadowOf(rooms).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstChildOfAStayIsAgeOfChildOne() {
        VLeisureChooseRoomOfHotelActivity rooms = rooms(101);
        tap(rooms.findViewById(R.id.mMetadataRoomsAndPeopleView));
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(((ViewGroup) dialog.findViewById(R.id.mDialogFilterMetaDataSearchChildrenView)).getChildAt(2));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup ages = dialog.findViewById(R.id.mDialogFilterMetaDataSearchAgeOfChildView);
        QuantityView first = (QuantityView) ages.getChildAt(ages.getChildCount() - 1);
        TextView title = first.findViewById(R.id.mQuantityTitle);
        assertTrue(onScreen(title));
        assertEquals("Age of child 1", title.getText().toString());
        // The label reads before its counter, on the same line.
        Rect label = new Rect(), counter = new Rect();
        title.getGlobalVisibleRect(label);
        first.findViewById(R.id.mQuantityPlusSubView).getGlobalVisibleRect(counter);
        assertTrue(label.right <= counter.left && label.top < counter.bottom && counter.top < label.bottom);
    }

    /** The payment step of the first room, as the booking form opens it. */
    private static BookHotelSelectPaymentActivity payment(VLeisureChooseRoomOfHotelActivity rooms) {
        clickInRow(rooms.findViewById(R.id.mChooseRoomHotelRecyclerView), 1, R.id.mRoomInfoBookNow);
        BookNowHotelActivity bookNow = Robolectric.buildActivity(BookNowHotelActivity.class,
                shadowOf(rooms).getNextStartedActivity()).setup().get();
        fillContact(bookNow.findViewById(R.id.mBookNowHotel_ValidationForm));
        click(bookNow.findViewById(R.id.mBookNowHotel_SubmitButton));
        return Robolectric.buildActivity(BookHotelSelectPaymentActivity.class,
                startedForResult(bookNow, BookHotelSelectPaymentActivity.class).intent).setup().get();
    }

    @Test
    public void eachPaymentMethodReadsItsNameAndPaysByTaps() {
        UserObjectDto user = signInDemo();
        BookHotelSelectPaymentActivity pay = payment(rooms(102));
        String[] methods = {"Pay later with Paylater", "Pay by domestic ATM card", "Pay by Visa/Mastercard",
                "Pay in cash at our office", "Bank transfer"};
        int[] ids = {R.id.mBookNowPayByPayLater, R.id.mBookNowPayByATM, R.id.mBookNowPayByVisaMasterCard,
                R.id.mBookNowPayByCash, R.id.mBookNowPayByTransfer};
        for (int i = 0; i < ids.length; i++) {
            TextView method = shown(pay.findViewById(R.id.mBookNowPaymentNestedScrollView), pay.findViewById(ids[i]));
            assertTrue(methods[i], onScreen(method));
            assertEquals(methods[i], method.getText().toString());
        }
        TextView payButton = pay.findViewById(R.id.mBookNowHotelPayButton);
        assertEquals("Pay now", payButton.getText().toString());
        assertTrue(((TextView) pay.findViewById(R.id.mBookNowTermsConditionView)).getText().toString().startsWith("By tapping pay now, you agree"));

        tap(pay.findViewById(R.id.mBookNowPayByCash));
        shadowOf(Looper.getMainLooper()).idle();
        tap(payButton);
        waitUntil(pay::isFinishing);
        BookingModel booking = (BookingModel) shadowOf(pay).getNextStartedActivity().getSerializableExtra("BUNDLE_OBJECT");
        assertEquals("cash", serverBooking(user, booking.getId()).getAsJsonObject("payment").get("payment_type").getAsString());
    }

    @Test
    public void aPromotionCodeIsTypedAndAppliedByTaps() {
        UserObjectDto user = signInDemo();
        BookHotelSelectPaymentActivity pay = payment(rooms(103));
        EditText code = shown(pay.findViewById(R.id.mBookNowPaymentNestedScrollView), pay.findViewById(R.id.mPromotionCodeEdtView));
        assertTrue(onScreen(code));
        assertEquals("Promo code", String.valueOf(code.getHint()));
        TextView apply = pay.findViewById(R.id.mPromotionCodeTextButton);
        assertTrue(onScreen(apply));
        assertEquals("Apply", apply.getText().toString());

        code.setText("danang300");
        tap(pay.findViewById(R.id.mPromotionCodeApplyButton));
        TextView total = pay.findViewById(R.id.mBookNowPaymentTotal);
        waitUntil(() -> total.getText().toString().startsWith("17,700,000"));
        shadowOf(Looper.getMainLooper()).idle();
        tap(pay.findViewById(R.id.mBookNowHotelPayButton));
        waitUntil(pay::isFinishing);
        BookingModel booking = (BookingModel) shadowOf(pay).getNextStartedActivity().getSerializableExtra("BUNDLE_OBJECT");
        assertEquals("DANANG300", serverBooking(user, booking.getId()).get("promotion_code").getAsString());
    }

    @Test
    public void aBookingFreeToCancelUntilADayReadsBeforeOnce() {
        UserObjectDto user = signUpAndSignIn("Lan Anh");
        // A VLeisure stay whose partner gives only the days until three before it to cancel for free.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 77);
        JsonObject free = new JsonObject();
        free.addProperty("CancellationPrice", 0);
        free.addProperty("ToDate", new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(day.getTime()));
        JsonArray cancellations = new JsonArray();
        cancellations.add(free);
        JsonObject extra = new JsonObject();
        extra.add("cancellationList", cancellations);
        bookHostel(user, 80, "cash", extra);

        Activity bookings = Robolectric.buildActivity(MyBookingActivity.class).setup().get();
        RecyclerView list = bookings.findViewById(R.id.mActivityBaseRecyclerView);
        waitUntil(() -> ((MyBookingAdapter) list.getAdapter()).getItems().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        BookingHotelDetailsActivity details = Robolectric.buildActivity(BookingHotelDetailsActivity.class,
                shadowOf(bookings).getNextStartedActivity()).setup().get();
        WebView terms = (WebView) ((ViewGroup) details.findViewById(R.id.mHotelMetaData_RuleTV)).getChildAt(0);
        String html = shadowOf(terms).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Free cancellation before <b>"));
        assertFalse(html, html.contains("before before"));
    }
}
