/*
 * A collapsible card that summarises a flight search (route, dates, ticket count and travellers,
 * trip type) and, when expanded, shows the departure leg and an optional return leg. The
 * constructors inflate the layout and bind the fields. initData must run before any click, because
 * it stores the search metadata, the flight model and the partner type that onClick and the popups
 * read. Tapping the header, the panel or the arrow toggles the expanded state, which is kept as
 * the header view's selected flag. For GOTADI, condition links fetch fare rules per leg and cache
 * them in that leg view's tag, while other partners build HTML from the selected ticket's
 * conditions, and both open a web view screen.
 */
package com.taltevan.app.customviews.planPackage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.customviews.WebViewDescriptionView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.hatikaflight.Condition;
import com.taltevan.app.models.hatikaflight.SelectTicketModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.widget.THTextView;

/**
 * Serves as the click listener for the leg views' condition links, because initData passes this
 * into showConditionTicket.
 */
public class PackageFlightOverviewView extends RelativeLayout implements View.OnClickListener {

    @InjectView(R.id.mPackageFlightOverviewCollapseView)
    View mOverviewCollapseView;
    @InjectView(R.id.mPackageFlightOverviewTitle)
    THTextView mOverviewTitle;
    @InjectView(R.id.mPackageFlightOverviewRoundTrip)
    ImageView mOverviewRoundTrip;
    @InjectView(R.id.mPackageFlightOverviewTitleSecond)
    THTextView mOverviewTitleSecond;
    @InjectView(R.id.mPackageFlightOverviewDateTime)
    THTextView mOverviewDateTime;
    @InjectView(R.id.mPackageFlightOverviewTraveller)
    THTextView mOverviewTraveller;
    @InjectView(R.id.mPackageFlightOverviewExpandedDividerView)
    View mOverviewExpandedDividerView;
    @InjectView(R.id.mPackageFlightOverviewExpandedView)
    View mOverviewExpandedView;
    @InjectView(R.id.mPackageFlightOverviewIconArrow)
    View mOverviewIconArrow;

    @InjectView(R.id.mPackageFlightOverviewExpandedDepartureView)
    PackageFlightOverviewExpandedView mOverviewDepartureView;
    @InjectView(R.id.mPackageFlightOverviewExpandedReturnView)
    PackageFlightOverviewExpandedView mOverviewReturnView;

    /**
     * Chooses which condition links are shown and how onClick loads the conditions. initData
     * switches on it, so a null partner throws there.
     */
    private EFlightPartner mPartnerType;

    private MetadataFlightSearch mMetadataFlightSearch;
    /**
     * Both leg views receive this model in initData, and updateSelectTickets changes its selected
     * ticket afterwards.
     */
    private FlightInfoModel mFlightInfoModel;

    public PackageFlightOverviewView(Context context) {
        super(context);
        init();
    }

    public PackageFlightOverviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Any exception thrown while inflating or binding is caught and ignored, in which case the
     * bound fields stay null.
     */
    private void init() {
        try {
            //inflating the view
            LayoutInflater.from(getContext()).inflate(R.layout.package_flight_overview_view, this);
            //binding the view
            ButterKnife.inject(this, this);

        } catch (Exception e) {
        }
    }


    /**
     * Fills the summary first, then the legs. A round trip with HATIKA shows the condition link
     * only on the return leg, and a one-way trip shows it on the departure leg. GOTADI shows links
     * on every visible leg and calls showAdditional on both leg views.
     */
    public void initData(MetadataFlightSearch metadataFlightSearch, FlightInfoModel flightInfoModel, EFlightPartner partnerType) {
        this.mMetadataFlightSearch = metadataFlightSearch;
        this.mFlightInfoModel = flightInfoModel;
        this.mPartnerType = partnerType;

        //init OverView
        mOverviewDateTime.setText(metadataFlightSearch.getMetadataDateTimeDisplay(getContext()));
        // Each title reads as the city followed by its code in parentheses; for a code X the text
        // is "<city of X> (X)".
        mOverviewTitle.setText(String.format("%s (%s)", mMetadataFlightSearch.getCityOfAirportText(getContext(), mMetadataFlightSearch.getOriginCode()), mMetadataFlightSearch.getOriginCode()));
        mOverviewTitleSecond.setText(String.format("%s (%s)", mMetadataFlightSearch.getCityOfAirportText(getContext(), mMetadataFlightSearch.getDestinationCode()), mMetadataFlightSearch.getDestinationCode()));
        mOverviewRoundTrip.setImageResource(mMetadataFlightSearch.isRoundTrip() ? R.drawable.icon_round_trip : R.drawable.icon_fight_one_way);
        // getPeople() is passed twice: once to pick the plural form and once as the number
        // inserted into it, so 3 people gives the plural form filled with 3.
        String tickets = getContext().getResources().getQuantityString(R.plurals.number_of_tickets, mMetadataFlightSearch.getPeople(), mMetadataFlightSearch.getPeople());
        mOverviewTraveller.setText(String.format("%s: %s", tickets, mMetadataFlightSearch.getTraveller(getContext())));

        // The boolean tells the leg view which leg it shows: false for departure here, true for
        // the return view below.
        mOverviewDepartureView.initData(this.mFlightInfoModel, false);

        //initData expanded
        if (mMetadataFlightSearch.isRoundTrip()) {
            mOverviewReturnView.initData(this.mFlightInfoModel, true);
            mOverviewReturnView.setVisibility(View.VISIBLE);

            // Partner values other than HATIKA and GOTADI match no case, so no condition link or
            // additional section is shown.
            switch (mPartnerType) {
                case HATIKA:
                    mOverviewReturnView.showConditionTicket(this);
                    break;
                case GOTADI:
                    mOverviewDepartureView.showConditionTicket(this);
                    mOverviewReturnView.showConditionTicket(this);
                    mOverviewDepartureView.showAdditional();
                    mOverviewReturnView.showAdditional();
                    break;
            }
        } else {
            mOverviewReturnView.setVisibility(View.GONE);

            switch (mPartnerType) {
                case HATIKA:
                    mOverviewDepartureView.showConditionTicket(this);
                    break;
                case GOTADI:
                    mOverviewDepartureView.showConditionTicket(this);
                    mOverviewDepartureView.showAdditional();
                    // The return view is hidden on a one-way trip but still receives
                    // showAdditional.
                    mOverviewReturnView.showAdditional();
                    break;
            }
        }
    }

    /**
     * update Select tickets
     *
     * @param selectTicketModel
     */
    public void updateSelectTickets(SelectTicketModel selectTicketModel) {
        // Replaces the ticket that the non-GOTADI popup reads. It requires initData first, since
        // the model is null until then.
        this.mFlightInfoModel.setSelectTicket(selectTicketModel);

    }

    /**
     * show popup Condition
     */
    private void showPopupCondition(SelectTicketModel selectTicket) {
        // No ticket or no condition list means nothing is shown and no screen opens.
        if (selectTicket == null)
            return;

        if (selectTicket.getConditions() == null)
            return;

        StringBuilder sb = new StringBuilder();
        for (Condition condition : selectTicket.getConditions()) {
            FlightRoundTripOneWayModel flightRoundTripOneWayModel;
            // indexOf compares with equals, so only a condition equal to the first entry maps to
            // the departure leg. With two conditions, index 0 takes the departure view's leg and
            // index 1 the return view's leg.
            if (selectTicket.getConditions().indexOf(condition) == 0) {
                flightRoundTripOneWayModel = mOverviewDepartureView.getPlanWay();
            } else {
                flightRoundTripOneWayModel = mOverviewReturnView.getPlanWay();
            }

            // Each condition gets a heading of the form "start city - end city (flight number)".
            sb.append(WebViewDescriptionView.formatHtmlH3(String.format("%s - %s (%s)",
                    Common.getAirportCity(getContext(), flightRoundTripOneWayModel.getStartPoint()),
                    Common.getAirportCity(getContext(), flightRoundTripOneWayModel.getEndPoint()),
                    flightRoundTripOneWayModel.getFlightNumber()
            )));

            // The departure view renders the HTML for every condition, whichever leg the heading
            // names.
            sb.append(mOverviewDepartureView.getConditionHtml(condition));

        }

        // The joined sections are wrapped in a base page that carries the table CSS.
        String html = WebViewDescriptionView.formatHtmlBase(
                WebViewDescriptionView.getCSSTable(),
                sb.toString());

        WebViewActivity.openBrowserWithData(
                getContext(),
                getContext().getString(R.string.flight_condition_ticket),
                html);
    }

    /**
     * Takes fare-rule HTML that is already built, either fresh from callGetFareRule or cached in a
     * leg view's tag.
     */
    private void showPopupCondition(String data) {
        String html = WebViewDescriptionView.formatHtmlBase(
                WebViewDescriptionView.getCSSTable(),
                data);

        WebViewActivity.openBrowserWithData(
                getContext(),
                getContext().getString(R.string.flight_condition_ticket),
                html);

    }

    @OnClick({R.id.mPackageFlightOverviewCollapseView, R.id.mPackageFlightOverviewExpandedView, R.id.mPackageFlightOverviewIconArrow})
    public void onCollapseViewClicked() {
        // Each call flips the selected flag, and the three lines below derive their state from the
        // new value, so they stay consistent however many times it is tapped.
        mOverviewCollapseView.setSelected(!mOverviewCollapseView.isSelected());
        mOverviewExpandedDividerView.setVisibility(mOverviewCollapseView.isSelected() ? View.VISIBLE : View.GONE);
        mOverviewExpandedView.setVisibility(mOverviewCollapseView.isSelected() ? View.VISIBLE : View.GONE);
        // The arrow turns to 180 degrees when expanded and back to 0 when collapsed, as an
        // absolute angle and not an added one.
        mOverviewIconArrow.animate().rotation(mOverviewCollapseView.isSelected() ? 180 : 0).start();
    }


    @Override
    public void onClick(View v) {

        //hiển thị Condition information
        if (mPartnerType == EFlightPartner.GOTADI) {
            // Only the departure view's condition link is tested, so any other view that reaches
            // this listener is handled as the return leg.
            if (v == mOverviewDepartureView.getConditionView()) {
                if (mOverviewDepartureView.getTag() != null) {
                    // A non-null tag is the fare-rule text cached by an earlier successful fetch,
                    // so no new request is made.
                    showPopupCondition((String) mOverviewDepartureView.getTag());
                } else {
                    // Uses the first departure flight, so an empty list throws here.
                    callGetFareRule(mOverviewDepartureView, mFlightInfoModel.getDepartureFlights().get(0));
                }
            } else {
                if (mOverviewReturnView.getTag() != null) {
                    showPopupCondition((String) mOverviewReturnView.getTag());
                } else {
                    callGetFareRule(mOverviewReturnView, mFlightInfoModel.getReturnFlights().get(0));
                }
            }
        } else {
            // Non-GOTADI partners take the conditions from the selected ticket and make no network
            // request.
            showPopupCondition(mFlightInfoModel.getSelectTicket());
        }
    }


    /**
     * Loads the fare rules of the flight and caches the result as the tag of the given view.
     */
    private void callGetFareRule(final View overviewView, FlightRoundTripOneWayModel flight) {

        // The progress dialog stays open until the callback's onCompleted dismisses it.
        CommonDialog.showProgressDialog(getContext());

        //create input parameters
        JsonObject body = new JsonObject();
        body.addProperty("fareSourceCode", flight.getFareSourceCode());
        body.addProperty("groupId", flight.getGroupId());
        // The request's searchId is filled from the flight's getFlightId value.
        body.addProperty("searchId", flight.getFlightId());


        ApiWrapper.postData(getContext(), "/api/v1/gotadi/air_tickets/fare_rules", body, new IApiCallback<JsonObject>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                try {
                    // analyzing the result
                    if (jsonObject.has("data")) {
                        JsonObject dataObject = jsonObject.getAsJsonObject("data");

                        // A response without fareRules, or with a null value, ends here without
                        // caching anything or opening a popup, so the next click requests again.
                        if (!dataObject.has("fareRules") || dataObject.get("fareRules").isJsonNull())
                            return;

                        JsonArray arrayFareRules = dataObject.getAsJsonArray("fareRules");

                        StringBuilder sb = new StringBuilder();

                        for (JsonElement fareRules : arrayFareRules) {
                            JsonObject fareRuleObject = fareRules.getAsJsonObject();
                            // Entries without items, and items without a detail, are skipped.
                            if (!fareRuleObject.has("fareRuleItems") || fareRuleObject.get("fareRuleItems").isJsonNull())
                                continue;
                            JsonArray arrayFareRuleItem = fareRuleObject.getAsJsonArray("fareRuleItems");
                            for (JsonElement fareRuleItems : arrayFareRuleItem) {
                                JsonObject fareRuleItemObject = fareRuleItems.getAsJsonObject();
                                if (!fareRuleItemObject.has("detail") || fareRuleItemObject.get("detail").isJsonNull())
                                    continue;
                                // Details are appended with no separator, so the items "A" and "B"
                                // become "AB".
                                sb.append(fareRuleItemObject.get("detail").getAsString());
                            }
                        }

                        // Even an empty result is cached, so a response whose items have no detail
                        // opens an empty page now and on every later click.
                        overviewView.setTag(sb.toString());

                        showPopupCondition(sb.toString());

                    }
                } catch (Exception ex) {
                    // A parsing error, such as fareRules not being an array, only prints the stack
                    // trace, leaving the tag unset and showing no popup.
                    ex.printStackTrace();
                }
            }

            // Errors are reported through an alert built from the error model's message.
            @Override
            public void onFailure(CommonErrorModel message) {
                //report if there is any error
                CommonDialog.showAlertDialog(getContext(), message.getMessage());
            }
        });
    }
}
