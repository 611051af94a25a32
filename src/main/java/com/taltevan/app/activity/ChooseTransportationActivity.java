/*
 * Lets the user pick how to travel between two places, offering three option views (customized,
 * flight, car) of which only one is kept checked. A caller opens it with places, dates, travel
 * mode and any existing transports packed into intent extras. onCreate reads those extras,
 * initializes each option view and preselects one. It then sends a driving distance-matrix request
 * and, for some modes, a flight search through TransportPresenter, whose answers fill the car and
 * flight views. The Done menu item builds a two-element TransportModel list from the checked view
 * and returns it, with the isStart flag, as the activity result.
 */
package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.customviews.tripPlanner.ChooseTransportationView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ETravelMode;
import com.taltevan.app.enums.EVehicleType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.TransportModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.presenter.metaSearch.flight.TransportPresenter;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DateTimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseTransportationActivity extends CommonActivity implements ChooseTransportationView.ITransportType
    , TransportPresenter.View
{
  /**
   * Request code under which this screen is started; callers match it in their own
   * onActivityResult.
   */
  public static final int      CHOOSE_TRANSPORTATION_RC = 22;
  /**
   * BUNDLE_BOOLEAN and BUNDLE_STRANSPROTATION are used both in the launch intent and in the result
   * intent, so caller and result share the same keys.
   */
  private static final String  BUNDLE_BOOLEAN = "BUNDLE_BOOLEAN";
  private static final String  BUNDLE_STRANSPROTATION = "BUNDLE_STRANSPROTATION";
  private static final String  BUNDLE_START_POINT = "BUNDLE_START_POINT";
  private static final String  BUNDLE_START_DATE = "BUNDLE_START_DATE";
  private static final String  BUNDLE_DESTINATION = "BUNDLE_DESTINATION";
  private static final String  BUNDLE_ARRIVAL_DATE = "BUNDLE_ARRIVAL_DATE";
  private static final String  BUNDLE_TRAVEL_TYPE = "BUNDLE_TRAVEL_TYPE";

  // Bound by ChooseTransportationActivity$$ViewInjector
  ChooseTransportationView    mChooseTypeCustomize;
  ChooseTransportationView    mChooseTypeFlight;
  ChooseTransportationView    mChooseTypeCar;
  Toolbar    mToolbar;

  /**
   * Filled only by a successful, non-null distance matrix response; returnForCar reads it, so
   * pressing Done before the response arrives leaves the car legs without duration and distance.
   */
  private JsonObject distanceMatrixResult;

  private PlaceDataDto mStartPoint;
  private PlaceDataDto mDestination;
  private long         mStartDate;
  private long         mArrivalDate;
  private TransportPresenter mTransportPresenter;

  /**
   * When transports is null the extra is omitted, and onCreate then skips preselection by mode and
   * checks Customize instead; eTravelMode must be non-null because getType is called on it.
   */
  public static void openChooseTransportation(Activity activity, PlaceDataDto startPlace, PlaceDataDto destination,
                                              long startDate, long arrivalDate, List<TransportModel> transports, boolean isStart, ETravelMode eTravelMode){
    Intent i = new Intent(activity, ChooseTransportationActivity.class);
    i.putExtra(BUNDLE_START_DATE, startDate);
    i.putExtra(BUNDLE_ARRIVAL_DATE, arrivalDate);
    i.putExtra(BUNDLE_START_POINT, startPlace);
    i.putExtra(BUNDLE_DESTINATION, destination);
    i.putExtra(BUNDLE_BOOLEAN, isStart);
    i.putExtra(BUNDLE_TRAVEL_TYPE, eTravelMode.getType());

    if(transports != null) i.putExtra(BUNDLE_STRANSPROTATION,(Serializable) transports);
    activity.startActivityForResult(i, CHOOSE_TRANSPORTATION_RC);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choose_transportation);
    // Injection must come before the toolbar and option views are touched, since until then those
    // fields are null.
    ButterKnife.inject(this);
    initToolBarThemeLight(mToolbar);
    setTitle(R.string.transportation);

    // initData has to run first because the three initData calls below pass the places and dates
    // it reads from the intent.
    initData();
    mTransportPresenter = new TransportPresenter(this, this);
    mChooseTypeCustomize.initData(ChooseTransportationView.TransportationType.CUSTOMIZE, mStartPoint, mDestination, mStartDate, mArrivalDate, this);
    mChooseTypeFlight.initData(ChooseTransportationView.TransportationType.FLIGHT, mStartPoint, mDestination, mStartDate, mArrivalDate, this);
    mChooseTypeCar.initData(ChooseTransportationView.TransportationType.CAR, mStartPoint, mDestination, mStartDate, mArrivalDate, this);
    // FLIGHT preselects the flight view without calling getFlightInfo; DRIVING and every other
    // mode also call it, which shows or hides the flight view. Without transports, flight
    // visibility stays as the layout sets it.
    if(getIntent().hasExtra(BUNDLE_STRANSPROTATION)){
      List<TransportModel> transports = getCurrentTransports();
      ETravelMode travelMode = getTransportTravelMode();
      switch (travelMode){
        case  FLIGHT:
          mChooseTypeFlight.setTransport(transports);
          mChooseTypeFlight.onSelectTransportType(true);
          break;
        case DRIVING:
          mChooseTypeCar.setTransport(transports);
          mChooseTypeCar.onSelectTransportType(true);
          getFlightInfo();
          break;
        default:
          mChooseTypeCustomize.setTransport(transports);
          mChooseTypeCustomize.onSelectTransportType(true);
          getFlightInfo();
          break;
      }
    }else {
      mChooseTypeCustomize.onSelectTransportType(true);
    }

    // Both places must be present in the intent, as getParamDistance is called on each without a
    // null check.
    getDistanceMatrix(mStartPoint.getParamDistance(), mDestination.getParamDistance());

  }

  /**
   * True only when both places carry a code and the codes differ; for example two places with the
   * same code give false, so getFlightInfo hides the flight option.
   */
  private boolean hasFlightAvailable(){
    return  mStartPoint.atadiDestinationCode != null && mDestination.atadiDestinationCode != null
            && !mStartPoint.atadiDestinationCode.equals(mDestination.atadiDestinationCode);

  }

  private List<TransportModel> getCurrentTransports(){
    if(getIntent().hasExtra(BUNDLE_STRANSPROTATION)){
      // Unchecked cast: the extra is assumed to be the List<TransportModel> put in by
      // openChooseTransportation.
      return (List<TransportModel>)getIntent().getSerializableExtra(BUNDLE_STRANSPROTATION);
    }
    return new ArrayList<>();
  }

  private boolean isStartTrans(){
    // Defaults to false when the launch intent has no flag.
    return getIntent().getBooleanExtra(BUNDLE_BOOLEAN, false);
  }

  private void getDistanceMatrix(String origin, String dest){
    // The request always uses DRIVING; the response goes to the car view, and failures are shown
    // in an alert dialog.
    ApiWrapper.getDistanceMatrix(this, origin, dest, ETravelMode.DRIVING, new IApiCallback<JsonObject>() {
      @Override
      public void onSuccess(JsonObject data) {
        if(data != null){
          distanceMatrixResult = data;
          mChooseTypeCar.showRouteInfoBetween(data);
        }
      }

      @Override
      public void onCompleted() {

      }

      @Override
      public void onFailure(CommonErrorModel error) {
        CommonDialog.showAlertDialog(getActivity(), error.getMessage());
      }
    });
  }
  private void getFlightInfo(){
    // Shows progress and makes two presenter requests, the second passing mStartDate;
    // onFlightInfoDisplay and onFlightInfoShowError both hide the progress again. The flag passed
    // is the inverse of isStartTrans().
    if(hasFlightAvailable()) {
      mChooseTypeFlight.showProgress(true);
      mTransportPresenter.getDistanceAndDuration(mStartPoint, mDestination, !isStartTrans());
      mTransportPresenter.searchFlight(mStartPoint.atadiDestinationCode, mDestination.atadiDestinationCode, mStartDate);
      mChooseTypeFlight.setVisibility(View.VISIBLE);
    }else {
      mChooseTypeFlight.setVisibility(View.GONE);
    }
  }
  private  void  initData(){
    // Missing date extras become 0.
    mStartPoint  = (PlaceDataDto)getIntent().getSerializableExtra(BUNDLE_START_POINT);
    mStartDate = getIntent().getLongExtra(BUNDLE_START_DATE, 0);
    mDestination = (PlaceDataDto)getIntent().getSerializableExtra(BUNDLE_DESTINATION);
    mArrivalDate = getIntent().getLongExtra(BUNDLE_ARRIVAL_DATE,0);
  }

  private ETravelMode getTransportTravelMode(){
    // Reads back the string that openChooseTransportation stored from eTravelMode.getType().
    return ETravelMode.from(getIntent().getStringExtra(BUNDLE_TRAVEL_TYPE));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_choose_location_done, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int id = item.getItemId();
    if(id != R.id.action_loctaion_done){
      return super.onOptionsItemSelected(item);
    }
    // The checks run in order Customize, Flight, Car, and a later checked view overwrites results;
    // a Customize selection that fails validation returns false and keeps the screen open.
    List<TransportModel> results = null;
    Intent data = new Intent();
    if(mChooseTypeCustomize.isChecked()){
      if(!mChooseTypeCustomize.isValidated()) return false;
      results = returnForCustom();
    }
    if(mChooseTypeFlight.isChecked()) results = returnForFlight();
    if(mChooseTypeCar.isChecked()) results = returnForCar();
    // Only a list of exactly two models is accepted; null or any other size, such as one element,
    // leaves the activity open and returns false.
    if(results != null && results.size() == 2){
      data.putExtra(BUNDLE_STRANSPROTATION, (Serializable)results);
      // Echoes the launch flag so the caller knows which leg the returned transports belong to.
      data.putExtra(BUNDLE_BOOLEAN, isStartTrans());
      setResult(RESULT_OK, data);
      finish();
      return  true;
    }
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The result is forwarded only to the checked view or views.
    if(mChooseTypeCustomize.isChecked()) mChooseTypeCustomize.onActivityResult(requestCode, resultCode, data);
    if(mChooseTypeFlight.isChecked()) mChooseTypeFlight.onActivityResult(requestCode, resultCode, data);
    if(mChooseTypeCar.isChecked()) mChooseTypeCar.onActivityResult(requestCode, resultCode, data);

    /** BOOK FLIGHT **/
    if(requestCode == 23 && resultCode == Activity.RESULT_OK){
      FlightInfoModel flightInfoModel = (FlightInfoModel)data.getSerializableExtra("BUNDLE_OBJECT");
      // A missing model or an empty departure-flight list leaves the flight view unchanged.
      if(flightInfoModel == null || flightInfoModel.getDepartureFlights() == null || flightInfoModel.getDepartureFlights().isEmpty()) return;
      List<TransportModel> results = mChooseTypeFlight.getTransportModels();
      Date minTime = null;
      Date maxTime = null;
      // Only the first departure flight is applied to every transport in the list.
      FlightRoundTripOneWayModel flightRoundTripOneWayModel = flightInfoModel.getDepartureFlights().get(0);
      for (TransportModel  transport: results){
        transport.setPartner_id(flightRoundTripOneWayModel.getFlightNumber());
        transport.setPrice(flightInfoModel.getTotalPrice(UserSettings.INSTANCE.getCurrency()));
        transport.setProvider(flightRoundTripOneWayModel.getAirlineCode());
        minTime = flightRoundTripOneWayModel.getStartDate();
        maxTime = flightRoundTripOneWayModel.getEndDate();
        // The element at index 1 departs and arrives at the flight's end time, and the others span
        // start to end; for example a 10:00 to 12:00 flight gives 10:00→12:00 and 12:00→12:00.
        if(results.indexOf(transport) == 1){
          transport.setDepartureTime(DateTimeUtil.convertDateToLocale(maxTime));
          transport.setArrivalTime(DateTimeUtil.convertDateToLocale(maxTime));
        }else {
          transport.setDepartureTime(DateTimeUtil.convertDateToLocale(minTime));
          transport.setArrivalTime(DateTimeUtil.convertDateToLocale(maxTime));
        }
        transport.setBookingUrl(flightInfoModel.getBookingUrl());
      }
      // Both stay null when the list is empty or the flight has no dates, and then the view's
      // dates and transports are not updated.
      if(minTime != null && maxTime != null){
        mChooseTypeFlight.setStartDate(minTime.getTime());
        mChooseTypeFlight.setArrivalDate(maxTime.getTime());
        mChooseTypeFlight.setTransport(results);
      }
    }
  }

  private List<TransportModel> returnForFlight() {
    return mChooseTypeFlight.getTransportModels();
  }
  private List<TransportModel> returnForCustom(){
    List<TransportModel> results =  mChooseTypeCustomize.getTransportModels();
    // A list that is null or not exactly two long is returned untouched, and onOptionsItemSelected
    // then rejects it.
    if(results == null || results.size() != 2) return results;
    TransportModel startTransport = results.get(0);
    TransportModel destinationTransport = results.get(1);
    // Both legs receive the same mode, vehicle, times, price and currency from the view, an empty
    // provider, and zero distance and duration.
    startTransport.setTravelMode(mChooseTypeCustomize.getETravelMode().getType());
    startTransport.setVehicle_type(mChooseTypeCustomize.getEVehicleType().getType());
    startTransport.setDepartureTime(DateTimeUtil.convertDateToLocale(new Date(mChooseTypeCustomize.getStartDate())));
    startTransport.setArrivalTime(DateTimeUtil.convertDateToLocale(new Date(mChooseTypeCustomize.getArrivalDate())));
    startTransport.setName(mChooseTypeCustomize.getStartPlaceSelected());
    startTransport.setProvider("");
    startTransport.setPrice(mChooseTypeCustomize.getCustomTransExpenses());
    startTransport.setCurrency(mChooseTypeCustomize.getCurrency());
    startTransport.setDistance(0);
    startTransport.setDuration(0L);

    destinationTransport.setTravelMode(mChooseTypeCustomize.getETravelMode().getType());
    destinationTransport.setVehicle_type(mChooseTypeCustomize.getEVehicleType().getType());
    destinationTransport.setDepartureTime(DateTimeUtil.convertDateToLocale(new Date(mChooseTypeCustomize.getStartDate())));
    destinationTransport.setArrivalTime(DateTimeUtil.convertDateToLocale(new Date(mChooseTypeCustomize.getArrivalDate())));
    destinationTransport.setName(mChooseTypeCustomize.getEndPlaceSelected());
    destinationTransport.setProvider("");
    destinationTransport.setPrice(mChooseTypeCustomize.getCustomTransExpenses());
    destinationTransport.setCurrency(mChooseTypeCustomize.getCurrency());
    destinationTransport.setDistance(0);
    destinationTransport.setDuration(0L);
    return results;
  }

  private List<TransportModel> returnForCar(){
    List<TransportModel> results =  mChooseTypeCar.getTransportModels();
    if(results == null || results.size() != 2) return results;
    TransportModel startTransport = results.get(0);
    TransportModel destinationTransport = results.get(1);
    // Car legs are fixed to DRIVING with vehicle CAR, an empty provider and a price of 0.
    startTransport.setTravelMode(ETravelMode.DRIVING.getType());
    startTransport.setVehicle_type(EVehicleType.CAR.getType());
    startTransport.setDepartureTime(DateTimeUtil.convertDateToLocale(new Date(mChooseTypeCar.getStartDate())));
    startTransport.setArrivalTime(DateTimeUtil.convertDateToLocale(new Date(mChooseTypeCar.getArrivalDate())));
    startTransport.setName(mChooseTypeCar.getStartPlaceSelected());
    startTransport.setProvider("");
    startTransport.setPrice(0.0);

    destinationTransport.setTravelMode(ETravelMode.DRIVING.getType());
    destinationTransport.setVehicle_type(EVehicleType.CAR.getType());
    destinationTransport.setDepartureTime(DateTimeUtil.convertDateToLocale(new Date(mChooseTypeCar.getStartDate())));
    destinationTransport.setArrivalTime(DateTimeUtil.convertDateToLocale(new Date(mChooseTypeCar.getArrivalDate())));
    destinationTransport.setName(mChooseTypeCar.getEndPlaceSelected());
    destinationTransport.setProvider("");
    destinationTransport.setPrice(0.0);
    // Both legs share the distance matrix's "duration" and "distance" values once a response has
    // arrived.
    if(distanceMatrixResult != null){
      long duration = distanceMatrixResult.get("duration").getAsLong();
      int distance = distanceMatrixResult.get("distance").getAsInt();
      startTransport.setDuration(duration);
      destinationTransport.setDuration(duration);
      startTransport.setDistance(distance);
      destinationTransport.setDistance(distance);
    }
    return results;
  }

  @Override
  public void transportChecked(ChooseTransportationView view) {
    // Unchecks every checked view before checking the chosen one, so exactly one option ends up
    // selected.
    if(mChooseTypeCustomize.isChecked()) mChooseTypeCustomize.onSelectTransportType(false);
    if(mChooseTypeFlight.isChecked()) mChooseTypeFlight.onSelectTransportType(false);
    if(mChooseTypeCar.isChecked()) mChooseTypeCar.onSelectTransportType(false);
    view.onSelectTransportType(true);
  }

  /**
   * TransportPresenter.View callbacks
   **/
  @Override
  public void onFlightInfoDisplay(TransportPresenter.DataSource dataSource, List<TransportModel> transportModelList) {
    // Hides the progress started in getFlightInfo and hands the list, possibly null, to the flight
    // view.
    mChooseTypeFlight.showProgress(false);
    int currentItems = transportModelList != null ? transportModelList.size() : 0;
    mChooseTypeFlight.setTransport(transportModelList);
  }

  @Override
  public void onFlightInfoShowError(TransportPresenter.DataSource dataSource, CommonErrorModel error) {
    // The error is not shown; only the progress indicator is cleared.
    mChooseTypeFlight.showProgress(false);
  }
}
