package com.taltevan.app.discovery;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.taltevan.app.R;
import com.taltevan.app.activity.AddPhotoActivity;
import com.taltevan.app.activity.ChooseItemActivity;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.MainActivity;
import com.taltevan.app.activity.ReviewActivity;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.fragments.OtherFragment;
import com.taltevan.app.widget.MaterialSearchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import customgallery.TransparentActivity;

import static org.junit.Assert.assertEquals;

/** Photos added from an item's page or picked from the "Other" tab go to their item. */
public class AddPhotosTest extends DiscoveryTestCase {

    /** The device's media store, holding one photo. */
    public static class Photos extends ContentProvider {
        static File photo;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? photo.getAbsolutePath() : "Camera";
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The index-th view of a type in the tree, in drawing order. */
    private static <T extends View> T find(View root, Class<T> type, int index) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found.get(index);
    }

    private static <T extends View> void collect(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), type, found);
        }
    }

    /** The texts that the view shows. */
    private static List<String> shownTexts(View root) {
        List<android.widget.TextView> texts = new ArrayList<>();
        collect(root, android.widget.TextView.class, texts);
        List<String> shown = new ArrayList<>();
        for (android.widget.TextView text : texts) {
            if (text.isShown() && text.getText().length() > 0) shown.add(text.getText().toString());
        }
        return shown;
    }

    @Test
    public void addPhotosFromAnItemsPageIsForThatItemAndCanChooseAnother() {
        signUpAndSignIn("Thanh Tâm");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailArticleActivity.class);
        intent.putExtra("KEY_DETAIL_ID", "14");
        DetailArticleActivity item = Robolectric.buildActivity(DetailArticleActivity.class, intent).setup().get();
        android.widget.TextView name = item.findViewById(R.id.article_name_txt);
        waitUntil(() -> name.getText().length() > 0);
        item.findViewById(R.id.mArticleAddNewPhotoImgBtn).performClick();

        AddPhotoActivity addPhoto = Robolectric.buildActivity(AddPhotoActivity.class, Shadows.shadowOf(item).getNextStartedActivity()).setup().get();
        RecyclerView rows = addPhoto.findViewById(R.id.review_rv_image);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // the camera cell, then the footer naming the item
        assertEquals(List.of("Phở Thìn Lò Đúc"), shownTexts(rows));
        while (Shadows.shadowOf(addPhoto).getNextStartedActivity() != null) ;
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(addPhoto).getNextStartedActivityForResult();
        assertEquals(ChooseItemActivity.class.getName(), chooser.intent.getComponent().getClassName());
        assertEquals(AddPhotoActivity.REQUEST_CHOOSE_PHOTO, chooser.requestCode);
    }

    @Test
    public void aPhotoPickedInTheGalleryReachesTheChosenItem() throws IOException {
        UserObjectDto me = signUpAndSignIn("Thu Hà");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
        dir.mkdirs();
        Photos.photo = new File(dir, "IMG_2201.png");
        try (FileOutputStream out = new FileOutputStream(Photos.photo)) {
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", Base64.DEFAULT));
        }
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);

        // the "Add photos" row of the Other tab
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentTab(4);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Fragment other = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof OtherFragment) other = f;
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) ;
        other.getView().findViewById(R.id.other_add_image_lnl).performClick();
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();

        // the gallery opens at once: the Camera folder, its photo, Done
        TransparentActivity gallery = Robolectric.buildActivity(TransparentActivity.class, Shadows.shadowOf(review).getNextStartedActivity()).setup().get();
        GridView folders = find(gallery.findViewById(android.R.id.content), GridView.class, 0);
        waitUntil(() -> folders.getAdapter().getCount() == 1);
        folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
        GridView photos = find(gallery.findViewById(android.R.id.content), GridView.class, 1);
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.mItemFolderRootView).performClick();
        Shadows.shadowOf(gallery).clickMenuItem(1);

        // then the item the photos belong to
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(review).getNextStartedActivityForResult();
        assertEquals(ChooseItemActivity.class.getName(), chooser.intent.getComponent().getClassName());
        assertEquals(99, chooser.requestCode);
        ActivityController<ChooseItemActivity> chooseController = Robolectric.buildActivity(ChooseItemActivity.class, chooser.intent).setup();
        ChooseItemActivity choose = chooseController.get();
        Shadows.shadowOf(choose).setCallingActivity(new ComponentName(review, ReviewActivity.class));
        MaterialSearchView search = choose.findViewById(R.id.search_view);
        find(search, EditText.class, 0).setText("Bánh mì Phượng");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> search.getAdapter() != null && search.getAdapter().getCount() == 1
                && "Bánh mì Phượng".equals(search.getAdapter().getItem(0).name));
        search.getAdapter().getView(0, null, search).findViewById(R.id.cv_news).performClick();
        // the picker closes, and the review screen gets its answer
        chooseController.pause().stop().destroy();
        Shadows.shadowOf(review).receiveResult(chooser.intent, Shadows.shadowOf(choose).getResultCode(), Shadows.shadowOf(choose).getResultIntent());

        // stars (a review needs them), then send
        RecyclerView form = review.findViewById(R.id.review_rv_image);
        form.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        form.layout(0, 0, 1080, 1920);
        ((RatingBar) form.findViewById(R.id.review_ratingBar)).setRating(5f);
        ((Toolbar) review.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_sent).getActionView().performClick();
        waitUntil(review::isFinishing);

        int mine = 0;
        for (JsonElement photo : call("GET", "/api/v1/items/15/comment_photos", null, null).getAsJsonObject().getAsJsonArray("data")) {
            if (me.id.equals(photo.getAsJsonObject().get("user_id").getAsString())) mine++;
        }
        assertEquals(1, mine);
    }
}
