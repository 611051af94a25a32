package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.dto.follow.FollowActionDto;
import com.taltevan.app.dto.user.UserDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.Utils;

/**
 * A user's profile: avatar, name, follow counts, the user's likes and reviews. Opened with the
 * user under KEY_USER; without it (or with "BUNDLE_BOOLEAN" true) it shows the signed-in user, who
 * can edit the profile. Another user can be followed or unfollowed; the changed user goes back to
 * the caller under KEY_USER.
 */
public class ProfileActivity extends CommonActivity implements View.OnClickListener {

    public static final String KEY_USER = "KEY_USER";
    private static final int RC_SIGN_IN = 101;

    private UserObjectDto mUser;
    private boolean isMine;

    private ImageView mAvatarImg;
    private TextView mNameTv;
    private TextView mFollowCountTv;
    private TextView mLikesTv;
    private TextView mReviewsTv;
    private Button mFollowBtn;
    private Button mEditBtn;

    public static void open(Context context, UserObjectDto user) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(KEY_USER, user);
        Utils.startActivity(context, intent, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.profile);

        mAvatarImg = findViewById(R.id.profile_avatar_img);
        mNameTv = findViewById(R.id.profile_name_tv);
        mFollowCountTv = findViewById(R.id.profile_follow_count_tv);
        mLikesTv = findViewById(R.id.profile_likes_tv);
        mReviewsTv = findViewById(R.id.profile_reviews_tv);
        mFollowBtn = findViewById(R.id.profile_follow_btn);
        mEditBtn = findViewById(R.id.profile_edit_btn);
        mFollowBtn.setOnClickListener(this);
        mEditBtn.setOnClickListener(this);
        mLikesTv.setOnClickListener(this);
        mReviewsTv.setOnClickListener(this);

        mUser = (UserObjectDto) getIntent().getSerializableExtra(KEY_USER);
        // The own profile is opened without a user, or with one that is the signed-in user.
        isMine = getIntent().getBooleanExtra("BUNDLE_BOOLEAN", false) || mUser == null
                || (Common.isLogin() && String.valueOf(Common.getCurrentUserId()).equals(mUser.id));
        if (isMine) {
            if (!Common.isLogin()) {
                finish();
                return;
            }
            mUser = Common.getCurrentUser();
        }
        bindUser();
        getProfile();
    }

    private void bindUser() {
        mNameTv.setText(mUser.name);
        ImageUtils.loadCircleImageUrl(this, mUser.getAvatarUrl(), R.drawable.default_avarta, mAvatarImg);
        mFollowCountTv.setText(getString(R.string.profile_follow_count, mUser.follower_count, mUser.following_count));
        mLikesTv.setText(getString(R.string.profile_likes_count, mUser.like_count));
        mReviewsTv.setText(getString(R.string.profile_reviews_count, mUser.comment_count));
        mEditBtn.setVisibility(isMine ? View.VISIBLE : View.GONE);
        mFollowBtn.setVisibility(isMine ? View.GONE : View.VISIBLE);
        mFollowBtn.setText(isFollowed() ? R.string.unfollow : R.string.follow);
    }

    /**
     * "following" is kept as the text "true" or "false", as UserAdapter reads it.
     */
    private boolean isFollowed() {
        return !TextUtils.isEmpty(mUser.following) && !mUser.following.equals("false");
    }

    private void getProfile() {
        if (TextUtils.isEmpty(mUser.id)) {
            return;
        }
        ApiWrapper.get(this, String.format("/api/v1/users/%s/profile", mUser.id), new IApiCallback<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(JsonObject result) {
                if (Utils.isDestroyedOrFinishing(ProfileActivity.this) || result == null) {
                    return;
                }
                UserDto userDto = (UserDto) new BaseParcer().jsonParse(new UserDto(), result.toString());
                if (userDto != null && userDto.object != null) {
                    mUser = userDto.object;
                    bindUser();
                }
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                Common.handleErrorApi(ProfileActivity.this, error.getMessage());
            }
        });
    }

    private void follow() {
        if (!Common.isLogin()) {
            SignInSocialActivity.openForResult(this, RC_SIGN_IN);
            return;
        }
        final boolean followed = isFollowed();
        mFollowBtn.setEnabled(false);
        ApiWrapper.submitFollowOrUnFollow(this, mUser.id, followed, new IApiCallback<FollowActionDto>() {
            @Override
            public void onCompleted() {
                mFollowBtn.setEnabled(true);
            }

            @Override
            public void onSuccess(FollowActionDto result) {
                if (result == null || result.getCode() != 0) {
                    Common.handleErrorApi(ProfileActivity.this, result == null ? null : result.getMessage());
                    return;
                }
                mUser.following = String.valueOf(!followed);
                mUser.follower_count = Math.max(0, mUser.follower_count + (followed ? -1 : 1));
                bindUser();
                Intent data = new Intent();
                data.putExtra(KEY_USER, mUser);
                setResult(Activity.RESULT_OK, data);
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                Common.handleErrorApi(ProfileActivity.this, error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_follow_btn:
                follow();
                break;
            case R.id.profile_edit_btn:
                UpdateProfileActivity.openForResult(this, Common.getCurrentUser(), UpdateProfileActivity.RC_UPDATE_PROFILE);
                break;
            case R.id.profile_likes_tv: {
                Intent intent = new Intent(this, ProfileLikeActivity.class);
                intent.putExtra("KEY_ID", mUser.id);
                startActivity(intent);
                break;
            }
            case R.id.profile_reviews_tv: {
                Intent intent = new Intent(this, ProfileReviewActivity.class);
                intent.putExtra(ProfileReviewActivity.KEY_USER, mUser);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UpdateProfileActivity.RC_UPDATE_PROFILE && resultCode == RESULT_OK) {
            mUser = Common.getCurrentUser();
            bindUser();
            getProfile();
        }
    }
}
