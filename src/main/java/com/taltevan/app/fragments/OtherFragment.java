/*
 * Drives the account or "more" screen: a header that shows the signed-in user's name and avatar or
 * a sign-in prompt, and a list of rows that each open another screen or action through one shared
 * click handler. initView wires the rows once, and onResume then refreshes the header from stored
 * preferences and decides whether the promotions row is shown. That row starts hidden. It becomes
 * visible, with a click listener, only once the application settings carry a non-empty promotion
 * URL, and the configuration is fetched from the server when they do not. Signing out through the
 * confirm dialog clears stored recent searches and redraws the header in place.
 */
package com.taltevan.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevan.app.R;
import com.taltevan.app.activity.AddItemActivity;
import com.taltevan.app.activity.FindUsersActivity;
import com.taltevan.app.activity.MainActivity;
import com.taltevan.app.activity.MyBookingActivity;
import com.taltevan.app.activity.NavigateActivity;
import com.taltevan.app.activity.NotiActivity;
import com.taltevan.app.activity.PlacesOfflineActivity;
import com.taltevan.app.activity.ProfileActivity;
import com.taltevan.app.activity.ReviewActivity;
import com.taltevan.app.activity.SettingActivity;
import com.taltevan.app.activity.TabFavouriteActivity;
import com.taltevan.app.activity.TripsOfflineActivity;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.activity.promos.PromosActivity;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dto.config.ConfigDto;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.PreferenceUtil;
import com.taltevan.app.utils.TinyDB;

public class OtherFragment extends GFragment implements View.OnClickListener {
    /**
     * Avatar in the header; falls back to the default avatar drawable when no usable picture URL
     * is stored or the user is signed out.
     */
    private ImageView circleImg;
    TextView nameTxt;
    /**
     * Last settings object read from the application by updatePromotionNews or after a
     * configuration reload; only its promotion URL is used here.
     */
    ConfigObjectDto configObjectDto;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_other;
    }

    @Override
    protected void initView(View view) {
        // Views are looked up through getView(), so this relies on the base class calling initView
        // after the fragment's view has been created.
        circleImg = getView().findViewById(R.id.cir_img_my_competition);
        nameTxt = getView().findViewById(R.id.tv_descript_competiton);
        getView().findViewById(R.id.other_info_lnl).setOnClickListener(this);
        getView().findViewById(R.id.my_trips_lnl).setOnClickListener(this);
        getView().findViewById(R.id.my_booking_lnl).setOnClickListener(this);
        getView().findViewById(R.id.other_add_location_lnl).setOnClickListener(this);
        getView().findViewById(R.id.other_add_image_lnl).setOnClickListener(this);
        getView().findViewById(R.id.other_invite_lnl).setOnClickListener(this);
        getView().findViewById(R.id.other_rate_lnl).setOnClickListener(this);
        getView().findViewById(R.id.other_setting_lnl).setOnClickListener(this);
        getView().findViewById(R.id.other_logout_lnl).setOnClickListener(this);
        getView().findViewById(R.id.other_noti_lnl).setOnClickListener(this);
        getView().findViewById(R.id.other_offline_plan_lnl).setOnClickListener(this);
        getView().findViewById(R.id.other_offline_place_lnl).setOnClickListener(this);
        getView().findViewById(R.id.other_favourite_lnl).setOnClickListener(this);
        getView().findViewById(R.id.activity_lnl).setOnClickListener(this);
        // Hidden up front and given no listener; updatePromotionNews and reloadingConfig are the
        // only paths that reveal it and attach the click handler.
        getView().findViewById(R.id.promotion_news_lnl).setVisibility(View.GONE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the header catches up with sign-in, sign-out or profile edits
        // made on other screens.
        updateInfoAccount();
        updatePromotionNews();
    }

    /**
     * Shows the promotions row at once when the cached settings already hold a promotion URL. If
     * the settings are null or the URL is empty, it calls reloadingConfig instead and the row
     * stays hidden until the server answers.
     */
    private void updatePromotionNews() {
        configObjectDto = ProjectApplication.getInstance().getSettings();
        if (configObjectDto != null) {
            if (!TextUtils.isEmpty(configObjectDto.getPromotionUrl())) {
                getView().findViewById(R.id.promotion_news_lnl).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.promotion_news_lnl).setOnClickListener(this);
            } else {
                reloadingConfig();
            }
        } else {
            reloadingConfig();
        }
    }

    /**
     * Fetches the configuration, then reads the settings again from the application rather than
     * from the returned ConfigDto. On failure nothing changes and the row keeps whatever
     * visibility it had.
     */
    private void reloadingConfig() {
        ApiWrapper.getConfiguration(getActivity(), new IApiCallback<ConfigDto>() {
            @Override
            public void onSuccess(ConfigDto configDto) {
                // The response can arrive after the view was destroyed; without this check the
                // findViewById calls below would run on a null view.
                if (getView() == null) return;
                configObjectDto = ProjectApplication.getInstance().getSettings();
                if (configObjectDto != null) {
                    if (!TextUtils.isEmpty(configObjectDto.getPromotionUrl())) {
                        getView().findViewById(R.id.promotion_news_lnl).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.promotion_news_lnl).setOnClickListener(OtherFragment.this);
                    } else {
                        // Explicitly hidden here, unlike the first pass, so a reload that still
                        // finds an empty URL ends in a definite state.
                        getView().findViewById(R.id.promotion_news_lnl).setVisibility(View.GONE);
                    }
                } else {
                    getView().findViewById(R.id.promotion_news_lnl).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(CommonErrorModel model) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.other_info_lnl:
                // Signed-in users go to their profile; everyone else is sent to the sign-in screen
                // with request code 101.
                if (Common.isLogin()) {
                    TrackingManager.INSTANCE.trackEvent("MoreTab", "MoreTab_ProfilePress");
                    Intent intent = new Intent(getActivity(), ProfileActivity.class);
                    intent.putExtra("BUNDLE_BOOLEAN", true);
                    startActivity(intent);
                } else {
                    TrackingManager.INSTANCE.trackEvent("MoreTab", "MoreTab_SignInPress");
                    SignInSocialActivity.openForResult(getActivity(), 101);
                }
                break;
            case R.id.my_trips_lnl:
                // Switching to tab index 1 only works inside MainActivity; in any other host the
                // tap does nothing.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setCurrentTab(1);
                }
                break;
            case R.id.my_booking_lnl:
                MyBookingActivity.openMyBooking(getContext());
                break;

            case R.id.other_add_location_lnl:
                startActivity(new Intent(getActivity(), AddItemActivity.class));
                TrackingManager.INSTANCE.trackEvent("MoreTab", "MoreTab_AddPlacePress");
                break;
            case R.id.other_add_image_lnl:
                ReviewActivity.openAddPhoto(getActivity());
                TrackingManager.INSTANCE.trackEvent("AddTab", "MoreTab_AddPhotoPress");
                break;
            case R.id.other_invite_lnl:
                TrackingManager.INSTANCE.trackEvent("MoreTab", "MoreTab_FindFriendPress");
                startActivity(new Intent(getActivity(), FindUsersActivity.class));
                break;
            case R.id.other_rate_lnl:
                TrackingManager.INSTANCE.trackEvent("MoreTab", "MoreTab_RateEvmeRexPress");
                Common.rate(getActivity());
                break;
            case R.id.other_setting_lnl:
                TrackingManager.INSTANCE.trackEvent("MoreTab", "MoreTab_SettingPress");
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.other_logout_lnl:
                TrackingManager.INSTANCE.trackEvent("MoreTab", "MoreTab_SignOut");
                // The title is empty. The positive button runs the sign-out steps below; the
                // negative button passes null, so declining just closes the dialog.
                Common.dialogConfirmYesNo(getActivity(), "", getString(R.string.msg_logout), getString(R.string.yes), getString(R.string.no),
                        (dialogInterface, i) -> {
                            Common.logout(getActivity());
                            // Recent searches are removed from TinyDB as part of signing out.
                            new TinyDB(getActivity()).remove("SEARCH_RECENT");
                            // Redraws the header straight away so it shows the sign-in prompt
                            // without waiting for the next onResume.
                            updateInfoAccount();
                        }, null);
                break;
            case R.id.other_noti_lnl:
                TrackingManager.INSTANCE.trackEvent("MoreTab", "MoreTab_NotificationPress");
                startActivity(new Intent(getActivity(), NotiActivity.class));
                break;
            case R.id.other_offline_place_lnl:
                PlacesOfflineActivity.open(getActivity());
                TrackingManager.INSTANCE.trackEvent("MoreTab", "MoreTab_DownloadedPlacePress");
                break;
            case R.id.other_offline_plan_lnl:
                TripsOfflineActivity.open(getActivity());
                TrackingManager.INSTANCE.trackEvent("MoreTab", "MoreTab_DownloadedPlanPress");
                break;
            case R.id.other_favourite_lnl:
                TabFavouriteActivity.open(getActivity());
                break;
            case R.id.activity_lnl:
                NavigateActivity.pushActivityTab(getActivity());
                break;
            // Reachable only after updatePromotionNews or reloadingConfig has attached the
            // listener to this row.
            case R.id.promotion_news_lnl:
                PromosActivity.open(getActivity());
                break;
        }
    }

    /**
     * Fills the header from the LOGIN_NAME and LOGIN_AVATAR preferences when signed in; otherwise
     * it shows the sign-in string with the default avatar.
     */
    private void updateInfoAccount() {
        if (Common.isLogin()) {
            if (nameTxt != null) {
                String name = PreferenceUtil.getString(getActivity(), "LOGIN_NAME");
                if (!TextUtils.isEmpty(name)) {
                    nameTxt.setText(name);
                    nameTxt.setVisibility(View.VISIBLE);
                } else {
                    // An empty stored name hides the label and resets the avatar. The avatar block
                    // below can still replace the image if a picture URL is stored.
                    nameTxt.setVisibility(View.GONE);
                    circleImg.setImageResource(R.drawable.default_avarta);
                }
                String avata = PreferenceUtil.getString(getActivity(), "LOGIN_AVATAR", "");
                if (!TextUtils.isEmpty(avata)) {
                    // Anything not containing "http" is treated as a server path and gets the
                    // current server prefixed. For example, "/avatars/u1.jpg" becomes
                    // Common.mCurrentServer + "/avatars/u1.jpg", while a full https URL is loaded
                    // unchanged.
                    if (!avata.contains("http")) {
                        avata = Common.mCurrentServer + avata;
                    }
                    // Loads the avatar clipped to a circle, with the default avatar as
                    // placeholder.
                    ImageUtils.loadCircleImageUrl(getActivity(), avata, R.drawable.default_avarta, circleImg);
                } else {
                    circleImg.setImageResource(R.drawable.default_avarta);
                }
            }
        } else {
            nameTxt.setVisibility(View.VISIBLE);
            nameTxt.setText(R.string.action_sign_in);
            circleImg.setImageResource(R.drawable.default_avarta);
        }
    }

}
