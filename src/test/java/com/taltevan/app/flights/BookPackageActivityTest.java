package com.taltevan.app.flights;import static org.junit.Assert.assertEquals;import static org.junit.Assert.assertFalse;import static org.junit.Assert.assertTrue;import static org.robolectric.Shadows.shadowOf;



import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.BookingSuccessActivity;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.activity.tripPlanner.bookPackage.BookPackageActivity;
import com.taltevan.app.activity.tripPlanner.bookPackage.BookPackageSelectPaymentActivity;
import com.taltevan.app.activity.tripPlanner.travelExpert.TEPackageDetailActivity;
import com.taltevan.app.activity.tripPlanner.travelExpert.TETourActivityIncludedPackageActivity;
import com.taltevan.app.adapter.bookPackage.PackageAdapter;
import com.taltevan.app.adapter.bookPackage.PackageOverviewAdapter;
import com.taltevan.app.models.SectionModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** F12 and F13: a package for sale, from the packages list to its payment, and its read-only overview. */
public class BookPackageActivityTest extends FlightsTestCase {

    @Test
    public void draftsThePackageAndPaysIt() {
        PackageModel pkg = packageForSale();
        assertEquals(1, pkg.getTourActivity().getPackagesAds().size());
        Activity overview = Robolectric.buildActivity(Activity.class).setup().get();
        BookPackageActivity.open(overview, pkg);
        BookPackageActivity activity = Robolectric.buildActivity(BookPackageActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        // No flight in this package, so no passenger is asked for.
        assertEquals(View.GONE, activity.findViewById(R.id.mBookPackageListPassengerView).getVisibility());

        fillContact(activity.findViewById(R.id.mBookPackageValidationForm));
        ShadowActivity shadow = shadowOf(activity);
        forgetStarted(shadow);
        activity.findViewById(R.id.mBookPackageContinueButton).performClick();
        waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult payment = shadow.getNextStartedActivityForResult();
        assertEquals(BookPackageSelectPaymentActivity.class.getName(), payment.intent.getComponent().getClassName());
        JsonObject bookingInfo = new Gson().fromJson(payment.intent.getStringExtra("BUNDLE_OBJECT_3rd"), JsonObject.class);
        assertTrue(bookingInfo.has("booking_id"));

        BookPackageSelectPaymentActivity pay = Robolectric.buildActivity(BookPackageSelectPaymentActivity.class, payment.intent).setup().get();
        pay.findViewById(R.id.mBookNowPayByTransfer).performClick();
        ShadowLooper.idleMainLooper();
        forgetStarted(shadowOf(pay));
        pay.findViewById(R.id.mBookNowHotelPayButton).performClick();
        waitUntil(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(BookingSuccessActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // The same draft cannot be paid twice.
        BookPackageSelectPaymentActivity again = Robolectric.buildActivity(BookPackageSelectPaymentActivity.class, payment.intent).setup().get();
        again.findViewById(R.id.mBookNowPayByTransfer).performClick();
        ShadowLooper.idleMainLooper();
        again.findViewById(R.id.mBookNowHotelPayButton).performClick();
        waitUntil(() -> {
            Dialog alert = ShadowDialog.getLatestDialog();
            TextView message = alert == null ? null : alert.findViewById(android.R.id.message);
            return message != null && message.getText().toString().contains("already been paid");
        });
        assertFalse(again.isFinishing());

        shadow.receiveResult(payment.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void overviewOpensWithTheChosenServiceExpanded() {
        PackageModel pkg = packageForSale();
        Activity overview = Robolectric.buildActivity(Activity.class).setup().get();
        TEPackageDetailActivity.open(overview, pkg, 1);
        TEPackageDetailActivity activity = Robolectric.buildActivity(TEPackageDetailActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.mTEPackageDetailRecyclerView);
        PackageOverviewAdapter adapter = (PackageOverviewAdapter) list.getAdapter();
        // The package has no flight: hotels first, then the tour activities.
        assertEquals(2, adapter.getSections().size());
        assertEquals(SectionModel.SectionTag.HOTEL, adapter.getSection(0).getTag());
        assertFalse(adapter.getSection(0).isChecked());
        assertEquals(SectionModel.SectionTag.TOUR_ACTIVITY, adapter.getSection(1).getTag());
        assertTrue(adapter.getSection(1).isChecked());
    }

    @Test
    public void theToursOfThePackageOpenTheirDescription() {
        PackageModel pkg = packageForSale();
        Activity overview = Robolectric.buildActivity(Activity.class).setup().get();
        TEPackageDetailActivity.open(overview, pkg, 1);
        TEPackageDetailActivity detail = Robolectric.buildActivity(TEPackageDetailActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        forgetStarted(shadowOf(detail));
        TETourActivityIncludedPackageActivity.open(detail, pkg);
        TETourActivityIncludedPackageActivity tours = Robolectric.buildActivity(TETourActivityIncludedPackageActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView list = tours.findViewById(R.id.mActivityBaseRecyclerView);
        PackageAdapter adapter = (PackageAdapter) list.getAdapter();
        assertEquals(1, adapter.getSections().size());
        assertEquals(SectionModel.SectionTag.TOUR_ACTIVITY, adapter.getSection(0).getTag());
        forgetStarted(shadowOf(tours));
        tours.onItemClicked(0, 0);
        Intent description = shadowOf(tours).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), description.getComponent().getClassName());
    }
}
