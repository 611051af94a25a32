package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import server.AppServer.Halt;
import server.AppServer.Req;

/**
 * Part of the stand-in for the app's REST server (see AppServer).
 *
 * Flights, combos and packages: the flight search of the partners (AloTrip list, HaTiKa sessions,
 * GoTaDi searches with their filters, details and fare rules), holding a ticket, the packages of
 * plans, and the bookings made from flights, combos and trip packages (drafts and their payment).
 * Flights come from a fixed daily schedule between the seeded airports; every search, session,
 * package and booking is kept in memory.
 */
final class FlightsRoutes {

    private FlightsRoutes() {
    }

    /** One scheduled flight, flown every day. */
    private static final class Scheduled {
        final String airline, number, from, to, ticketClass;
        final int departMinute, minutes;
        final double adultFare, tax;

        Scheduled(String airline, String number, String from, String to, int departMinute, int minutes,
                  double adultFare, double tax, String ticketClass) {
            this.airline = airline;
            this.number = number;
            this.from = from;
            this.to = to;
            this.departMinute = departMinute;
            this.minutes = minutes;
            this.adultFare = adultFare;
            this.tax = tax;
            this.ticketClass = ticketClass;
        }
    }

    /** A HaTiKa search: the legs offered under one session key, by ticket id. */
    private static final class Session {
        final Map<String, Scheduled> tickets = new LinkedHashMap<>();
        final Map<String, Long> departures = new LinkedHashMap<>();
        int paxCountCode;
    }

    /** A GoTaDi search of one direction: its flights of one day, for one party. */
    private static final class GoTaDiSearch {
        String from, to, roundType;
        long day;
        int adults, children, infants;
        GoTaDiSearch back;   // the search of the ways back of a round trip
    }

    private static final List<Scheduled> SCHEDULE = new ArrayList<>();
    private static final Map<String, Session> SESSIONS = new LinkedHashMap<>();
    private static final Map<String, JsonObject> BOOKINGS = HotelRoutes.BOOKINGS;
    private static final Map<String, JsonArray> HELD = new LinkedHashMap<>();   // GoTaDi tickets by booking number
    private static final Map<String, GoTaDiSearch> GOTADI = new LinkedHashMap<>();   // by search id
    static final Map<Integer, JsonObject> PACKAGES = new LinkedHashMap<>();   // by plan id
    private static final TimeZone VN = TimeZone.getTimeZone("Asia/Ho_Chi_Minh");
    private static final List<JsonObject> AIRPORTS = new ArrayList<>();
    /** HaTiKa's fee for each passenger on each leg within Vietnam, as its search announces it. */
    private static final double INLAND_FEE = 50000;
    /** Its fee for each passenger on each leg between Vietnam and abroad. */
    private static final double OUTBOUND_FEE = 100000;

    static {
        both("VN", "VN2", "HAN", "SGN", 6 * 60, 130, 1890000, 370000, "Y");
        both("VJ", "VJ1", "HAN", "SGN", 9 * 60 + 30, 125, 1290000, 350000, "Y");
        both("QH", "QH2", "HAN", "SGN", 19 * 60, 130, 1490000, 360000, "Y");
        both("VN", "VN1", "HAN", "DAD", 7 * 60 + 15, 80, 1190000, 310000, "Y");
        both("VJ", "VJ5", "HAN", "DAD", 14 * 60, 80, 890000, 300000, "Y");
        both("VN", "VN3", "SGN", "DAD", 8 * 60, 85, 1090000, 310000, "Y");
        both("VJ", "VJ6", "SGN", "DAD", 17 * 60 + 45, 85, 790000, 300000, "Y");
        both("VN", "VN4", "SGN", "DLI", 10 * 60, 55, 890000, 290000, "Y");
        both("VJ", "VJ3", "HAN", "DLI", 11 * 60 + 20, 110, 1090000, 320000, "Y");
        both("QH", "QH1", "HAN", "PQC", 12 * 60, 135, 1590000, 370000, "Y");
        both("VN", "VN5", "SGN", "BKK", 9 * 60, 90, 2990000, 1100000, "Y");
        both("VJ", "VJ7", "SGN", "BKK", 13 * 60, 90, 2190000, 1850000, "Y");
        airport("HAN", "Noi Bai International Airport", "Hanoi");
        airport("SGN", "Tan Son Nhat International Airport", "Ho Chi Minh City");
        airport("DAD", "Da Nang International Airport", "Da Nang");
        airport("DLI", "Lien Khuong Airport", "Da Lat");
        airport("PQC", "Phu Quoc International Airport", "Phu Quoc");
        airport("HUI", "Phu Bai International Airport", "Hue");
        airport("VCA", "Can Tho International Airport", "Can Tho");
        airport("BKK", "Suvarnabhumi Airport", "Bangkok", "TH", "Thailand");
    }

    private static void airport(String code, String name, String city) {
        airport(code, name, city, "VN", "Vietnam");
    }

    private static void airport(String code, String name, String city, String countryCode, String country) {
        JsonObject o = new JsonObject();
        o.addProperty("id", AIRPORTS.size() + 1);
        o.addProperty("code", code);
        o.addProperty("name", name);
        o.addProperty("city_name", city);
        o.addProperty("country_code", countryCode);
        o.addProperty("country_name", country);
        o.addProperty("region", "Asia");
        AIRPORTS.add(o);
    }

    /** A route both ways; the way back leaves three hours after the way out. */
    private static void both(String airline, String prefix, String from, String to, int departMinute, int minutes,
                             double adultFare, double tax, String ticketClass) {
        int n = SCHEDULE.size() * 2 + 101;
        SCHEDULE.add(new Scheduled(airline, prefix + n, from, to, departMinute, minutes,
                adultFare, tax, ticketClass));
        SCHEDULE.add(new Scheduled(airline, prefix + (n + 1), to, from, (departMinute + 180) % (24 * 60), minutes,
                adultFare, tax, ticketClass));
    }

    static void register(AppServer s) {
        s.get("/api/v1/airports/autocomplete", FlightsRoutes::airports);
        s.get("/api/v1/services/flightInfo", FlightsRoutes::flightInfo);
        s.post("/api/v1/services/hatika/select_tickets", FlightsRoutes::selectTickets);
        s.post("/api/v1/services/hatika/book_now", FlightsRoutes::bookNow);
        s.post("/api/v1/bookings/book_combo", FlightsRoutes::bookCombo);
        s.post("/api/v1/bookings/create_package_draft", r -> draft(r, "package"));
        s.post("/api/v1/gotadi/air_tickets/create_drafted_flight", r -> draft(r, "flight"));
        s.post("/api/v1/bookings/{id}/book_drafted_booking", FlightsRoutes::bookDrafted);
        s.get("/api/v1/gotadi/air_tickets/low_fare_search_async", FlightsRoutes::goTaDiSearch);
        s.post("/api/v1/gotadi/air_tickets/filter_availability", FlightsRoutes::goTaDiFilter);
        s.post("/api/v1/gotadi/air_tickets/filter_options", FlightsRoutes::goTaDiFilterOptions);
        s.post("/api/v1/gotadi/air_tickets/group_itinerary", FlightsRoutes::goTaDiGroup);
        s.post("/api/v1/gotadi/air_tickets/revalidate", FlightsRoutes::goTaDiGroup);
        s.post("/api/v1/gotadi/air_tickets/fare_rules", FlightsRoutes::goTaDiFareRules);
        s.post("/api/v1/gotadi/air_tickets/select_tickets", FlightsRoutes::goTaDiSelect);
        s.get("/api/v1/gotadi/air_tickets/ssr_offer/{bookingNumber}", FlightsRoutes::goTaDiSsrOffer);
        s.get("/api/v1/plans/{id}/package", FlightsRoutes::planPackage);
        s.put("/api/v1/plans/{id}/update_package", FlightsRoutes::updatePackage);
        seedPackages(s.data);
        seedAirports(s.data);
    }

    /** The airports whose code, name or city holds search_text, a page at a time. */
    private static void airports(Req r) {
        String text = DiscoveryRoutes.fold(r.q("search_text")).trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : AIRPORTS) {
            if (DiscoveryRoutes.fold(a.get("code").getAsString() + " " + a.get("name").getAsString() + " "
                    + a.get("city_name").getAsString()).contains(text)) found.add(a);
        }
        r.ok(AppServer.page(r, found, 20));
    }

    /** The airport each seeded destination is flown to (Hội An through Đà Nẵng). */
    private static void seedAirports(Data data) {
        String[][] codes = {{"1", "HAN"}, {"2", "SGN"}, {"3", "DAD"}, {"4", "DAD"}, {"5", "DLI"}};
        for (String[] c : codes) {
            JsonObject place = data.places.get(Integer.parseInt(c[0]));
            if (place != null && !place.has("atadi_destination_code")) place.addProperty("atadi_destination_code", c[1]);
        }
    }

    /** The package for sale of plan 23 (Đà Lạt): a guided day among the tea hills, for two. */
    private static void seedPackages(Data data) {
        JsonObject plan = data.plans.get(23);
        if (plan == null) return;
        long from = Data.parseTime(plan.get("start_at").getAsString());
        JsonObject pkg = new JsonObject();
        pkg.addProperty("id", 2301);
        pkg.addProperty("name", plan.get("name").getAsString());
        pkg.addProperty("packageable_id", 23);
        pkg.addProperty("packageable_type", "Plan");
        pkg.addProperty("total_price", 900000);
        pkg.addProperty("currency", "VND");
        pkg.addProperty("created_at", Data.iso(Data.now()));
        pkg.addProperty("people_number", 2);
        JsonObject tour = new JsonObject();
        tour.addProperty("id", 2302);
        tour.addProperty("package_id", 2301);
        tour.addProperty("name", "Tham quan đồi chè Cầu Đất");
        tour.addProperty("price", 450000);
        tour.addProperty("quantity", 2);
        tour.addProperty("currency", "VND");
        tour.addProperty("sale_off_price", 0);
        tour.addProperty("service_type", "tour");
        tour.addProperty("from_date", Data.iso(from + 8 * 3600000L));
        tour.addProperty("to_date", Data.iso(from + 12 * 3600000L));
        JsonObject service = new JsonObject();
        service.addProperty("description", "<p>Xe đưa đón, hướng dẫn viên và thưởng trà tại đồi chè.</p>");
        tour.add("travel_service", service);
        tour.addProperty("created_at", Data.iso(Data.now()));
        tour.addProperty("updated_at", Data.iso(Data.now()));
        JsonArray ads = new JsonArray();
        ads.add(tour);
        pkg.add("packages_advertisements", ads);
        PACKAGES.put(23, pkg);
    }

    // ---- search

    /** Day of "yyyy-MM-dd…" in Vietnam time, as the start of that day in millis. */
    private static long day(String date) {
        if (date == null || date.length() < 10) throw new Halt(400, "departure_date is required");
        Calendar c = Calendar.getInstance(VN, Locale.US);
        c.clear();
        c.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1,
                Integer.parseInt(date.substring(8, 10)));
        return c.getTimeInMillis();
    }

    private static String local(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        f.setTimeZone(VN);
        return f.format(millis);
    }

    private static List<Scheduled> between(String from, String to) {
        List<Scheduled> list = new ArrayList<>();
        for (Scheduled f : SCHEDULE) {
            if (f.from.equalsIgnoreCase(from) && f.to.equalsIgnoreCase(to)) list.add(f);
        }
        return list;
    }

    /** HaTiKa's firm id of a domestic airline: 1 Vietnam Airlines, 2 VietJet, 3 Bamboo. */
    private static int firm(String airline) {
        return airline.equals("VN") ? 1 : airline.equals("VJ") ? 2 : 3;
    }

    /** adults·100 + children·10 + infants: {adults, children, infants}. */
    private static int[] pax(int code) {
        return new int[]{code / 100, code / 10 % 10, code % 10};
    }

    /** Fare of one leg for the whole party: children pay 75 %, infants 10 % without tax. */
    private static double fare(Scheduled f, int paxCountCode) {
        int[] p = pax(paxCountCode);
        return p[0] * (f.adultFare + f.tax) + p[1] * (f.adultFare * 0.75 + f.tax) + p[2] * f.adultFare * 0.1;
    }

    /**
     * partner_type ALOTRIP answers a list of priced itineraries (every way out with every way
     * back); HATIKA answers the legs of a new session, which the booking then refers to.
     */
    private static void flightInfo(Req r) {
        String from = r.q("origin_code"), to = r.q("destination_code");
        if (from == null || to == null) throw new Halt(400, "origin_code and destination_code are required");
        long out = day(r.q("departure_date"));
        Long back = r.q("return_date") == null ? null : day(r.q("return_date"));
        int paxCode = r.qInt("pax_count_code", 100);
        if (paxCode / 100 < 1) throw new Halt(400, r.say("At least one adult must travel", "Cần ít nhất một người lớn"));
        if ("HATIKA".equals(r.q("partner_type"))) {
            r.ok(haTiKa(from, to, out, back, paxCode));
            return;
        }
        JsonArray list = new JsonArray();
        List<Scheduled> ways = between(from, to);
        List<Scheduled> returns = back == null ? null : between(to, from);
        for (Scheduled way : ways) {
            if (returns == null) {
                list.add(itinerary(way, out, null, 0, paxCode));
            } else {
                for (Scheduled ret : returns) list.add(itinerary(way, out, ret, back, paxCode));
            }
        }
        r.send(200, list);
    }

    private static JsonObject itinerary(Scheduled way, long out, Scheduled ret, long back, int paxCode) {
        JsonObject o = new JsonObject();
        o.addProperty("FareDataId", way.number + (ret == null ? "" : "-" + ret.number) + "-" + out);
        o.addProperty("TotalFare", fare(way, paxCode) + (ret == null ? 0 : fare(ret, paxCode)));
        o.addProperty("CurrencyCode", "VND");
        o.addProperty("DepartureDate", local(out + way.departMinute * 60000L));
        JsonArray departures = new JsonArray();
        departures.add(leg(way, out));
        o.add("ListDepartureFlight", departures);
        JsonArray returns = new JsonArray();
        if (ret != null) {
            o.addProperty("ReturnDate", local(back + ret.departMinute * 60000L));
            returns.add(leg(ret, back));
        }
        o.add("ListReturnFlight", returns);
        return o;
    }

    private static JsonObject leg(Scheduled f, long day) {
        long start = day + f.departMinute * 60000L;
        JsonObject o = new JsonObject();
        o.addProperty("FlightId", f.number + "-" + day);
        o.addProperty("AirlineCode", f.airline);
        o.addProperty("flight_number", f.number);
        o.addProperty("StartPoint", f.from);
        o.addProperty("EndPoint", f.to);
        o.addProperty("StartDate", local(start));
        o.addProperty("EndDate", local(start + f.minutes * 60000L));
        o.addProperty("Duration", f.minutes);
        o.addProperty("StopNum", 0);
        JsonObject segment = new JsonObject();
        segment.addProperty("AirlineCode", f.airline);
        segment.addProperty("FlightNumber", f.number);
        segment.addProperty("StartPoint", f.from);
        segment.addProperty("EndPoint", f.to);
        segment.addProperty("StartDate", local(start));
        segment.addProperty("EndDate", local(start + f.minutes * 60000L));
        segment.addProperty("FlightTime", f.minutes);
        segment.addProperty("StopTime", 0);
        segment.addProperty("ClassAdult", f.ticketClass);
        segment.addProperty("ticketClass", f.ticketClass);
        JsonArray segments = new JsonArray();
        segments.add(segment);
        o.add("ListAvailFlt", segments);
        return o;
    }

    private static JsonObject haTiKa(String from, String to, long out, Long back, int paxCode) {
        Session session = new Session();
        session.paxCountCode = paxCode;
        String key = Data.randomHex(16);
        JsonArray data = new JsonArray();
        for (Scheduled f : between(from, to)) data.add(datum(session, f, out, 1));
        if (back != null) {
            for (Scheduled f : between(to, from)) data.add(datum(session, f, back, 2));
        }
        SESSIONS.put(key, session);
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", "");
        o.addProperty("session_key", key);
        o.add("data", data);
        o.addProperty("native_inland_fee", INLAND_FEE);
        o.addProperty("native_outbound_fee", OUTBOUND_FEE);
        o.addProperty("international_fee", 150000);
        return o;
    }

    /** One HaTiKa leg; typeId 1 is a way out, 2 a way back. */
    private static JsonObject datum(Session session, Scheduled f, long day, int typeId) {
        long start = day + f.departMinute * 60000L, end = start + f.minutes * 60000L;
        String ticketId = f.number + "-" + day;
        session.tickets.put(ticketId, f);
        session.departures.put(ticketId, start);
        JsonObject o = new JsonObject();
        o.addProperty("TicketID", ticketId);
        o.addProperty("TypeID", typeId);
        o.addProperty("FirmID", String.valueOf(firm(f.airline)));
        o.addProperty("FromCityCode", f.from);
        o.addProperty("ToCityCode", f.to);
        o.addProperty("StartDate", "/Date(" + start + ")/");
        o.addProperty("EndDate", "/Date(" + end + ")/");
        o.addProperty("DuringTime", f.minutes);
        o.addProperty("TotalTripTime", f.minutes);
        o.addProperty("Transit", 0);
        JsonObject price = new JsonObject();
        price.addProperty("AdultTaxAndFee", f.tax);
        price.addProperty("ChildTaxAndFee", f.tax);
        price.addProperty("BabyTaxAndFee", 0);
        price.addProperty("AdultPriceNet", f.adultFare);
        price.addProperty("ChildPriceNet", f.adultFare * 0.75);
        price.addProperty("BabyPriceNet", f.adultFare * 0.1);
        price.addProperty("AdultTotalPrice", f.adultFare + f.tax);
        price.addProperty("ChildTotalPrice", f.adultFare * 0.75 + f.tax);
        price.addProperty("BabyTotalPrice", f.adultFare * 0.1);
        price.addProperty("TotalPriceNet", f.adultFare);
        price.addProperty("SeatLeft", 9);
        price.addProperty("TicketClass", f.ticketClass);
        price.addProperty("TicketClassName", "Economy");
        price.addProperty("IsPayNow", true);
        JsonArray prices = new JsonArray();
        prices.add(price);
        o.add("PriceCollection", prices);
        JsonObject plan = new JsonObject();
        plan.addProperty("PlanName", f.number);
        plan.addProperty("CompanyName", f.airline);
        plan.addProperty("FromCity", f.from);
        plan.addProperty("ToCity", f.to);
        plan.addProperty("StartDate", "/Date(" + start + ")/");
        plan.addProperty("EndDate", "/Date(" + end + ")/");
        plan.addProperty("Class", f.ticketClass);
        plan.addProperty("FlyTime", f.minutes);
        JsonArray plans = new JsonArray();
        plans.add(plan);
        o.add("PlanInfoCollection", plans);
        return o;
    }

    // ---- holding a ticket

    private static Session session(Req r) {
        Session s = SESSIONS.get(r.header("Session-Key"));
        if (s == null) throw new Halt(410, r.say("Your flight search has expired", "Phiên tìm chuyến bay đã hết hạn"));
        return s;
    }

    /**
     * Holds the chosen legs of a session: their fare conditions and the bags on sale for them,
     * none (0 kg), 15 kg and 20 kg for each way.
     */
    private static void selectTickets(Req r) {
        Session s = session(r);
        if (r.json == null || !r.json.has("ticket")) throw new Halt(400, "ticket is required");
        JsonArray conditions = new JsonArray(), bags = new JsonArray();
        int way = 0;
        for (JsonElement e : r.json.getAsJsonArray("ticket")) {
            String id = e.getAsJsonObject().get("id").getAsString();
            Scheduled f = s.tickets.get(id);
            if (f == null) throw new Halt(404, r.say("This flight is no longer on sale", "Chuyến bay không còn bán"));
            way++;
            JsonObject condition = new JsonObject();
            condition.addProperty("firm_id", firm(f.airline));
            condition.addProperty("class", f.ticketClass);
            JsonArray rules = new JsonArray();
            rules.add(rule("Hành lý xách tay", "Cân nặng", "7 kg"));
            rules.add(rule("Đổi vé", "Phí đổi", "trước giờ bay 3 tiếng, 350.000 VND"));
            rules.add(rule("Hoàn vé", "Phí hoàn", "Không được hoàn"));
            condition.add("data", rules);
            conditions.add(condition);
            for (int kg : new int[]{0, 15, 20}) {
                JsonObject bag = new JsonObject();
                bag.addProperty("BagID", f.number + "-" + kg);
                bag.addProperty("FirmId", firm(f.airline));
                bag.addProperty("Text", kg + " kg");
                bag.addProperty("BagValue", kg);
                bag.addProperty("BagPrice", bagPrice(kg));
                bag.addProperty("BagForWays", way);
                bags.add(bag);
            }
        }
        JsonObject o = new JsonObject();
        o.add("conditions", conditions);
        o.add("bags", bags);
        r.ok(o);
    }

    /** The price of a checked bag of that weight, on every airline; no bag costs nothing. */
    private static double bagPrice(int kg) {
        return kg == 0 ? 0 : kg == 15 ? 160000 : 220000;
    }

    private static JsonObject rule(String type, String attribute, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("ConditionTypeName", type);
        o.addProperty("ConditionAttributeName", attribute);
        o.addProperty("ConditionValue", value);
        return o;
    }

    // ---- bookings

    private static String required(JsonObject o, String name) {
        if (o == null || !o.has(name) || o.get(name).isJsonNull() || o.get(name).getAsString().trim().isEmpty()) {
            throw new Halt(422, name + " is required");
        }
        return o.get(name).getAsString();
    }

    /** A booking record in the shape of the app's BookingModel, from the contact fields given. */
    private static JsonObject booking(Req r, String type, String status, JsonObject contact, double total, String currency) {
        JsonObject b = new JsonObject();
        String id = String.valueOf(r.data.nextId());
        b.addProperty("id", id);
        b.addProperty("booking_id", id);
        b.addProperty("booking_code", type.substring(0, 1).toUpperCase(Locale.ROOT) + id);
        b.addProperty("status", status);
        b.addProperty("booking_type", type);
        b.addProperty("first_name", required(contact, "first_name"));
        b.addProperty("last_name", required(contact, "last_name"));
        b.addProperty("email", required(contact, "email"));
        b.addProperty("phone_number", required(contact, "phone_number"));
        if (contact.has("country_code")) b.add("country_code", contact.get("country_code"));
        b.addProperty("total_fee", total);
        b.addProperty("currency", currency == null ? "VND" : currency);
        Data.User u = r.user();
        if (u != null) b.addProperty("user_id", u.id);
        b.addProperty("created_at", Data.iso(Data.now()));
        b.addProperty("updated_at", Data.iso(Data.now()));
        BOOKINGS.put(id, b);
        return b;
    }

    /** The payment type sent under payment_attributes; the booking then waits for that payment. */
    private static void pay(Req r, JsonObject booking, JsonObject body) {
        JsonObject payment = body.has("payment_attributes") ? body.getAsJsonObject("payment_attributes") : null;
        String type = payment == null ? null : required(payment, "payment_type");
        if (type == null) throw new Halt(422, r.say("Choose a payment method", "Vui lòng chọn phương thức thanh toán"));
        JsonObject p = new JsonObject();
        p.addProperty("payment_type", type);
        booking.add("payment", p);
        if (body.has("promotion_code")) booking.add("promotion_code", body.get("promotion_code"));
        booking.addProperty("status", "waiting_for_payment");
        booking.addProperty("updated_at", Data.iso(Data.now()));
    }

    /** Books the held HaTiKa legs for the passengers; the session must still be open. */
    private static void bookNow(Req r) {
        Session s = session(r);
        JsonObject body = r.json;
        if (body == null || !body.has("passengers") || body.getAsJsonArray("passengers").size() == 0) {
            throw new Halt(422, r.say("Passengers are required", "Vui lòng nhập hành khách"));
        }
        int[] p = pax(s.paxCountCode);
        if (body.getAsJsonArray("passengers").size() != p[0] + p[1] + p[2]) {
            throw new Halt(422, r.say("The passengers do not match the search", "Số hành khách không khớp"));
        }
        JsonObject b = booking(r, "flight", "in_progress", body,
                body.has("pay_total_fee") ? body.get("pay_total_fee").getAsDouble() : 0,
                body.has("pay_currency") ? body.get("pay_currency").getAsString() : "VND");
        b.add("booking_info", body.getAsJsonArray("passengers"));
        JsonObject extra = new JsonObject();
        extra.add("flight_tickets", body.has("flight_tickets") ? body.get("flight_tickets") : new JsonArray());
        extra.add("passengers", body.get("passengers"));
        b.add("extra_info", extra);
        pay(r, b, body);
        r.ok(AppServer.done("", b));
    }

    /** A combo: hotel booking info, the flight gateway (session and passengers) and the contact. */
    private static void bookCombo(Req r) {
        JsonObject body = r.json;
        if (body == null || !body.has("common_info")) throw new Halt(422, "common_info is required");
        JsonObject contact = body.getAsJsonObject("common_info");
        double total = 0;
        String currency = "VND";
        if (body.has("hotel")) {
            JsonObject hotel = body.getAsJsonObject("hotel");
            required(hotel.getAsJsonObject("booking_info"), "check_in_at");
            if (hotel.has("total_fee")) total += hotel.get("total_fee").getAsDouble();
            if (hotel.has("currency")) currency = hotel.get("currency").getAsString();
        } else if (!body.has("booking_id")) {
            throw new Halt(422, "hotel is required");
        }
        double hotelFee = total;
        if (body.has("flight")) {
            JsonObject flight = body.getAsJsonObject("flight");
            Session s = SESSIONS.get(required(flight, "session_key"));
            if (s == null) {
                throw new Halt(410, r.say("Your flight search has expired", "Phiên tìm chuyến bay đã hết hạn"));
            }
            if (!flight.has("passengers") || flight.getAsJsonArray("passengers").size() == 0) {
                throw new Halt(422, r.say("Passengers are required", "Vui lòng nhập hành khách"));
            }
            // The held legs, at the session's fares for its party, with the inland or outbound fee
            // of each passenger.
            int[] p = pax(s.paxCountCode);
            for (JsonElement e : flight.getAsJsonArray("flight_tickets")) {
                Scheduled f = s.tickets.get(required(e.getAsJsonObject(), "flight_id"));
                if (f != null) total += fare(f, s.paxCountCode) + (international(f) ? OUTBOUND_FEE : INLAND_FEE) * (p[0] + p[1] + p[2]);
            }
            // The bag each passenger chose for the way out and the way back.
            for (JsonElement e : flight.getAsJsonArray("passengers")) {
                for (String way : new String[]{"depart_bag_value", "return_bag_value"}) {
                    int kg = e.getAsJsonObject().has(way) ? e.getAsJsonObject().get(way).getAsInt() : 0;
                    if (kg > 0) total += bagPrice(kg);
                }
            }
        }
        // Each promotion code takes its discount off the total with the bags, as the app checked it.
        JsonObject hotelItem = body.has("hotel") ? itemSoldAs(r, body.getAsJsonObject("hotel").getAsJsonObject("booking_info").get("hotel_id").getAsString()) : null;
        double discount = 0;
        if (contact.has("promotion_code")) {
            for (String code : contact.get("promotion_code").getAsString().split(",")) {
                if (!code.trim().isEmpty()) discount += HotelRoutes.codeDiscount(r, code, "combo", total, currency,
                        hotelItem == null ? null : hotelItem.getAsJsonObject("place").get("id").getAsString());
            }
        }
        JsonObject b = booking(r, "combo", "in_progress", contact, total - discount, currency);
        b.addProperty("promo_sale_off_price", discount);
        if (contact.has("promotion_code")) b.add("promotion_code", contact.get("promotion_code"));
        if (contact.has("bookingable_id")) {
            b.add("bookingable_id", contact.get("bookingable_id"));
            b.add("bookingable_type", contact.get("bookingable_type"));
            JsonObject plan = r.data.plans.get(contact.get("bookingable_id").getAsInt());
            if (plan != null) b.add("bookingable", plan.deepCopy());
        }
        // The parts of the combo, as the booking details list them: the hotel stay and the tickets.
        JsonArray parts = new JsonArray();
        if (body.has("hotel")) {
            JsonObject hotel = body.getAsJsonObject("hotel");
            JsonObject part = new JsonObject();
            part.addProperty("id", String.valueOf(r.data.nextId()));
            part.addProperty("booking_type", "hotel");
            part.addProperty("status", "in_progress");
            part.add("booking_info", hotel.get("booking_info"));
            if (hotel.has("extra_info")) part.add("extra_info", hotel.get("extra_info"));
            part.addProperty("total_fee", hotelFee);
            part.addProperty("currency", currency);
            if (hotelItem != null) part.add("bookingable", hotelItem);
            parts.add(part);
        }
        if (body.has("flight")) parts.add(flightPart(r, body.getAsJsonObject("flight"), total - hotelFee, currency));
        b.add("bookings", parts);
        if (body.has("payment_attributes")) pay(r, b, body);
        r.ok(AppServer.done("", b));
    }

    /** The item that a partner sells under that hotel id, or null. */
    private static JsonObject itemSoldAs(Req r, String hotelId) {
        for (JsonObject item : r.data.items.values()) {
            if (item.has("advertisements") && item.get("advertisements").isJsonArray()) {
                for (JsonElement ad : item.getAsJsonArray("advertisements")) {
                    JsonObject o = ad.getAsJsonObject();
                    if (o.has("partner_id") && hotelId.equals(o.get("partner_id").getAsString())) return item;
                }
            }
        }
        return null;
    }

    /** The tickets of a combo or package, with their passengers, as a part of its booking. */
    private static JsonObject flightPart(Req r, JsonObject flight, double fee, String currency) {
        JsonObject part = new JsonObject();
        part.addProperty("id", String.valueOf(r.data.nextId()));
        part.addProperty("booking_type", "flight");
        part.addProperty("status", "in_progress");
        part.add("extra_info", flight);
        part.addProperty("total_fee", fee);
        part.addProperty("currency", currency);
        return part;
    }

    /**
     * A drafted booking to pay later: a package of a plan (plan_id, common_info, total_fee) or a
     * GoTaDi flight (contact fields and passengers at the top level).
     */
    private static void draft(Req r, String type) {
        JsonObject body = r.json;
        if (body == null) throw new Halt(400, "body is required");
        JsonObject contact = body.has("common_info") ? body.getAsJsonObject("common_info") : body;
        double total;
        String currency;
        if (type.equals("package")) {
            int planId = body.has("plan_id") ? body.get("plan_id").getAsInt() : 0;
            if (!r.data.plans.containsKey(planId)) throw new Halt(404, r.say("Trip not found", "Không tìm thấy lịch trình"));
            total = body.has("total_fee") ? body.get("total_fee").getAsDouble() : 0;
            currency = body.has("currency") ? body.get("currency").getAsString() : "VND";
        } else {
            required(body, "booking_number");
            total = body.has("pay_total_fee") ? body.get("pay_total_fee").getAsDouble() : 0;
            currency = body.has("pay_currency") ? body.get("pay_currency").getAsString() : "VND";
        }
        JsonObject b = booking(r, type, "drafted", contact, total, currency);
        if (type.equals("package")) {
            b.addProperty("bookingable_type", "Plan");
            b.add("bookingable_id", body.get("plan_id"));
            b.add("bookingable", r.data.plans.get(body.get("plan_id").getAsInt()).deepCopy());
            JsonArray parts = new JsonArray();
            if (body.has("flight")) parts.add(flightPart(r, body.getAsJsonObject("flight"), 0, currency));
            b.add("bookings", parts);
        } else {
            JsonArray tickets = HELD.get(body.get("booking_number").getAsString());
            if (tickets == null) throw new Halt(404, r.say("Booking not found", "Không tìm thấy đơn đặt chỗ"));
            JsonObject extra = new JsonObject();
            extra.add("flight_tickets", tickets);
            extra.add("passengers", body.get("passengers"));
            b.add("extra_info", extra);
        }
        r.ok(AppServer.done("", b));
    }

    /** Pays a drafted booking: only drafts can be paid, once. */
    private static void bookDrafted(Req r) {
        JsonObject b = BOOKINGS.get(r.param("id"));
        if (b == null) throw new Halt(404, r.say("Booking not found", "Không tìm thấy đơn đặt chỗ"));
        if (!"drafted".equals(b.get("status").getAsString())) {
            throw new Halt(422, r.say("This booking has already been paid", "Đơn đặt chỗ đã được thanh toán"));
        }
        pay(r, b, r.json == null ? new JsonObject() : r.json);
        r.ok(AppServer.done("", b));
    }

    // ---- GoTaDi

    /** "MM-dd-yyyy" in Vietnam time, as the start of that day in millis. */
    private static long goTaDiDay(String date) {
        if (date == null || date.length() != 10) throw new Halt(400, "departure_date is required");
        return day(date.substring(6) + "-" + date.substring(0, 2) + "-" + date.substring(3, 5));
    }

    private static GoTaDiSearch goTaDiSearch(String from, String to, long day, Req r) {
        GoTaDiSearch s = new GoTaDiSearch();
        s.from = from;
        s.to = to;
        s.day = day;
        s.adults = r.qInt("adults_qtt", 1);
        s.children = r.qInt("children_qtt", 0);
        s.infants = r.qInt("infants_qtt", 0);
        s.roundType = r.q("route_type");
        return s;
    }

    /**
     * A new search: the ways out are answered at once; a round trip also opens the search of the
     * ways back (returnSearchId), read later through filter_availability.
     */
    private static void goTaDiSearch(Req r) {
        String from = r.q("origin_code"), to = r.q("destination_code");
        if (from == null || to == null) throw new Halt(400, "origin_code and destination_code are required");
        if (r.qInt("adults_qtt", 1) < 1) throw new Halt(400, r.say("At least one adult must travel", "Cần ít nhất một người lớn"));
        GoTaDiSearch out = goTaDiSearch(from, to, goTaDiDay(r.q("departure_date")), r);
        String outId = Data.randomHex(12);
        GOTADI.put(outId, out);
        String backId = null;
        if ("ROUNDTRIP".equals(out.roundType)) {
            if (r.q("returnture_date") == null) throw new Halt(400, "returnture_date is required");
            backId = Data.randomHex(12);
            out.back = goTaDiSearch(to, from, goTaDiDay(r.q("returnture_date")), r);
            GOTADI.put(backId, out.back);
        }
        JsonObject model = goTaDiPage(outId, out, null, r.qInt("page", 0), r.qInt("size", 15));
        model.addProperty("departureSearchId", outId);
        if (backId != null) model.addProperty("returnSearchId", backId);
        r.ok(goTaDiDone(model));
    }

    /**
     * A page of a search's flights, only those of the airlines listed in filter.airlineOptions that
     * leave and land within the hours of its departureDateTimeOptions and arrivalDateTimeOptions
     * ("+6-24": from 6:00 to 24:00).
     */
    private static void goTaDiFilter(Req r) {
        String id = r.field("searchId");
        GoTaDiSearch search = GOTADI.get(id);
        if (search == null) throw new Halt(404, r.say("Your flight search has expired", "Phiên tìm chuyến bay đã hết hạn"));
        JsonObject filter = r.json.has("filter") && r.json.get("filter").isJsonObject() ? r.json.getAsJsonObject("filter") : null;
        int page = r.json.has("page") ? r.json.get("page").getAsInt() : 0;
        int size = r.json.has("size") ? r.json.get("size").getAsInt() : 15;
        r.ok(goTaDiDone(goTaDiPage(id, search, filter, page, size)));
    }

    private static boolean passes(JsonObject filter, Scheduled f) {
        if (filter == null) return true;
        JsonArray airlines = filter.has("airlineOptions") ? filter.getAsJsonArray("airlineOptions") : new JsonArray();
        return (airlines.size() == 0 || airlines.contains(new com.google.gson.JsonPrimitive(f.airline)))
                && within(filter, "departureDateTimeOptions", f.departMinute)
                && within(filter, "arrivalDateTimeOptions", (f.departMinute + f.minutes) % (24 * 60));
    }

    private static boolean within(JsonObject filter, String key, int minute) {
        if (!filter.has(key) || filter.getAsJsonArray(key).size() == 0) return true;
        for (JsonElement e : filter.getAsJsonArray(key)) {
            String[] hours = e.getAsString().replace("+", "").split("-");
            if (minute >= Integer.parseInt(hours[0]) * 60 && minute <= Integer.parseInt(hours[1]) * 60) return true;
        }
        return false;
    }

    /** The airlines of a search, as "code:name" options for its airline filter. */
    private static void goTaDiFilterOptions(Req r) {
        GoTaDiSearch search = goTaDiSearchOf(r, r.field("searchId"));
        JsonArray airlines = new JsonArray();
        for (Scheduled f : between(search.from, search.to)) {
            String name = f.airline.equals("VN") ? "Vietnam Airlines" : f.airline.equals("VJ") ? "VietJet Air" : "Bamboo Airways";
            JsonElement option = new com.google.gson.JsonPrimitive(f.airline + ":" + name);
            if (!airlines.contains(option)) airlines.add(option);
        }
        JsonObject filter = new JsonObject();
        filter.add("airlineOptions", airlines);
        JsonObject data = new JsonObject();
        data.add("itineraryFilter", filter);
        r.ok(goTaDiDone(data));
    }

    private static JsonObject goTaDiDone(JsonObject model) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "");
        o.add("data", model);
        return o;
    }

    private static JsonObject goTaDiPage(String id, GoTaDiSearch search, JsonObject filter, int page, int size) {
        List<Scheduled> flights = new ArrayList<>();
        for (Scheduled f : between(search.from, search.to)) {
            if (passes(filter, f)) flights.add(f);
        }
        flights.sort((a, b) -> Double.compare(a.adultFare + a.tax, b.adultFare + b.tax));
        size = Math.max(1, size);
        int from = Math.min(flights.size(), Math.max(0, page) * size), to = Math.min(flights.size(), from + size);
        JsonArray groups = new JsonArray();
        for (Scheduled f : flights.subList(from, to)) groups.add(goTaDiGroup(id, search, f));
        JsonObject p = new JsonObject();
        p.addProperty("pageNumber", page);
        p.addProperty("offset", from);
        p.addProperty("totalElements", flights.size());
        p.addProperty("totalPage", (flights.size() + size - 1) / size);
        p.addProperty("nextPageNumber", to < flights.size() ? page + 1 : page);
        p.addProperty("previousPageNumber", Math.max(0, page - 1));
        JsonObject model = new JsonObject();
        model.addProperty("searchId", id);
        model.addProperty("success", true);
        model.addProperty("valid", true);
        model.add("groupPricedItineraries", groups);
        model.add("page", p);
        return model;
    }

    private static JsonObject fareInfo(double amount) {
        JsonObject o = new JsonObject();
        o.addProperty("amount", amount);
        o.addProperty("currencyCode", "VND");
        o.addProperty("decimalPlaces", 0);
        return o;
    }

    private static JsonObject breakdown(String code, int quantity, double each) {
        JsonObject fare = new JsonObject();
        fare.add("totalFare", fareInfo(each * quantity));
        JsonObject q = new JsonObject();
        q.addProperty("code", code);
        q.addProperty("quantity", quantity);
        JsonObject o = new JsonObject();
        o.add("passengerFare", fare);
        o.add("passengerTypeQuantities", q);
        return o;
    }

    /** One flight of a search as a GoTaDi group; its group id is the flight number. */
    private static JsonObject goTaDiGroup(String searchId, GoTaDiSearch search, Scheduled f) {
        long start = search.day + f.departMinute * 60000L, end = start + f.minutes * 60000L;
        JsonObject segment = new JsonObject();
        segment.addProperty("departureAirportLocationCode", f.from);
        segment.addProperty("arrivalAirportLocationCode", f.to);
        segment.addProperty("departureDateTime", local(start));
        segment.addProperty("arrivalDateTime", local(end));
        segment.addProperty("flightNumber", f.number);
        segment.addProperty("marketingAirlineCode", f.airline);
        segment.addProperty("journeyDuration", f.minutes);
        segment.addProperty("stopQuantity", 0);
        segment.addProperty("cabinClassName", "ECONOMY");
        JsonObject operating = new JsonObject();
        operating.addProperty("code", f.airline);
        operating.addProperty("flightNumber", f.number);
        segment.add("operatingAirline", operating);
        JsonArray segments = new JsonArray();
        segments.add(segment);
        JsonObject option = new JsonObject();
        option.addProperty("originLocationCode", f.from);
        option.addProperty("destinationLocationCode", f.to);
        option.addProperty("originDateTime", local(start));
        option.addProperty("destinationDateTime", local(end));
        option.addProperty("flightDirection", "D");
        option.addProperty("journeyDuration", f.minutes);
        option.add("flightSegments", segments);
        JsonArray options = new JsonArray();
        options.add(option);

        double adult = f.adultFare + f.tax, child = f.adultFare * 0.75 + f.tax, infant = f.adultFare * 0.1;
        // Abroad, a round trip is sold whole: the same airline's way back is the itinerary's second
        // option, and its fares are in the itinerary's.
        if (international(f) && search.back != null) {
            for (Scheduled b : between(f.to, f.from)) {
                if (!b.airline.equals(f.airline)) continue;
                JsonObject back = goTaDiGroup(searchId, search.back, b).getAsJsonArray("pricedItineraries").get(0)
                        .getAsJsonObject().getAsJsonArray("originDestinationOptions").get(0).getAsJsonObject();
                back.addProperty("flightDirection", "R");
                options.add(back);
                adult += b.adultFare + b.tax;
                child += b.adultFare * 0.75 + b.tax;
                infant += b.adultFare * 0.1;
                break;
            }
        }
        JsonObject pricing = new JsonObject();
        pricing.addProperty("fareSourceCode", f.number + "-" + search.day);
        pricing.add("adultFare", breakdown("ADT", search.adults, adult));
        if (search.children > 0) pricing.add("childFare", breakdown("CHD", search.children, child));
        if (search.infants > 0) pricing.add("infantFare", breakdown("INF", search.infants, infant));
        JsonObject total = new JsonObject();
        total.add("totalFare", fareInfo(search.adults * adult + search.children * child + search.infants * infant));
        pricing.add("itinTotalFare", total);

        JsonObject priced = new JsonObject();
        priced.add("airItineraryPricingInfo", pricing);
        priced.addProperty("allowHold", false);
        priced.addProperty("cabinClassName", "ECONOMY");
        priced.addProperty("refundable", false);
        priced.add("originDestinationOptions", options);
        priced.add("baggageItems", bagOffers(f));
        JsonArray priceds = new JsonArray();
        priceds.add(priced);

        JsonObject group = new JsonObject();
        group.addProperty("groupId", f.number);
        group.addProperty("airline", f.airline);
        group.addProperty("fightNo", f.number);
        group.addProperty("originLocationCode", f.from);
        group.addProperty("destinationLocationCode", f.to);
        group.addProperty("departureDateTime", local(start));
        group.addProperty("arrivalDateTime", local(end));
        group.addProperty("flightType", international(f) ? "INTERNATIONAL" : "DOMESTIC");
        group.addProperty("roundType", search.roundType == null ? "ONEWAY" : search.roundType);
        group.addProperty("totalPricedItinerary", 1);
        group.add("pricedItineraries", priceds);
        return group;
    }

    /** Whether the flight leaves or lands outside Vietnam. */
    private static boolean international(Scheduled f) {
        for (JsonObject a : AIRPORTS) {
            String code = a.get("code").getAsString();
            if ((code.equals(f.from) || code.equals(f.to)) && !a.get("country_code").getAsString().equals("VN")) return true;
        }
        return false;
    }

    /** The bags a GoTaDi fare of the flight offers: none (0 kg) first, then 15 kg and 20 kg. */
    private static JsonArray bagOffers(Scheduled f) {
        JsonArray baggage = new JsonArray();
        for (int kg : new int[]{0, 15, 20}) {
            JsonObject bag = new JsonObject();
            bag.addProperty("ssrId", f.number + "-" + kg);
            bag.addProperty("ssrCode", "BG" + kg);
            bag.addProperty("fareCode", f.ticketClass);
            bag.addProperty("ssrName", kg + " kg");
            bag.addProperty("ssrAmount", bagPrice(kg));
            baggage.add(bag);
        }
        return baggage;
    }

    /** The flight of a search named by its group id (the flight number), or 404. */
    private static Scheduled goTaDiFlight(Req r, GoTaDiSearch search, String groupId) {
        for (Scheduled f : between(search.from, search.to)) {
            if (f.number.equals(groupId)) return f;
        }
        throw new Halt(404, r.say("This flight is no longer on sale", "Chuyến bay không còn bán"));
    }

    private static GoTaDiSearch goTaDiSearchOf(Req r, String searchId) {
        GoTaDiSearch search = GOTADI.get(searchId);
        if (search == null) throw new Halt(404, r.say("Your flight search has expired", "Phiên tìm chuyến bay đã hết hạn"));
        return search;
    }

    /** The group of one flight ({airSearchId:{searchId}, id}), still on sale: used for details and revalidation. */
    private static void goTaDiGroup(Req r) {
        JsonObject body = r.json == null ? new JsonObject() : r.json;
        String searchId = body.has("airSearchId") ? body.getAsJsonObject("airSearchId").get("searchId").getAsString() : r.field("searchId");
        String groupId = body.has("id") ? body.get("id").getAsString() : r.field("groupId");
        GoTaDiSearch search = goTaDiSearchOf(r, searchId);
        Scheduled f = goTaDiFlight(r, search, groupId);
        JsonObject model = new JsonObject();
        model.addProperty("searchId", searchId);
        model.addProperty("success", true);
        model.addProperty("valid", search.day + f.departMinute * 60000L > Data.now());
        model.add("groupPricedItinerary", goTaDiGroup(searchId, search, f));
        r.ok(goTaDiDone(model));
    }

    private static void goTaDiFareRules(Req r) {
        GoTaDiSearch search = goTaDiSearchOf(r, r.field("searchId"));
        Scheduled f = goTaDiFlight(r, search, r.field("groupId"));
        JsonArray items = new JsonArray();
        for (String rule : new String[]{"<p>Hành lý xách tay 7 kg.</p>", "<p>Đổi vé trước giờ bay 3 tiếng, phí 350.000 VND.</p>",
                "<p>Vé " + f.number + " không được hoàn.</p>"}) {
            JsonObject item = new JsonObject();
            item.addProperty("detail", rule);
            items.add(item);
        }
        JsonObject fareRule = new JsonObject();
        fareRule.add("fareRuleItems", items);
        JsonArray rules = new JsonArray();
        rules.add(fareRule);
        JsonObject data = new JsonObject();
        data.add("fareRules", rules);
        r.ok(goTaDiDone(data));
    }

    /**
     * Holds the chosen itineraries ({itineraryInfos:[{fareSourceCode, searchId, groupId}]}): a draft
     * whose booking number the drafted flight booking then names.
     */
    private static void goTaDiSelect(Req r) {
        if (r.json == null || !r.json.has("itineraryInfos") || r.json.getAsJsonArray("itineraryInfos").size() == 0) {
            throw new Halt(400, "itineraryInfos is required");
        }
        JsonObject draft = new JsonObject();
        String number = "GTD" + r.data.nextId();
        JsonObject code = new JsonObject();
        code.addProperty("bookingCode", number);
        code.addProperty("bookingNumber", number);
        draft.add("bookingCode", code);
        int way = 0;
        JsonArray tickets = new JsonArray();
        for (JsonElement e : r.json.getAsJsonArray("itineraryInfos")) {
            JsonObject info = e.getAsJsonObject();
            GoTaDiSearch search = goTaDiSearchOf(r, info.get("searchId").getAsString());
            Scheduled f = goTaDiFlight(r, search, info.get("groupId").getAsString());
            // The held leg as a booking's ticket, with its own airports and times.
            long start = search.day + f.departMinute * 60000L;
            JsonObject ticket = new JsonObject();
            ticket.addProperty("flight_number", f.number);
            ticket.addProperty("airline_code", f.airline);
            ticket.addProperty("depart_airport_code", f.from);
            ticket.addProperty("return_airport_code", f.to);
            ticket.addProperty("start_date", Data.iso(start));
            ticket.addProperty("end_date", Data.iso(start + f.minutes * 60000L));
            ticket.addProperty("class", f.ticketClass);
            ticket.addProperty("duration", f.minutes);
            tickets.add(ticket);
            double adult = f.adultFare + f.tax, child = f.adultFare * 0.75 + f.tax, infant = f.adultFare * 0.1;
            JsonObject total = new JsonObject();
            total.add("totalFare", fareInfo(search.adults * adult + search.children * child + search.infants * infant));
            JsonObject itinerary = new JsonObject();
            itinerary.addProperty("bookingDirection", way == 0 ? "DEPARTURE" : "RETURN");
            itinerary.add("fareSourceCode", info.get("fareSourceCode"));
            itinerary.addProperty("groupId", f.number);
            itinerary.addProperty("searchId", info.get("searchId").getAsString());
            itinerary.add("itinTotalFare", total);
            draft.add(way == 0 ? "departDraftItineraryInfo" : "returnDraftItineraryInfo", itinerary);
            way++;
        }
        HELD.put(number, tickets);
        draft.addProperty("roundType", way > 1 ? "ROUNDTRIP" : "ONEWAY");
        draft.addProperty("isRoundTripType", way > 1);
        draft.addProperty("success", true);
        r.ok(goTaDiDone(draft));
    }

    /** The bags on sale for each held leg of a booking number, as the legs' fares offer them. */
    private static void goTaDiSsrOffer(Req r) {
        String number = r.param("bookingNumber");
        JsonArray tickets = HELD.get(number);
        if (tickets == null) throw new Halt(404, r.say("Booking not found", "Không tìm thấy đơn đặt chỗ"));
        JsonArray depart = new JsonArray(), back = new JsonArray();
        for (int way = 0; way < tickets.size(); way++) {
            JsonObject ticket = tickets.get(way).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("departureAirportLocationCode", ticket.get("depart_airport_code"));
            item.add("arrivalAirportLocationCode", ticket.get("return_airport_code"));
            item.add("departureDateTime", ticket.get("start_date"));
            item.add("arrivalDateTime", ticket.get("end_date"));
            for (Scheduled f : SCHEDULE) {
                if (f.number.equals(ticket.get("flight_number").getAsString())) item.add("ssrItems", bagOffers(f));
            }
            (way == 0 ? depart : back).add(item);
        }
        JsonObject offer = new JsonObject();
        offer.addProperty("bookingNumber", number);
        offer.add("departSsrOfferItems", depart);
        offer.add("returnSsrOfferItems", back);
        offer.addProperty("success", true);
        r.ok(goTaDiDone(offer));
    }

    // ---- trip packages

    /** The package of a plan, made empty on first read: its services are the plan owner's choice. */
    private static JsonObject packageOf(Req r, int planId) {
        JsonObject plan = r.data.plans.get(planId);
        if (plan == null) throw new Halt(404, r.say("Trip not found", "Không tìm thấy lịch trình"));
        return PACKAGES.computeIfAbsent(planId, id -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", r.data.nextId());
            o.addProperty("name", plan.get("name").getAsString());
            o.addProperty("packageable_id", planId);
            o.addProperty("packageable_type", "Plan");
            o.addProperty("total_price", 0);
            o.addProperty("currency", "VND");
            o.addProperty("created_at", Data.iso(Data.now()));
            o.add("packages_advertisements", new JsonArray());
            o.addProperty("people_number", plan.get("no_adults").getAsInt() + plan.get("no_children").getAsInt());
            return o;
        });
    }

    private static void planPackage(Req r) {
        r.ok(AppServer.done("", packageOf(r, r.intParam("id"))));
    }

    /**
     * The owner replaces the package's services: an attribute with the id of a service already in
     * the package updates it, one without adds a service; name, total_price and currency are set.
     * A hotel's advertisement_id brings the partner's offer with it, as the package is read.
     */
    private static void updatePackage(Req r) {
        Data.User u = r.requireUser();
        int planId = r.intParam("id");
        JsonObject pkg = packageOf(r, planId);
        if (r.data.plans.get(planId).get("user_id").getAsInt() != u.id) {
            throw new Halt(403, r.say("Only the trip's owner can change its package", "Chỉ chủ lịch trình được sửa gói"));
        }
        JsonObject body = r.json;
        if (body == null || !body.has("packages_advertisements_attributes")) {
            throw new Halt(422, "packages_advertisements_attributes is required");
        }
        JsonArray ads = pkg.getAsJsonArray("packages_advertisements");
        for (JsonElement e : body.getAsJsonArray("packages_advertisements_attributes")) {
            JsonObject attr = e.getAsJsonObject();
            required(attr, "service_type");
            JsonObject ad = null;
            if (attr.has("id") && attr.get("id").getAsInt() > 0) {
                for (JsonElement old : ads) {
                    if (old.getAsJsonObject().get("id").getAsInt() == attr.get("id").getAsInt()) ad = old.getAsJsonObject();
                }
            }
            if (ad == null) {
                ad = new JsonObject();
                ad.addProperty("id", r.data.nextId());
                ad.addProperty("package_id", pkg.get("id").getAsInt());
                ad.addProperty("created_at", Data.iso(Data.now()));
                ads.add(ad);
            }
            for (Map.Entry<String, JsonElement> field : attr.entrySet()) {
                if (!field.getKey().equals("id")) ad.add(field.getKey(), field.getValue());
            }
            if (attr.has("advertisement_id")) ad.add("advertisement", advertisement(r, attr.get("advertisement_id").getAsInt()));
            // A leg's duration comes in seconds and is handed back in minutes, as the app reads it.
            for (String way : new String[]{"departure_flight", "return_flight"}) {
                JsonObject leg = attr.has("package_info") ? attr.getAsJsonObject("package_info").getAsJsonObject(way) : null;
                if (leg != null && leg.has("duration")) leg.addProperty("duration", leg.get("duration").getAsLong() / 60);
            }
            ad.addProperty("updated_at", Data.iso(Data.now()));
        }
        if (body.has("name")) pkg.add("name", body.get("name"));
        if (body.has("total_price")) pkg.add("total_price", body.get("total_price"));
        if (body.has("currency")) pkg.add("currency", body.get("currency"));
        r.ok(AppServer.done("", pkg));
    }

    /** The partner's offer of a hotel that a package's service names (advertisement_id), or null. */
    private static JsonObject advertisement(Req r, int id) {
        for (JsonObject item : r.data.items.values()) {
            if (!item.has("advertisements")) continue;
            for (JsonElement e : item.getAsJsonArray("advertisements")) {
                JsonObject ad = e.getAsJsonObject();
                if (ad.get("id").getAsInt() != id) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.add("partner_id", ad.get("partner_id"));
                o.add("advertisable_id", item.get("id"));
                o.add("ads_type", ad.get("ads_type"));
                return o;
            }
        }
        return null;
    }

    /** The booking with that id, or null (for tests of the server state). */
    static JsonObject bookingById(String id) {
        return BOOKINGS.get(id);
    }
}
