/*
 * Shows a row of photo thumbnails, one image URL per item, and draws the item at the focused
 * position with a blue border and every other item with a black one. Focus is held in the adapter,
 * not in the holders. setPosOfFocusedItem records the new position and remembers the old one. Each
 * holder reads the focus only while binding, so a border changes only when its row is bound again.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.utils.ImageUtils;

import java.util.List;

public class PreviewPhotoThumbnailAdapter extends BaseAdapter<String, PreviewPhotoThumbnailAdapter.PreviewPhotoThumbnailViewHolder> {

    /**
     * Starts at 0, so the first thumbnail shows as focused until a position is set.
     */
    private int posOfFocusedItem;
    private int prevPosOfFocusedItem;

    public PreviewPhotoThumbnailAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    public int getPosOfFocusedItem() {
        return posOfFocusedItem;
    }

    public void setPosOfFocusedItem(int posOfFocusedItem) {
        // Saving the old value first keeps prev one step behind: setting 2 and then 5 leaves prev
        // at 2 and focus at 5.
        this.prevPosOfFocusedItem = this.posOfFocusedItem;
        this.posOfFocusedItem = posOfFocusedItem;
    }

    public int getPrevPosOfFocusedItem() {
        return prevPosOfFocusedItem;
    }

    public void setPrevPosOfFocusedItem(int prevPosOfFocusedItem) {
        this.prevPosOfFocusedItem = prevPosOfFocusedItem;
    }

    @Override


    public PreviewPhotoThumbnailViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_preview_photo_thumbnail, parent, false);
        return new PreviewPhotoThumbnailViewHolder(rootView);
    }

    @Override
    public void onBindItemViewHolder(PreviewPhotoThumbnailViewHolder holder, int position) {
        holder.bindData(position);
    }

    class PreviewPhotoThumbnailViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mContainer;
        ImageView mThumbnailImgV;

        public PreviewPhotoThumbnailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        void bindData(int position) {

            String item = getItem(position);

            // The default drawable is the placeholder while the URL loads.
            ImageUtils.loadImageUrl(getContext(), item, R.drawable.draw_image_default, mThumbnailImgV);

            if (position == posOfFocusedItem) {
                mContainer.setBackgroundResource(R.drawable.draw_blue_border_rect);
            } else {
                mContainer.setBackgroundResource(R.drawable.draw_black_border);
            }

        }

    }
}
