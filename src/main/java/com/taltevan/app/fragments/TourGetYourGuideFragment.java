/*
 * Shows a partner's tour widget in the WebView it inherits from WebFragment, for the place held by
 * the hosting TourActivity. initView installs a WebViewClient and then requests the partner data.
 * The WebViewClient shows the loading indicator while a page loads and intercepts every
 * navigation. The request uses the place name captured in onCreate. On success, the returned
 * widget script, with one fixed item-count setting removed, is loaded through startWebView. A
 * tapped link opens in WebViewActivity and is tracked under the explore tab or the place detail
 * category. The widget is then reloaded one second later.
 */
package com.taltevan.app.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltevan.app.activity.TourActivity;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.TourModel;
import com.taltevan.app.networkings.ApiWrapper;

import java.util.concurrent.TimeUnit;

public class TourGetYourGuideFragment extends WebFragment {

    private PlaceDataDto mPlaceDataDto;

    public TourGetYourGuideFragment() {
    }

    public static TourGetYourGuideFragment newInstance() {
        Bundle args = new Bundle();
        TourGetYourGuideFragment fragment = new TourGetYourGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a TourActivity, or this cast throws; the place data it returns may be
        // null, which callApiGetPartner handles by sending an empty name.
        mPlaceDataDto = ((TourActivity) getActivity()).getPlaceDataDto();
    }

    public TourActivity getParentActivity() {
        return (TourActivity) getActivity();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        setHasUrlData(true);

        getWebView().setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showLoading(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL is handled here, because the method always returns true, so the
                // WebView itself never navigates; an about:blank request is neither opened
                // externally nor loaded.
                super.shouldOverrideUrlLoading(view, url);
                if (!url.startsWith("about:blank")) {
                    WebViewActivity.openBrowser(getContext(), "GetYourGuide", url);

                    String screenName = "PlaceDetail_{PartnerName}ItemPress";
                    // Gives "PlaceDetail_GetYourGuideItemPress", and this same event name is used
                    // under both tracking categories below.
                    screenName = screenName.replace("{PartnerName}", "GetYourGuide");
                    // The category depends on whether the host activity was opened from the home
                    // screen.
                    if (getParentActivity().isFromHome()) {
                        TrackingManager.INSTANCE.trackEvent("ExploreTab", screenName);
                    } else {
                        TrackingManager.INSTANCE.trackEvent("PlaceDetail", screenName);
                    }

                    // Reload the widget after one second
                    getWebView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startWebView(getUrl());
                        }
                    }, TimeUnit.SECONDS.toMillis(1));
                }

                return true;
            }
        });

        callApiGetPartner();
    }

    private void callApiGetPartner() {
        // Without place data the partner lookup is still made, with an empty name.
        String name = (mPlaceDataDto != null ? mPlaceDataDto.name : "");

        ApiWrapper.getPartnerData(getActivity(), TourModel.TOUR_GET_YOUR_GUILD, name, new IApiCallback<DataResult<TourModel>>() {
            @Override
            public void onSuccess(DataResult<TourModel> result) {
                if (result != null) {
                    // Only a null result is skipped; the widget script passes through
                    // getWidgetScript before loading.
                    startWebView(getWidgetScript(result.getObject().getWidgetScript()));
                }
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                // Failures only show a long toast, and onCompleted does nothing, so no retry is
                // attempted.
                CommonDialog.showToastLong(getActivity(), error.getMessage());
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    private String getWidgetScript(String data) {
        // After formatting this is "'numberOfItems':'2',", and every exact occurrence is removed
        // from the script: for example "{'numberOfItems':'2','a':'b'}" becomes "{'a':'b'}", while
        // a different count such as '3' is left untouched.
        String script = "'numberOfItems':'%s',";
        script = String.format(script, "2");

        if (!TextUtils.isEmpty(data)) {
            data = data.replace(script, "");

        } else {
            // A null or empty script becomes an empty string, so startWebView always receives a
            // non-null value.
            data = "";
        }

        return data;
    }
}
