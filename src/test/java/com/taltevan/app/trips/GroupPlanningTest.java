package com.taltevan.app.trips;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.CreateGroupTripActivity;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.TripModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** T22 plan as a group (members and pending invites) and T23 chat with the group. */
public class GroupPlanningTest extends TripsTestCase {

    private static CreateGroupTripActivity open(TripModel trip, int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupTripActivity.class);
        intent.putExtra("BUNDLE_OBJECT", trip);
        intent.putExtra("BUNDLE_OBJECT_2nd", tab);
        return Robolectric.buildActivity(CreateGroupTripActivity.class, intent).setup().visible().get();
    }

    @Test
    public void theOwnerSeesTheMembersAndThePendingInvites() {
        UserObjectDto owner = signUpAndSignIn("Chủ");
        TripModel trip = planOf(owner, false);
        JsonObject invite = new JsonObject();
        invite.addProperty("email", "ban.be@travelapp.example");
        assertTrue(call("POST", "/api/v1/plans/" + trip.getId() + "/invite", invite, owner.access_token).get("success").getAsBoolean());

        CreateGroupTripActivity activity = open(trip, 0);
        RecyclerView list = activity.findViewById(R.id.base_recycler_view);
        // the owner, the pending section and the invite
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
    }

    @Test
    public void aMessageSentInTheChatIsKeptForTheGroup() {
        UserObjectDto owner = signUpAndSignIn("Chủ");
        TripModel trip = planOf(owner, false);
        CreateGroupTripActivity activity = open(trip, 1);
        com.taltevan.app.widget.THEditView box = activity.findViewById(R.id.mChatBoxEditText);
        box.setText("Mai mình đi Bà Nà nhé");
        activity.findViewById(R.id.mChatBoxSubmit).performClick();
        waitUntil(() -> call("GET", "/api/v1/plans/" + trip.getId() + "/messages?page=1", null, owner.access_token)
                .getAsJsonArray("data").size() == 1);
        JsonObject message = call("GET", "/api/v1/plans/" + trip.getId() + "/messages?page=1", null, owner.access_token)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Mai mình đi Bà Nà nhé", message.get("content").getAsString());
        assertEquals(String.valueOf(owner.id), message.get("user_id").getAsString());
    }
}
