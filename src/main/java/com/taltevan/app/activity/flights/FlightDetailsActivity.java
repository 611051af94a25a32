/*
 * Shows one flight's departure and return legs, with partner offers or a combo price, and loads
 * fare conditions from partner APIs. The static launchers put the data and mode flags into the
 * Intent. onCreate uses those flags to decide which bottom views show, takes the model from
 * whichever object extra is present, and calls renderData. For a flight model, renderData builds
 * one offer view per partner ad, then asks GoTaDiMakeApi for fare rules or HaTiKaMakeApi for a
 * ticket, and the replies add condition links to the trip views. The add and select buttons return
 * the current model with RESULT_OK, and a booking-success event on the bus closes the screen.
 */
package com.taltevan.app.activity.flights;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.WebViewDescriptionView;
import com.taltevan.app.customviews.flight.FlightAdsView;
import com.taltevan.app.customviews.flight.FlightDetailsTripView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.bookComboPackage.PackageFlightModel;
import com.taltevan.app.models.bookComboPackage.response.PackageInfo;
import com.taltevan.app.models.hatikaflight.Condition;
import com.taltevan.app.models.hatikaflight.ConditionDatum;
import com.taltevan.app.models.hatikaflight.FlightAds;
import com.taltevan.app.models.hatikaflight.SelectTicketModel;
import com.taltevan.app.presenter.metaSearch.flight.GoTaDiMakeApi;
import com.taltevan.app.presenter.metaSearch.flight.HaTiKaMakeApi;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class FlightDetailsActivity extends CommonLocationActivity implements HaTiKaMakeApi.Callback {
    /**
     * Request codes used by the launchers: 1 by open(Activity, model), 2 by comboChangeFlight, and
     * 3 by both showDetailOnly overloads, so callers can tell the results apart in
     * onActivityResult.
     */
    public static final int RC_ADD_TO_PLAN = 1;
    public static final int RC_SELECT_COMBO = 2;
    public static final int RC_SHOW_ONLY = 3;
    /**
     * These fields are assigned by the view injector in onCreate and cleared by its reset, which
     * is why they are not private.
     */
    Toolbar mToolbar;
    LinearLayout mAdsView;
    FlightDetailsTripView mDepartureView;
    FlightDetailsTripView mReturnView;
    Button mAddButton;
    View mComboBottomView;
    THTextView mComboPrice;
    /**
     * onCreate fills either mFlightInfoModel or mPackageInfo, depending on which extra is present.
     * mPackageFlightModel is kept only on the availability path, and the availability callback
     * rereads the flight from it.
     */
    private FlightInfoModel mFlightInfoModel;
    private PackageFlightModel mPackageFlightModel;
    private PackageInfo mPackageInfo;
    /**
     * Both clients are created in renderDataForFlightNormal for each partner ad, and each redraw
     * replaces them; getFlightDetails also creates the GoTaDi client if it is still null.
     */
    private HaTiKaMakeApi mHaTiKaMakeApi;
    private GoTaDiMakeApi mGoTaDiApi;

    /**
     * Plain start with no result expected. The departure id and end point travel under the 2nd and
     * 3rd keys, and no mode flag is set, so neither the add button nor the combo bar appears.
     */
    public static void open(Context context, String departureId, String endPoint, FlightInfoModel flightInfoModel) {
        Intent intent = new Intent(context, FlightDetailsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", flightInfoModel);
        intent.putExtra("BUNDLE_OBJECT_2nd", departureId);
        intent.putExtra("BUNDLE_OBJECT_3rd", endPoint);
        context.startActivity(intent);
    }

    /**
     * Add-to-plan mode shows the add button, whose click hands the model back under
     * RC_ADD_TO_PLAN.
     */
    public static void open(Activity activity, FlightInfoModel flightInfoModel) {
        Intent intent = new Intent(activity, FlightDetailsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", flightInfoModel);
        intent.putExtra("BUNDLE_ADD_TO_PLAN", true);
        activity.startActivityForResult(intent, RC_ADD_TO_PLAN);
    }

    /**
     * The metadata goes under BUNDLE_OBJECT_4th, where getMetadata reads it back for each offer
     * view. metadataFlightSearch must be non-null because its fields are read directly.
     */
    public static void open(Activity activity, FlightInfoModel flightInfoModel, MetadataFlightSearch metadataFlightSearch) {
        Intent intent = new Intent(activity, FlightDetailsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", flightInfoModel);
        intent.putExtra("BUNDLE_OBJECT_2nd", metadataFlightSearch.originCode);
        intent.putExtra("BUNDLE_OBJECT_3rd", metadataFlightSearch.getDestinationCode());
        intent.putExtra("BUNDLE_OBJECT_4th", metadataFlightSearch);
        activity.startActivity(intent);
    }

    /**
     * Combo mode hides the ads and shows the combo bar; the extra flag decides whether that bar
     * shows the total price or the combo fare.
     */
    public static void comboChangeFlight(Activity activity, FlightInfoModel flightInfoModel, boolean isChooseAnotherFlight) {
        Intent intent = new Intent(activity, FlightDetailsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", flightInfoModel);
        intent.putExtra("BUNDLE_SELECT_COMBO", true);
        intent.putExtra("BUNDLE_CHOOSE_ANOTHER_FLIGHT", isChooseAnotherFlight);
        activity.startActivityForResult(intent, RC_SELECT_COMBO);
    }

    public static void showDetailOnly(Activity activity, FlightInfoModel flightInfoModel) {
        Intent intent = new Intent(activity, FlightDetailsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", flightInfoModel);
        intent.putExtra("BUNDLE_SHOW_DETAIL_ONLY", true);
        activity.startActivityForResult(intent, RC_SHOW_ONLY);
    }

    /**
     * PackageInfo shares the 4th key with the metadata. Because BUNDLE_OBJECT is absent here,
     * onCreate stores it as mPackageInfo, and renderData draws its departure and return flights.
     */
    public static void showDetailOnly(Activity activity, PackageInfo packageInfo) {
        Intent intent = new Intent(activity, FlightDetailsActivity.class);
        intent.putExtra("BUNDLE_OBJECT_4th", packageInfo);
        intent.putExtra("BUNDLE_SHOW_DETAIL_ONLY", true);
        intent.putExtra("BUNDLE_PACKAGE_VIEW", true);
        activity.startActivityForResult(intent, RC_SHOW_ONLY);
    }

    /**
     * The package model goes under the 5th key. The CheckAvailability flag makes each offer view
     * check availability before any fare lookup runs.
     */
    public static void showDetailCheckAvailability(Activity activity, PackageFlightModel flightModel) {
        Intent intent = new Intent(activity, FlightDetailsActivity.class);
        intent.putExtra("BUNDLE_OBJECT_5th", flightModel);
        intent.putExtra("CheckAvailability", true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_details);
        // inject must follow setContentView so the ids resolve, and it must come before any field
        // is used.
        ButterKnife.inject(this);
        initToolBarThemeLight(mToolbar);
        // Mode flags are applied before data is read, because renderDataForFlightNormal chooses
        // between offers and combo price by mAdsView's visibility. Show-detail-only is checked
        // separately and hides both the ads and the combo bar whatever else was set.
        if (isAddToPlan()) {
            mAddButton.setVisibility(View.VISIBLE);
        } else if (isChangeFlightInCombo()) {
            mAdsView.setVisibility(View.GONE);
            mComboBottomView.setVisibility(View.VISIBLE);
        }
        if (isShowDetailOnly()) {
            mAdsView.setVisibility(View.GONE);
            mComboBottomView.setVisibility(View.GONE);
        }
        // Registration lets onEvent receive booking success; onDestroy undoes it.
        THEvents.getEventBus().register(this);

        // Extras are tried in order: a flight model wins, then the 4th object, then the package
        // flight model. The launcher that puts metadata under the 4th key also sets BUNDLE_OBJECT,
        // so that launch never reaches this branch.
        if (getIntent().hasExtra("BUNDLE_OBJECT")) {
            mFlightInfoModel = (FlightInfoModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        } else if (getIntent().hasExtra("BUNDLE_OBJECT_4th")) {
            mPackageInfo = (PackageInfo) getIntent().getSerializableExtra("BUNDLE_OBJECT_4th");
        } else if (getIntent().hasExtra("BUNDLE_OBJECT_5th")) {
            mPackageFlightModel = (PackageFlightModel) getIntent().getSerializableExtra("BUNDLE_OBJECT_5th");
            mFlightInfoModel = mPackageFlightModel.getFlightInfo();
            // Gives the package's flight a partner entry before rendering: GoTaDi when none is
            // set, otherwise the existing partner refreshed with the model's total price.
            if (mFlightInfoModel.getFlightPartner() == null) {
                mFlightInfoModel.addPartner(EFlightPartner.GOTADI);
            } else {
                mFlightInfoModel.updatePartner(mFlightInfoModel.getFlightPartner(), mFlightInfoModel.getTotalPrice());
            }
        }
        setTitle(R.string.flights);

        renderData();
        // Only flight models are tracked; a package-only view sends no event.
        if (mFlightInfoModel != null) {
            TrackingManager.INSTANCE.trackFlightEvent("fb_mobile_content_view", mFlightInfoModel);
        }
        // getFlightDetails runs once for each GoTaDi entry in the ads map, and other partner types
        // are skipped. This happens only when BUNDLE_CALL_DETAIL is set.
        if (isNeedCallDetails() && mFlightInfoModel != null) {
            List<FlightAds> listAds = new ArrayList<>(mFlightInfoModel.getFlightAdsList().values());
            if (CollectionUtils.isNotEmpty(listAds)) {
                for (FlightAds flightAds : listAds) {
                    switch (flightAds.getPartnerType()) {
                        case GOTADI:
                            getFlightDetails();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Replacing the model redraws everything, which rebuilds the offer views and repeats the
     * partner lookups.
     */
    public void onUpdateFlight(FlightInfoModel flightInfoModel) {
        mFlightInfoModel = flightInfoModel;
        renderData();
    }

    /**
     * The flight model takes priority. The package path draws the departure leg and an optional
     * return leg, with no offers, combo price or conditions.
     */
    private void renderData() {
        if (mFlightInfoModel != null) {
            renderDataForFlightNormal();
        } else if (mPackageInfo != null) {
            mDepartureView.setDepartureTrip(true);
            mDepartureView.initData(mPackageInfo.getDepartureFlight());
            if (mPackageInfo.getReturnFlight() != null) {
                mReturnView.initData(mPackageInfo.getReturnFlight());
                mReturnView.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isCheckAvailability() {
        return getIntent().getBooleanExtra("CheckAvailability", false);
    }

    private void renderDataForFlightNormal() {
        // The list is built before any branch because the partner loop at the end uses it even
        // when the ads are hidden.
        List<FlightAds> listAds = new ArrayList<>(mFlightInfoModel.getFlightAdsList().values());
        // mAdsView's visibility stands for the mode. Visible means offers are redrawn from
        // scratch; hidden with the combo flag means only the price line is set.
        if (mAdsView.getVisibility() == View.VISIBLE) {
            mAdsView.removeAllViews();
            // cheapest offer first
            Collections.sort(listAds, (o1, o2) -> Double.valueOf(o1.getPrice()).compareTo(o2.getPrice()));
            // The dimension is converted to pixels and truncated to an int, then used as the top
            // margin above each offer row.
            int mPadding = (int) getResources().getDimension(R.dimen.padding_medium);
            for (FlightAds modelAds : listAds) {
                FlightAdsView subView = new FlightAdsView(this);
                // On the availability path, offer views get the package's search metadata;
                // otherwise they get the Intent metadata, which is null when none was passed.
                if (mPackageFlightModel != null) {
                    subView.setMetadataFlightSearch(mPackageFlightModel.getMetadataSearch());
                } else {
                    subView.setMetadataFlightSearch(getMetadata());
                }
                subView.initData(mFlightInfoModel, modelAds);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = mPadding;
                mAdsView.addView(subView, params);

                // In availability mode each offer view runs its own check. On callback the model
                // is reread from mPackageFlightModel and the flag is cleared in the Intent, so the
                // redraw does not check again and runs the fare lookups instead.
                if (isCheckAvailability()) {
                    subView.checkAvailability(getActivity(), mPackageFlightModel, new ICallback<FlightInfoModel>() {
                        @Override
                        public void onCallback(FlightInfoModel data) {
                            mFlightInfoModel = mPackageFlightModel.getFlightInfo();
                            getIntent().putExtra("CheckAvailability", false);
                            if (mFlightInfoModel != null) {
                                renderDataForFlightNormal();
                            }
                        }
                    });
                }
            }
        } else if (isChangeFlightInCombo()) {
            if (isChooseAnotherFlight()) {
                // Choosing another flight shows the total formatted with its currency code;
                // otherwise the model's combo fare string is shown as is.
                mComboPrice.setText(Utils.getPrice(mFlightInfoModel.getTotalPrice(), mFlightInfoModel.getCurrencyCode()));
            } else {
                mComboPrice.setText(mFlightInfoModel.getComboFare());
            }
        }
        // Only the first entry of each leg list is drawn, and an empty departure list hides the
        // departure view. The return view keeps its layout visibility when there are no return
        // legs.
        if (!mFlightInfoModel.getDepartureFlights().isEmpty()) {
            mDepartureView.setDepartureTrip(true);
            mDepartureView.initData(mFlightInfoModel.getDepartureFlights().get(0));
            mDepartureView.setVisibility(View.VISIBLE);
        } else {
            mDepartureView.setVisibility(View.GONE);
        }
        if (!mFlightInfoModel.getReturnFlights().isEmpty()) {
            mReturnView.initData(mFlightInfoModel.getReturnFlights().get(0));
            mReturnView.setVisibility(View.VISIBLE);
        }

        // Fare conditions load only once availability is settled. For GoTaDi a new client fetches
        // fare rules, starting with the departure way when there is one. For HaTiKa a ticket is
        // requested unless the model already holds one, in which case its conditions are shown
        // directly.
        if (!isCheckAvailability()) {
            for (FlightAds modelAds : listAds) {
                switch (modelAds.getPartnerType()) {
                    case GOTADI:
                        mGoTaDiApi = new GoTaDiMakeApi(this, null);
                        // With no departure legs the flag is false, so the fetch starts with the
                        // return way.
                        goTaDiFareRule(mFlightInfoModel, !mFlightInfoModel.getDepartureFlights().isEmpty());
                        break;
                    case HATIKA:
                        mHaTiKaMakeApi = new HaTiKaMakeApi(this, this);
                        if (mFlightInfoModel.getSelectTicket() == null) {
                            mHaTiKaMakeApi.haTiKaSelectTicket(mFlightInfoModel);
                        } else {
                            showConditions(mFlightInfoModel.getSelectTicket());
                        }
                        break;
                }
            }
        }
    }

    private boolean isChangeFlightInCombo() {
        return getIntent().getBooleanExtra("BUNDLE_SELECT_COMBO", false);
    }

    private boolean isAddToPlan() {
        return getIntent().getBooleanExtra("BUNDLE_ADD_TO_PLAN", false);
    }

    private boolean isShowDetailOnly() {
        return getIntent().getBooleanExtra("BUNDLE_SHOW_DETAIL_ONLY", false);
    }

    public boolean isChooseAnotherFlight() {
        return getIntent().getBooleanExtra("BUNDLE_CHOOSE_ANOTHER_FLIGHT", false);
    }

    public boolean isNeedCallDetails() {
        return getIntent().getBooleanExtra("BUNDLE_CALL_DETAIL", false);
    }

    /**
     * Returns the 4th extra read as metadata, or null when that key is absent.
     */
    private MetadataFlightSearch getMetadata() {
        if (getIntent().hasExtra("BUNDLE_OBJECT_4th")) {
            return (MetadataFlightSearch) getIntent().getSerializableExtra("BUNDLE_OBJECT_4th");
        }
        return null;
    }

    /**
     * Hands the current model back under BUNDLE_OBJECT with RESULT_OK, then leaves through
     * onBackPressed so the caller receives it.
     */
    public void onAddButtonClicked() {
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_OBJECT", mFlightInfoModel);
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }

    /**
     * The combo select button returns the same result as the add button.
     */
    public void onSelectFlightClicked() {
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_OBJECT", mFlightInfoModel);
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        THEvents.getEventBus().unregister(this);
    }

    /**
     * Closes this screen after a booking succeeds elsewhere, unless it is already finishing or
     * destroyed.
     */
    @SuppressWarnings("unused")
    public void onEvent(THEvent.OnBookingFlightSuccess event) {
        if (!Utils.isDestroyedOrFinishing(this)) {
            finish();
        }
    }

    @Override
    public void onHaTiKaSelectedTicket(SelectTicketModel selectTicketModel) {
        if (selectTicketModel != null) {
            mFlightInfoModel.setSelectTicket(selectTicketModel);
            Intent intent = new Intent();
            intent.putExtra("BUNDLE_OBJECT", mFlightInfoModel);
            setResult(Activity.RESULT_OK, intent);
            showConditions(mFlightInfoModel.getSelectTicket());
        }
    }

    @Override
    public void onHaTiKaFailed(CommonErrorModel errorModel) {

    }

    @Override
    public void onHaTiKaCompleted(List<FlightInfoModel> infoModels) {
        // The progress dialog is dismissed once the HaTiKa call completes.
        CommonDialog.dismissProgressDialog();
    }

    /**
     * Conditions are matched by position: the first entry is used for the departure page and the
     * second for the return page, so the return link needs at least two. The inline label comes
     * from getCondition using the leg's firm id. Tapping opens a page titled "start city - end
     * city (flight number)".
     */
    private void showConditions(SelectTicketModel selectTicketModel) {
        if (selectTicketModel != null) {
            if (!mFlightInfoModel.getDepartureFlights().isEmpty()) {
                if (!selectTicketModel.getConditions().isEmpty()) {
                    final FlightRoundTripOneWayModel departWay = mFlightInfoModel.getDepartureFlights().get(0);
                    mDepartureView.showCondition(selectTicketModel.getCondition(departWay.getFirmID()), v -> WebViewActivity.openBrowserWithData(getActivity(),
                            String.format("%s - %s (%s)", Common.getAirportCity(getActivity(), departWay.getStartPoint()),
                                    Common.getAirportCity(getActivity(), departWay.getEndPoint()), departWay.getFlightNumber()),
                            getFormatHtml(selectTicketModel.getConditions().get(0))));
                }
            }
            if (!mFlightInfoModel.getReturnFlights().isEmpty()) {
                if (selectTicketModel.getConditions().size() > 1) {
                    final FlightRoundTripOneWayModel returnWay = mFlightInfoModel.getReturnFlights().get(0);
                    mReturnView.showCondition(selectTicketModel.getCondition(returnWay.getFirmID()), v -> WebViewActivity.openBrowserWithData(getActivity(),
                            String.format("%s - %s (%s)", Common.getAirportCity(getActivity(), returnWay.getStartPoint()),
                                    Common.getAirportCity(getActivity(), returnWay.getEndPoint()), returnWay.getFlightNumber()),
                            getFormatHtml(selectTicketModel.getConditions().get(1))));
                }
            }
        }
    }

    /**
     * Builds a two-column HTML table with one row per datum: the attribute name cell is passed
     * true and the value cell false. It is then wrapped with the table CSS. A null condition or
     * null data gives the base page with an empty body.
     */
    private String getFormatHtml(Condition condition) {
        StringBuilder builder = new StringBuilder();
        if (condition != null && condition.getData() != null) {
            builder.append("<table>");
            for (ConditionDatum data : condition.getData()) {
                String name = data.getConditionAttributeName();
                String value = data.getConditionValue();
                builder.append("<tr>");
                builder.append(WebViewDescriptionView.formatHtmlTD(name, true));
                builder.append(WebViewDescriptionView.formatHtmlTD(value, false));
                builder.append("</tr>");
            }
            builder.append("</table>");

        }
        return WebViewDescriptionView.formatHtmlBase(WebViewDescriptionView.getCSSTable(), builder.toString());
    }

    private void goTaDiFareRule(final FlightInfoModel infoModel, final boolean isDepartureWay) {
        // fare rule already loaded for this way
        if (isDepartureWay && mDepartureView.getTag() != null) {
            return;
        }
        if (!isDepartureWay && mReturnView.getTag() != null) {
            return;
        }
        // A round trip here means the return list is non-empty; it decides whether the departure
        // success chains on to the return fetch.
        final boolean isRoundTrip = !infoModel.getReturnFlights().isEmpty();
        List<FlightRoundTripOneWayModel> list = isDepartureWay ? infoModel.getDepartureFlights() : infoModel.getReturnFlights();
        // Only the first leg of the chosen way is sent for its fare rule.
        FlightRoundTripOneWayModel flightModel = list.get(0);
        mGoTaDiApi.getFareRule(flightModel, new IApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (isDepartureWay) {
                    // Even an empty reply is stored as the tag, which marks the way as loaded and
                    // blocks a refetch, but no condition link is shown for it.
                    mDepartureView.setTag(data);
                    if (!TextUtils.isEmpty(data)) {
                        mDepartureView.showCondition(v -> {
                            // The click reads the tag when tapped, so it opens whatever fare rule
                            // text is cached at that moment.
                            if (mDepartureView.getTag() != null && !TextUtils.isEmpty(mDepartureView.getTag().toString())) {
                                WebViewActivity.openBrowserWithData(getActivity(), getString(R.string.flight_condition_ticket)
                                        , mDepartureView.getTag().toString());
                            }
                        });
                    }
                    // The return fetch starts only after the departure reply, so the two requests
                    // run in sequence, and a departure failure means the return rule is not
                    // fetched.
                    if (isRoundTrip) {
                        goTaDiFareRule(infoModel, false);
                    }
                } else {
                    // The return branch does not chain further, so the sequence ends here.
                    mReturnView.setTag(data);
                    if (!TextUtils.isEmpty(data)) {
                        mReturnView.showCondition(v -> {
                            if (mReturnView.getTag() != null && !TextUtils.isEmpty(mReturnView.getTag().toString())) {
                                WebViewActivity.openBrowserWithData(getActivity(), getString(R.string.flight_condition_ticket)
                                        , mReturnView.getTag().toString());
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Requests ticket details for every departure leg, then every return leg, all through one
     * callback; the boolean marks departure legs. Each success triggers a full renderData, so two
     * departure legs plus one return leg make three requests and up to three redraws.
     */
    public void getFlightDetails() {
        if (mGoTaDiApi == null) {
            mGoTaDiApi = new GoTaDiMakeApi(this, null);
        }
        IApiCallback<FlightRoundTripOneWayModel> responseCallBack = new IApiCallback<FlightRoundTripOneWayModel>() {
            @Override
            public void onSuccess(FlightRoundTripOneWayModel data) {
                renderData();
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
            }

            @Override
            public void onCompleted() {

            }
        };
        for (FlightRoundTripOneWayModel oneWay : mFlightInfoModel.getDepartureFlights()) {
            mGoTaDiApi.getTicketDetail(oneWay, true, responseCallBack);
        }
        if (CollectionUtils.isNotEmpty(mFlightInfoModel.getReturnFlights())) {
            for (FlightRoundTripOneWayModel oneWay : mFlightInfoModel.getReturnFlights()) {
                mGoTaDiApi.getTicketDetail(oneWay, false, responseCallBack);
            }
        }
    }
}
