package com.taltevan.app.discovery;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.taltevan.app.R;
import com.taltevan.app.activity.PreviewPhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Photos open full screen at the one tapped (from review photos, a destination's page or an item's page). */
public class PreviewPhotoActivityTest extends DiscoveryTestCase {
    private static final List<String> PHOTOS = Arrays.asList("/images/items/11.jpg", "/images/items/12.jpg", "/images/items/13.jpg");

    private static PreviewPhotoActivity preview(int index) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PreviewPhotoActivity.startPreviewPhoto(host, PHOTOS, index, "Khách sạn");
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PreviewPhotoActivity.class, intent).setup().get();
    }

    @Test
    public void thePagerOpensAtTheTappedPhoto() {
        PreviewPhotoActivity activity = preview(2);
        ViewPager pager = activity.findViewById(R.id.preview_photo_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Khách sạn", activity.getTitle().toString());
    }

    @Test
    public void anIndexOutsideTheListOpensTheFirstPhoto() {
        ViewPager pager = preview(-1).findViewById(R.id.preview_photo_view_pager);
        assertEquals(0, pager.getCurrentItem());
    }
}
