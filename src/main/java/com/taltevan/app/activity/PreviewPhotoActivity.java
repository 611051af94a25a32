package com.taltevan.app.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taltevan.app.R;
import com.taltevan.app.adapter.BaseListPagerAdapter;
import com.taltevan.app.adapter.PreviewPhotoThumbnailAdapter;
import com.taltevan.app.fragments.PhotoFragment;
import com.taltevan.app.interfaces.IViewPagerListener;
import com.taltevan.app.utils.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager of photos (one PhotoFragment per url) with a strip of thumbnails below; a
 * thumbnail tap moves the pager and the pager keeps the focused thumbnail in step.
 */
public class PreviewPhotoActivity extends CommonActivity {
    private static final String BUNDLE_PHOTOS = "BUNDLE_PHOTOS";
    private static final String BUNDLE_INDEX = "BUNDLE_INDEX";

    private ViewPager mViewPager;
    private PreviewPhotoThumbnailAdapter mThumbnailAdapter;

    public static void startPreviewPhoto(FragmentActivity activity, List<String> photos, int index) {
        startPreviewPhoto(activity, photos, index, null);
    }

    public static void startPreviewPhoto(FragmentActivity activity, List<String> photos, int index, String title) {
        Intent intent = new Intent(activity, PreviewPhotoActivity.class);
        intent.putStringArrayListExtra(BUNDLE_PHOTOS, new ArrayList<>(photos));
        intent.putExtra(BUNDLE_INDEX, index);
        intent.putExtra("BUNDLE_TITLE", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_photo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeDark(toolbar);
        String title = getIntent().getStringExtra("BUNDLE_TITLE");
        setTitle(title == null ? "" : title);

        ArrayList<String> photos = getIntent().getStringArrayListExtra(BUNDLE_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        // An index outside the list (e.g. -1) opens the first photo.
        int index = getIntent().getIntExtra(BUNDLE_INDEX, 0);
        if (index < 0 || index >= photos.size()) {
            index = 0;
        }

        List<Fragment> fragments = new ArrayList<>();
        for (String photo : photos) {
            fragments.add(PhotoFragment.newInstance(photo));
        }
        mViewPager = findViewById(R.id.preview_photo_view_pager);
        mViewPager.setAdapter(new BaseListPagerAdapter(getSupportFragmentManager(), fragments, new String[photos.size()]));

        RecyclerView thumbnails = findViewById(R.id.preview_photo_thumbnails);
        thumbnails.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mThumbnailAdapter = new PreviewPhotoThumbnailAdapter(this, photos);
        thumbnails.setAdapter(mThumbnailAdapter);
        ItemClickSupport.addTo(thumbnails).setOnItemClickListener((recyclerView, position, v) -> mViewPager.setCurrentItem(position));
        mViewPager.addOnPageChangeListener(new IViewPagerListener() {
            @Override
            public void onViewPagerSelected(int position) {
                focusThumbnail(position);
                thumbnails.scrollToPosition(position);
            }
        });
        focusThumbnail(index);
        mViewPager.setCurrentItem(index);
    }

    private void focusThumbnail(int position) {
        mThumbnailAdapter.setPosOfFocusedItem(position);
        mThumbnailAdapter.notifyItemChanged(mThumbnailAdapter.getPrevPosOfFocusedItem());
        mThumbnailAdapter.notifyItemChanged(position);
    }
}
