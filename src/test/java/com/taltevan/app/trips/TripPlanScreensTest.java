package com.taltevan.app.trips;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.CreationTripActivity;
import com.taltevan.app.activity.CustomizeTripDayActivity;
import com.taltevan.app.activity.TripPlanAddItemActivity;
import com.taltevan.app.activity.TripPlanAddItemMapActivity;
import com.taltevan.app.activity.TripPlanBudgetActivity;
import com.taltevan.app.activity.TripPlanDetailsActivity;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Read a plan day by day (and copy from there), the add-places tabs, the budget, and bookings. */
public class TripPlanScreensTest extends TripsTestCase {

    public static class AddRequests {
        THEvent.OnAddItemForTripPlan request;

        public void onEvent(THEvent.OnAddItemForTripPlan event) {
            request = event;
        }
    }

    private static TripPlanDetailsActivity openDetails(TripModel trip, int day) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripPlanDetailsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", trip);
        intent.putExtra("BUNDLE_INDEX", day);
        return Robolectric.buildActivity(TripPlanDetailsActivity.class, intent).setup().visible().get();
    }

    @Test
    public void thePlanIsReadDayByDayAndTheOwnerCanEditIt() {
        UserObjectDto user = signUpAndSignIn("Vy");
        TripModel trip = planOf(user, true);
        TripPlanDetailsActivity activity = openDetails(trip, 1);
        ViewPager pager = activity.findViewById(R.id.mBaseViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.title_trip_day_number, 2), activity.getTitle().toString());

        FloatingActionMenu fab = activity.findViewById(R.id.mMenuFAB);
        assertTrue(onScreen(fab));
        activity.findViewById(TripPlanDetailsActivity.EDIT_TRIP_PLAN_ID).performClick();
        Intent edit = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomizeTripDayActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("BUNDLE_EDIT_MODE", false));
        assertTrue(fab.findViewById(TripPlanDetailsActivity.SHARE_TRIP_PLAN_ID) != null);
        assertTrue(fab.findViewById(TripPlanDetailsActivity.BOOKINGS) != null);
        assertTrue(fab.findViewById(TripPlanDetailsActivity.COPY_AND_EDIT_ID) == null);
    }

    @Test
    public void anotherUserIsOfferedACopyOfThePlan() {
        UserObjectDto owner = signUpAndSignIn("Vy");
        TripModel trip = planOf(owner, true);
        // others see a plan once its owner publishes it
        JsonObject publish = new JsonObject();
        publish.addProperty("status", "published");
        call("PUT", "/api/v1/plans/" + trip.getId(), publish, owner.access_token);
        signUpAndSignIn("Nam");
        TripPlanDetailsActivity activity = openDetails(serverPlan(trip.getId(), null), 0);
        activity.findViewById(TripPlanDetailsActivity.COPY_AND_EDIT_ID).performClick();
        Intent copy = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CreationTripActivity.class.getName(), copy.getComponent().getClassName());
        assertTrue(copy.getBooleanExtra("BUNDLE_BOOLEAN", false));
        assertEquals(trip.getId(), ((TripModel) copy.getSerializableExtra("BUNDLE_TRIP")).getId());
    }

    @Test
    public void thePlacesNearTheDestinationShowOnTheMapScreenUnderItsOwnTitle() {
        TripModel trip = planOf(signUpAndSignIn("Vy"), false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripPlanAddItemMapActivity.class);
        intent.putExtra("BUNDLE_OBJECT", trip);
        intent.putExtra("BUNDLE_INDEX", 0);
        intent.putExtra("BUNDLE_INDEX_2nd", -1);
        TripPlanAddItemMapActivity activity = Robolectric.buildActivity(TripPlanAddItemMapActivity.class, intent).setup().visible().get();
        TextView title = activity.findViewById(R.id.mToolbarTitle);
        assertTrue(onScreen(title));
        assertEquals(activity.getString(R.string.other_add_location), title.getText().toString());
        // the bar shows no app name beside that title
        assertTrue(android.text.TextUtils.isEmpty(((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle()));
        androidx.recyclerview.widget.RecyclerView cards = activity.findViewById(R.id.mSnapRecyclerView);
        waitUntil(() -> cards.getChildCount() > 0 && onScreen(cards.getChildAt(0)));
    }

    @Test
    public void thePlacesToAddComeInTabsAndAPickIsHandedToTheBoard() {
        UserObjectDto user = signUpAndSignIn("Vy");
        TripModel trip = planOf(user, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripPlanAddItemActivity.class);
        intent.putExtra("BUNDLE_OBJECT", trip);
        intent.putExtra("BUNDLE_OBJ_ID", 3);
        intent.putExtra("BUNDLE_INDEX", 2);
        intent.putExtra("BUNDLE_BOOLEAN", true);
        TripPlanAddItemActivity activity = Robolectric.buildActivity(TripPlanAddItemActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(activity.canAdd());
        assertEquals(-1, activity.getTripDayItemIndex());

        AddRequests requests = new AddRequests();
        THEvents.getEventBus().register(requests);
        try {
            com.taltevan.app.fragments.TripPlanAddItemFragment tab =
                    (com.taltevan.app.fragments.TripPlanAddItemFragment) activity.getSupportFragmentManager().getFragments().get(0);
            tab.addItemIntoTripDay(item(17));
            assertEquals(2, requests.request.tripDayIndex);
            assertEquals(17, requests.request.getResult().id);
        } finally {
            THEvents.getEventBus().unregister(requests);
        }
    }

    @Test
    public void theNearbyListReturnsItsPickToTheCaller() {
        UserObjectDto user = signUpAndSignIn("Vy");
        TripModel trip = planOf(user, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripPlanAddItemActivity.class);
        intent.putExtra("BUNDLE_OBJECT", trip);
        intent.putExtra("BUNDLE_OBJ_ID", 17);
        intent.putExtra("BUNDLE_INDEX", 0);
        intent.putExtra("BUNDLE_INDEX_2nd", 0);
        intent.putExtra("BUNDLE_NEARBY", true);
        TripPlanAddItemActivity activity = Robolectric.buildActivity(TripPlanAddItemActivity.class, intent).setup().get();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        com.taltevan.app.fragments.TripPlanAddItemFragment tab =
                (com.taltevan.app.fragments.TripPlanAddItemFragment) activity.getSupportFragmentManager().getFragments().get(0);
        tab.addItemIntoTripDay(item(14));
        assertTrue(activity.isFinishing());
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertEquals(0, result.getIntExtra("BUNDLE_INDEX", -1));
        assertEquals(14, ((com.taltevan.app.dto.place.PlaceDataDto) result.getSerializableExtra("BUNDLE_OBJECT")).id);
    }

    @Test
    public void theBudgetShowsItsTotalAndIsSavedWithApply() {
        UserObjectDto user = signUpAndSignIn("Vy");
        TripModel trip = planOf(user, false);
        JsonObject row = new JsonObject();
        row.addProperty("name", "Vé cáp treo Bà Nà");
        row.addProperty("no_of_adults", 2);
        row.addProperty("total_price", "1500000");
        row.addProperty("currency", "VND");
        row.addProperty("budget_type", "attraction");
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject body = new JsonObject();
        body.add("budgets_attributes", rows);
        call("PUT", "/api/v1/plans/" + trip.getId(), body, user.access_token);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripPlanBudgetActivity.class);
        intent.putExtra("BUNDLE_OBJECT", serverPlan(trip.getId(), user));
        TripPlanBudgetActivity activity = Robolectric.buildActivity(TripPlanBudgetActivity.class, intent).setup().get();
        assertEquals(Utils.getPriceWithoutSymbol(1500000), ((TextView) activity.findViewById(R.id.mTripPlanBudgetTotalPriceTV)).getText().toString());

        activity.findViewById(R.id.mTripBudgetApplyBtn).performClick();
        waitUntil(activity::isFinishing);
        TripModel saved = serverPlan(trip.getId(), user);
        assertEquals(1, saved.getBudget().getListBudgetExpenses().size());
        assertEquals(1500000, saved.getBudget().getBudgetTotalModel().getPrice(), 0.5);
    }

    @Test
    public void aBudgetWithNoSavedExpensesOpensWithTheDefaultRows() {
        UserObjectDto user = signUpAndSignIn("Vy");
        TripModel trip = planOf(user, false);
        trip.getBudget().setListBudgetExpenses(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripPlanBudgetActivity.class);
        intent.putExtra("BUNDLE_OBJECT", trip);
        TripPlanBudgetActivity activity = Robolectric.buildActivity(TripPlanBudgetActivity.class, intent).setup().visible().get();
        RecyclerView sections = activity.findViewById(R.id.mTripPlanBudgetRV);
        sections.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        RecyclerView others = sections.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.mItemTripBudgetRV);
        assertEquals(activity.getString(R.string.attraction_cost), ((TextView) others.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.mItemOtherExpensesTitle)).getText().toString());
    }

    @Test
    public void aPriceWithoutDigitsIsRefusedAndTheBudgetDialogStays() {
        UserObjectDto user = signUpAndSignIn("Vy");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripPlanBudgetActivity.class);
        intent.putExtra("BUNDLE_OBJECT", planOf(user, false));
        TripPlanBudgetActivity activity = Robolectric.buildActivity(TripPlanBudgetActivity.class, intent).setup().visible().get();
        RecyclerView sections = activity.findViewById(R.id.mTripPlanBudgetRV);
        sections.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        RecyclerView others = sections.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.mItemTripBudgetRV);
        tap(others.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mItemOtherExpensesPriceRL));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        ((EditText) dialog.findViewById(R.id.mFillInCustomDialogEdt)).setText("abc");
        tap(dialog.findViewById(R.id.mFillInCustomDialogApplyBtn));
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.budget_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBookingsStepOfANewPlanLeadsToTheLastStep() {
        UserObjectDto user = signUpAndSignIn("Vy");
        TripModel trip = planOf(user, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.taltevan.app.activity.CreationTripPlanBookingsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", trip);
        intent.putExtra("BUNDLE_BOOLEAN", true);
        com.taltevan.app.activity.CreationTripPlanBookingsActivity activity = Robolectric.buildActivity(
                com.taltevan.app.activity.CreationTripPlanBookingsActivity.class, intent).setup().get();
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.mBaseViewPager)).getAdapter().getCount());
        android.view.ViewGroup content = activity.findViewById(R.id.mBaseContentRL);
        android.view.View next = content.getChildAt(content.getChildCount() - 1);
        assertEquals(activity.getString(R.string.next_step), ((TextView) next).getText().toString());
        next.performClick();
        assertEquals(com.taltevan.app.activity.CreationFinalTripPlanActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDayBoardsAddScreenSaysWhatItsSearchBoxIsFor() {
        UserObjectDto user = signUpAndSignIn("Vy");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomizeTripDayActivity.class);
        intent.putExtra("BUNDLE_OBJECT", planOf(user, true));
        CustomizeTripDayActivity board = Robolectric.buildActivity(CustomizeTripDayActivity.class, intent).setup().visible().get();
        tap(board.findViewById(R.id.mCustomizeButtonBottom));
        TripPlanAddItemActivity add = Robolectric.buildActivity(TripPlanAddItemActivity.class,
                Shadows.shadowOf(board).getNextStartedActivity()).setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView search = add.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.edt_search);
        assertTrue(onScreen(search));
        assertEquals(add.getString(R.string.search), String.valueOf(search.getHint()));
    }
}
