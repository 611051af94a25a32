package com.taltevan.app.trips;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.RequestTourActivity;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Ask the agency for a tour quote of a plan. */
public class RequestTourActivityTest extends TripsTestCase {

    private static Button submit(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = submit(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static RequestTourActivity open(TripModel trip) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestTourActivity.class);
        intent.putExtra("BUNDLE_OBJECT", trip);
        return Robolectric.buildActivity(RequestTourActivity.class, intent).setup().get();
    }

    @Test
    public void theQuoteRequestIsSentWithTheUsersContact() {
        UserObjectDto user = signUpAndSignIn("Quang");
        user.phone = "0912345678";
        Common.saveLogin(user, true);
        TripModel trip = planOf(user, false);
        RequestTourActivity activity = open(trip);
        submit(activity.getWindow().getDecorView(), activity.getString(R.string.tour_send_request)).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.msg_request_tour), message.getText().toString());
    }

    @Test
    public void withoutAPhoneNumberNothingIsSent() {
        UserObjectDto user = signUpAndSignIn("Quang");
        TripModel trip = planOf(user, false);
        RequestTourActivity activity = open(trip);
        submit(activity.getWindow().getDecorView(), activity.getString(R.string.tour_send_request)).performClick();
        settle();
        assertEquals(activity.getString(R.string.hint_input_phone), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog ? "dialog" : null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aTravellerCountTooLongForANumberStaysAsTypedWhenPlusIsTapped() {
        RequestTourActivity activity = open(planOf(signUpAndSignIn("Quang"), false));
        RecyclerView form = activity.findViewById(R.id.mActivityBaseRecyclerView);
        // The header, the contact's name, email and phone, and the preferences come first.
        form.scrollToPosition(5);
        settle();
        EditText adults = activity.findViewById(R.id.mItemQuantityEdit);
        adults.setText("99999999999");
        tap(((View) adults.getParent()).findViewById(R.id.mItemQuantityIncrease));
        assertEquals("99999999999", adults.getText().toString());
    }
}
