package com.taltevan.app.trips;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.taltevan.app.activity.NotiActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.Payload;
import com.taltevan.app.models.TripModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Answer a trip invitation: the PlanGuest push asks, accepting joins and opens the trip with its group. */
public class TripInvitationTest extends TripsTestCase {

    @Test
    public void acceptingTheInvitationJoinsAndOpensTheTrip() {
        UserObjectDto owner = signUpAndSignIn("Chủ");
        TripModel trip = planOf(owner, false);
        UserObjectDto guest = signUpAndSignIn("Khách");
        JsonObject invite = new JsonObject();
        invite.addProperty("email", guest.email);
        int guestId = call("POST", "/api/v1/plans/" + trip.getId() + "/invite", invite, owner.access_token)
                .getAsJsonObject("object").get("id").getAsInt();

        NotiActivity screen = Robolectric.buildActivity(NotiActivity.class).setup().get();
        Payload payload = new Payload();
        payload.setType("plans_guest");
        payload.setPlan_id(trip.getId());
        payload.setId(guestId);
        screen.onNotificationReceived(payload);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(TripPlanOverviewActivity.class.getName(), opened.getComponent().getClassName());
        JsonObject guests = call("GET", "/api/v1/plans/" + trip.getId() + "/plans_guests", null, owner.access_token);
        assertEquals(2, guests.getAsJsonArray("join_guests").size());
        // the new guest's overview shows the group
        TripPlanOverviewActivity overview = Robolectric.buildActivity(TripPlanOverviewActivity.class, opened).setup().visible().get();
        assertTheGroupShows(overview);
    }
}
