package customgallery;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taltevan.app.R;

import customgallery.adapters.FolderAdapter;
import customgallery.adapters.GalleryAdapter;
import customgallery.holder.ListFoldersHolder;
import customgallery.utils.FileWithIndicator;
import customgallery.utils.FolderCustomGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Photo picker opened by CustomGallery.startGallery. It lists the device's photo folders, then the
 * photos of the chosen folder, where up to 12 photos can be ticked across folders. Done hands the
 * ticked photos to the CustomGallery callback; leaving any other way hands it an empty list.
 */
public class TransparentActivity extends AppCompatActivity implements FolderAdapter.LoadPhotos {

    private static final int REQUEST_READ_PHOTOS = 205;
    private static final int MENU_DONE_ID = 1;

    private GalleryOptions mOptions;
    private LinearLayout mRoot;
    private GridView mFoldersGrid;
    private GridView mPhotosGrid;
    private GalleryAdapter mGalleryAdapter;
    private FolderAdapter mFolderAdapter;
    private MenuItem mDoneItem;
    private boolean mShowDone;
    private boolean mResultSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the process was restarted there is no one left to receive the photos.
        if (CustomGallery.getCallBack() == null || CustomGallery.getGalleryOptions() == null) {
            finish();
            return;
        }
        mOptions = CustomGallery.getGalleryOptions();
        setContentView(createContentView());
        initActionBar();

        if (ContextCompat.checkSelfPermission(this, readPhotosPermission()) == PackageManager.PERMISSION_GRANTED) {
            loadFolders();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{readPhotosPermission()}, REQUEST_READ_PHOTOS);
        }
    }

    private static String readPhotosPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_READ_PHOTOS) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadFolders();
        } else {
            cancel();
        }
    }

    private View createContentView() {
        mRoot = new LinearLayout(this);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(mOptions.getColorBackground());

        FrameLayout content = new FrameLayout(this);
        mRoot.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        int spacing = dp(2);
        mFoldersGrid = createGrid(2, spacing);
        mGalleryAdapter = new GalleryAdapter(this);
        mFoldersGrid.setAdapter(mGalleryAdapter);
        mFoldersGrid.setOnItemClickListener((parent, view, position, id) -> openFolder(mGalleryAdapter.getItem(position)));
        content.addView(mFoldersGrid, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        mPhotosGrid = createGrid(3, spacing);
        mFolderAdapter = new FolderAdapter(this, this);
        mPhotosGrid.setAdapter(mFolderAdapter);
        mPhotosGrid.setVisibility(View.GONE);
        content.addView(mPhotosGrid, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return mRoot;
    }

    private GridView createGrid(int columns, int spacing) {
        GridView grid = new GridView(this);
        grid.setNumColumns(columns);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        grid.setPadding(spacing, spacing, spacing, spacing);
        grid.setClipToPadding(false);
        grid.setBackgroundColor(mOptions.getColorBackgroundGridView());
        return grid;
    }

    /**
     * Uses the theme's action bar, or a toolbar of its own when the theme has none.
     */
    private void initActionBar() {
        if (getSupportActionBar() == null) {
            Toolbar toolbar = new Toolbar(this);
            toolbar.setTitleTextColor(mOptions.getTextColorInToolbar());
            mRoot.addView(toolbar, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    actionBarHeight()));
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.text_gallery);
        if (mOptions.getDrawableNavigationIconToolbar() != null) {
            actionBar.setHomeAsUpIndicator(mOptions.getDrawableNavigationIconToolbar());
        }
        updateToolbarColor();
    }

    private int actionBarHeight() {
        TypedValue value = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
        }
        return dp(56);
    }

    /**
     * The toolbar takes the "selected" colour while any photo is ticked.
     */
    private void updateToolbarColor() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        int color = ListFoldersHolder.getCheckQuantity() > 0
                ? mOptions.getColorSelectedToolbar()
                : mOptions.getColorToolbar();
        actionBar.setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * Reads every photo of the device, newest first, and groups them by directory. Runs once per
     * opening; the result is kept in ListFoldersHolder.
     */
    private void loadFolders() {
        if (ListFoldersHolder.getListFolders() != null && ListFoldersHolder.getListImages() != null) {
            showFolders(ListFoldersHolder.getListFolders());
            return;
        }
        new Thread(() -> {
            List<FileWithIndicator> images = new ArrayList<>();
            Map<String, FolderCustomGallery> folders = new LinkedHashMap<>();
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                if (cursor != null) {
                    int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(dataColumn);
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        File file = new File(path);
                        String directory = file.getParent();
                        if (directory == null) {
                            continue;
                        }
                        images.add(new FileWithIndicator(file));
                        FolderCustomGallery folder = folders.get(directory);
                        if (folder == null) {
                            String name = cursor.getString(bucketColumn);
                            if (TextUtils.isEmpty(name)) {
                                name = new File(directory).getName();
                            }
                            // Rows come newest first, so the first photo met is the folder's cover.
                            folder = new FolderCustomGallery(name, directory, path);
                            folders.put(directory, folder);
                        }
                        folder.addPhoto();
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            final List<FolderCustomGallery> folderList = new ArrayList<>(folders.values());
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                ListFoldersHolder.setListImages(images);
                ListFoldersHolder.setListFolders(folderList);
                showFolders(folderList);
            });
        }).start();
    }

    private void showFolders(List<FolderCustomGallery> folders) {
        mGalleryAdapter.clear();
        mGalleryAdapter.addAll(folders);
        mPhotosGrid.setVisibility(View.GONE);
        mFoldersGrid.setVisibility(View.VISIBLE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.text_gallery);
        }
        showMenuDone(ListFoldersHolder.getCheckQuantity() > 0);
    }

    private void openFolder(FolderCustomGallery folder) {
        if (folder == null || ListFoldersHolder.getListImages() == null) {
            return;
        }
        ArrayList<FileWithIndicator> photos = new ArrayList<>();
        for (FileWithIndicator image : ListFoldersHolder.getListImages()) {
            if (folder.getPath().equals(image.getFile().getParent())) {
                photos.add(image);
            }
        }
        ListFoldersHolder.setList(photos);
        syncWithSelection(photos);

        mFolderAdapter.clear();
        mFolderAdapter.addAll(photos);
        mFoldersGrid.setVisibility(View.GONE);
        mPhotosGrid.setVisibility(View.VISIBLE);
        mPhotosGrid.setSelection(0);
        mFolderAdapter.onDataChanged();
    }

    /**
     * Ticks exactly the photos whose file is in the sending list. A photo ticked in an earlier
     * opening is a different object, so it is swapped for the one in the sending list; the
     * numbers shown on ticked photos are positions in that list.
     */
    private void syncWithSelection(List<FileWithIndicator> photos) {
        List<FileWithIndicator> sending = ListFoldersHolder.getListForSending();
        for (int i = 0; i < photos.size(); i++) {
            FileWithIndicator photo = photos.get(i);
            FileWithIndicator selected = null;
            if (sending != null) {
                String path = photo.getFile().getAbsolutePath();
                for (FileWithIndicator candidate : sending) {
                    if (path.equals(candidate.getFile().getAbsolutePath())) {
                        selected = candidate;
                        break;
                    }
                }
            }
            if (selected != null) {
                selected.setCheck(true);
                photos.set(i, selected);
            } else {
                photo.setCheck(false);
            }
        }
    }

    /**
     * Called by FolderAdapter after each tick or untick.
     */
    @Override
    public void load() {
        updateToolbarColor();
    }

    public void showMenuDone(boolean show) {
        mShowDone = show;
        if (mDoneItem != null) {
            mDoneItem.setVisible(show);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mDoneItem = menu.add(Menu.NONE, MENU_DONE_ID, 0, R.string.done);
        mDoneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        Button doneButton = new Button(this);
        doneButton.setText(R.string.done);
        doneButton.setTextColor(mOptions.getTextColorInButtons());
        if (mOptions.getButtonBackground() != null) {
            doneButton.setBackground(mOptions.getButtonBackground());
        }
        doneButton.setOnClickListener(v -> sendSelection());
        mDoneItem.setActionView(doneButton);
        mDoneItem.setVisible(mShowDone);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == MENU_DONE_ID) {
            sendSelection();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // From a folder, back returns to the folder list; from the list it leaves the gallery.
        if (mPhotosGrid != null && mPhotosGrid.getVisibility() == View.VISIBLE) {
            showFolders(ListFoldersHolder.getListFolders() != null
                    ? ListFoldersHolder.getListFolders()
                    : new ArrayList<>());
            return;
        }
        cancel();
    }

    private void sendSelection() {
        List<FileWithIndicator> selection = ListFoldersHolder.getListForSending();
        deliver(selection != null ? new ArrayList<>(selection) : new ArrayList<>());
    }

    private void cancel() {
        deliver(new ArrayList<>());
    }

    private void deliver(List<FileWithIndicator> result) {
        if (!mResultSent) {
            mResultSent = true;
            CustomGallery.GalleryClickCallBack callBack = CustomGallery.getCallBack();
            if (callBack != null) {
                callBack.sendClicked(result);
            }
        }
        finish();
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
