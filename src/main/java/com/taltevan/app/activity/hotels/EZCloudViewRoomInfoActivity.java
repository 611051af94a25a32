/*
 * Shows one room of a hotel: a header info view, a description, amenities, and nearby locations
 * rendered as HTML in a WebView. The WebView's height is fitted to its content through a
 * JavaScript bridge. Two public entry points start the screen for a result; they differ only in
 * the button label and the meta-search flag. Choosing the room from either button returns the
 * index it was opened with under RESULT_OK. A scroll listener shows a bottom book-now bar once the
 * header has scrolled out of view.
 */
package com.taltevan.app.activity.hotels;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.customviews.WebViewDescriptionView;
import com.taltevan.app.customviews.hotel.RoomInformationView;
import com.taltevan.app.customviews.hotel.RuleAndAmenityInformationView;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.ezClound.EZHotelDetail;
import com.taltevan.app.models.ezClound.EZNearbyLocation;
import com.taltevan.app.models.ezClound.EZRoom;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import org.apache.commons.collections4.CollectionUtils;

public class EZCloudViewRoomInfoActivity extends CommonLocationActivity implements RoomInformationView.Listener {

    /**
     * Request code the caller checks in onActivityResult to recognise the returned room index.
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


    private EZHotelDetail mHotelDetailModel;
    private EZRoom mRoomDetails;
    private MetadataSearch mMetadataSearch;

    /**
     * Labels the button with the select string and sets the meta-search flag to false.
     */
    public static void open(FragmentActivity activity, EZHotelDetail model, int pos, MetadataSearch search) {
        String bntTitle = activity.getString(R.string.select);
        open(activity, model, pos, bntTitle,search,false);
    }

    /**
     * Labels the button with the book-hotel string and sets the meta-search flag to true; the room
     * list opens the screen this way.
     */
    public static void openFromMetaSearch(FragmentActivity activity, EZHotelDetail model, int pos, MetadataSearch search){
        String bntTitle = activity.getString(R.string.book_hotel);
        open(activity, model, pos, bntTitle,search,true);
    }

    /**
     * Started for a result, so the index set in onRoomClicked reaches this activity's
     * onActivityResult under RC_VIEW_ROOM_DETAIL.
     */
    private static void open(FragmentActivity activity, EZHotelDetail model, int pos, String btnTitle,MetadataSearch search,boolean fromMeta) {
        Intent intent = new Intent(activity, EZCloudViewRoomInfoActivity.class);
        intent.putExtra("BUNDLE_OBJECT", model);
        intent.putExtra("BUNDLE_INDEX", pos);
        intent.putExtra("BUNDLE_FROM_META_SEARCH", fromMeta);
        intent.putExtra("BUNDLE_BUTTON_TITLE",btnTitle);
        intent.putExtra("BUNDLE_OBJECT_3rd",search);
        activity.startActivityForResult(intent, RC_VIEW_ROOM_DETAIL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_room_information);
        ButterKnife.inject(this);
        initToolBarThemeLight(mToolbar);
        setTitle(R.string.room_detail_title);

        // Fills the hotel, room and search fields that renderData relies on.
        getData();

        mScrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            // The bar shows only once the scroll passes the header's measured height plus 30dp.
            // For example, with a 400px header and 30dp converting to 60px, it appears from
            // scrollY 461 and hides again at 460 or less.
            if (mScrollView.getScrollY() > mRoomInformationView.getMeasuredHeight() + DeviceDimensionsHelper.convertDpToPixel(30, getActivity())) {
                mBookNowBottom.setVisibility(View.VISIBLE);
                mBookNowDividerBottom.setVisibility(View.VISIBLE);
            } else {
                mBookNowBottom.setVisibility(View.GONE);
                mBookNowDividerBottom.setVisibility(View.GONE);
            }
        });

        // JavaScript is enabled so the page-finished hook can measure the body height in CSS
        // pixels. It passes that height to resize through the WebViewNative bridge registered
        // below under the same name.
        mOther.getSettings().setJavaScriptEnabled(true);
        mOther.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mOther.loadUrl("javascript:WebViewNative.resize(document.body.getBoundingClientRect().height)");
            }
        });
        mOther.addJavascriptInterface(this, "WebViewNative");
        renderData();
    }

    private void getData() {
        Intent intent = getIntent();
        mHotelDetailModel = (EZHotelDetail) intent.getSerializableExtra("BUNDLE_OBJECT");
        // The index, which defaults to 0, must fall within the hotel's room list.
        mRoomDetails = mHotelDetailModel.getRooms().get(intent.getIntExtra("BUNDLE_INDEX", 0));
        mMetadataSearch = (MetadataSearch) intent.getSerializableExtra("BUNDLE_OBJECT_3rd");
    }

    private boolean isFromMetaSearch(){
        return getIntent().getBooleanExtra("BUNDLE_FROM_META_SEARCH",false);
    }

    private void renderData() {
        mRoomInformationView.setMetaSearch(isFromMetaSearch());
        // Both book buttons carry the same label from the intent.
        mHotelRoomBookNow.setText(getIntent().getStringExtra("BUNDLE_BUTTON_TITLE"));
        mRoomInformationView.setButtonText(getIntent().getStringExtra("BUNDLE_BUTTON_TITLE"));
        mRoomInformationView.initData(mHotelDetailModel, mRoomDetails, mMetadataSearch, this);
        mRoomInformationView.showViewRoomDetail();

        // An empty description leaves the text view as the layout defined it.
        if(!TextUtils.isEmpty(mRoomDetails.getDescriptions())){
            mRoomDetailDescription.setText(mRoomDetails.getDescriptions());
        }

        mRoomAmenity.initData(mHotelDetailModel,mRoomDetails);

        StringBuilder other = new StringBuilder();
        if (CollectionUtils.isNotEmpty(mHotelDetailModel.getNearByLocationGroups())) {
            for (EZNearbyLocation model : mHotelDetailModel.getNearByLocationGroups()) {
                if (CollectionUtils.isNotEmpty(model.getLocations())) {
                    String[] data = new String[model.getLocations().size()];
                    for (EZNearbyLocation child : model.getLocations()) {
                        // Each line reads "name - distance" and is HTML-escaped before it goes
                        // into the bullet markup.
                        data[model.getLocations().indexOf(child)] = TextUtils.htmlEncode(String.format("%s - %s", child.getName(), Utils.convertDistance(child.getDistance())));
                    }
                    // A missing group name is passed on as null rather than escaped.
                    String groupName = model.getName() != null ? TextUtils.htmlEncode(model.getName()) : null;
                    other.append(WebViewDescriptionView.formatHtmlBullets(groupName, data));
                }
            }
            // The page is loaded whenever the group list is non-empty, even if every group was
            // skipped, which gives an empty body.
            mOther.loadDataWithBaseURL(null, String.format("<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\"></head><body style=\"font-size:16px;line-height:1.6;\">%s</body></html>", other.toString()), "text/html", "UTF-8", "");
        }

    }


    /**
     * The bottom bar's button and the header's room button share one exit path.
     */
    public void onBookNowClicked() {
        onRoomClicked();
    }

    /**
     * Returns the index this screen was opened with, not the room itself, so the caller reads it
     * against its own list.
     */
    @Override
    public void onRoomClicked() {
        Intent data = new Intent();
        data.putExtra("BUNDLE_INDEX", getIntent().getIntExtra("BUNDLE_INDEX", 0));
        setResult(Activity.RESULT_OK, data);
        finish();
    }


    @JavascriptInterface
    public void resize(final float height) {
        int convertHeight = (int) ((height + 20.0f) * mOther.getContext().getResources().getDisplayMetrics().density);
        Utils.runOnUiThread(() -> mOther.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, convertHeight)));

    }
}
