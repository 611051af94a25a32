/*
 * Gson model bundling a booking's extra details: conditions, bag options, flight tickets and
 * passengers. Both derived methods walk the ticket list, which must be non-null for either of them
 * to work.
 */
package com.taltevan.app.models.hatikaflight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.models.PassengerModel;

import java.io.Serializable;
import java.util.List;

public class FlightExtraInfo implements Serializable {
    @SerializedName("conditions")
    @Expose
    List<Condition> conditions;

    @SerializedName("bags")
    @Expose
    List<Bag> bags;

    @SerializedName("flight_tickets")
    @Expose
    List<FlightTicketModel> flightTickets;

    @SerializedName("passengers")
    @Expose
    List<PassengerModel> passengers;

    public List<FlightTicketModel> getFlightTickets() {
        return flightTickets;
    }

    public List<PassengerModel> getPassengers() {
        return passengers;
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    public List<Bag> getBags() {
        return bags;
    }

    /**
     * Joins each ticket's flight number with " - " in list order. For example, tickets "X1" and
     * "Y2" give "X1 - Y2", a single ticket gives just its number, and an empty list gives "". If
     * the first number is empty, the next one replaces it instead of being joined to it.
     */
    public String getFlightNumber(){
        String returnFlightNum = "";
        for (FlightTicketModel ticket : getFlightTickets()){
            if (returnFlightNum.isEmpty()){
                returnFlightNum = ticket.getFlightNumber();
            } else {
                returnFlightNum = returnFlightNum + " - " + ticket.getFlightNumber();
            }
        }
        return returnFlightNum;
    }

    // Only the first ticket decides
    public boolean isPayNow() {
        // An empty ticket list skips the loop, and the method returns false.
        for (FlightTicketModel ticket : this.getFlightTickets()) {
            return ticket.isPayNow();
        }
        return false;
    }
}
