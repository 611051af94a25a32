package com.taltevan.app.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import android.widget.EditText;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.hotels.BookHotelSelectPaymentActivity;
import com.taltevan.app.activity.hotels.BookNowHotelActivity;
import com.taltevan.app.activity.hotels.VLeisureChooseRoomOfHotelActivity;
import com.taltevan.app.adapter.hotels.VLeisureRoomAdapter;
import com.taltevan.app.customviews.promotions.PromotionCodeView;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.activity.promos.PromoDetailActivity;
import com.taltevan.app.activity.promos.PromosActivity;
import com.taltevan.app.adapter.PromoAdapter;
import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.presenter.promo.PromoCodePresenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Browse promotions, read one, and apply a promotion code. */
public class PromotionsTest extends HotelsTestCase {

    @Test
    public void browsesTheActivePromotionsAndOpensOne() {
        PromosActivity activity = Robolectric.buildActivity(PromosActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mActivityBaseRecyclerView);
        PromoAdapter adapter = (PromoAdapter) list.getAdapter();
        waitUntil(() -> !adapter.getItems().isEmpty());
        List<String> codes = new ArrayList<>();
        for (PromoCodeModel promo : adapter.getItems()) codes.add(promo.getCode());
        // The summer tour code has ended, so only the two running ones are listed.
        assertEquals(2, codes.size());
        assertTrue(codes.contains("DANANG300"));
        assertFalse(codes.contains("HE2025"));

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PromoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(adapter.getItems().get(0).getCode(), ((PromoCodeModel) next.getSerializableExtra("BUNDLE_OBJECT")).getCode());
    }

    @Test
    public void readsAPromotionFromItsCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromoDetailActivity.class);
        intent.putExtra("BUNDLE_OBJECT_2nd", "DANANG300");
        PromoDetailActivity activity = Robolectric.buildActivity(PromoDetailActivity.class, intent).setup().get();
        WebView content = activity.findViewById(R.id.mPromoDetailContent);
        waitUntil(() -> {
            String html = shadowOf(content).getLastLoadDataWithBaseURL() == null ? null : shadowOf(content).getLastLoadDataWithBaseURL().data;
            return html != null && html.contains("DANANG300");
        });

        // Scrolled up, the cover collapses into the toolbar, which shows the promotion's name.
        ((AppBarLayout) activity.findViewById(R.id.mPromoDetailAppBarLayout)).setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Giảm 300.000đ khách sạn Đà Nẵng", String.valueOf(toolbar.getTitle()));
        Rect shown = new Rect();
        assertTrue(toolbar.getGlobalVisibleRect(shown) && shown.height() == toolbar.getHeight());
    }

    /** The payment step of the first room of the hotel's rooms screen. */
    private static BookHotelSelectPaymentActivity payingFor(VLeisureChooseRoomOfHotelActivity rooms) {
        RecyclerView list = rooms.findViewById(R.id.mChooseRoomHotelRecyclerView);
        VLeisureRoomAdapter adapter = (VLeisureRoomAdapter) list.getAdapter();
        waitUntil(() -> !adapter.getItems().isEmpty());
        clickInRow(list, 1, R.id.mRoomInfoBookNow);
        BookNowHotelActivity bookNow = Robolectric.buildActivity(BookNowHotelActivity.class,
                shadowOf(rooms).getNextStartedActivity()).setup().get();
        fillContact(bookNow.findViewById(R.id.mBookNowHotel_ValidationForm));
        click(bookNow.findViewById(R.id.mBookNowHotel_SubmitButton));
        ShadowActivity.IntentForResult payment = startedForResult(bookNow, BookHotelSelectPaymentActivity.class);
        return Robolectric.buildActivity(BookHotelSelectPaymentActivity.class, payment.intent).setup().get();
    }

    @Test
    public void aCodeForAnotherPlaceIsRefused() {
        signInDemo();
        // The Đà Nẵng hotel code at a hotel in Hà Nội.
        PromotionCodeView promo = payingFor(openVLeisureRooms(hotel(11), stay(95, 1, 1, 2)))
                .findViewById(R.id.mBookNowPaymentPromotionCodeView);
        ((EditText) promo.findViewById(R.id.mPromotionCodeEdtView)).setText("danang300");
        click(promo.findViewById(R.id.mPromotionCodeApplyButton));
        android.widget.TextView message = promo.findViewById(R.id.mPromotionCodeMessageTextView);
        waitUntil(() -> message.getVisibility() == View.VISIBLE && message.getText().length() > 0);
        assertEquals("", promo.getCodeValid());
    }

    @Test
    public void aCodeAppliedWhilePayingComesOffTheBooking() {
        UserObjectDto user = signInDemo();
        BookHotelSelectPaymentActivity pay = payingFor(openVLeisureRooms(hotel(SUN_PENINSULA), stay(90, 2, 1, 2)));
        PromotionCodeView promo = pay.findViewById(R.id.mBookNowPaymentPromotionCodeView);
        ((EditText) promo.findViewById(R.id.mPromotionCodeEdtView)).setText("danang300");
        click(promo.findViewById(R.id.mPromotionCodeApplyButton));
        waitUntil(() -> "DANANG300".equals(promo.getCodeValid()));
        assertEquals(300000f, promo.getTotalSaleOffPrice(), 1f);

        // Under the card's fee row, the code's Delete takes off the code's own row; applied again,
        // the code stays for the transfer.
        click(pay.findViewById(R.id.mBookNowPayByVisaMasterCard));
        ViewGroup rows = promo.findViewById(R.id.mPromotionCodeListItemView);
        shadowOf(Looper.getMainLooper()).idle();
        View delete = rows.getChildAt(1).findViewById(R.id.mPromotionCodeRemoveButton);
        delete.requestRectangleOnScreen(new Rect(0, 0, delete.getWidth(), delete.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        tap(delete);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getChildCount());
        assertTrue(onScreen(rows.getChildAt(0)));
        assertEquals(pay.getString(R.string.transaction_fee), ((TextView) rows.getChildAt(0).findViewById(R.id.mPromotionCodeLabelText)).getText().toString());
        ((EditText) promo.findViewById(R.id.mPromotionCodeEdtView)).setText("danang300");
        click(promo.findViewById(R.id.mPromotionCodeApplyButton));
        waitUntil(() -> "DANANG300".equals(promo.getCodeValid()));
        click(pay.findViewById(R.id.mBookNowPayByTransfer));
        click(pay.findViewById(R.id.mBookNowHotelPayButton));
        waitUntil(pay::isFinishing);
        BookingModel booking = (BookingModel) shadowOf(pay).getNextStartedActivity().getSerializableExtra("BUNDLE_OBJECT");
        JsonObject kept = serverBooking(user, booking.getId());
        assertEquals("DANANG300", kept.get("promotion_code").getAsString());
        assertEquals(18000000 - 300000, kept.get("total_fee").getAsDouble(), 1);
    }

    /** Runs the presenter that PromotionCodeView uses and returns {valid, message, discount}. */
    private static Object[] check(String code, float total, String currency) {
        Object[] answer = new Object[3];
        PromoCodePresenter presenter = new PromoCodePresenter(RuntimeEnvironment.getApplication(), (isSuccess, message, promo) -> {
            answer[0] = isSuccess;
            answer[1] = message;
            answer[2] = promo == null ? null : promo.getDiscountAmount();
        });
        presenter.checkPromoCodeHotel(code, total, currency, "3");
        waitUntil(() -> answer[0] != null);
        return answer;
    }

    @Test
    public void refusesCodesThatDoNotApply() {
        Object[] flight = check("BAYXA15", 2000000f, "VND");
        assertEquals(false, flight[0]);
        assertEquals("This promotion code is not valid for this service", flight[1]);
    }
}
