/*
 * Finds the single flight for a combo package, then handles ticket selection and the availability
 * check for it. search stores the metadata and has FlightPresenter validate it. It then queues one
 * GoTaDiMakeApi request, whose result returns through onGoTaDiCompleted. There findFight narrows
 * the list to the flight named by the package advertisement, or to a same-day flight when there is
 * no advertisement. Search, selection and revalidation requests are passed to
 * FlightPresenter.addFlightRequest so cancel can stop them, and the working flag is set before a
 * request and cleared in the matching callback. Outcomes reach the owner through Callback, and
 * failures also cancel the other pending requests.
 */
package com.taltevan.app.presenter.metaSearch.flight;

import android.content.Context;
import android.text.TextUtils;

import com.taltevan.app.enums.ECabinClass;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.bookComboPackage.PackageFlightModel;
import com.taltevan.app.models.bookComboPackage.response.PackageInfo;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.models.gotadi.DraftBookingModel;
import com.taltevan.app.models.gotadi.GoTaDiModel;
import com.taltevan.app.models.gotadi.Page;
import com.taltevan.app.models.hatikaflight.SelectTicketModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DateTimeUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;

public class PackageSearchFlightPresenter
    implements FlightPresenter.View, HaTiKaMakeApi.Callback, GoTaDiMakeApi.Callback {

  /**
   * Receives the one flight chosen for the package, which is null when nothing could be chosen, or
   * a failure. The error model is null when search rejected its input before any request.
   */
  public interface Callback {
    void onPackageSearchFlightCompleted(FlightInfoModel flightInfoModel);

    void onPackageSearchFlightFailed(CommonErrorModel errorModel);
  }

  private Context mContext;
  private Callback mCallback;
  private FlightPresenter mFlightPresenter;
  private PackageFlightModel mPackageFlightModel;
  /**
   * Set by search and read back by getMetadataSearch; null until the first search.
   */
  private MetadataFlightSearch mMetadataFlightSearch;

  private HaTiKaMakeApi mHaTiKaMakeApi;
  private GoTaDiMakeApi mGoTaDiMakeApi;

  public PackageSearchFlightPresenter(
      Context context, PackageFlightModel packageFlightModel, Callback callback) {
    mContext = context;
    mPackageFlightModel = packageFlightModel;
    mCallback = callback;
    mFlightPresenter = new FlightPresenter(context, this);
    mHaTiKaMakeApi = new HaTiKaMakeApi(context, this);
    mGoTaDiMakeApi = new GoTaDiMakeApi(context, this);
  }

  public MetadataFlightSearch getMetadataSearch() {
    return mMetadataFlightSearch;
  }

  /**
   * A null from initData is treated as invalid input: no request is sent and the owner gets
   * onPackageSearchFlightFailed(null). Departure and return time always go as a two-item list,
   * even for a one-way search.
   */
  public void search(MetadataFlightSearch metadataFlightSearch) {
    mMetadataFlightSearch = metadataFlightSearch;
    if (null
        != mFlightPresenter.initData(
            metadataFlightSearch.getOriginCode(),
            metadataFlightSearch.getDestinationCode(),
            Arrays.asList(
                metadataFlightSearch.getDepartureTime(), metadataFlightSearch.getReturnTime()),
            metadataFlightSearch.getPaxCount(),
            metadataFlightSearch.isRoundTrip())) {
      mFlightPresenter.setWorking(true);
      search();
    } else {
      mFlightPresenter.setWorking(false);
      mCallback.onPackageSearchFlightFailed(null);
    }
  }

  private void search() {
    //for go ta di
    mFlightPresenter.addFlightRequest(
        mGoTaDiMakeApi.getFlightInfoForPackage(
            mMetadataFlightSearch, ECabinClass.ECONOMY, 2, 0));
  }

  /**
   * Selects through HaTiKa using only the first departure leg and, if present, the first return
   * leg. The result goes straight to the caller's callback, and the call is registered so cancel
   * can stop it.
   */
  public void selectTicket(FlightInfoModel flightInfo, IApiCallback<SelectTicketModel> callback) {
    mFlightPresenter.clearOldResult();
    mFlightPresenter.setWorking(true);
    FlightRoundTripOneWayModel departureFlight =
        flightInfo.getDepartureFlights().get(0);

    FlightRoundTripOneWayModel returnFlight;
    if (!flightInfo.getReturnFlights().isEmpty()) {
      returnFlight = flightInfo.getReturnFlights().get(0);
    } else {
      // A one-way trip sends null as the return leg.
      returnFlight = null;
    }
    Call<SelectTicketModel> call =
        ApiWrapper.haTiKaSelectTicket(
            mContext,
            flightInfo.getSessionKey(),
            departureFlight,
            returnFlight,
            callback);
    mFlightPresenter.addFlightRequest(call);
  }

  /**
   * Follows the same flow as selectTicket, but the GoTaDi draft booking is built from the whole
   * FlightInfoModel instead of from picked legs.
   */
  public void selectTicketWithGoTaDi(FlightInfoModel flightInfo, IApiCallback<DraftBookingModel> callback) {
    mFlightPresenter.clearOldResult();
    mFlightPresenter.setWorking(true);
    mFlightPresenter.addFlightRequest(
        mGoTaDiMakeApi.goTaDiSelectTickets(
            flightInfo, callback));
  }

  /**
   * Starts the leg-by-leg revalidation and, without waiting for it, the baggage detail lookups.
   * Only revalidation reports to callback and clears the working flag.
   */
  public void checkAvailability(FlightInfoModel flightInfo, ICallback<Boolean> callback) {
    mFlightPresenter.clearOldResult();
    mFlightPresenter.setWorking(true);
    revalidate(flightInfo, true, callback);
    getTicketsDetail(flightInfo);
  }

  /**
   * Checks one leg at a time: the departure leg first, then the return leg from inside its success
   * callback, so the two requests never overlap. The departure's isValid value is not consulted.
   * Only the final leg's result, or a failure of either leg, reaches the callback.
   */
  private void revalidate(
      FlightInfoModel flightInfoModel, boolean departure, ICallback<Boolean> callback) {
    // For a one-way trip this is false, so the departure leg's own isValid goes to the callback.
    boolean needCheckStep2 = !flightInfoModel.getReturnFlights().isEmpty();
    FlightRoundTripOneWayModel flightRoundTripOneWayModel;
    if (departure) {
      flightRoundTripOneWayModel = flightInfoModel.getDepartureFlights().get(0);
    } else {
      flightRoundTripOneWayModel = flightInfoModel.getReturnFlights().get(0);
    }
    mFlightPresenter.addFlightRequest(
        mGoTaDiMakeApi.revalidate(
            flightRoundTripOneWayModel,
            new IApiCallback<GoTaDiModel>() {
              @Override
              public void onSuccess(GoTaDiModel goTaDiModel) {
                if (departure && needCheckStep2) {
                  revalidate(flightInfoModel, false, callback);
                } else {
                  mFlightPresenter.setWorking(false);
                  callback.onCallback(goTaDiModel.isValid());
                }
              }

              @Override
              public void onFailure(CommonErrorModel errorModel) {
                if (departure && needCheckStep2) {
                  mFlightPresenter.setWorking(false);
                  callback.onCallback(false);
                  return;
                }
                mFlightPresenter.setWorking(false);
                callback.onCallback(false);
              }

              @Override
              public void onCompleted() {}
            }));
  }

  /**
   * Asks for ticket detail only for legs whose baggage list is null or empty, so legs that already
   * carry baggage data cost no request. The boolean tells getTicketDetail which leg it is. These
   * calls are not passed to addFlightRequest.
   */
  public void getTicketsDetail(FlightInfoModel flightInfo) {
    FlightRoundTripOneWayModel departureFlight =
        flightInfo.getDepartureFlights().get(0);
    if (departureFlight.getBaggageItems() == null
        || departureFlight.getBaggageItems().isEmpty()) {
      mGoTaDiMakeApi.getTicketDetail(departureFlight, true);
    }

    if (!flightInfo.getReturnFlights().isEmpty()) {
      FlightRoundTripOneWayModel returnFlight = flightInfo.getReturnFlights().get(0);
      if (returnFlight.getBaggageItems() == null
          || returnFlight.getBaggageItems().isEmpty()) {
        mGoTaDiMakeApi.getTicketDetail(returnFlight, false);
      }
    }
  }

  public void setWorking(boolean working) {
    mFlightPresenter.setWorking(working);
  }

  public boolean isWorking() {
    return mFlightPresenter.isWorking();
  }

  public void cancel() {
    if (mFlightPresenter != null) {
      mFlightPresenter.cancelAllRequest();
    }
  }

  /**
   * Unlike onGoTaDiCompleted, a null from findFight is passed on as is rather than replaced by the
   * first result.
   */
  @Override
  public void onHaTiKaCompleted(List<FlightInfoModel> flightInfoModels) {
    setWorking(false);

    FlightInfoModel flightInfoModel = null;
    if (null != flightInfoModels && !flightInfoModels.isEmpty()) {
      flightInfoModel = findFight(mFlightPresenter.getData().mRoundTrip, flightInfoModels);
    }

    if (null != flightInfoModel) {
      flightInfoModel.addPartner(EFlightPartner.GOTADI);
    }
    mCallback.onPackageSearchFlightCompleted(flightInfoModel);
  }

  @Override
  public void onHaTiKaSelectedTicket(SelectTicketModel selectTicketModel) {
    setWorking(false);
  }

  @Override
  public void onHaTiKaFailed(CommonErrorModel errorModel) {
    setWorking(false);
    mFlightPresenter.cancelAllRequest();
    mCallback.onPackageSearchFlightFailed(errorModel);
  }

  /**
   * Only stores the list in UserSettings; the owner's Callback is not told here, because package
   * results are reported from the GoTaDi and HaTiKa callbacks.
   */
  @Override
  public void onFlightInfoDisplay(FlightPresenter.Data data, List<FlightInfoModel> flightInfoModels) {
    setWorking(false);
    if (null != flightInfoModels && !flightInfoModels.isEmpty()) {
      UserSettings.INSTANCE.setFlightInfoList(flightInfoModels);
    }
  }

  @Override
  public void onFlightInfoShowError(FlightPresenter.Data data, CommonErrorModel errorModel) {
    setWorking(false);
    mFlightPresenter.cancelAllRequest();
    mCallback.onPackageSearchFlightFailed(errorModel);
  }

  /**
   * No prices are compared. The method keeps the last departure leg whose start and end fall on
   * the same calendar day; for example, a leg leaving at 23:00 and landing at 01:00 is skipped. It
   * falls back to the first entry when nothing qualifies or an exception stops the scan. For a
   * round trip, a pick without return legs gives null. Both callers pass only non-empty lists, so
   * get(0) always has an element.
   */
  private FlightInfoModel getBestPriceFrom(
      boolean isRoundTrip, List<FlightInfoModel> flightInfoModels) {
    FlightInfoModel flightInfoModel = null;
    try {
      for (FlightInfoModel info : flightInfoModels) {
        for (FlightRoundTripOneWayModel roundTrip : info.getDepartureFlights()) {
          Calendar calendarFrom = DateTimeUtil.getCalendarZeroTime(roundTrip.getStartDate());
          Calendar calendarTo = DateTimeUtil.getCalendarZeroTime(roundTrip.getEndDate());
          if (calendarFrom.compareTo(calendarTo) == 0) {
            flightInfoModel = info;
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    if (null == flightInfoModel) {
      flightInfoModel = flightInfoModels.get(0);
    }
    if (isRoundTrip) {
      if (null != flightInfoModel.getReturnFlights()
          && !flightInfoModel.getReturnFlights().isEmpty()) {
        return flightInfoModel;
      }
    } else {
      return flightInfoModel;
    }
    return null;
  }

  /**
   * Matches on the digits of the flight number only, against the advertisement's departure flight
   * and, for round trips, its return flight. A match returns a clone whose departure list, and for
   * round trips its return list, holds just the matched leg. A round-trip departure match with no
   * matching return keeps scanning. Every entry visited gets GOTADI as its partner.
   */
  private FlightInfoModel findFight(
      boolean isRoundTrip, List<FlightInfoModel> flightInfoModels) {
    PackagesAdvertisement packageAds = mPackageFlightModel.getPackagesAds();
    try {
      if (null != packageAds && null != packageAds.getPackageInfo()) {
        PackageInfo packageInfo = packageAds.getPackageInfo();
        for (FlightInfoModel flightInfo : flightInfoModels) {
          flightInfo.setFlightPartner(EFlightPartner.GOTADI);
          for (FlightRoundTripOneWayModel roundTripOneWay : flightInfo.getDepartureFlights()) {
            if (TextUtils.equals(
                roundTripOneWay.getFlightNumberOnlyDigit(),
                packageInfo.getDepartureFlight().getFlightNumberOnlyDigit())) {
              FlightInfoModel flightInfoModel = flightInfo.clone();
              flightInfoModel.setDepartureFlights(Arrays.asList(roundTripOneWay));
              if (!isRoundTrip) {
                return flightInfoModel;
              }

              if (null != packageInfo.getReturnFlight()) {
                for (FlightRoundTripOneWayModel returnTripOneWay :
                    flightInfo.getReturnFlights()) {
                  if (TextUtils.equals(
                      returnTripOneWay.getFlightNumberOnlyDigit(),
                      packageInfo.getReturnFlight().getFlightNumberOnlyDigit())) {
                    flightInfoModel.setReturnFlights(Arrays.asList(returnTripOneWay));
                    return flightInfoModel;
                  }
                }
              }
            }
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    // Null here means an advertised flight exists but was not among the results. getBestPriceFrom
    // is used only when the package has no advertisement info.
    if (null != packageAds && null != packageAds.getPackageInfo()) {
      return null;
    }

    //had no ads details, we need find best price
    return getBestPriceFrom(mFlightPresenter.getData().mRoundTrip, flightInfoModels);
  }

  /**
   * When findFight gives null, the first result is used instead. An empty or null list still
   * reports completion, with a null flight.
   */
  @Override
  public void onGoTaDiCompleted(List<FlightInfoModel> flightInfoModels, Page page) {
    setWorking(false);
    FlightInfoModel flightInfoModel = null;
    if (null != flightInfoModels && !flightInfoModels.isEmpty()) {
      flightInfoModel = findFight(mFlightPresenter.getData().mRoundTrip, flightInfoModels);
      if (null == flightInfoModel) {
        flightInfoModel = flightInfoModels.get(0);
      }
    }

    if (null != flightInfoModel) {
      flightInfoModel.addPartner(EFlightPartner.GOTADI);
    }
    mCallback.onPackageSearchFlightCompleted(flightInfoModel);
  }

  @Override
  public void onGoTaDiFailed(CommonErrorModel errorModel) {
    setWorking(false);
    mFlightPresenter.cancelAllRequest();
    mCallback.onPackageSearchFlightFailed(errorModel);
  }
}
