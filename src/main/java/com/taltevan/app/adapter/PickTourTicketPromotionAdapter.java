/*
 * Lists tour tickets on top of the project's generic BaseAdapter, which supplies the items and
 * getItem. This class only inflates the row layout and fills in the thumbnail, name and formatted
 * price. Row views are bound through ButterKnife in the holder's constructor. MockupModel is the
 * item type, carrying an image resource id, a tour name and a price.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

import java.util.List;

public class PickTourTicketPromotionAdapter extends BaseAdapter<PickTourTicketPromotionAdapter.MockupModel, PickTourTicketPromotionAdapter.ViewHolder> {
    List<MockupModel> mockupModelList;
    public PickTourTicketPromotionAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // getContext comes from BaseAdapter and is the context passed to the constructor.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_pick_tour_ticket_promotion, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(ViewHolder viewHolder, int position) {
        // getItem is called once for each field, and all three read the same model at this
        // position.
        viewHolder.mTourThumbNail.setImageResource(getItem(position).getResImage());
        viewHolder.mTourNameTV.setText(getItem(position).mTourName);
        // The float price is turned into display text by Utils.getPrice.
        viewHolder.mTourPriceTV.setText(Utils.getPrice(getItem(position).getPrice()));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        THTextView mTourNameTV;

        THTextView mTourPriceTV;

        THButton mTourChooseBtn;

        ImageView mTourThumbNail;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the four view fields and wires the choose button's click to
            // onPickTourTicketClick.
            ButterKnife.inject(this, itemView);
        }

        public void onPickTourTicketClick() {

        }
    }

    /**
     * As a non-static inner class, each instance needs an enclosing adapter, so it is created with
     * adapter.new MockupModel(...).
     */
    public class MockupModel {
        int resImage;
        String mTourName;
        float mPrice;

        public MockupModel(int resImage, String mTourName, float mPrice) {
            this.resImage = resImage;
            this.mTourName = mTourName;
            this.mPrice = mPrice;
        }

        public int getResImage() {
            return resImage;
        }

        public String getTourName() {
            return mTourName;
        }

        public float getPrice() {
            return mPrice;
        }
    }
}
