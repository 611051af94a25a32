package com.taltevan.app.trips;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.CreateGroupTripActivity;
import com.taltevan.app.activity.CustomizeTripDayActivity;
import com.taltevan.app.activity.InviteFriendActivity;
import com.taltevan.app.activity.NavigateActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.fragments.ChatFragment;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.PlansGuestModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Plan as a group (members and pending invites) and chat with the group. */
public class GroupPlanningTest extends TripsTestCase {

    private static CreateGroupTripActivity open(TripModel trip, int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupTripActivity.class);
        intent.putExtra("BUNDLE_OBJECT", trip);
        intent.putExtra("BUNDLE_OBJECT_2nd", tab);
        return Robolectric.buildActivity(CreateGroupTripActivity.class, intent).setup().visible().get();
    }

    private static ActivityController<TripPlanOverviewActivity> overview(TripModel trip) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripPlanOverviewActivity.class);
        intent.putExtra("BUNDLE_SLUG", trip.getSlug());
        ActivityController<TripPlanOverviewActivity> controller = Robolectric.buildActivity(TripPlanOverviewActivity.class, intent).setup().visible();
        waitUntil(() -> controller.get().getTripModel() != null);
        return controller;
    }

    @Test
    public void theOwnerReachesTheChatAndTheMembersFromThePlansOverview() {
        UserObjectDto owner = signUpAndSignIn("Chủ");
        TripModel trip = planOf(owner, false);
        JsonObject invite = new JsonObject();
        invite.addProperty("email", "ban.be@travelapp.example");
        assertTrue(call("POST", "/api/v1/plans/" + trip.getId() + "/invite", invite, owner.access_token).get("success").getAsBoolean());

        ActivityController<TripPlanOverviewActivity> controller = overview(trip);
        TripPlanOverviewActivity overview = controller.get();
        android.view.View group = overview.findViewById(R.id.mTripPlanOverviewGroupPlanning);
        waitUntil(() -> group.isShown());
        ((androidx.core.widget.NestedScrollView) overview.findViewById(R.id.mTripPlanOverviewNestedScrollView)).fullScroll(android.view.View.FOCUS_DOWN);
        tap(overview.findViewById(R.id.mTripPlanOverviewMessage));
        assertEquals("ChatFragment", Shadows.shadowOf(overview).getNextStartedActivity().getStringExtra("BUNDLE_NAVIGATE_TO"));
        // back from the chat
        controller.pause().resume();
        passTime(100);
        tap(group);
        NavigateActivity activity = Robolectric.buildActivity(NavigateActivity.class,
                Shadows.shadowOf(overview).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.base_recycler_view);
        // the owner, the pending section and the invite
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
    }

    @Test
    public void aGuestOpeningTheSharedPlanFromTheHomeFeedReachesTheGroup() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.ACCESS_FINE_LOCATION);
        UserObjectDto guest = signUpAndSignIn("Khách");
        UserObjectDto owner = signUpAndSignIn("Chủ");
        TripModel trip = planOf(owner, false);
        JsonObject publish = new JsonObject();
        publish.addProperty("status", "published");
        call("PUT", "/api/v1/plans/" + trip.getId(), publish, owner.access_token);
        joined(trip, owner, guest);
        Common.saveLogin(guest, true);
        com.taltevan.app.activity.MainActivity main = Robolectric.buildActivity(com.taltevan.app.activity.MainActivity.class).setup().visible().get();
        RecyclerView feed = main.findViewById(R.id.mHomeRecyclerView);
        // scrolled down to the travellers' trip plans
        waitUntil(() -> {
            android.view.View tile = planTile(feed, trip.getId());
            if (tile == null || !onScreen(tile)) feed.scrollBy(0, 50);
            return tile != null && onScreen(tile);
        });
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) ;
        tap(planTile(feed, trip.getId()));
        TripPlanOverviewActivity overview = Robolectric.buildActivity(TripPlanOverviewActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().visible().get();
        assertTheGroupShows(overview);
    }

    /** The tile of a plans row that shows the plan. */
    private static android.view.View planTile(android.view.View view, int planId) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof com.taltevan.app.adapter.TripAdapter) {
            RecyclerView row = (RecyclerView) view;
            for (int i = 0; i < row.getChildCount(); i++) {
                TripModel plan = ((com.taltevan.app.adapter.TripAdapter) row.getAdapter()).getItem(row.getChildAdapterPosition(row.getChildAt(i)));
                if (plan != null && plan.getId() == planId) return row.getChildAt(i);
            }
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = planTile(((android.view.ViewGroup) view).getChildAt(i), planId);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theOwnerInvitesAFoundUserAndAnEmailAddress() {
        String name = "Khách " + java.util.UUID.randomUUID().toString().substring(0, 6);
        UserObjectDto guest = signUpAndSignIn(name);
        UserObjectDto owner = signUpAndSignIn("Chủ");
        TripModel trip = planOf(owner, false);
        CreateGroupTripActivity group = open(trip, 0);
        RecyclerView members = group.findViewById(R.id.base_recycler_view);
        waitUntil(() -> members.getAdapter().getItemCount() >= 2 && members.getChildCount() > 0);
        members.getChildAt(0).findViewById(R.id.mCreateGroupHeaderSendInvite).performClick();

        Intent next = Shadows.shadowOf(group).getNextStartedActivity();
        assertEquals(InviteFriendActivity.class.getName(), next.getComponent().getClassName());
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class, next).setup().visible().get();
        ((android.widget.EditText) invite.findViewById(R.id.mInviteSearchEdt)).setText(name);
        RecyclerView found = invite.findViewById(R.id.mRecyclerView);
        waitUntil(() -> found.getChildCount() == 1 && name.equals(((android.widget.TextView) found.getChildAt(0)
                .findViewById(R.id.item_user_name_txt)).getText().toString()));
        found.getChildAt(0).findViewById(R.id.item_user_follow_btn).performClick();
        waitUntil(() -> invited(trip, owner).contains(guest.email));

        invite.findViewById(R.id.mInviteEmailLN).performClick();
        next = Shadows.shadowOf(invite).getNextStartedActivity();
        NavigateActivity byEmail = Robolectric.buildActivity(NavigateActivity.class, next).setup().visible().get();
        RecyclerView list = byEmail.findViewById(R.id.base_recycler_view);
        waitUntil(() -> list.getChildCount() > 0);
        android.widget.EditText emails = list.getChildAt(0).findViewById(R.id.mCreateGroupHeaderEditText);
        assertEquals(android.view.View.VISIBLE, emails.getVisibility());
        emails.setText("ban.moi@travelapp.example");
        list.getChildAt(0).findViewById(R.id.mCreateGroupHeaderSendInvite).performClick();
        waitUntil(() -> invited(trip, owner).contains("ban.moi@travelapp.example"));

        // the invited traveller sees the invitation and the plan it is for
        assertNotNull(serverPlan(trip.getId(), guest));
        assertTrue(call("GET", "/api/v1/plans/" + trip.getId() + "/plans_guests", null, guest.access_token)
                .getAsJsonArray("invite_guests").toString().contains(guest.email));
    }

    @Test
    public void theFacebookInviteListIsToldWhoHasJoined() {
        UserObjectDto guest = signUpAndSignIn("Khách");
        UserObjectDto owner = signUpAndSignIn("Chủ");
        TripModel trip = planOf(owner, false);
        joined(trip, owner, guest);
        CreateGroupTripActivity group = open(trip, 0);
        RecyclerView members = group.findViewById(R.id.base_recycler_view);
        waitUntil(() -> members.getAdapter().getItemCount() >= 2 && members.getChildCount() > 0);
        tap(members.getChildAt(0).findViewById(R.id.mCreateGroupHeaderSendInvite));
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class,
                Shadows.shadowOf(group).getNextStartedActivity()).setup().visible().get();
        tap(invite.findViewById(R.id.mInviteFacebookLN));
        List<PlansGuestModel> joinedGuests = (List<PlansGuestModel>) Shadows.shadowOf(invite).getNextStartedActivity().getSerializableExtra("BUNDLE_OBJECT_3rd");
        assertTrue(joinedGuests.stream().anyMatch(g -> guest.email.equals(g.getRecipientEmail())));
    }

    @Test
    public void theOwnerTakesBackAGuestsRightToEditFromTheMembersMenu() {
        UserObjectDto guest = signUpAndSignIn("Khách");
        UserObjectDto owner = signUpAndSignIn("Chủ");
        TripModel trip = planOf(owner, false);
        int guestId = joined(trip, owner, guest);
        JsonObject right = new JsonObject();
        right.addProperty("plans_guest_id", guestId);
        call("POST", "/api/v1/plans/" + trip.getId() + "/set_edit_permission", right, owner.access_token);
        assertEquals("can_edit", role(trip, owner, guestId));
        // the guest now opens the plan's days to edit them
        Common.saveLogin(guest, true);
        TripPlanOverviewActivity plan = overview(trip).get();
        RecyclerView days = plan.findViewById(R.id.mTripPlanOverviewItinerary);
        waitUntil(() -> days.getChildCount() > 0);
        tap(days.getChildAt(0));
        assertEquals(CustomizeTripDayActivity.class.getName(), Shadows.shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
        Common.saveLogin(owner, true);

        CreateGroupTripActivity group = open(trip, 0);
        RecyclerView members = group.findViewById(R.id.base_recycler_view);
        waitUntil(() -> withText(members, guest.email) != null);
        android.view.View row = withText(members, guest.email);
        while (row.getParent() != members) row = (android.view.View) row.getParent();
        tap(row.findViewById(R.id.mItemCreateGroupRoleView));
        // the popup menu is the last window shown
        java.util.List<android.view.View> windows = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                getClass().getClassLoader(), "android.view.WindowManagerGlobal", "getInstance"), "mViews");
        android.view.View popup = windows.get(windows.size() - 1);
        String canView = group.getString(R.string.role_can_view);
        waitUntil(() -> withText(popup, canView) != null && onScreen(withText(popup, canView)));
        android.view.View item = withText(popup, canView);
        while (!(item.getParent() instanceof android.widget.AdapterView)) item = (android.view.View) item.getParent();
        android.widget.AdapterView<?> items = (android.widget.AdapterView<?>) item.getParent();
        items.performItemClick(item, items.getPositionForView(item), item.getId());
        waitUntil(() -> "can_view".equals(role(trip, owner, guestId)));
    }

    private static String role(TripModel trip, UserObjectDto owner, int guestId) {
        for (com.google.gson.JsonElement g : call("GET", "/api/v1/plans/" + trip.getId() + "/plans_guests", null, owner.access_token)
                .getAsJsonArray("join_guests")) {
            if (g.getAsJsonObject().get("id").getAsInt() == guestId) return g.getAsJsonObject().get("role_type").getAsString();
        }
        return null;
    }


    private static String invited(TripModel trip, UserObjectDto owner) {
        return call("GET", "/api/v1/plans/" + trip.getId() + "/plans_guests", null, owner.access_token)
                .getAsJsonArray("invite_guests").toString();
    }

    @Test
    public void theGroupsMessagesShowWithTheirNamesAndDates() {
        UserObjectDto guest = signUpAndSignIn("Khách");
        UserObjectDto owner = signUpAndSignIn("Chủ");
        TripModel trip = planOf(owner, false);
        joined(trip, owner, guest);
        JsonObject hello = new JsonObject();
        hello.addProperty("message", "Chào cả nhóm");
        call("POST", "/api/v1/plans/" + trip.getId() + "/messages", hello, guest.access_token);

        CreateGroupTripActivity activity = open(trip, 1);
        com.taltevan.app.widget.THEditView box = activity.findViewById(R.id.mChatBoxEditText);
        box.setText("Mai mình đi Bà Nà nhé");
        // Send shows, and no floating button of the shared layout lies over it.
        android.view.View send = activity.findViewById(R.id.mChatBoxSubmit), fab = activity.findViewById(R.id.mMenuFAB);
        android.graphics.Rect sendArea = new android.graphics.Rect(), fabArea = new android.graphics.Rect();
        assertFalse(send.getGlobalVisibleRect(sendArea) && onScreen(fab) && fab.getGlobalVisibleRect(fabArea)
                && android.graphics.Rect.intersects(sendArea, fabArea));
        tap(send);
        waitUntil(() -> call("GET", "/api/v1/plans/" + trip.getId() + "/messages?page=1", null, owner.access_token)
                .getAsJsonArray("data").size() == 2);
        JsonObject message = call("GET", "/api/v1/plans/" + trip.getId() + "/messages?page=1", null, owner.access_token)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Mai mình đi Bà Nà nhé", message.get("content").getAsString());
        assertEquals(String.valueOf(owner.id), message.get("user_id").getAsString());

        ChatFragment chat = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatFragment) chat = (ChatFragment) f;
        }
        RecyclerView rows = chat.getView().findViewById(R.id.base_recycler_view);
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("Khách", text(rows.getChildAt(0), R.id.mItemChatUserName));
        assertEquals("Chào cả nhóm", text(rows.getChildAt(0), R.id.mItemChatContent));
        assertTrue(text(rows.getChildAt(0), R.id.mItemChatDate).matches("\\d\\d:\\d\\d"));
        assertTrue(text(rows.getChildAt(0), R.id.mChatStickyHeaderTitle).matches("\\d\\d/\\d\\d/\\d{4}"));
        assertEquals(activity.getString(R.string.you), text(rows.getChildAt(1), R.id.mItemChatUserName));
        assertEquals("Mai mình đi Bà Nà nhé", text(rows.getChildAt(1), R.id.mItemChatContent));
        assertTrue(text(rows.getChildAt(1), R.id.mItemChatDate).matches("\\d\\d:\\d\\d"));
        // Only one's own rows show a status.
        assertTrue(shownTexts(rows.getChildAt(0)).endsWith("Khách|Chào cả nhóm|" + text(rows.getChildAt(0), R.id.mItemChatDate) + "|"));
        assertTrue(shownTexts(rows.getChildAt(1)).endsWith("|" + text(rows.getChildAt(1), R.id.mItemChatDate) + "|"
                + activity.getString(R.string.has_received) + "|"));
    }

    @Test
    public void twoMessagesSentQuicklyBothShowAsReceived() {
        UserObjectDto owner = signUpAndSignIn("Chủ");
        TripModel trip = planOf(owner, false);
        CreateGroupTripActivity activity = open(trip, 1);
        com.taltevan.app.widget.THEditView box = activity.findViewById(R.id.mChatBoxEditText);
        android.view.View send = activity.findViewById(R.id.mChatBoxSubmit);
        box.setText("Đi Hội An nhé");
        tap(send);
        box.setText("Đặt khách sạn luôn");
        tap(send);
        waitUntil(() -> call("GET", "/api/v1/plans/" + trip.getId() + "/messages?page=1", null, owner.access_token)
                .getAsJsonArray("data").size() == 2);

        ChatFragment chat = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatFragment) chat = (ChatFragment) f;
        }
        RecyclerView rows = chat.getView().findViewById(R.id.base_recycler_view);
        String received = activity.getString(R.string.has_received) + "|";
        waitUntil(() -> rows.getChildCount() == 2 && server().isQuietFor(150));
        assertEquals("Đi Hội An nhé", text(rows.getChildAt(0), R.id.mItemChatContent));
        assertTrue(shownTexts(rows.getChildAt(0)).endsWith(received));
        assertEquals("Đặt khách sạn luôn", text(rows.getChildAt(1), R.id.mItemChatContent));
        assertTrue(shownTexts(rows.getChildAt(1)).endsWith(received));
    }

    private static String text(android.view.View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
