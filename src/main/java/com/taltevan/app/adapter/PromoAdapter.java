/*
 * Lists promo codes as cards whose cover image sits in a 16:9 frame. In the default mode each card
 * spans the screen width minus side margins and shows the name, the period and an expired flag. In
 * horizontal mode the card is two item widths plus padding wide, has no elevation and shows only
 * the image. The mode is read both when a holder is built and when it is bound, so it has to be
 * set before the list creates its first holders.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.widget.THTextView;

import java.util.List;

public class PromoAdapter extends BaseAdapter<PromoCodeModel, PromoAdapter.ViewHolder> {

    /**
     * Set through setShowHorizontal; holders that already exist keep the size they were built
     * with.
     */
    private boolean showHorizontal = false;

    public PromoAdapter(Context context) {
        super(context);
    }

    public PromoAdapter(Context context, List<PromoCodeModel> data) {
        super(context, data);
    }

    public void setShowHorizontal(boolean showHorizontal) {
        this.showHorizontal = showHorizontal;
    }

    @Override


    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_promo_layout, parent, false));
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        PromoCodeModel model = getItem(position);
        if (model != null) {
            // Without a cover photo the default drawable is set directly, so a recycled holder
            // never keeps an earlier item's image.
            if (model.getCoverPhoto() != null) {
                ImageUtils.loadImageUrl(getContext(), model.getCoverPhoto().getImage_url(), holder.mCoverPhoto);
            } else {
                holder.mCoverPhoto.setImageResource(R.drawable.draw_image_default);
            }
            // Horizontal cards hide the text block, so their text is left unfilled.
            if (!showHorizontal) {
                holder.mTitle.setText(model.getName());
                holder.mDate.setText(model.getPeriod(getContext()));
                holder.mExpired.setVisibility(model.isExpired() ? View.VISIBLE : View.GONE);
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CardView mRootView;
        ImageView mCoverPhoto;
        View mDataContent;
        THTextView mTitle;
        THTextView mPeriod;
        THTextView mDate;
        THTextView mExpired;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            int width, height;
            if (showHorizontal) {
                int[] itemsize = DeviceDimensionsHelper.getItemSize(getContext());
                int padding = getContext().getResources().getDimensionPixelSize(R.dimen.cell_padding_horizontal);
                // With an item width of 100 and padding of 10, width is 210 and height is (210 /
                // 16) * 9 = 13 * 9 = 117, because integer division rounds down before the
                // multiply.
                width = itemsize[0] * 2 + padding;
                height = (width / 16) * 9;
                mRootView.setCardElevation(0);
                mRootView.setMaxCardElevation(0);
                mRootView.getLayoutParams().width = width;
                mCoverPhoto.getLayoutParams().height = height;
                mRootView.invalidate();
                mDataContent.setVisibility(View.GONE);
            } else {
                int padding = (int) getContext().getResources().getDimension(R.dimen.home_margin);
                // The cast relies on the card being inflated into a RecyclerView parent, which
                // gives it RecyclerView layout params.
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) mRootView.getLayoutParams();
                lp.leftMargin = padding;
                lp.rightMargin = padding;
                // With a 1080 display and a margin of 32, width is 1016 and height is (1016 / 16)
                // * 9 = 63 * 9 = 567.
                width = DeviceDimensionsHelper.getDisplayWidth(getContext()) - (padding * 2);
                height = (width / 16) * 9;
                mCoverPhoto.getLayoutParams().height = height;
            }

        }
    }
}
