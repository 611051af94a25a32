/*
 * Shows one room rate of a hotel along with the hotel's room description, amenities and check-in
 * details, and hands the chosen room's index back to the screen that opened it. The static open
 * methods put the hotel model, room index, optional hotel-info JSON string, button title and flags
 * into the Intent and start the activity for a result. onCreate binds the views, reads the extras
 * in getData, sets up the scroll listener and the WebView, and then calls renderData. When no info
 * string was passed, getData fetches the info from the API, and renderData runs again once it
 * arrives. Both book buttons end in onRoomClicked, which returns RESULT_OK with the index and
 * finishes.
 */
package com.taltevan.app.activity.hotels;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.customviews.WebViewDescriptionView;
import com.taltevan.app.customviews.hotel.RoomInformationView;
import com.taltevan.app.customviews.hotel.RuleAndAmenityInformationView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.util.HashMap;
import java.util.Map;

public class VLeisureViewRoomInfoActivity extends CommonLocationActivity implements RoomInformationView.Listener {
    /**
     * Request code passed to startActivityForResult by every open path.
     */
    public static final int RC_VIEW_ROOM_DETAIL = 10;
    Toolbar mToolbar;
    NestedScrollView mScrollView;
    RoomInformationView mRoomInformationView;
    THTextView mRoomDetailDescription;
    RuleAndAmenityInformationView mRoomAmenity;
    WebView mOther;
    View mBookNowBottom;
    Button mHotelRoomBookNow;
    View mBookNowDividerBottom;
    private VLHotelDetailModel mHotelDetailModel;

    private RoomRateDetailsList mRoomDetails;
    private MetadataSearch mMetadataSearch;

    /**
     * Hotel info JSON that holds a "HotelDetails" object. It stays null until it is parsed from
     * the intent or fetched, and renderData skips the hotel sections while it is null.
     */
    private JsonObject mInformation;

    /**
     * Uses the default "select" button title, with meta search off and the price shown.
     */
    public static void open(FragmentActivity activity, VLHotelDetailModel vlHotelDetailModel, int position, String information, MetadataSearch metadataSearch) {
        open(activity, vlHotelDetailModel, position, information, activity.getString(R.string.select), metadataSearch, false, false);
    }

    public static void open(FragmentActivity activity, VLHotelDetailModel vlHotelDetailModel, int position, String information, MetadataSearch metadataSearch, boolean hidePrice) {
        open(activity, vlHotelDetailModel, position, information, activity.getString(R.string.select), metadataSearch, false, hidePrice);
    }

    /**
     * The meta-search entry uses the "book hotel" title and sets the meta-search flag.
     */
    public static void openFromMetaSearch(FragmentActivity activity, VLHotelDetailModel vlHotelDetailModel, int position, String information, MetadataSearch metadataSearch) {
        open(activity, vlHotelDetailModel, position, information, activity.getString(R.string.book_hotel), metadataSearch, true, false);
    }

    private static void open(FragmentActivity activity, VLHotelDetailModel vlHotelDetailModel, int position, String information, String buttonTitle, MetadataSearch metadataSearch, boolean fromMetaSearch, boolean isHidePrice) {
        Intent intent = new Intent(activity, VLeisureViewRoomInfoActivity.class);
        intent.putExtra("BUNDLE_OBJECT", vlHotelDetailModel);
        intent.putExtra("BUNDLE_INDEX", position);
        intent.putExtra("BUNDLE_FROM_META_SEARCH", fromMetaSearch);
        intent.putExtra("BUNDLE_BUTTON_TITLE", buttonTitle);
        // The extra is added only when the string is non-null, because getData uses hasExtra to
        // decide whether to fetch the info.
        if (information != null) {
            intent.putExtra("BUNDLE_OBJECT_2nd", information);
        }
        intent.putExtra("BUNDLE_OBJECT_3rd", metadataSearch);
        intent.putExtra("BUNDLE_BOOLEAN", isHidePrice);
        activity.startActivityForResult(intent, RC_VIEW_ROOM_DETAIL);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_room_information);
        // Injection must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.inject(this);
        initToolBarThemeLight(mToolbar);
        setTitle(R.string.room_detail_title);
        // getData must run before renderData, which needs mRoomDetails. It may also start the
        // network request.
        getData();
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The bottom book bar appears once the scroll passes the room-info view's height
                // plus 30dp. For example, with a 600 px view and 30dp converting to 60 px, it
                // shows at any scrollY above 660.
                if (mScrollView.getScrollY() > (mRoomInformationView.getMeasuredHeight() + DeviceDimensionsHelper.convertDpToPixel(30, getActivity()))) {
                    mBookNowBottom.setVisibility(View.VISIBLE);
                    mBookNowDividerBottom.setVisibility(View.VISIBLE);
                } else {
                    mBookNowBottom.setVisibility(View.GONE);
                    mBookNowDividerBottom.setVisibility(View.GONE);
                }
            }
        });
        // JavaScript is needed for the height-reporting script injected after each page load.
        mOther.getSettings().setJavaScriptEnabled(true);
        mOther.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Calls resize with the body's height in CSS pixels once the HTML has finished
                // loading.
                mOther.loadUrl("javascript:WebViewNative.resize(document.body.getBoundingClientRect().height)");
            }
        });
        // Exposes this activity to the page under the name the injected script calls; only its
        // @JavascriptInterface methods are reachable from the page.
        mOther.addJavascriptInterface(this, "WebViewNative");
        // If the info is still being fetched, only the room part is filled here.
        renderData();
    }

    private void getData() {
        Intent intent = getIntent();
        mHotelDetailModel = (VLHotelDetailModel) intent.getSerializableExtra("BUNDLE_OBJECT");
        int index = intent.getIntExtra("BUNDLE_INDEX", 0);
        // The index defaults to 0. List.get throws if the index is outside the hotel's room-rate
        // list.
        mRoomDetails = mHotelDetailModel.getRoomRateDetailsList().get(index);
        mMetadataSearch = (MetadataSearch) intent.getSerializableExtra("BUNDLE_OBJECT_3rd");
        if (intent.hasExtra("BUNDLE_OBJECT_2nd")) {
            Gson gson = new Gson();
            mInformation = gson.fromJson(intent.getStringExtra("BUNDLE_OBJECT_2nd"), JsonObject.class);
        } else {
            // The request is asynchronous; its success callback sets mInformation and calls
            // renderData again.
            callHotelInfo(mHotelDetailModel.getHotelId());
        }
    }

    private boolean isFromMetaSearch() {
        return getIntent().getBooleanExtra("BUNDLE_FROM_META_SEARCH", false);
    }

    private void renderData() {
        // The meta-search flag and button title are applied to both the top and bottom book
        // buttons.
        mRoomInformationView.setMetaSearch(isFromMetaSearch());
        mHotelRoomBookNow.setText(getIntent().getStringExtra("BUNDLE_BUTTON_TITLE"));
        mRoomInformationView.setButtonText(getIntent().getStringExtra("BUNDLE_BUTTON_TITLE"));
        mRoomInformationView.initData(mRoomDetails, mMetadataSearch, this);
        if (isHidePrice()) {
            mRoomInformationView.hidePrice();
        }
        // On the first pass with a fetch still pending, this block is skipped and is filled on the
        // second renderData call.
        if (mInformation != null) {
            JsonObject hotelDetailJsonObject = mInformation.getAsJsonObject("HotelDetails");
            mRoomDetailDescription.setText(hotelDetailJsonObject.get("roomDetailDescription").getAsString());
            mRoomAmenity.initRoomInformation(mInformation);
            String description = WebViewDescriptionView.formatTitleNormal(getString(R.string.check_in_instructions));
            String[] htmlString = new String[2];
            String str;
            // A missing or JSON-null checkInTime falls back to 14:00, and a missing or null
            // checkOutTime falls back to 12:00.
            if (hotelDetailJsonObject.has("checkInTime") && !hotelDetailJsonObject.get("checkInTime").isJsonNull()) {
                str = hotelDetailJsonObject.get("checkInTime").getAsString();
            } else {
                str = "14:00";
            }
            String strCheckInTime = getString(R.string.hotel_info_check_in_time, str);
            htmlString[0] = strCheckInTime;
            if (hotelDetailJsonObject.has("checkOutTime") && !hotelDetailJsonObject.get("checkOutTime").isJsonNull()) {
                str = hotelDetailJsonObject.get("checkOutTime").getAsString();
            } else {
                str = "12:00";
            }
            String strCheckOutTime = getString(R.string.hotel_info_check_out_time, str);
            htmlString[1] = strCheckOutTime;
            // Adds the check-in and check-out lines as a bullet list under the check-in
            // instructions title.
            description += WebViewDescriptionView.formatHtmlBullets("", htmlString);
            if (hotelDetailJsonObject.has("roomFeesDescription") && !hotelDetailJsonObject.get("roomFeesDescription").isJsonNull()) {
                // The fees text is appended as it is, with no extra formatting.
                description += hotelDetailJsonObject.get("roomFeesDescription").getAsString();
            }
            if (hotelDetailJsonObject.has("areaInformation") && !hotelDetailJsonObject.get("areaInformation").isJsonNull()) {
                description += WebViewDescriptionView.formatHtmlNormal(getString(R.string.title_near_by), hotelDetailJsonObject.get("areaInformation").getAsString());
            }
            // The %s receives the assembled description, with 15px of side padding and 16px text.
            String html = String.format("<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\"></head><body style=\"font-size:16px;line-height:1.6;padding-left:15px;padding-right:15px\">%s</body></html>", description);
            // Loads the HTML with a null base URL, which fires onPageFinished and so triggers the
            // resize.
            mOther.loadDataWithBaseURL(null, html, "text/html", "UTF-8", "");
        }
    }

    private void callHotelInfo(String hotelId) {
        // onCompleted dismisses this dialog.
        CommonDialog.showProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("hotel_id", hotelId);
        params.put("language", UserSettings.INSTANCE.getLanguageCode(this));
        ApiWrapper.get(this, "/api/v1/hotel_partners/vleisure/hotel_info", params, new IApiCallback<JsonObject>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JsonObject response) {
                // Only a status of SUCCESS, in any letter case, leads to a re-render. If hotelInfo
                // is absent, renderData reruns with mInformation still null, so only the room part
                // is redrawn.
                if (response != null && response.has("status") && response.get("status").getAsString().equalsIgnoreCase("SUCCESS")) {
                    if (response.has("hotelInfo")) {
                        mInformation = response.getAsJsonObject("hotelInfo");
                    }
                    renderData();
                }
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                // The error message is shown in an alert, and dismissing it leaves the screen
                // through onBackPressed.
                CommonDialog.showAlertDialog(
                        getActivity(),
                        error.getMessage()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getActivity().onBackPressed();
                    }
                });
            }
        });
    }

    @SuppressWarnings("unused")
    public void onBookNowClicked() {
        // The bottom bar's button gives the same result as the button inside the room-information
        // view.
        onRoomClicked();
    }

    @Override
    public void onRoomClicked() {
        Intent intent = new Intent();
        // Returns the same index this screen received, or 0 if none was given.
        intent.putExtra("BUNDLE_INDEX", getIntent().getIntExtra("BUNDLE_INDEX", 0));
        setResult(RESULT_OK, intent);
        finish();
    }

    // Called from the page's JavaScript with the content height, to fit the WebView to it
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void resize(final float height) {
        // Converts CSS pixels plus a 20-unit margin to device pixels. For example, a height of 500
        // at density 2 gives (500 + 20) × 2 = 1040 px. The layout change is posted to the UI
        // thread because WebView calls JavaScript interface methods on a background thread.
        int webHeight = (int) ((height + 20) * mOther.getContext().getResources().getDisplayMetrics().density);
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Full width with the computed height. The params type is LinearLayout's, matching
                // the WebView's parent.
                mOther.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, webHeight));
            }
        });
    }

    public boolean isHidePrice() {
        // "BUNDLE_BOOLEAN" carries the hide-price flag set by open, and defaults to showing the
        // price.
        return getIntent().getBooleanExtra("BUNDLE_BOOLEAN", false);
    }
}
