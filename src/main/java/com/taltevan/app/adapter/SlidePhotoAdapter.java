/*
 * Supplies a photo slider with image URLs, loading each URL into its row's image view. A missing
 * or empty list still yields one row that shows the default drawable. A height set through
 * setMaxHeight is applied to each image view when its holder is built.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.utils.ImageUtils;

import org.apache.commons.collections4.CollectionUtils;

public class SlidePhotoAdapter extends BaseAdapter<String, SlidePhotoAdapter.SlidePhotoViewHolder> {
    private int maxHeight = 0;

    public SlidePhotoAdapter(Context context) {
        super(context);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isNotEmpty(getItems())) {
            return getItems().size();
        }
        // Returning 1 keeps one placeholder row visible when there are no photos.
        return 1;
    }

    @Override
    public SlidePhotoViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_vp_detail, parent, false);
        return new SlidePhotoViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(SlidePhotoViewHolder holder, int position) {
        String url = "";
        if (CollectionUtils.isNotEmpty(getItems())) {
            url = getItem(position);
        }
        // TextUtils.isEmpty also treats a null or empty entry in the list as missing, so those
        // rows show the default image too.
        if (!TextUtils.isEmpty(url)) {
            ImageUtils.loadImageUrl(getContext(), url, holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.draw_image_default);
        }
    }

    public class SlidePhotoViewHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;

        public SlidePhotoViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.item_banner_detail_img);
            imageView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_default_image));
            // Zero or less keeps the height from the layout; the value is read only here, so
            // setMaxHeight affects only holders created after it is called.
            if (maxHeight > 0) {
                imageView.getLayoutParams().height = maxHeight;
                imageView.requestLayout();
            }
        }
    }
}
