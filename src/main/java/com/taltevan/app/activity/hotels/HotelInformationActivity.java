/*
 * Shows a hotel's check-in instructions, the amenities of one room rate and its cancellation
 * policy, all inside a web description view. Callers start the screen through open, which puts the
 * hotel detail, the room rate details and optional JSON text into the intent. onCreate binds the
 * views, reads those extras and then renders. When the JSON text is absent, the screen fetches it
 * from the hotel info endpoint and renders again after a successful response. So renderData runs
 * once right away with mInformation null, and may run a second time. mInformation is the state
 * that the network callback and rendering share.
 */
package com.taltevan.app.activity.hotels;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.customviews.WebViewDescriptionView;
import com.taltevan.app.customviews.hotel.RuleAndAmenityInformationView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.vleisurehotel.RateInfos;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.models.vleisurehotel.ValueAdds;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.storage.UserSettings;

import java.util.HashMap;
import java.util.Map;

public class HotelInformationActivity extends CommonLocationActivity {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.mHotelInformationProgressBar)
    ProgressBar mProgressBar;
    @InjectView(R.id.mHotelInformationAmenity)
    RuleAndAmenityInformationView mRoomInformationView;
    @InjectView(R.id.mHotelInformationDescription)
    WebViewDescriptionView mDescription;

    private VLHotelDetailModel mHotelDetailModel;
    private RoomRateDetailsList mRoomDetails;
    private JsonObject mInformation;

    /**
     * extraInfo is attached only when non-null. In getData, whether the extra is present, not what
     * it contains, decides if a network request is made.
     */
    public static void open(Context context, VLHotelDetailModel detail, RoomRateDetailsList roomRateDetails,
                            String extraInfo) {
        Intent intent = new Intent(context, HotelInformationActivity.class);
        intent.putExtra("BUNDLE_OBJECT", detail);
        intent.putExtra("BUNDLE_OBJECT_2nd", roomRateDetails);
        if (extraInfo != null) {
            intent.putExtra("BUNDLE_OBJECT_3rd", extraInfo);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_information);
        // Injection has to follow setContentView, because the views must exist first. It has to
        // precede initToolBarThemeLight, which uses mToolbar.
        ButterKnife.inject(this);

        initToolBarThemeLight(mToolbar);
        setTitle(R.string.hotel_information_details);
        // getData must run before renderData, which reads the fields getData fills. If getData
        // starts a request, this first render still happens, with mInformation null.
        getData();
        renderData();
    }

    private void getData() {
        Intent intent = getIntent();
        mHotelDetailModel = (VLHotelDetailModel) intent.getSerializableExtra("BUNDLE_OBJECT");
        mRoomDetails = (RoomRateDetailsList) intent.getSerializableExtra("BUNDLE_OBJECT_2nd");
        // The else branch reads the hotel id, so mHotelDetailModel must be non-null whenever the
        // third extra is missing.
        if (getIntent().hasExtra("BUNDLE_OBJECT_3rd")) {
            String information = intent.getStringExtra("BUNDLE_OBJECT_3rd");
            mInformation = new Gson().fromJson(information, JsonObject.class);
        } else {
            callHotelInfo(mHotelDetailModel.getHotelId());
        }
    }

    /**
     * Builds three HTML fragments and hands them to mDescription together: the check-in text, the
     * amenity bullets and the cancellation policy.
     */
    private void renderData() {
        if (mInformation != null)
            mRoomInformationView.initData(mInformation);
        mRoomInformationView.showCheckInOutTime(true);
        //compose data
        String strCheckInInfo = "";
        // The special instructions are appended as a paragraph with a bold label. For example,
        // instructions "A" and special "B" give "A<p><b>label</b>: B</p>", where the label is the
        // special string resource.
        if (mHotelDetailModel != null) { //vleisure data
            strCheckInInfo = mHotelDetailModel.getCheckInInstructions();
            if (!TextUtils.isEmpty(mHotelDetailModel.getSpecialCheckInInstructions())) {
                strCheckInInfo += String.format("<p><b>%s</b>: %s</p>", getString(R.string.special),
                        mHotelDetailModel.getSpecialCheckInInstructions());
            }
        }
        // The fetched HotelDetails text replaces the composed text only when that text is
        // empty.
        if (TextUtils.isEmpty(strCheckInInfo) && mInformation != null && mInformation.has("HotelDetails")) {
            //using consolidation information data
            strCheckInInfo = mInformation.get("HotelDetails").getAsJsonObject().get("checkInInstructions").getAsString();
        }
        String htmlAmenity = "";
        // mRoomDetails must be non-null here. If getValueAdds is null, the amenity fragment stays
        // an empty string. Descriptions are copied in list order. For example, two value adds
        // "Wifi" and "Breakfast" fill a two-slot array, which becomes bullets under the amenity
        // heading.
        if (mRoomDetails.getValueAdds() != null) {
            String[] amenityArray = new String[mRoomDetails.getValueAdds().size()];
            int i = 0;
            for (ValueAdds valueAddsItem : mRoomDetails.getValueAdds()) {
                amenityArray[i] = valueAddsItem.getDescription();
                i += 1;
            }
            htmlAmenity = WebViewDescriptionView.formatHtmlBullets(getString(R.string.amenity), amenityArray);
        }
        // The non-refundable text is the default. It is replaced only when rate infos exist, the
        // rate is not non-refundable and the cancellation list has at least one entry.
        String cancellationInfo = getString(R.string.non_refundable_desc);
        if (mRoomDetails.getRateInfos() != null) {
            //get the cancellation_policy
            RateInfos rateInfos = mRoomDetails.getRateInfos();
            if (!rateInfos.getNonRefundable() && rateInfos.getCancellationList() != null && !rateInfos.getCancellationList().isEmpty()) {
                // Only the first cancellation entry's date is used. It is shown in bold inside the
                // after-format string, then placed in the refundable text with a fixed bold 100%,
                // followed by the local-time note.
                String dateFormatInfo = getString(R.string.after_format, String.format("<b>%s</b>",
                        rateInfos.getCancellationList().get(0).parseDateUntil()));
                cancellationInfo = getString(R.string.cancellation_refunable_with_percent, dateFormatInfo, "<b>100%</b>") + " "
                        + getString(R.string.date_time_base_on_local_time);
            }
        }
        // Despite the variable's name, this fragment is the cancellation policy section under its
        // heading.
        String htmlCheckInPolicy = WebViewDescriptionView.formatHtmlNormal(getString(R.string.cancellation_policy), cancellationInfo);
        mDescription.setLoadContent(strCheckInInfo, htmlAmenity, htmlCheckInPolicy);
    }

    private void callHotelInfo(String hotelId) {
        // The progress bar is shown before the request starts. onCompleted hides it again.
        mProgressBar.setVisibility(View.VISIBLE);
        final Map<String, String> requestMap = new HashMap<>();
        requestMap.put("hotel_id", hotelId);
        requestMap.put("language", UserSettings.INSTANCE.getLanguageCode(this));

        // A GET request with the hotel id and the user's current language code as parameters.
        ApiWrapper.get(this, "/api/v1/hotel_partners/vleisure/hotel_info", requestMap,
                new IApiCallback<JsonObject>() {

                    @Override
                    public void onCompleted() {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(JsonObject result) {
                        // A response is accepted only when its status equals SUCCESS, ignoring
                        // case. Otherwise the screen keeps its first render. When hotelInfo is
                        // missing, renderData still runs again with mInformation unchanged.
                        if (result != null
                                && result.has("status")
                                && result.get("status").getAsString()
                                .equalsIgnoreCase("SUCCESS")) {
                            if (result.has("hotelInfo")) {
                                mInformation = result.getAsJsonObject("hotelInfo");
                            }
                            renderData();
                        }
                    }

                    @Override
                    public void onFailure(CommonErrorModel commonErrorModel) {
                        // On failure, an alert shows the error message. Dismissing it performs a
                        // back press, which leaves the screen.
                        CommonDialog.showAlertDialog(getActivity(),
                                commonErrorModel.getMessage())
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        getActivity().onBackPressed();
                                    }
                                });
                    }
                });
    }

}
