package com.taltevan.app.discovery;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommentActivity;
import com.taltevan.app.activity.account.SignInSocialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Reading an item's comments and posting one. */
public class CommentActivityTest extends DiscoveryTestCase {

    private static CommentActivity open(int itemId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra("KEY_ID_INTENT", itemId);
        intent.putExtra(CommentActivity.KEY_IS_COMMENT_ITEM, true);
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    private static CommentActivity.CommentsAdapter commentsOf(CommentActivity activity) {
        return (CommentActivity.CommentsAdapter) ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter();
    }

    private static JsonArray commentsOnServer(int itemId) {
        return call("GET", "/api/v1/items/" + itemId + "/comments", null, null).getAsJsonObject().getAsJsonArray("data");
    }

    @Test
    public void aPostedCommentIsAddedAndCountedOnTheWayBack() {
        signUpAndSignIn("Khánh Linh");
        int before = commentsOnServer(16).size();
        CommentActivity activity = open(16);
        CommentActivity.CommentsAdapter comments = commentsOf(activity);
        ((EditText) activity.findViewById(R.id.comment_edt)).setText("Nên đi chợ vào buổi sáng");
        activity.findViewById(R.id.comment_sent_btn).performClick();
        waitUntil(() -> comments.dataList.size() == before + 1);
        assertEquals("Nên đi chợ vào buổi sáng", comments.dataList.get(before).content);
        JsonArray onServer = commentsOnServer(16);
        assertEquals("Nên đi chợ vào buổi sáng", onServer.get(onServer.size() - 1).getAsJsonObject().get("content").getAsString());

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(1, Shadows.shadowOf(activity).getResultIntent().getIntExtra("comment", 0));
    }

    @Test
    public void theItemsCommentsAreListed() {
        CommentActivity activity = open(17);
        CommentActivity.CommentsAdapter comments = commentsOf(activity);
        waitUntil(() -> !comments.dataList.isEmpty());
        assertEquals("Cầu Vàng", comments.dataList.get(0).title);
    }

    @Test
    public void onlySpacesCannotBePosted() {
        signUpAndSignIn("Khánh Linh");
        CommentActivity activity = open(16);
        ((EditText) activity.findViewById(R.id.comment_edt)).setText("   ");
        assertFalse(activity.findViewById(R.id.comment_sent_btn).isEnabled());
    }

    @Test
    public void postingWhenSignedOutAsksToSignIn() {
        CommentActivity activity = open(17);
        ((EditText) activity.findViewById(R.id.comment_edt)).setText("Đẹp quá");
        activity.findViewById(R.id.comment_sent_btn).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInSocialActivity.class.getName(), next.getComponent().getClassName());
    }
}
