package com.taltevan.app.discovery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.AddItemActivity;
import com.taltevan.app.activity.ChooseArticleTypeActivity;
import com.taltevan.app.activity.ChooseLocationMapActivity;
import com.taltevan.app.activity.SearchSelectPlaceActivity;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.user.UserObjectDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Adding a new place, and suggesting an edit to an item. */
public class AddItemActivityTest extends DiscoveryTestCase {

    private static View header(Activity activity) {
        RecyclerView form = activity.findViewById(R.id.review_rv_image);
        form.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        form.layout(0, 0, 1080, 4000);
        return form.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Taps a picker on the form and answers it as the picker screen would. */
    private static Intent pick(ActivityController<AddItemActivity> controller, int pickerId, Class<?> picker, Intent answer) {
        controller.pause().resume();
        header(controller.get()).findViewById(pickerId).performClick();
        ShadowActivity shadow = Shadows.shadowOf(controller.get());
        Intent started = shadow.getNextStartedActivity();
        assertEquals(picker.getName(), started.getComponent().getClassName());
        shadow.receiveResult(started, Activity.RESULT_OK, answer);
        return started;
    }

    /** A shown dialog whose message is the given text, or null. */
    private static Dialog dialogSaying(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            android.widget.TextView text = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) return dialog;
        }
        return null;
    }

    /** Taps the "Add" action of the toolbar menu. */
    private static void send(AddItemActivity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem add = menu.findItem(R.id.action_add);
        add.getActionView().performClick();
    }

    /** Fills the form with a name, a text and an article type in Hà Nội, with no photo, and sends it. */
    static void addPlace(String name, String text, int articleType) {
        ActivityController<AddItemActivity> controller = Robolectric.buildActivity(AddItemActivity.class).setup();
        AddItemActivity activity = controller.get();
        ((EditText) header(activity).findViewById(R.id.add_item_nam_edt)).setText(name);
        ((EditText) header(activity).findViewById(R.id.add_item_description_edt)).setText(text);

        PlaceDataDto hanoi = new PlaceDataDto();
        hanoi.id = 1;
        hanoi.name = "Hà Nội";
        pick(controller, R.id.add_item_place, SearchSelectPlaceActivity.class, new Intent().putExtra("BUNDLE_OBJECT", hanoi));
        pick(controller, R.id.add_item_type, ChooseArticleTypeActivity.class, new Intent().putExtra("KEY_ARTICLE_TYPE", articleType));
        Location at = new Location("39 Nguyễn Hữu Huân, Hoàn Kiếm, Hà Nội");
        at.setLatitude(21.0339);
        at.setLongitude(105.8543);
        pick(controller, R.id.add_item_location_select, ChooseLocationMapActivity.class, new Intent().putExtra("KEY_LOCATION", at));

        send(activity);
    }

    @Test
    public void aNewPlaceIsAddedToTheCity() {
        signUpAndSignIn("Hoàng Nam");
        addPlace("Cà phê Giảng", "Cà phê trứng gia truyền.", 2);
        JsonArray found = new JsonArray();
        waitUntil(() -> {
            JsonArray items = call("GET", "/api/v1/items?search_text=giang", null, null).getAsJsonObject().getAsJsonArray("data");
            found.addAll(items);
            return items.size() > 0;
        });
        JsonObject item = found.get(0).getAsJsonObject();
        assertEquals("Cà phê Giảng", item.get("name").getAsString());
        assertEquals(2, item.get("article_type").getAsInt());
        assertEquals(1, item.getAsJsonObject("place").get("id").getAsInt());
        assertEquals("39 Nguyễn Hữu Huân, Hoàn Kiếm, Hà Nội", item.getAsJsonObject("contact_info").get("address").getAsString());
    }

    @Test
    public void aPlaceNeedsAName() {
        signUpAndSignIn("Hoàng Nam");
        AddItemActivity activity = Robolectric.buildActivity(AddItemActivity.class).setup().get();
        send(activity);
        assertNotNull(dialogSaying(activity.getString(R.string.msg_add_location_miss_name)));
    }

    @Test
    public void anEditIsSuggestedForAnItem() throws ReflectiveOperationException {
        UserObjectDto user = signUpAndSignIn("Phương Thảo");
        JsonObject report = suggestEdit(itemFourteen(), "Mở cửa từ 6 giờ sáng.");
        assertEquals(user.id, report.get("user_id").getAsString());
        assertEquals(14, report.get("item_id").getAsInt());
        assertEquals("Mở cửa từ 6 giờ sáng.", report.getAsJsonObject("suggest_edit_attributes").get("content").getAsString());
    }

    @Test
    public void anEditIsSuggestedForAnItemWithNoAddressWhileTheDeviceLocationIsUnknown() throws ReflectiveOperationException {
        signUpAndSignIn("Phương Thảo");
        PlaceDataDto item = itemFourteen();
        item.contact_info = null;
        JsonObject report = suggestEdit(item, "Có chỗ gửi xe máy.");
        assertEquals(14, report.get("item_id").getAsInt());
        assertEquals("Có chỗ gửi xe máy.", report.getAsJsonObject("suggest_edit_attributes").get("content").getAsString());
    }

    private static PlaceDataDto itemFourteen() {
        JsonObject pho = call("GET", "/api/v1/items/14", null, null).getAsJsonObject().getAsJsonObject("object");
        return new Gson().fromJson(pho, PlaceDataDto.class);
    }

    /**
     * Opens the item's edit screen as its page does, types the description, sends it once the
     * screen has the item's place, and returns the report the server stored.
     */
    private JsonObject suggestEdit(PlaceDataDto item, String description) throws ReflectiveOperationException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AddItemActivity.openEdit(host, item);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        AddItemActivity activity = Robolectric.buildActivity(AddItemActivity.class, intent).setup().get();
        waitUntil(() -> activity.currentPlace != null);
        ((EditText) header(activity).findViewById(R.id.add_item_description_edt)).setText(description);
        send(activity);
        waitUntil(() -> dialogSaying(activity.getString(R.string.report_place_success_msg)) != null);
        return reportsOnServer().get(reportsOnServer().size() - 1);
    }

    /** The reports that the server stand-in keeps (it has no route to list them). */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> reportsOnServer() throws ReflectiveOperationException {
        Field field = server().getClass().getDeclaredField("data");
        field.setAccessible(true);
        Object data = field.get(server());
        Method state = Class.forName("server.DiscoveryRoutes").getDeclaredMethod("state", data.getClass());
        state.setAccessible(true);
        Object discovery = state.invoke(null, data);
        Field reports = discovery.getClass().getDeclaredField("reports");
        reports.setAccessible(true);
        return (List<JsonObject>) reports.get(discovery);
    }
}
