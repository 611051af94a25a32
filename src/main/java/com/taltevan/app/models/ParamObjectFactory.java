/*
 * Static builders that turn route data into TransportModel legs, one for a flight and one for a
 * car drive, with no shared state. The flight builder fills in the route, name and destination
 * codes, then overlays the first departure flight's times and details when there is one. The car
 * builder picks a fixed departure hour on the start or end date and derives the arrival from the
 * drive duration.
 */
package com.taltevan.app.models;

import com.google.android.gms.maps.model.LatLng;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ETravelMode;
import com.taltevan.app.enums.EVehicleType;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DateTimeUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ParamObjectFactory {
    public static TransportModel createTransportModel(long duration, int distance, LatLng position,
                                                      PlaceDataDto placeDataDtoFirst, PlaceDataDto placeDataDtoLast,
                                                      String dataFirstName, String dataLastName,
                                                      FlightInfoModel flightItineraryOneWay, int paxCount, boolean needToInverse, boolean checkReturn) {
        String name;
        String originCode, destinationCode;
        // needToInverse swaps the origin and destination codes and flips which name checkReturn
        // picks: without inversion a return leg takes dataLastName, and with inversion it takes
        // dataFirstName.
        if (!needToInverse) {
            name = checkReturn ? dataLastName : dataFirstName;
            originCode = placeDataDtoFirst.atadiDestinationCode;
            destinationCode = placeDataDtoLast.atadiDestinationCode;
        } else {
            name = !checkReturn ? dataLastName : dataFirstName;
            originCode = placeDataDtoLast.atadiDestinationCode;
            destinationCode = placeDataDtoFirst.atadiDestinationCode;
        }
        TransportModel transportModel = new TransportModel();
        transportModel.setDuration(duration);
        transportModel.setDistance(distance);
        transportModel.setLat(position.latitude);
        transportModel.setLng(position.longitude);
        transportModel.setName(name);
        transportModel.setOrigin_code(originCode);
        transportModel.setDestination_code(destinationCode);
        // Only the first departure flight is used. Its duration replaces the one passed in, and
        // for return legs the departure time is set to its end time, the same as the arrival.
        if (!flightItineraryOneWay.getDepartureFlights().isEmpty()) {
            FlightRoundTripOneWayModel departureFlight = flightItineraryOneWay.getDepartureFlights().get(0);
            String dateTimeDepart = DateTimeUtil.convertDateToLocale(departureFlight.getStartDate());
            String dateTimeDest = DateTimeUtil.convertDateToLocale(departureFlight.getEndDate());
            String timeToGo = checkReturn ? dateTimeDest : dateTimeDepart;
            transportModel.setDuration(departureFlight.getDuration());
            transportModel.setDepartureTime(timeToGo);
            transportModel.setArrivalTime(dateTimeDest);
            transportModel.setProvider(departureFlight.getAirlineCode());
            transportModel.setPartner_id(departureFlight.getFlightNumber());
            transportModel.setBookingUrl(flightItineraryOneWay.getBookingUrl());
        }
        transportModel.setTravelMode(ETravelMode.FLIGHT.getType());
        transportModel.setVehicle_type(EVehicleType.FLIGHT.getType());
        // The price is taken in the currency from the user's settings.
        transportModel.setPrice(flightItineraryOneWay.getTotalPrice(UserSettings.INSTANCE.getCurrency()));
        transportModel.setPaxcountCode(paxCount);
        return transportModel;
    }

    public static TransportModel createCar(long duration, int distance,
                                           PlaceDataDto placeDataDtoFirst, PlaceDataDto placeDataDtoLast, boolean checkReturn, boolean needToSwap,
                                           Date dateStart, Date dateEnd) {
        String outDate, inDate;
        // An outbound drive leaves 8 hours after the start date's zero time, and arrival adds the
        // duration in seconds, so a duration of 7200 arrives two hours later.
        if (!checkReturn) {
            Calendar calendarDateStart = Calendar.getInstance();
            calendarDateStart.setTime(DateTimeUtil.getZeroTimeDate(dateStart));
            calendarDateStart.add(Calendar.HOUR, 8);
            outDate = DateTimeUtil.convertDateToLocale(calendarDateStart.getTime());
            inDate = DateTimeUtil.convertDateToLocale(new Date(calendarDateStart.getTime().getTime() + TimeUnit.SECONDS.toMillis(duration)));
            // Swapping sets the departure time equal to the arrival and names the leg after the
            // last place.
            if (needToSwap) {
                outDate = inDate;
                placeDataDtoFirst = placeDataDtoLast;
            }
        } else {
            // A return drive leaves 18 hours after the end date's zero time.
            Calendar calendarDateEnd = Calendar.getInstance();
            calendarDateEnd.setTime(DateTimeUtil.getZeroTimeDate(dateEnd));
            calendarDateEnd.add(Calendar.HOUR, 18);
            outDate = DateTimeUtil.convertDateToLocale(calendarDateEnd.getTime());
            inDate = DateTimeUtil.convertDateToLocale(new Date(calendarDateEnd.getTimeInMillis() + TimeUnit.SECONDS.toMillis(duration)));
            // On the return side swapping keeps the first place, while no swap uses the last
            // place.
            if (needToSwap) {
                outDate = inDate;
            } else {
                placeDataDtoFirst = placeDataDtoLast;
            }
        }

        TransportModel transportModel = new TransportModel();
        transportModel.setDuration(duration);
        transportModel.setDistance(distance);
        transportModel.setTravelMode(ETravelMode.DRIVING.getType());
        transportModel.setVehicle_type(EVehicleType.CAR.getType());
        transportModel.setDepartureTime(outDate);
        transportModel.setArrivalTime(inDate);
        transportModel.setName(placeDataDtoFirst.name);
        // Coordinates are parsed from strings, so a null or non-numeric lat or lng throws here.
        transportModel.setLat(Double.parseDouble(placeDataDtoFirst.lat));
        transportModel.setLng(Double.parseDouble(placeDataDtoFirst.lng));
        return transportModel;
    }
}
