/*
 * Lists the guests of a trip plan, each with a 50dp avatar, a single-line name and a key badge
 * that marks the plan owner. The owner id is held on the adapter and compared on every bind, so
 * setOwnerId changes the badge on cards bound afterwards.
 */
package com.taltevan.app.adapter.planOverview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.adapter.BaseAdapter;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.widget.THAvatarImageView;

import java.util.List;

public class PlanGuestAdapter extends BaseAdapter<UserObjectDto,RecyclerView.ViewHolder> {
    private int mOwnerId;

    public PlanGuestAdapter(Context context, int ownerId,   List<UserObjectDto> dataList) {
        super(context,dataList);
        this.mOwnerId = ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.mOwnerId = ownerId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_place_in_plan_layout, viewGroup, false);
        return new PlaceInPlanViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PlaceInPlanViewHolder holder = (PlaceInPlanViewHolder) viewHolder;
        UserObjectDto model = getItem(i);

        if(model != null){
            holder.mName.setText(model.name);
            holder.mCoverPhoto.setImageUrl(model.getAvatarUrl(),R.drawable.ic_default_circle);
            // The badge shows only for the guest whose id equals the owner id, and is hidden for
            // every other guest because holders are reused between guests.
            holder.mKeyView.setVisibility(Integer.valueOf(model.id) == mOwnerId ? View.VISIBLE:View.GONE);
        }

    }

    public class PlaceInPlanViewHolder extends RecyclerView.ViewHolder{

        View mRootView;

        View mPhotoView;

        View mKeyView;

        THAvatarImageView mCoverPhoto;

        TextView mName;

        public PlaceInPlanViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The avatar is a 50dp square and its container is 10dp wider; at a density of 2 that
            // gives a 100px avatar in a 120x100px container.
            int size = DeviceDimensionsHelper.convertDpToPixel(50,getContext());
            mCoverPhoto.getLayoutParams().width = size;
            mCoverPhoto.getLayoutParams().height = size;

            // New LinearLayout params replace the container's old ones entirely, so mPhotoView is
            // expected to sit inside a LinearLayout.
            mPhotoView.setLayoutParams(new LinearLayout.LayoutParams(size + DeviceDimensionsHelper.convertDpToPixel(10,getContext()),size));
            mPhotoView.invalidate();

            mName.setMaxLines(1);
            mName.setSingleLine(true);
            mName.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
