package com.taltevan.app.discovery;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.BookmarkAddActivity;
import com.taltevan.app.activity.CreateFolderBookmarkActivity;
import com.taltevan.app.activity.ItemBookmarkActivity;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.adapter.DiscoveryAdapter;
import com.taltevan.app.dto.bookmark.BookmarkItemDto;
import com.taltevan.app.dto.bookmark.BookmarkListItemDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.networkings.ApiWrapper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Saving an item to a favourite list, creating lists, and a list's items. */
public class BookmarkTest extends DiscoveryTestCase {

    private static JsonObject createList(UserObjectDto user, String name, int... itemIds) {
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        JsonObject list = call("POST", "/api/v1/bookmarks", body, user.access_token).getAsJsonObject().getAsJsonObject("object");
        for (int id : itemIds) {
            JsonObject add = new JsonObject();
            add.addProperty("bookmarks_attributes[][item_id]", id);
            call("POST", "/api/v1/bookmarks/" + list.get("id").getAsInt() + "/add_items", add, user.access_token);
        }
        return call("GET", "/api/v1/bookmarks/" + list.get("id").getAsInt(), null, user.access_token).getAsJsonObject().getAsJsonObject("object");
    }

    private static JsonArray itemsOnServer(UserObjectDto user, int listId) {
        return call("GET", "/api/v1/bookmarks/" + listId, null, user.access_token).getAsJsonObject()
                .getAsJsonObject("object").getAsJsonArray("items");
    }

    private static JsonArray listsOnServer(UserObjectDto user) {
        return call("GET", "/api/v1/bookmarks", null, user.access_token).getAsJsonObject().getAsJsonArray("data");
    }

    private static Intent saveItem(int itemId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookmarkAddActivity.class);
        intent.putExtra("KEY_DETAIL_ID", itemId);
        return intent;
    }

    @Test
    public void pickingAListSavesTheItemThere() {
        UserObjectDto user = signUpAndSignIn("Bảo Ngọc");
        int listId = createList(user, "Ăn ở Hà Nội").get("id").getAsInt();
        BookmarkAddActivity activity = Robolectric.buildActivity(BookmarkAddActivity.class, saveItem(14)).setup().get();
        waitUntil(() -> activity.recyclerView.getAdapter().getItemCount() == 1);
        activity.addBookmark(listId);
        waitUntil(activity::isFinishing);
        assertEquals(14, itemsOnServer(user, listId).get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void savingWhenSignedOutAsksToSignInAndSendsNothing() {
        BookmarkAddActivity activity = Robolectric.buildActivity(BookmarkAddActivity.class, saveItem(14)).setup().get();
        activity.addBookmark(301);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInSocialActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aNewListIsCreatedWithTheItemBeingSaved() {
        UserObjectDto user = signUpAndSignIn("Quang Huy");
        CreateFolderBookmarkActivity activity = Robolectric.buildActivity(CreateFolderBookmarkActivity.class, saveItem(15)).setup().get();
        ((EditText) activity.findViewById(R.id.folder_bookmark_name_edt)).setText("Hội An");
        activity.findViewById(R.id.folder_bookmark_create_btn).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        JsonObject list = listsOnServer(user).get(0).getAsJsonObject();
        assertEquals("Hội An", list.get("name").getAsString());
        assertEquals(15, itemsOnServer(user, list.get("id").getAsInt()).get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void aListNeedsAName() {
        UserObjectDto user = signUpAndSignIn("Minh Tú");
        CreateFolderBookmarkActivity activity = Robolectric.buildActivity(CreateFolderBookmarkActivity.class, saveItem(15)).setup().get();
        activity.findViewById(R.id.folder_bookmark_create_btn).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.folder_bookmark_name_edt)).getError());
        assertFalse(activity.isFinishing());
        assertEquals(0, listsOnServer(user).size());
    }

    @Test
    public void aListShowsItsItemsAndRemovesOne() {
        UserObjectDto user = signUpAndSignIn("Gia Bảo");
        JsonObject list = createList(user, "Nghỉ dưỡng", 12, 13);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemBookmarkActivity.class);
        intent.putExtra("KEY_OBJECT_BOOKMARK", new Gson().fromJson(list, BookmarkItemDto.class));
        ItemBookmarkActivity activity = Robolectric.buildActivity(ItemBookmarkActivity.class, intent).setup().get();
        DiscoveryAdapter adapter = (DiscoveryAdapter) ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter();
        waitUntil(() -> adapter.dataList.size() == 2);
        assertEquals("Nghỉ dưỡng", activity.getTitle().toString());
        adapter.removeItemBookmark(0);
        waitUntil(() -> adapter.dataList.size() == 1);
        assertEquals(13, itemsOnServer(user, list.get("id").getAsInt()).get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void aListsNextPageIsFetched() {
        UserObjectDto user = signUpAndSignIn("Thanh Tâm");
        int listId = createList(user, "Đà Nẵng", 12, 17).get("id").getAsInt();
        // The paging suffix has the form the server's pagination gives as next_page.
        List<BookmarkListItemDto> pages = new ArrayList<>();
        ApiWrapper.getBookmarkItems(RuntimeEnvironment.getApplication(), listId, "?page=2&per_page=1", new IApiCallback<BookmarkListItemDto>() {
            @Override public void onCompleted() { }
            @Override public void onSuccess(BookmarkListItemDto result) { pages.add(result); }
            @Override public void onFailure(CommonErrorModel error) { }
        });
        waitUntil(() -> !pages.isEmpty());
        assertTrue(pages.get(0).object.items.stream().anyMatch(item -> item.id == 17));
    }
}
