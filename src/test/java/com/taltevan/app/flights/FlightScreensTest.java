package com.taltevan.app.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.flights.FlightDetailsActivity;
import com.taltevan.app.activity.tripPlanner.bookPackage.ChangeFlightActivity;
import com.taltevan.app.adapter.combo.ComboChangeFlightAdapter;
import com.taltevan.app.customviews.flight.FlightFilterTimeView;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The flight search and a fare's details as a user sees them: the search's choices and filter
 * bars, the fares under the form, the details' select bar.
 * Drawn with real text sizes, so the search form takes the height it takes on a phone.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class FlightScreensTest extends FlightsTestCase {

    /** The texts that show on screen under a view. */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView && onScreen(view)) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    private static String text(View view) {
        assertTrue(onScreen(view));
        return ((TextView) view).getText().toString();
    }

    @Test
    public void theSearchLabelsItsChoicesAndTheArrivalBarReadsAsArrival() {
        ChangeFlightActivity activity = openSearch(oneWay("HAN", "SGN"));

        assertEquals(activity.getString(R.string.round_trip), text(activity.findViewById(R.id.round_trip_way_rb)));
        assertEquals(activity.getString(R.string.one_way), text(activity.findViewById(R.id.one_way_rb)));
        View from = activity.findViewById(R.id.mItemFlightInputStartPoint);
        assertEquals(activity.getString(R.string.swap_airports), text(activity.findViewById(R.id.mItemFlightInputSwitch)));
        tap(activity.findViewById(R.id.mItemFlightInputSwitch));
        assertEquals("SGN", text(from.findViewById(R.id.mBoxFlightCode)));

        // The passenger counters say whom they count.
        tap(activity.findViewById(R.id.mItemFlightInputPaxCount));
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("ChangeFlightActivity") != null);
        DialogFragment passengers = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChangeFlightActivity");
        waitUntil(() -> texts(passengers.getDialog().getWindow().getDecorView()).contains(activity.getString(R.string.infants)));
        assertTrue(texts(passengers.getDialog().getWindow().getDecorView()).containsAll(List.of(
                activity.getString(R.string.adults), activity.getString(R.string.children))));
        passengers.dismiss();

        shadowOf(Looper.getMainLooper()).idle();
        tap(activity.findViewById(R.id.mItemFlightSearchButton));
        ComboChangeFlightAdapter adapter = (ComboChangeFlightAdapter) ((RecyclerView) activity.findViewById(R.id.mFlightRecyclerView)).getAdapter();
        waitUntil(() -> !adapter.getItems().isEmpty() && onScreen(activity.findViewById(R.id.mItemFlightFilterButton)));
        tap(activity.findViewById(R.id.mItemFlightFilterButton));
        Dialog filter = ShadowDialog.getLatestDialog();
        View leaving = filter.findViewById(R.id.mDialogFlightFilterDepartureTimeFilter);
        View arriveBar = leaving.findViewById(R.id.mFlightFilterTimeSeekBarArrive);
        waitUntil(() -> onScreen(arriveBar));
        // Open to the end of the day, the arrival bar reads "Anytime", and moved back it reads "Before".
        assertEquals(activity.getString(R.string.anytime), text(arriveBar.findViewById(R.id.mFlightTimeSeekBarValue)));
        ((FlightFilterTimeView) leaving).setRangTime(new int[]{0, 18});
        assertEquals(activity.getString(R.string.before) + " 18", text(arriveBar.findViewById(R.id.mFlightTimeSeekBarValue)));
        // Dragged to the middle of the bar, the thumb stands at noon: the bar runs over the day's hours.
        View bar = arriveBar.findViewById(R.id.mFlightTimeSeekBar);
        float middle = bar.getWidth() / 2f, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, middle, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, middle, y, 0));
        assertEquals(activity.getString(R.string.before) + " 12", text(arriveBar.findViewById(R.id.mFlightTimeSeekBarValue)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theFormScrollsAwayAndTheFaresTakeTheScreen() {
        ChangeFlightActivity activity = openSearch(oneWay("HAN", "SGN"));
        tap(activity.findViewById(R.id.mItemFlightSearchButton));
        RecyclerView list = activity.findViewById(R.id.mFlightRecyclerView);
        waitUntil(() -> list.getChildCount() > 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The fares dragged up, as a finger does: the form goes under the title bar, a fare shows whole.
        Rect shown = new Rect();
        list.getGlobalVisibleRect(shown);
        float x = shown.centerX(), from = shown.bottom - 5f;
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 20; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, MotionEvent.ACTION_MOVE, x, from - step * 50, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, x, from - 1000, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(onScreen(activity.findViewById(R.id.round_trip_way_rb)));
        View fare = list.getChildAt(0);
        assertTrue(fare.getGlobalVisibleRect(shown) && shown.height() == fare.getHeight());
    }

    @Test
    public void theDetailsShowNoIdsAndTheSelectBarShowsItsWords() {
        FlightInfoModel flight = haTiKaFares("HAN", "SGN", 100).get(0);
        Activity combo = Robolectric.buildActivity(Activity.class).setup().get();
        FlightDetailsActivity.comboChangeFlight(combo, flight, true);
        FlightDetailsActivity details = Robolectric.buildActivity(FlightDetailsActivity.class,
                shadowOf(combo).getNextStartedActivityForResult().intent).setup().get();

        for (String shown : texts(details.getWindow().getDecorView())) {
            assertFalse(shown, shown.matches("M( [a-z]+)+"));
        }
        assertEquals(Utils.getPrice(flight.getTotalPrice(), flight.getCurrencyCode()), text(details.findViewById(R.id.mFlightDetailsComboPrice)));
        assertEquals(details.getString(R.string.select), text(details.findViewById(R.id.mItemFlightSelectButton)));
        tap(details.findViewById(R.id.mItemFlightSelectButton));
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertEquals(flight.getDepartureFlights().get(0).getFlightNumber(),
                ((FlightInfoModel) shadowOf(details).getResultIntent().getSerializableExtra("BUNDLE_OBJECT")).getDepartureFlights().get(0).getFlightNumber());
    }
}
