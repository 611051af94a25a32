/*
 * Shows one photo on a black background. The photo string given to newInstance is stored in the
 * arguments, read in onCreate, and handed to PicassoLoader once the view exists, with a progress
 * bar visible until the load succeeds or fails.
 */
package com.taltevan.app.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.taltevan.app.R;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.utils.picaso.CustomTarget;
import com.taltevan.app.utils.picaso.PicassoLoader;

public class PhotoFragment extends Fragment {
    private View mainView;
    private String mPhoto;
    private ImageView imgDisplay;

    public PhotoFragment() {

    }

    /**
     * onCreate reads the photo from the arguments set here under BUNDLE_OBJECT, so instances are
     * built through this method.
     */
    public static PhotoFragment newInstance(String photo) {
        Bundle args = new Bundle();
        args.putString("BUNDLE_OBJECT", photo);
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhoto = getArguments().getString("BUNDLE_OBJECT");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again on later calls, so recreating the view
        // reuses the same hierarchy instead of inflating anew.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.photo_fragment, container, false);
        }
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        onViewCreated();
    }

    /**
     * Each call shows the spinner and requests the photo again into the cached view.
     */
    public void onViewCreated() {
        imgDisplay = mainView.findViewById(R.id.photo_img_display);
        final ProgressBar progressBar = mainView.findViewById(R.id.photo_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        PicassoLoader.load(getActivity(), mPhoto, new CustomTarget() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // Results that arrive after the activity is finishing or destroyed are dropped, so
                // no view or color lookup runs against it.
                if (!Utils.isDestroyedOrFinishing(getActivity())) {
                    // Posting through the progress bar queues the view updates on the main thread.
                    progressBar.post(() -> {
                        progressBar.setVisibility(View.GONE);
                        imgDisplay.setImageBitmap(bitmap);
                        imgDisplay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                    });
                }
            }

            @Override
            public void onFailed(Drawable drawable) {
                // A failed load shows the loader's drawable on the same black background as a
                // successful one.
                if (!Utils.isDestroyedOrFinishing(getActivity())) {
                    progressBar.post(() -> {
                        progressBar.setVisibility(View.GONE);
                        imgDisplay.setImageDrawable(drawable);
                        imgDisplay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                    });
                }
            }
        });
    }
}
