/*
 * Opens a web view for one of three travel partners for a given place. open() packs the place and
 * the partner key into the intent, onCreate picks the toolbar title from the key, and the partner
 * API is then queried with the place name. On success, the returned link or widget script is
 * turned into what the web view loads; for flights, a JSON query is built from the place's code
 * and the configured nearest place. A failed call shows an alert and leaves the screen once that
 * alert is dismissed.
 */
package com.taltevan.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltevan.app.R;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.TourModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.DateTimeUtil;

import java.util.Calendar;

import org.json.JSONObject;

public class ReDirectPartnerActivity extends WebViewActivity {

    /**
     * Place read from the intent in onCreate; when it is null, no request is made and startWebView
     * is never called.
     */
    private PlaceDataDto mPlaceData;

    /**
     * The key selects the partner branch in both onCreate and onSuccess; a key matching none of
     * the three constants leaves the title unset and loads nothing.
     */
    public static void open(Context context, PlaceDataDto placeDataDto, @TourModel.PartnersKey int key) {
        Intent intent = new Intent(context, ReDirectPartnerActivity.class);
        intent.putExtra("BUNDLE_OBJECT", placeDataDto);
        intent.putExtra("BUNDLE_INT", key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        mPlaceData = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        // The extras are written on the launching intent before super.onCreate, so they are
        // already present when the base class's onCreate runs. Only the tours partner also sets
        // KEY_DATA_HTML, matching its branch that loads script text instead of a link.
        if (getPartnerType() == TourModel.TOUR_ATADI) {
            getIntent().putExtra("BUNDLE_TITLE", getString(R.string.flights));
        } else if (getPartnerType() == TourModel.TOUR_VEXERE) {
            getIntent().putExtra("BUNDLE_TITLE", getString(R.string.passenger_car));
        } else if (getPartnerType() == TourModel.TOUR_GET_YOUR_GUILD) {
            getIntent().putExtra("BUNDLE_TITLE", getString(R.string.tours));
            getIntent().putExtra("KEY_DATA_HTML", true);
        }
        super.onCreate(bundle);
        callApiGetPartner();
    }

    private @TourModel.PartnersKey
    int getPartnerType() {
        // Returns 0 when the extra is missing, which matches no partner branch unless a constant
        // equals 0.
        return getIntent().getIntExtra("BUNDLE_INT", 0);
    }

    private void callApiGetPartner() {
        if (mPlaceData == null) return;

        // The loading indicator stays visible until onCompleted hides it.
        showLoading(true);
        ApiWrapper.getPartnerData(this, getPartnerType(),
                mPlaceData.name,
                new IApiCallback<DataResult<TourModel>>() {
                    @Override
                    public void onCompleted() {
                        showLoading(false);
                    }

                    @Override
                    public void onSuccess(DataResult<TourModel> result) {
                        // A null result loads nothing.
                        if (result != null) {
                            if (getPartnerType() == TourModel.TOUR_ATADI) {
                                // The flight date is two days from today, formatted as yyyyMMdd
                                // and later parsed to an int, so the JSON carries an eight-digit
                                // number rather than a string.
                                Calendar c = Calendar.getInstance();
                                c.add(Calendar.DATE, 2);
                                String flyDate = DateTimeUtil.convertDate(c.getTime(), "yyyyMMdd");
                                String destinationCode = mPlaceData.atadiDestinationCode;
                                String originCode = "";
                                ConfigObjectDto mSettings = ProjectApplication.getInstance().getSettings();
                                if (mSettings != null && mSettings.nearest_place != null) {
                                    originCode = mSettings.nearest_place.atadiDestinationCode;
                                }
                                try {
                                    JSONObject jsonBody = new JSONObject();

                                    if (!TextUtils.isEmpty(destinationCode))
                                        jsonBody.put("destinationCode", destinationCode);
                                    else
                                        jsonBody.put("destinationCode", "");

                                    // The origin is sent only when it is known and differs from
                                    // the destination, so a place that is itself the nearest place
                                    // gets a destination-only search.
                                    if (!TextUtils.isEmpty(originCode)
                                            && !TextUtils.equals(originCode, destinationCode)
                                    )
                                        jsonBody.put("originCode", originCode);

                                    jsonBody.put("paxCount", 2);
                                    jsonBody.put("roundTrip", true);
                                    jsonBody.put("flyDate", Integer.valueOf(flyDate));
                                    jsonBody.put("key", "home");

                                    // The JSON is appended directly after the link with no
                                    // separator added, so the link must already end where a query
                                    // parameter can begin.
                                    startWebView(result.getObject().getLink() + String.format("params=%s", jsonBody.toString()));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    startWebView(result.getObject().getLink());
                                }

                            } else if (getPartnerType() == TourModel.TOUR_VEXERE) {
                                startWebView(result.getObject().getLink());

                            } else if (getPartnerType() == TourModel.TOUR_GET_YOUR_GUILD) {
                                String scriptHtml = result.getObject().getWidgetScript();
                                // Strips only the exact fragment 'numberOfItems':'2', together
                                // with its trailing comma; a script written any other way is left
                                // unchanged. An empty or null script becomes an empty string.
                                if (!TextUtils.isEmpty(scriptHtml))
                                    scriptHtml = scriptHtml.replace(String.format("'numberOfItems':'%s',", "2"), "");
                                else
                                    scriptHtml = "";

                                startWebView(scriptHtml);
                            }
                        }
                    }

                    @Override
                    public void onFailure(CommonErrorModel error) {
                        // If no dialog is returned, no dismiss listener is attached and the screen
                        // stays open.
                        Dialog dialog = CommonDialog.showAlertDialog(getActivity(), "", error.getMessage());
                        if (dialog != null) {
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    onBackPressed();
                                }
                            });
                        }
                    }
                });
    }

}
