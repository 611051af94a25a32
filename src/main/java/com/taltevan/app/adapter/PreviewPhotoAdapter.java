/*
 * Shows full-width preview photos, one per string in the list, loading each through PicassoLoader
 * into a CustomTarget callback. Each bind stamps the holder with a fresh token object. The
 * callbacks compare it with the holder's current token, so a late result from an earlier binding
 * does not overwrite a recycled row. Success shows the bitmap on a black background, while failure
 * hides the image and shows the empty placeholder on white.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.picaso.CustomTarget;
import com.taltevan.app.utils.picaso.PicassoLoader;

import java.util.List;

public class PreviewPhotoAdapter extends BaseAdapter<String, PreviewPhotoAdapter.ViewHolder> {

    public PreviewPhotoAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent view; the holder sets widths only on the image views inside the
        // layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.photo_fragment, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(final ViewHolder holder, int position) {
        // A new Object per bind, compared by identity with !=, so each binding has a token no
        // other binding can match.
        final Object token = new Object();
        holder.loadToken = token;
        PicassoLoader.load(getContext(),getItem(position),new CustomTarget(){
            @Override
            public void onSuccess(Bitmap bitmap) {
                // Example: a row is bound to photo A and then rebound to photo B. A's callback
                // then sees B's token and returns without touching the views.
                if (holder.loadToken != token) return;
                // The placeholder is hidden and the image shown, undoing the state a previous
                // failure may have left on a recycled holder.
                holder.photoEmpty.setVisibility(View.GONE);
                holder.imgDisplay.setVisibility(View.VISIBLE);
                holder.imgDisplay.setImageBitmap(bitmap);
                holder.rootView.setBackgroundResource(R.color.black);
            }

            @Override
            public void onFailed(Drawable errorDrawable) {
                if (holder.loadToken != token) return;
                // Failure switches to a white background with the placeholder visible.
                holder.imgDisplay.setVisibility(View.GONE);
                holder.rootView.setBackgroundResource(R.color.white);
                holder.photoEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView imgDisplay;
        ImageView photoEmpty;
        ProgressBar progressBar;
        /**
         * Holds the last token issued for this holder; only a callback holding this same object
         * may change the views.
         */
        Object loadToken;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Both image views are set to the display width, each only when its layout params
            // exist.
            if(imgDisplay.getLayoutParams() != null){
                imgDisplay.getLayoutParams().width = DeviceDimensionsHelper.getDisplayWidth(getContext());
            }
            if(photoEmpty.getLayoutParams() != null){
                photoEmpty.getLayoutParams().width = DeviceDimensionsHelper.getDisplayWidth(getContext());
            }
        }
    }
}
