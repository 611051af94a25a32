/*
 * Lists users as invite rows for a plan, adding a loading row at the end while pagination has a
 * next page. Each row shows a name and an avatar. It swaps the invite button for an "invited" or
 * "joined" label when the user's email matches an entry in the guest lists given to the
 * constructor. Tapping the card opens ProfileActivity for a result. Tapping invite flips the
 * buttons and passes the user to the adapter callback, which must be set first. Callers set
 * dataList and pagination from outside, and the adapter does not call notify methods itself.
 */
package com.taltevan.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.ProfileActivity;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.interfaces.CommonAdapterCallback;
import com.taltevan.app.models.PlansGuestModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.LoadingViewHolder;
import com.taltevan.app.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class InviteUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<UserObjectDto> dataList = new ArrayList<UserObjectDto>();
    Activity activity;
    /**
     * Passed to startActivityForResult when a profile opens, so the host activity can tell this
     * result apart from others.
     */
    public static final int REQUEST_CODE_USER = 5;
    /**
     * Set by the caller. A non-empty next_page makes getItemCount add the loading row.
     */
    public PlacePaginationDto pagination;
    private CommonAdapterCallback<UserObjectDto> mAdapterCallback;

    /**
     * Held by reference from the constructor. Either list may be null, in which case setData skips
     * that check.
     */
    private List<PlansGuestModel> mInvitedGuestsList;
    private List<PlansGuestModel> mJoinedGuestsList;

    public InviteUserAdapter(Activity activity, List<PlansGuestModel> mInvitedGuestsList, List<PlansGuestModel> mJoinedGuestsList) {
        this.activity = activity;
        this.mInvitedGuestsList = mInvitedGuestsList;
        this.mJoinedGuestsList = mJoinedGuestsList;
    }

    public List<UserObjectDto> getDataList() {
        return dataList;
    }

    public void setDataList(List<UserObjectDto> dataList) {
        this.dataList = dataList;
    }

    public void setAdapterCallback(CommonAdapterCallback<UserObjectDto> callback) {
        mAdapterCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Type 0 is a user row; any other type inflates the loading footer (see getItemViewType).
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);
            holder = new InviteUserViewHolder(view);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
            holder = new LoadingViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row needs no binding.
        if (holder instanceof InviteUserViewHolder)
            ((InviteUserViewHolder) holder).setData(position);

    }

    @Override
    public int getItemCount() {
        // Example: 10 users plus a non-empty next_page give 11 rows, the last being the loader. An
        // empty list gives 0 rows even when more pages exist, so no loader shows on its own.
        return (dataList.isEmpty()) ? dataList.size() : (pagination != null && !TextUtils.isEmpty(pagination.next_page) ? dataList.size() + 1 : dataList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Only the index one past the data is type 1, and that index exists only when getItemCount
        // added the footer.
        return (dataList.size() == position) ? 1 : 0;
    }

    /**
     * Returns null for negative positions such as RecyclerView.NO_POSITION and for the footer
     * index.
     */
    public UserObjectDto getItem(int position) {
        if (position >= 0 && dataList.size() > position) return dataList.get(position);
        return null;
    }

    class InviteUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        Button btnFollow, btnUnfollow;
        TextView tvName;

        InviteUserViewHolder(View itemView) {
            super(itemView);

            // The whole card opens the profile. The buttons report to the same onClick, told apart
            // by view id.
            itemView.findViewById(R.id.cv_news).setOnClickListener(this);

            tvName = itemView.findViewById(R.id.item_user_name_txt);
            imageView = itemView.findViewById(R.id.item_user_img);
            btnFollow = itemView.findViewById(R.id.item_user_follow_btn);
            btnUnfollow = itemView.findViewById(R.id.item_user_unfollow_btn);

            // The shared user layout is reused here, with its follow and unfollow buttons
            // relabelled as invite and invited.
            btnFollow.setText(activity.getString(R.string.invite));
            btnUnfollow.setText(activity.getString(R.string.invited));

            btnFollow.setOnClickListener(this);
            btnUnfollow.setOnClickListener(this);
        }

        private boolean isFollowed(int mPosition) {
            // True when following is set and is not exactly "false"; any other text, for example
            // "true", counts as followed.
            return !TextUtils.isEmpty(dataList.get(mPosition).following) && !dataList.get(mPosition).following.equals("false");
        }


        public void setData(int mPosition) {
            final UserObjectDto userObjectDto = dataList.get(mPosition);
            tvName.setText(userObjectDto.name);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            if (!TextUtils.isEmpty(userObjectDto.avatar_url)) {
                // An avatar URL that contains "http" is used as is; any other is treated as
                // relative. Example: "/img/a.png" becomes Common.mCurrentServer + "/img/a.png".
                String avatarUrl = userObjectDto.avatar_url.contains("http") ? userObjectDto.avatar_url : (Common.mCurrentServer + userObjectDto.avatar_url);
                ImageUtils.loadCircleImageUrl(activity, avatarUrl, R.drawable.default_avarta, imageView);
            } else
                imageView.setImageResource(R.drawable.default_avarta);

            // reset view
            btnFollow.setVisibility(View.VISIBLE);
            btnUnfollow.setVisibility(View.GONE);
            // The label is reset as well, because a recycled holder may still show the joined text
            // from an earlier row.
            btnUnfollow.setText(activity.getString(R.string.invited));

            // Matching uses exact email equality, so userObjectDto.email must be non-null here.
            if (mInvitedGuestsList != null) {
                for (PlansGuestModel invited : mInvitedGuestsList) {
                    if (userObjectDto.email.equals(invited.getRecipientEmail())) {
                        btnFollow.setVisibility(View.GONE);
                        btnUnfollow.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

            // This check runs after the invited check, so a user in both lists ends with the
            // joined label.
            if (mJoinedGuestsList != null) {
                for (PlansGuestModel joined : mJoinedGuestsList) {
                    if (userObjectDto.email.equals(joined.getRecipientEmail())) {
                        btnFollow.setVisibility(View.GONE);
                        btnUnfollow.setVisibility(View.VISIBLE);
                        btnUnfollow.setText(activity.getString(R.string.joined_group_plan));
                        break;
                    }
                }
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cv_news: {
                    // getItem returns null for a position that is no longer valid, so a stale
                    // click does nothing.
                    UserObjectDto userObjectDto = getItem(getAdapterPosition());
                    if (userObjectDto != null) {
                        Intent intent = new Intent(activity, ProfileActivity.class);
                        // Only another user's profile receives the KEY_USER extra. For the
                        // logged-in user, ProfileActivity starts without it.
                        if (!userObjectDto.id.equals(PreferenceUtil.getString(activity, "LOGIN_ID"))) {
                            intent.putExtra(ProfileActivity.KEY_USER, userObjectDto);
                        }
                        activity.startActivityForResult(intent, REQUEST_CODE_USER);
                    }
                    break;
                }
                // The row shows invited at once, before the callback runs and whatever it does.
                // Clicks on the invited button match no case and have no effect.
                case R.id.item_user_follow_btn: {
                    btnFollow.setVisibility(View.GONE);
                    btnUnfollow.setVisibility(View.VISIBLE);
                    invite(getAdapterPosition());
                    break;
                }
            }
        }

        private void invite(int mPosition) {
            // mAdapterCallback must be set through setAdapterCallback before any invite tap
            // reaches this line.
            mAdapterCallback.onChildViewClicked(dataList.get(mPosition));
        }
    }
}
