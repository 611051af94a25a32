/*
 * Feeds a RecyclerView with user rows, each showing a name, an avatar and a follow or unfollow
 * button. It adds a trailing loading row when the pagination has a next page, and a leading invite
 * header when the host is FindUsersActivity. getItemCount sets hasHeader, and binding and click
 * handling then shift adapter positions down by one to reach list indexes. Follow and unfollow
 * taps go through follow, which calls the server and on success flips the user's following flag
 * and countFollow. Row taps open ProfileActivity for result, and the host activity has to pass its
 * result into onActivityResult so the follow flag changed there is copied back into the list.
 */
package com.taltevan.app.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.ContactListActivity;
import com.taltevan.app.activity.FindUsersActivity;
import com.taltevan.app.activity.InviteFacebookActivity;
import com.taltevan.app.activity.LikeActivity;
import com.taltevan.app.activity.ProfileActivity;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.follow.FollowActionDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.LoadingViewHolder;
import com.taltevan.app.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Host activity; its type decides whether the invite header exists and which follow label is
     * shown, and it launches every screen opened from here.
     */
    Activity activity;
    AdapterView.OnItemClickListener onItemClickListener;
    /**
     * When next_page is non-empty, getItemCount reserves one extra trailing slot for the loading
     * row.
     */
    public PlacePaginationDto pagination;
    private List<UserObjectDto> dataList = new ArrayList<>();
    /**
     * Net number of follows (+1) and unfollows (-1) the server confirmed through this adapter; it
     * starts at 0 and can go negative.
     */
    public int countFollow = 0;
    /**
     * Only getItemCount sets this, and only to true; once set, every bound index and click
     * position is shifted down by one.
     */
    private boolean hasHeader;

    /**
     * Request code used when opening a profile; onActivityResult acts only on results carrying it.
     */
    public static final int REQUEST_CODE_USER = 5;

    public UserAdapter(Activity activity) {
        this.activity = activity;
    }

    public List<UserObjectDto> getDataList() {
        return dataList;
    }

    /**
     * Replaces the list reference without refreshing, so the caller has to call
     * notifyDataSetChanged afterwards.
     */
    public void setDataList(List<UserObjectDto> dataList) {
        this.dataList = dataList;
    }

    /**
     * View types come from getItemViewType: 0 is a user row, 1 the loading row, and any other
     * value (3 in practice) the invite header.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);
            return new ViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
            return new LoadingViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_header_invite_friend, parent, false);
            return new InviteViewHolder(view);
        }
    }

    /**
     * A result without extras returns early and skips the refresh, while results with other
     * request codes still refresh the whole list.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_USER) { // follow state may have changed on the profile screen
            if (data == null || data.getExtras() == null) {
                return;
            }
            // Only the first list entry with the same id gets the returned following value.
            UserObjectDto user = (UserObjectDto) data.getSerializableExtra(ProfileActivity.KEY_USER);
            for (UserObjectDto dtoTemp : dataList) {
                if (dtoTemp.id.equals(user.id)) {
                    dtoTemp.following = user.following;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Header and loading rows need no data; with the header present, position 3 binds dataList
     * index 2.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData(hasHeader ? position - 1 : position);
        }
    }

    /**
     * Example: in FindUsersActivity with 10 users and a next page, the count is 1 + 10 + 1 = 12;
     * an empty list gives only the header slot or 0, with no loading row.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (activity instanceof FindUsersActivity) {
            count++;
            hasHeader = true;
        }
        if (dataList.isEmpty()) {
            return count;
        }
        if (pagination != null && !TextUtils.isEmpty(pagination.next_page)) {
            return dataList.size() + 1 + count;
        } else {
            return dataList.size() + count;
        }
    }

    /**
     * With the header, 10 users occupy positions 1 to 10 and position 11 (size + 1) is the loading
     * row; without it, position 10 (size) is the loading row.
     */
    @Override
    public int getItemViewType(int position) {
        if (activity instanceof FindUsersActivity) {
            if (position == 0) {
                return 3;
            } else if (dataList.size() + 1 == position) {
                return 1;
            } else {
                return 0;
            }
        } else {
            if (dataList.size() == position) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Returns null for any index outside the list, such as -1 from a header offset, so callers
     * check before use.
     */
    public UserObjectDto getItem(int position) {
        if (position >= 0 && dataList.size() > position) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * A logged-out user is sent to sign-in with request code 101 instead. isUnFollow picks a
     * DELETE to the unfollow path or a POST with an empty body to the follow path, with a progress
     * dialog shown until onCompleted dismisses it.
     */
    private void follow(int index, boolean isUnFollow) {
        if (!Common.isLogin()) {
            activity.startActivityForResult(new Intent(activity, SignInSocialActivity.class), 101);
            return;
        }
        final UserObjectDto userObject = getItem(index);
        if (userObject == null) {
            return;
        }
        CommonDialog.showProgressDialog(activity, activity.getString(R.string.sending));
        IApiCallback<JsonObject> callback = new IApiCallback<JsonObject>() {

            @Override
            public void onSuccess(JsonObject result) {
                // Code 0 means success, but local state changes only when the response also
                // carries an object; any other code shows the server message.
                FollowActionDto dto = (FollowActionDto) new BaseParcer().jsonParse(new FollowActionDto(), result.toString());
                if (dto.getCode() == 0) {
                    if (dto.object != null) {
                        if (isUnFollow) {
                            countFollow--;
                        } else countFollow++;
                        // Stored as the string "true" or "false", which isFollowed reads back.
                        userObject.following = String.valueOf(!isUnFollow);
                        notifyDataSetChanged();
                    }
                } else {
                    Common.handleErrorApi(activity, dto.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                // A null error is reported as a connection problem rather than an API error.
                if (error == null) {
                    Common.handleErrorConnect(activity);
                } else {
                    Common.handleErrorApi(activity, error.getMessage());
                }
            }
        };
        if (isUnFollow) {
            ApiWrapper.deleteData(activity, "/api/v1/users/{id}/unfollow".replace("{id}", userObject.id), callback);
        } else {
            ApiWrapper.postData(activity, "/api/v1/users/{id}/follow".replace("{id}", userObject.id),
                    new JsonObject(), callback);
        }
    }

    /**
     * Header row whose two links open the contact list and the Facebook invite screens.
     */
    class InviteViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public InviteViewHolder(View view) {
            super(view);

            view.findViewById(R.id.invite_contact_lnl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, ContactListActivity.class));
                }
            });

            view.findViewById(R.id.invite_fb_lnl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, InviteFacebookActivity.class));
                }
            });
        }
    }

    /**
     * User row; the card opens the profile, and the follow and unfollow buttons both route to
     * follow.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvName;
        ImageView imageView;
        Button btnFollow, btnUnfollow;

        ViewHolder(View item) {
            super(item);
            item.findViewById(R.id.cv_news).setOnClickListener(this);
            tvName = item.findViewById(R.id.item_user_name_txt);
            imageView = item.findViewById(R.id.item_user_img);
            btnFollow = item.findViewById(R.id.item_user_follow_btn);
            btnUnfollow = item.findViewById(R.id.item_user_unfollow_btn);
            btnFollow.setOnClickListener(this);
            btnUnfollow.setOnClickListener(this);
        }

        /**
         * Any non-empty value other than "false" counts as followed: "true" gives true, while
         * null, "" or "false" give false.
         */
        private boolean isFollowed(int index) {
            boolean isFollow = false;
            if (!TextUtils.isEmpty(dataList.get(index).following) && !dataList.get(index).following.equals("false"))
                isFollow = true;
            return isFollow;
        }

        public void setData(int index) {
            UserObjectDto user = dataList.get(index);
            tvName.setText(user.name);
            imageView.setBackgroundColor(0);
            if (!TextUtils.isEmpty(user.avatar_url)) {
                String url;
                if (user.avatar_url.contains("http"))
                    url = user.avatar_url;
                else url = Common.mCurrentServer + user.avatar_url;
                ImageUtils.loadCircleImageUrl(activity, url, R.drawable.default_avarta, imageView);
            } else {
                imageView.setImageResource(R.drawable.default_avarta);
            }
            // The signed-in user's own row, matched by the stored LOGIN_ID, shows neither button.
            if (user.id.equals(PreferenceUtil.getString(activity, "LOGIN_ID"))) {
                btnFollow.setVisibility(View.GONE);
                btnUnfollow.setVisibility(View.GONE);
            } else {
                if (isFollowed(index)) {
                    btnFollow.setVisibility(View.GONE);
                    btnUnfollow.setVisibility(View.VISIBLE);
                } else {
                    btnFollow.setVisibility(View.VISIBLE);
                    btnUnfollow.setVisibility(View.GONE);
                }
            }
            // These two screens replace the follow button label with the follow_plus text.
            if (activity instanceof FindUsersActivity
                    || activity instanceof LikeActivity) {
                btnFollow.setText(R.string.follow_plus);
            }
        }

        private int getRealPosition() {
            return hasHeader ? getAdapterPosition() - 1 : getAdapterPosition();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cv_news:
                    UserObjectDto dto = getItem(getRealPosition());
                    if (dto != null) {
                        Intent intent = new Intent(activity, ProfileActivity.class);
                        // The own profile is opened without the KEY_USER extra.
                        if (!dto.id.equals(PreferenceUtil.getString(activity, "LOGIN_ID"))) {
                            intent.putExtra(ProfileActivity.KEY_USER, dto);
                        }
                        activity.startActivityForResult(intent, REQUEST_CODE_USER);
                    }
                    break;
                case R.id.item_user_follow_btn:
                    int realPosition = getRealPosition();
                    if (getItem(realPosition) != null) {
                        // The follow button is visible only while isFollowed is false, so this
                        // normally sends a follow request.
                        follow(realPosition, isFollowed(realPosition));
                    }
                    break;
                case R.id.item_user_unfollow_btn:
                    // Unfollow asks for confirmation first. The user is taken when the button is
                    // tapped and looked up again in the list when the user confirms.
                    final UserObjectDto target = getItem(getRealPosition());
                    if (target == null) {
                        break;
                    }
                    Common.dialogConfirmYesNo(activity, "", activity.getString(R.string.msg_unfollow), activity.getString(R.string.unfollow), activity.getString(R.string.huy), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // If the user left the list before confirmation, indexOf gives -1 and
                            // no request is sent.
                            int index = dataList.indexOf(target);
                            if (index >= 0) {
                                follow(index, isFollowed(index));
                            }
                        }
                    }, null);

                    break;
            }
        }
    }
}
