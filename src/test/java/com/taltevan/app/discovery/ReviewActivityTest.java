package com.taltevan.app.discovery;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.ReviewActivity;
import com.taltevan.app.dto.user.UserObjectDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** A signed-in user rates an item, writes a review and sends it. */
public class ReviewActivityTest extends DiscoveryTestCase {

    @Test
    public void aSentReviewReachesTheItem() {
        UserObjectDto me = signUpAndSignIn("Reviewer");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewActivity.class);
        intent.putExtra("KEY_ID_INTENT", 12);
        intent.putExtra(ReviewActivity.KEY_RATING_VALUE, 4f);
        ReviewActivity activity = Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.review_rv_image);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ((EditText) list.findViewById(R.id.review_title_edt)).setText("Biển rất đẹp");
        ((EditText) list.findViewById(R.id.review_content_edt)).setText("Phòng sạch, nhân viên thân thiện.");
        tap(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_sent).getActionView());
        waitUntil(activity::isFinishing);
        assertTrue(call("GET", "/api/v1/items/12/comments", null, me.access_token).toString().contains("Biển rất đẹp"));
    }
}
