package com.taltevan.app.hotels;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.AppTestCase;
import com.taltevan.app.R;
import com.taltevan.app.activity.hotels.VLeisureChooseRoomOfHotelActivity;
import com.taltevan.app.networkings.observables.RxApiWapper;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.widget.THValidationForm;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.ChildrenModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.utils.Common;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Hotel tests read the seeded hotels and set up a signed-in user through the server stand-in; the
 * screens under test make their own calls.
 */
public abstract class HotelsTestCase extends AppTestCase {

    /** Seeded hotels: 12 in Đà Nẵng sells through every partner, 303 only through Agoda and VLeisure. */
    static final int SUN_PENINSULA = 12, NOVOTEL = 301, FUSION = 302, HOSTEL = 303;

    @After
    public void signOutOfTheApp() {
        Common.logout(null);
    }

    /** A hotel item as the app's lists hold it, advertisements included. */
    static PlaceDataDto hotel(int id) {
        return new Gson().fromJson(call("GET", "/api/v1/items/" + id, null, null).get("object"), PlaceDataDto.class);
    }

    /** A stay starting in some days, for some nights, rooms and adults, without children. */
    static MetadataSearch stay(int inDays, int nights, int rooms, int adults) {
        MetadataSearch search = new MetadataSearch();
        Calendar checkIn = Calendar.getInstance();
        checkIn.add(Calendar.DAY_OF_MONTH, inDays);
        Calendar checkOut = (Calendar) checkIn.clone();
        checkOut.add(Calendar.DAY_OF_MONTH, nights);
        search.setCheckIn(checkIn);
        search.setCheckOut(checkOut);
        search.setRooms(rooms);
        search.setAdults(adults);
        search.setChildren(new ChildrenModel(0));
        return search;
    }

    /** The room list of the hotel's VLeisure offer, opened as the hotel page opens it. */
    static VLeisureChooseRoomOfHotelActivity openVLeisureRooms(PlaceDataDto hotel, MetadataSearch search) {
        int index = adIndex(hotel, EPartnerType.VLEISURE);
        AdsDto ad = hotel.advertisements.get(index);
        ad.setVLeisureDailyRate(RxApiWapper.vleisureCheckRoomAvail(RuntimeEnvironment.getApplication(),
                Collections.singletonList(ad), search).blockingFirst().get(0));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VLeisureChooseRoomOfHotelActivity.open(caller, hotel, index, search, null);
        return Robolectric.buildActivity(VLeisureChooseRoomOfHotelActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** The position of a partner's advertisement in the hotel's list. */
    static int adIndex(PlaceDataDto hotel, EPartnerType partner) {
        List<AdsDto> ads = hotel.advertisements;
        for (int i = 0; i < ads.size(); i++) if (ads.get(i).getPartnerType() == partner) return i;
        throw new AssertionError("no " + partner + " offer");
    }

    static void fillContact(THValidationForm form) {
        form.getNameInputEdt().setFirstName("Minh");
        form.getNameInputEdt().setLastName("Anh");
        ((EditText) form.findViewById(R.id.mCustomValidationForm_EmailInputEdt)).setText("demo@travelapp.example");
        ((EditText) form.findViewById(R.id.mCustomValidationForm_PhoneNumberInputEdt)).setText("0912345678");
    }

    /** Clicks as a user does: after the app has handled the previous tap (taps are debounced). */
    static void click(View view) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** The next screen of that class started for a result, skipping others started before it; or null. */
    static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> screen) {
        ShadowActivity.IntentForResult next;
        while ((next = Shadows.shadowOf(from).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(screen.getName())) return next;
        }
        return null;
    }

    /** Clicks a row of a list, laid out after the app has settled. */
    static void clickRow(RecyclerView list, int row) {
        rowView(list, row).performClick();
    }

    /** The view of a list row (by adapter position), scrolled to and laid out after the app has settled. */
    static View rowView(RecyclerView list, int row) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(row);
        layout(list);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    /** Clicks a view inside a row of a list, laid out after the app has settled. */
    static void clickInRow(RecyclerView list, int row, int id) {
        rowView(list, row).findViewById(id).performClick();
    }

    /** Lays a list out on a phone-sized screen, so its rows exist to be clicked. */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** A booking as the server keeps it, read with the signed-in user's token. */
    static JsonObject serverBooking(UserObjectDto user, String id) {
        return call("GET", "/api/v1/bookings/" + id, null, user.access_token).getAsJsonObject("object");
    }

    /**
     * Books the cheapest VLeisure room of the hostel for one night, in some days, paid as given,
     * with the partner's extra information (its cancellation terms).
     */
    protected static JsonObject bookHostel(UserObjectDto user, int inDays, String paymentType, JsonObject extraInfo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, inDays);
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String checkIn = f.format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, 1);
        String checkOut = f.format(day.getTime());
        JsonObject ask = new JsonObject();
        ask.addProperty("hotel_id", "7303");
        ask.addProperty("check_in_at", checkIn);
        ask.addProperty("check_out_at", checkOut);
        JsonArray guests = new JsonArray();
        JsonObject room = new JsonObject();
        room.addProperty("numberOfAdults", 1);
        guests.add(room);
        ask.add("room_guests", guests);
        JsonObject rate = call("POST", "/api/v1/hotel_partners/vleisure/detail", ask, null).getAsJsonObject("roomAvailRS")
                .getAsJsonArray("roomRateDetailsList").get(0).getAsJsonObject();
        ask.addProperty("rate_key", rate.getAsJsonObject("rateInfos").getAsJsonArray("roomGroup").get(0).getAsJsonObject().get("rateKey").getAsString());
        JsonObject body = new JsonObject();
        body.addProperty("first_name", "Lan");
        body.addProperty("last_name", "Anh");
        body.addProperty("email", "lan.anh@travelapp.example");
        body.addProperty("phone_number", "0987000111");
        body.addProperty("total_fee", 250000);
        body.addProperty("currency", "VND");
        body.add("booking_info", ask);
        body.add("extra_info", extraInfo);
        JsonObject payment = new JsonObject();
        payment.addProperty("payment_type", paymentType);
        body.add("payment_attributes", payment);
        return call("POST", "/api/v1/hotel_partners/vleisure/submit", body, user.access_token).getAsJsonObject("object");
    }
}
