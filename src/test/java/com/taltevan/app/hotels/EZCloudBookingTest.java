package com.taltevan.app.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.BookingSuccessActivity;
import com.taltevan.app.activity.hotels.BookHotelSelectPaymentActivity;
import com.taltevan.app.activity.hotels.BookNowHotelOfEZCloudActivity;
import com.taltevan.app.activity.hotels.EZCloudChooseRoomActivity;
import com.taltevan.app.activity.paymentGateway.PaymentOnlineActivity;
import com.taltevan.app.adapter.hotels.EZCloudRoomAdapter;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.networkings.observables.RxApiWapper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

/** Book an EZCloud room, pay by ATM card, and finish the payment on OnePay's page. */
public class EZCloudBookingTest extends HotelsTestCase {

    static EZCloudChooseRoomActivity openRooms(PlaceDataDto hotel, MetadataSearch search) {
        int index = adIndex(hotel, EPartnerType.EZCLOUD);
        AdsDto ad = hotel.advertisements.get(index);
        ad.setEZHotelDetail(RxApiWapper.ezcloudHotelAvail(RuntimeEnvironment.getApplication(),
                Collections.singletonList(ad), search).blockingFirst().get(0));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EZCloudChooseRoomActivity.open(caller, hotel, index, search, null);
        return Robolectric.buildActivity(EZCloudChooseRoomActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void booksARoomAndPaysOnline() {
        UserObjectDto user = signInDemo();
        EZCloudChooseRoomActivity rooms = openRooms(hotel(FUSION), stay(50, 1, 1, 2));
        RecyclerView list = rooms.findViewById(R.id.mChooseRoomHotelRecyclerView);
        EZCloudRoomAdapter adapter = (EZCloudRoomAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItems().size() == 1);
        clickInRow(list, 1, R.id.mRoomInfoBookNow);

        Intent form = shadowOf(rooms).getNextStartedActivity();
        assertEquals(BookNowHotelOfEZCloudActivity.class.getName(), form.getComponent().getClassName());
        BookNowHotelOfEZCloudActivity bookNow = Robolectric.buildActivity(BookNowHotelOfEZCloudActivity.class, form).setup().get();
        fillContact(bookNow.findViewById(R.id.mBookNowHotel_ValidationForm));
        click(bookNow.findViewById(R.id.mBookNowHotel_SubmitButton));

        ShadowActivity.IntentForResult payment = startedForResult(bookNow, BookHotelSelectPaymentActivity.class);
        BookHotelSelectPaymentActivity pay = Robolectric.buildActivity(BookHotelSelectPaymentActivity.class, payment.intent).setup().get();
        click(pay.findViewById(R.id.mBookNowPayByATM));
        click(pay.findViewById(R.id.mBookNowHotelPayButton));
        waitUntil(pay::isFinishing);
        Intent success = shadowOf(pay).getNextStartedActivity();
        BookingModel booking = (BookingModel) success.getSerializableExtra("BUNDLE_OBJECT");
        assertEquals("onepay_domestic", booking.getPayment().getPaymentType().getType());
        assertTrue(booking.getPaymentFee() > 0);

        // The success screen offers to go on paying on the card gateway's page.
        BookingSuccessActivity done = Robolectric.buildActivity(BookingSuccessActivity.class, success).setup().get();
        View continuePayment = done.findViewById(R.id.mBookingInfoDetailContinuePaymentTV);
        assertEquals(View.VISIBLE, continuePayment.getVisibility());
        click(continuePayment);
        ShadowActivity.IntentForResult gateway = startedForResult(done, PaymentOnlineActivity.class);
        PaymentOnlineActivity online = Robolectric.buildActivity(PaymentOnlineActivity.class, gateway.intent).setup().get();
        WebView page = online.findViewById(R.id.webview);
        assertEquals(booking.getPayment().getRedirectUrl(), shadowOf(page).getLastLoadedUrl());
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());

        // The user pays on OnePay's page, which then sends the browser back to the app.
        assertTrue(fetch("GET", "/payments/onepay/" + booking.getId() + "/pay", null, null).contains("vpc_TxnResponseCode=0"));
        String back = server().baseUrl() + "/payments/onepay/" + booking.getId() + "/return?vpc_TxnResponseCode=0";
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back));
        waitUntil(online::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(online).getResultCode());
        Intent paid = shadowOf(online).getNextStartedActivity();
        assertEquals(BookingSuccessActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("completed", ((BookingModel) paid.getSerializableExtra("BUNDLE_OBJECT")).getStatus());
        JsonObject kept = serverBooking(user, booking.getId());
        assertEquals("paid", kept.getAsJsonObject("payment").get("status").getAsString());
    }
}
