package com.taltevan.app.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.AppTestCase;
import com.taltevan.app.R;
import com.taltevan.app.activity.AddPhotoActivity;
import com.taltevan.app.adapter.ThumbSentAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import customgallery.CustomGallery;
import customgallery.GalleryOptions;
import customgallery.TransparentActivity;
import customgallery.utils.FileWithIndicator;
import customgallery.utils.FolderCustomGallery;

/** The gallery lists the device's photo folders and photos and returns the chosen ones. */
public class GalleryTest extends AppTestCase {

    /** The device's media store: the photo files below, newest first. */
    public static class Photos extends ContentProvider {
        static final List<File> FILES = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File f : FILES) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? f.getAbsolutePath() : f.getParentFile().getName();
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final List<List<FileWithIndicator>> answers = new ArrayList<>();
    private FragmentActivity caller;

    private static File photo(String folder, String name) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/" + folder);
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return f;
    }

    @Before
    public void deviceWithPhotos() throws IOException {
        Photos.FILES.clear();
        Photos.FILES.add(photo("Camera", "IMG_0003.jpg"));
        Photos.FILES.add(photo("Zalo", "zalo_1.jpg"));
        Photos.FILES.add(photo("Camera", "IMG_0002.jpg"));
        Photos.FILES.add(photo("Camera", "IMG_0001.jpg"));
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
    }

    /** Opens the gallery as AddPhotoActivity does, and starts the screen it asked for. */
    private TransparentActivity open(ArrayList<FileWithIndicator> chosen, boolean granted) {
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        new CustomGallery(caller, new GalleryOptions(caller), answers::add).startGallery(chosen);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(205, started.getIntExtra("choice", 0));
        return Robolectric.buildActivity(TransparentActivity.class, started).setup().get();
    }

    private static List<GridView> grids(View view, List<GridView> found) {
        if (view instanceof GridView) found.add((GridView) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) grids(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static GridView folders(TransparentActivity a) {
        return grids(a.findViewById(android.R.id.content), new ArrayList<>()).get(0);
    }

    private static GridView photos(TransparentActivity a) {
        return grids(a.findViewById(android.R.id.content), new ArrayList<>()).get(1);
    }

    private static void openFolder(GridView grid, String name) {
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((FolderCustomGallery) adapter.getItem(i)).getName())) {
                grid.performItemClick(adapter.getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    /** Taps the photo cell as the grid shows it. */
    private static View tapPhoto(GridView grid, String fileName) {
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (fileName.equals(((FileWithIndicator) adapter.getItem(i)).getFile().getName())) {
                View cell = adapter.getView(i, null, grid);
                cell.findViewById(R.id.mItemFolderRootView).performClick();
                return adapter.getView(i, cell, grid);
            }
        }
        throw new AssertionError("no photo " + fileName);
    }

    @Test
    public void picksPhotosFromTheDeviceAndHandsThemBack() {
        TransparentActivity gallery = open(null, true);
        waitUntil(() -> folders(gallery).getAdapter().getCount() == 2);
        FolderCustomGallery camera = (FolderCustomGallery) folders(gallery).getAdapter().getItem(0);
        assertEquals("Camera", camera.getName());
        assertEquals("3", camera.getPhotosQuantity());
        assertTrue(camera.getFirstPhoto().endsWith("IMG_0003.jpg"));

        openFolder(folders(gallery), "Camera");
        assertEquals(View.VISIBLE, photos(gallery).getVisibility());
        assertEquals(3, photos(gallery).getAdapter().getCount());
        tapPhoto(photos(gallery), "IMG_0001.jpg");
        View second = tapPhoto(photos(gallery), "IMG_0003.jpg");
        assertEquals("2", ((TextView) second.findViewById(R.id.item_grid_folder_check)).getText().toString());
        assertEquals("2", gallery.getSupportActionBar().getTitle().toString());

        // the other folder keeps the choice made so far
        gallery.onBackPressed();
        openFolder(folders(gallery), "Zalo");
        tapPhoto(photos(gallery), "zalo_1.jpg");
        shadowOf(gallery).clickMenuItem(1);

        assertTrue(gallery.isFinishing());
        assertEquals(1, answers.size());
        List<FileWithIndicator> chosen = answers.get(0);
        assertEquals(3, chosen.size());
        assertEquals("IMG_0001.jpg", chosen.get(0).getFile().getName());
        assertEquals("IMG_0003.jpg", chosen.get(1).getFile().getName());
        assertEquals("zalo_1.jpg", chosen.get(2).getFile().getName());
    }

    @Test
    public void theAddPhotoScreenOpensTheGalleryAndShowsThePickedPhotos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        AddPhotoActivity addPhoto = Robolectric.buildActivity(AddPhotoActivity.class).setup().get();
        Intent started = shadowOf(addPhoto).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), started.getComponent().getClassName());
        TransparentActivity gallery = Robolectric.buildActivity(TransparentActivity.class, started).setup().get();
        waitUntil(() -> folders(gallery).getAdapter().getCount() == 2);
        openFolder(folders(gallery), "Camera");
        tapPhoto(photos(gallery), "IMG_0002.jpg");
        tapPhoto(photos(gallery), "IMG_0003.jpg");
        shadowOf(gallery).clickMenuItem(1);

        RecyclerView thumbs = addPhoto.findViewById(R.id.review_rv_image);
        List<FileWithIndicator> shown = ((ThumbSentAdapter) thumbs.getAdapter()).getDataSource();
        assertEquals(2, shown.size());
        assertEquals("IMG_0002.jpg", shown.get(0).getFile().getName());
        assertEquals("IMG_0003.jpg", shown.get(1).getFile().getName());
    }

    @Test
    public void photosChosenBeforeStayTickedAndCanBeUnticked() throws IOException {
        ArrayList<FileWithIndicator> before = new ArrayList<>();
        FileWithIndicator kept = new FileWithIndicator(photo("Camera", "IMG_0002.jpg"));
        kept.setCheck(true);
        before.add(kept);
        TransparentActivity gallery = open(before, true);
        waitUntil(() -> folders(gallery).getAdapter().getCount() == 2);
        openFolder(folders(gallery), "Camera");
        View cell = photos(gallery).getAdapter().getView(1, null, photos(gallery));
        assertEquals(View.VISIBLE, cell.findViewById(R.id.item_grid_folder_check).getVisibility());

        tapPhoto(photos(gallery), "IMG_0002.jpg");
        tapPhoto(photos(gallery), "IMG_0001.jpg");
        shadowOf(gallery).clickMenuItem(1);

        assertEquals(1, answers.get(0).size());
        assertEquals("IMG_0001.jpg", answers.get(0).get(0).getFile().getName());
    }

    @Test
    public void noMoreThanTwelvePhotos() throws IOException {
        for (int i = 10; i < 23; i++) Photos.FILES.add(photo("Trip", "trip_" + i + ".jpg"));
        TransparentActivity gallery = open(null, true);
        waitUntil(() -> folders(gallery).getAdapter().getCount() == 3);
        openFolder(folders(gallery), "Trip");
        for (int i = 10; i < 23; i++) tapPhoto(photos(gallery), "trip_" + i + ".jpg");

        assertEquals(gallery.getString(R.string.maximum_12_photo), ShadowToast.getTextOfLatestToast());
        shadowOf(gallery).clickMenuItem(1);
        assertEquals(12, answers.get(0).size());
    }

    @Test
    public void aFolderOfThreeHundredPhotosShowsItsCount() throws IOException {
        for (int i = 0; i < 300; i++) Photos.FILES.add(photo("Trip", "trip_" + i + ".jpg"));
        TransparentActivity gallery = open(null, true);
        waitUntil(() -> folders(gallery).getAdapter().getCount() == 3);
        ListAdapter adapter = folders(gallery).getAdapter();
        int trip = 0;
        while (!"Trip".equals(((FolderCustomGallery) adapter.getItem(trip)).getName())) trip++;
        View cell = adapter.getView(trip, null, folders(gallery));
        assertEquals("300", ((TextView) cell.findViewById(R.id.quantityPhotos)).getText().toString());
    }

    @Test
    public void leavingTheGalleryHandsBackNothing() {
        TransparentActivity gallery = open(null, true);
        waitUntil(() -> folders(gallery).getAdapter().getCount() == 2);
        openFolder(folders(gallery), "Zalo");
        tapPhoto(photos(gallery), "zalo_1.jpg");

        gallery.onBackPressed();
        assertEquals(View.VISIBLE, folders(gallery).getVisibility());
        assertTrue(answers.isEmpty());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).isEmpty());
    }

    @Test
    public void withoutTheStoragePermissionNothingIsListed() {
        TransparentActivity gallery = open(null, false);
        String[] asked = shadowOf(gallery).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked[0]);
        gallery.onRequestPermissionsResult(205, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(gallery.isFinishing());
        assertTrue(answers.get(0).isEmpty());
        assertEquals(0, folders(gallery).getAdapter().getCount());
    }
}
