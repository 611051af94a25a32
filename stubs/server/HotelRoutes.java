package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import server.AppServer.Halt;
import server.AppServer.Req;

/**
 * Part of the stand-in for the app's REST server (see AppServer).
 *
 * Hotels, promotions and payments: the hotel search of a place with its filters and sort, the
 * partners that sell rooms of those hotels (Agoda prices, VLeisure, BedLinker and EZCloud rooms
 * and their bookings), promotion codes, the user's bookings and the OnePay / Paylater pages that a
 * booking's payment.redirect_url names.
 *
 * Each partner sells a few room types of a hotel with a number of rooms (allotment); a booking
 * holds its rooms for its nights, so a room type is offered only while enough rooms are free on
 * every night of the stay. BedLinker prices are held by a pre-book for 15 minutes.
 */
final class HotelRoutes {

    private HotelRoutes() {
    }

    /** A room type a partner sells: nightly price for one room (VND), capacity and allotment. */
    private static final class RoomType {
        final String code, name, bed, meal;
        final double nightly;
        final int maxAdults, maxChildren, allotment;
        final boolean refundable;

        RoomType(String code, String name, String bed, String meal, double nightly, int maxAdults, int maxChildren,
                 int allotment, boolean refundable) {
            this.code = code;
            this.name = name;
            this.bed = bed;
            this.meal = meal;
            this.nightly = nightly;
            this.maxAdults = maxAdults;
            this.maxChildren = maxChildren;
            this.allotment = allotment;
            this.refundable = refundable;
        }
    }

    /** One hotel item and the partners that sell it, with their own hotel ids. */
    private static final class Hotel {
        final int itemId;
        final String agodaId, vleisureId, bedLinkerId;
        final Integer ezCloudId;
        final List<RoomType> rooms = new ArrayList<>();

        Hotel(int itemId, String agodaId, String vleisureId, String bedLinkerId, Integer ezCloudId) {
            this.itemId = itemId;
            this.agodaId = agodaId;
            this.vleisureId = vleisureId;
            this.bedLinkerId = bedLinkerId;
            this.ezCloudId = ezCloudId;
        }
    }

    /** A stay asked for: nights [checkIn, checkOut) as day numbers, rooms and guests. */
    private static final class Stay {
        long checkIn, checkOut;
        int rooms = 1, adults = 2, children;

        int nights() {
            return (int) (checkOut - checkIn);
        }
    }

    /** A BedLinker search or pre-book: the hotel, the stay and when its hold ends. */
    private static final class Hold {
        Hotel hotel;
        Stay stay;
        long expiresAt;
        final List<String> roomCodes = new ArrayList<>();
        double total;
    }

    private static final Map<Integer, Hotel> HOTELS = new LinkedHashMap<>();
    private static final Map<String, Hold> SEARCHES = new LinkedHashMap<>();
    private static final Map<String, Hold> PREBOOKS = new LinkedHashMap<>();
    /** Every booking of every kind, by id; the flights routes keep theirs here too. */
    static final Map<String, JsonObject> BOOKINGS = new LinkedHashMap<>();
    /** Rooms taken by bookings: hotel item id + room code -> list of {checkIn, checkOut, rooms}. */
    private static final Map<String, List<long[]>> TAKEN = new LinkedHashMap<>();
    private static final TimeZone VN = TimeZone.getTimeZone("Asia/Ho_Chi_Minh");
    private static final long HOLD_MILLIS = TimeUnit.MINUTES.toMillis(15);
    private static final int HOTEL_TYPE = 4;

    static void register(AppServer s) {
        seed(s.data);
        s.get("/api/v2/places/{id}/4/items", HotelRoutes::search);
        s.get("/api/v1/items/hotels", HotelRoutes::agodaRates);
        s.post("/api/v1/hotel_partners/vleisure/list", HotelRoutes::vleisureList);
        s.post("/api/v1/hotel_partners/vleisure/detail", HotelRoutes::vleisureDetail);
        s.post("/api/v1/hotel_partners/vleisure/roomavail", HotelRoutes::vleisureDetail);
        s.get("/api/v1/hotel_partners/vleisure/hotel_info", HotelRoutes::vleisureHotelInfo);
        s.post("/api/v1/hotel_partners/vleisure/submit", r -> submit(r, "vleisure"));
        s.post("/api/v1/hotel_partners/bedlinker/availability", HotelRoutes::bedLinkerAvailability);
        s.post("/api/v1/hotel_partners/bedlinker/cancelation_policy_multi", HotelRoutes::bedLinkerCancellation);
        s.post("/api/v1/hotel_partners/bedlinker/prebook", HotelRoutes::bedLinkerPreBook);
        s.post("/api/v1/hotel_partners/bedlinker/submit", r -> submit(r, "bedlinker"));
        s.post("/api/v1/hotel_partners/ezcloud/list", HotelRoutes::ezCloudList);
        s.post("/api/v1/hotel_partners/ezcloud/detail", HotelRoutes::ezCloudDetail);
        s.post("/api/v1/hotel_partners/ezcloud/submit", r -> submit(r, "ezcloud"));
        s.get("/api/v1/promotions/validate_code", HotelRoutes::validateCode);
        s.get("/api/v1/promotions/{id}/details", HotelRoutes::promotionDetails);
        s.get("/api/v1/bookings", HotelRoutes::bookings);
        s.get("/api/v1/bookings/{id}", HotelRoutes::booking);
        s.get("/payments/onepay/{id}", HotelRoutes::onePayPage);
        s.get("/payments/onepay/{id}/pay", HotelRoutes::onePayPay);
        s.get("/payments/paylater/{id}", HotelRoutes::payLaterPage);
        s.get("/payments/paylater/{id}/confirm", HotelRoutes::payLaterConfirm);
    }

    // --------------------------------------------------------------------------------------------
    // Seed
    // --------------------------------------------------------------------------------------------

    private static void seed(Data data) {
        // More hotels in Đà Nẵng, so its search has something to filter and sort.
        hotelItem(data, 301, 3, "Novotel Danang Premier Han River", "36 Bạch Đằng, Hải Châu, Đà Nẵng", 16.0771, 108.2240,
                "4", 1800000, 3500000, "Khách sạn bên sông Hàn, gần cầu Rồng.");
        hotelItem(data, 302, 3, "Fusion Suites Danang Beach", "Võ Nguyên Giáp, Sơn Trà, Đà Nẵng", 16.0669, 108.2454,
                "4", 1500000, 2800000, "Căn hộ nghỉ dưỡng nhìn ra biển Mỹ Khê.");
        hotelItem(data, 303, 3, "Memory Hostel Đà Nẵng", "17 Nguyễn Chí Thanh, Hải Châu, Đà Nẵng", 16.0710, 108.2210,
                "2", 250000, 600000, "Nhà nghỉ giá rẻ ở trung tâm thành phố.");

        Hotel metropole = hotel(11, "211", "711", "811", 5011);
        metropole.rooms.add(new RoomType("DLX", "Grand Premium Room", "1 King", "Breakfast", 4500000, 2, 1, 4, true));
        metropole.rooms.add(new RoomType("STE", "Legendary Suite", "1 King", "Breakfast", 9800000, 3, 2, 1, false));
        Hotel sunPeninsula = hotel(12, "212", "712", "812", 5012);
        sunPeninsula.rooms.add(new RoomType("TER", "Terrace Suite Ocean View", "1 King", "Breakfast", 9000000, 2, 2, 5, true));
        sunPeninsula.rooms.add(new RoomType("VIL", "Penthouse Villa", "2 King", "Breakfast", 25000000, 4, 2, 1, false));
        Hotel palace = hotel(13, "213", null, null, 5013);
        palace.rooms.add(new RoomType("SUP", "Superior Lake View", "1 Queen", "Breakfast", 3200000, 2, 1, 6, true));
        Hotel novotel = hotel(301, "2301", "7301", "8301", null);
        novotel.rooms.add(new RoomType("STD", "Superior River View", "1 King", "Room only", 1800000, 2, 1, 8, true));
        novotel.rooms.add(new RoomType("EXE", "Executive Suite", "1 King", "Breakfast", 3500000, 2, 2, 2, true));
        Hotel fusion = hotel(302, "2302", null, "8302", 5302);
        fusion.rooms.add(new RoomType("STU", "Studio Ocean View", "1 Queen", "Breakfast", 1500000, 2, 1, 5, false));
        Hotel hostel = hotel(303, "2303", "7303", null, null);
        hostel.rooms.add(new RoomType("DRM", "Dormitory Bed", "1 Single", "Room only", 250000, 1, 0, 10, true));

        for (Hotel h : HOTELS.values()) {
            JsonObject item = data.items.get(h.itemId);
            if (item == null) continue;
            JsonArray ads = new JsonArray();
            if (h.agodaId != null) ads.add(ad(h.itemId * 10 + 1, h.agodaId, "agoda", item, "https://www.agoda.com/partners/partnersearch.aspx?hid=" + h.agodaId));
            if (h.vleisureId != null) ads.add(ad(h.itemId * 10 + 5, h.vleisureId, "vleisure", item, null));
            if (h.bedLinkerId != null) ads.add(ad(h.itemId * 10 + 2, h.bedLinkerId, "bedlinker", item, null));
            if (h.ezCloudId != null) ads.add(ad(h.itemId * 10 + 6, String.valueOf(h.ezCloudId), "ezcloud", item, null));
            item.add("advertisements", ads);
            // BedLinker searches a whole city at once; its city is the place's id.
            item.getAsJsonObject("place").addProperty("bedlinker_city_id", "BLC" + item.getAsJsonObject("place").get("id").getAsInt());
        }
        // The Đà Nẵng hotel code holds for stays in Đà Nẵng only.
        if (data.promotions.containsKey(31)) data.promotions.get(31).addProperty("place_id", 3);
    }

    private static Hotel hotel(int itemId, String agodaId, String vleisureId, String bedLinkerId, Integer ezCloudId) {
        Hotel h = new Hotel(itemId, agodaId, vleisureId, bedLinkerId, ezCloudId);
        HOTELS.put(itemId, h);
        return h;
    }

    private static JsonObject ad(int id, String partnerId, String type, JsonObject item, String url) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("partner_id", partnerId);
        o.addProperty("ads_type", type);
        o.addProperty("service_type", "hotel");
        o.addProperty("title", item.get("name").getAsString());
        o.addProperty("currency", "VND");
        o.add("min_rate", item.get("min_rate"));
        o.add("max_rate", item.get("max_rate"));
        if (url != null) o.addProperty("url", url);
        return o;
    }

    /** A hotel item in the shape of Data's items. */
    private static void hotelItem(Data data, int id, int placeId, String name, String address, double lat, double lng,
                                  String stars, double minRate, double maxRate, String description) {
        if (data.items.containsKey(id)) return;
        data.item(id, HOTEL_TYPE, placeId, name, address, null, lat, lng, stars, minRate, maxRate, description);
    }

    // --------------------------------------------------------------------------------------------
    // Helpers
    // --------------------------------------------------------------------------------------------

    private static double num(JsonObject o, String name) {
        try {
            return o.has(name) && !o.get(name).isJsonNull() ? Double.parseDouble(o.get(name).getAsString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static JsonObject body(Req r) {
        if (r.json == null) throw new Halt(400, "A JSON body is required");
        return r.json;
    }

    /** The day number (days since the epoch, Vietnam time) of a date in the given pattern. */
    private static long day(String text, String pattern) {
        if (text == null) throw new Halt(422, "check_in_at and check_out_at are required");
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(VN);
        f.setLenient(false);
        try {
            long millis = f.parse(text).getTime();
            return Math.floorDiv(millis + VN.getOffset(millis), TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            throw new Halt(422, "Dates must look like " + pattern);
        }
    }

    private static String date(long day, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(TimeUnit.DAYS.toMillis(day));
    }

    private static long today() {
        long now = Data.now();
        return Math.floorDiv(now + VN.getOffset(now), TimeUnit.DAYS.toMillis(1));
    }

    /** The stay of a partner request: dates in the partner's pattern and its guest fields. */
    private static Stay stay(Req r, JsonObject b, String pattern) {
        Stay s = new Stay();
        s.checkIn = day(str(b, "check_in_at"), pattern);
        s.checkOut = day(str(b, "check_out_at"), pattern);
        if (s.checkOut <= s.checkIn) throw new Halt(422, r.say("Check-out must be after check-in", "Ngày trả phòng phải sau ngày nhận phòng"));
        if (s.checkIn < today()) throw new Halt(422, r.say("Check-in cannot be in the past", "Ngày nhận phòng đã qua"));
        if (b.has("room_guests") && b.get("room_guests").isJsonArray()) {
            JsonArray guests = b.getAsJsonArray("room_guests");
            s.rooms = Math.max(1, guests.size());
            s.adults = 0;
            s.children = 0;
            for (JsonElement e : guests) {
                JsonObject g = e.getAsJsonObject();
                s.adults += (int) Math.max(num(g, "numberOfAdults"), num(g, "NoofAdults"));
                s.children += (int) Math.max(num(g, "numberOfChildren"), num(g, "NoOfChild"));
            }
        } else {
            if (b.has("rooms")) s.rooms = Math.max(1, (int) num(b, "rooms"));
            if (b.has("adults")) s.adults = Math.max(1, (int) num(b, "adults"));
            if (b.has("children")) s.children = (int) num(b, "children");
        }
        return s;
    }

    /** Rooms of a type still free on every night of the stay. */
    private static int free(Hotel h, RoomType t, Stay s) {
        int most = 0;
        List<long[]> taken = TAKEN.getOrDefault(h.itemId + ":" + t.code, new ArrayList<>());
        for (long night = s.checkIn; night < s.checkOut; night++) {
            int used = 0;
            for (long[] b : taken) if (b[0] <= night && night < b[1]) used += (int) b[2];
            most = Math.max(most, used);
        }
        return t.allotment - most;
    }

    /** Room types that fit the stay: enough free rooms and guests spread over the rooms. */
    private static List<RoomType> available(Hotel h, Stay s) {
        int adultsPerRoom = (s.adults + s.rooms - 1) / s.rooms;
        int childrenPerRoom = (s.children + s.rooms - 1) / s.rooms;
        return h.rooms.stream()
                .filter(t -> t.maxAdults >= adultsPerRoom && t.maxChildren >= childrenPerRoom && free(h, t, s) >= s.rooms)
                .sorted(Comparator.comparingDouble(t -> t.nightly))
                .collect(Collectors.toList());
    }

    private static double total(RoomType t, Stay s) {
        return t.nightly * s.nights() * s.rooms;
    }

    private static Hotel byPartnerId(String partner, String id) {
        for (Hotel h : HOTELS.values()) {
            String own = partner.equals("agoda") ? h.agodaId : partner.equals("vleisure") ? h.vleisureId
                    : partner.equals("bedlinker") ? h.bedLinkerId : h.ezCloudId == null ? null : String.valueOf(h.ezCloudId);
            if (own != null && own.equals(id)) return h;
        }
        return null;
    }

    private static RoomType roomType(Hotel h, String code) {
        for (RoomType t : h.rooms) if (t.code.equals(code)) return t;
        return null;
    }

    private static String name(Req r, Hotel h) {
        return r.data.items.get(h.itemId).get("name").getAsString();
    }

    // --------------------------------------------------------------------------------------------
    // Hotel search of a place
    // --------------------------------------------------------------------------------------------

    /**
     * The hotels of a place: search_text, price ranges in USD, as the filter screen keeps them
     * (filter[price_range][][min_rate|max_rate], a max of 0 is open, or filter[min_rate] /
     * filter[max_rate]), filter[rating_star][], filter[review_score], filter[distance][radius] (km) around
     * filter[distance][lat|lng]; sort[sort_by] (min_rate,
     * rating_star, review_score, distance with sort[lat] / sort[lng]) and sort[sort_dir]; ads_type
     * keeps the hotels that partner sells, each with that partner's offers only.
     */
    private static void search(Req r) {
        int placeId = r.intParam("id");
        if (!r.data.places.containsKey(placeId)) throw new Halt(404, r.say("Place not found", "Không tìm thấy địa điểm"));
        String text = r.q("search_text");
        List<String> mins = r.qs("filter[price_range][][min_rate]");
        List<String> maxs = r.qs("filter[price_range][][max_rate]");
        Set<String> stars = new HashSet<>();
        for (String v : values(r, "filter[rating_star][]", "filter[rating_star]")) {
            for (String star : v.split(",")) if (!star.trim().isEmpty()) stars.add(star.trim());
        }
        double minScore = r.q("filter[review_score]") == null ? 0 : Double.parseDouble(r.q("filter[review_score]"));
        List<JsonObject> list = r.data.items.values().stream()
                .filter(i -> i.get("article_type").getAsInt() == HOTEL_TYPE)
                .filter(i -> i.getAsJsonObject("place").get("id").getAsInt() == placeId)
                .filter(i -> text == null || text.trim().isEmpty()
                        || i.get("name").getAsString().toLowerCase(Locale.ROOT).contains(text.trim().toLowerCase(Locale.ROOT)))
                .filter(i -> inPriceRanges(num(i, "min_rate"), mins, maxs))
                .filter(i -> r.q("filter[min_rate]") == null || num(i, "min_rate") >= toVnd(Double.parseDouble(r.q("filter[min_rate]")), "USD"))
                .filter(i -> r.q("filter[max_rate]") == null || num(i, "min_rate") <= toVnd(Double.parseDouble(r.q("filter[max_rate]")), "USD"))
                .filter(i -> r.q("filter[distance][radius]") == null || r.q("filter[distance][lat]") == null || r.q("filter[distance][lng]") == null
                        || Data.distanceKm(Double.parseDouble(r.q("filter[distance][lat]")), Double.parseDouble(r.q("filter[distance][lng]")),
                        num(i, "lat"), num(i, "lng")) <= Double.parseDouble(r.q("filter[distance][radius]")))
                .filter(i -> stars.isEmpty() || stars.contains(str(i, "rating_star")))
                .filter(i -> minScore <= 0 || num(i, "review_score") >= minScore)
                .map(i -> r.q("ads_type") == null ? i : adsOf(i, r.q("ads_type")))
                .filter(i -> r.q("ads_type") == null || i.getAsJsonArray("advertisements").size() > 0)
                .collect(Collectors.toList());
        String sortBy = r.q("sort[sort_by]");
        // A distance sort needs the caller's position; without it the order stays as it is.
        if (sortBy != null && !(sortBy.equals("distance") && (r.q("sort[lat]") == null || r.q("sort[lng]") == null))) {
            Comparator<JsonObject> order;
            if (sortBy.equals("distance")) {
                double lat = Double.parseDouble(r.q("sort[lat]")), lng = Double.parseDouble(r.q("sort[lng]"));
                order = Comparator.comparingDouble(i -> Math.hypot(num(i, "lat") - lat, num(i, "lng") - lng));
            } else {
                order = Comparator.comparingDouble(i -> num(i, sortBy));
            }
            if ("desc".equalsIgnoreCase(r.q("sort[sort_dir]"))) order = order.reversed();
            list.sort(order);
        }
        r.ok(AppServer.page(r, list, 10));
    }

    /** A copy of the hotel item with only its advertisements of that partner. */
    private static JsonObject adsOf(JsonObject item, String type) {
        JsonObject copy = item.deepCopy();
        JsonArray ads = new JsonArray();
        if (item.has("advertisements")) {
            for (JsonElement ad : item.getAsJsonArray("advertisements")) {
                if (type.equals(str(ad.getAsJsonObject(), "ads_type"))) ads.add(ad);
            }
        }
        copy.add("advertisements", ads);
        return copy;
    }

    private static List<String> values(Req r, String... names) {
        List<String> all = new ArrayList<>();
        for (String n : names) all.addAll(r.qs(n));
        return all;
    }

    /** No range matches everything; a range with max 0 (or none) has no upper end. Ranges are in USD. */
    private static boolean inPriceRanges(double price, List<String> mins, List<String> maxs) {
        if (mins.isEmpty() && maxs.isEmpty()) return true;
        for (int k = 0; k < Math.max(mins.size(), maxs.size()); k++) {
            double min = k < mins.size() ? toVnd(Double.parseDouble(mins.get(k)), "USD") : 0;
            double max = k < maxs.size() ? toVnd(Double.parseDouble(maxs.get(k)), "USD") : 0;
            if (price >= min && (max <= 0 || price <= max)) return true;
        }
        return false;
    }

    // --------------------------------------------------------------------------------------------
    // Agoda
    // --------------------------------------------------------------------------------------------

    /** Agoda daily rates (partner_type 1) of the hotel_ids[] for the dates, cheapest room. */
    private static void agodaRates(Req r) {
        if (!"1".equals(r.q("partner_type"))) throw new Halt(422, "Only partner_type 1 is served");
        Stay s = new Stay();
        s.checkIn = day(r.q("check_in_at"), "yyyy-MM-dd");
        s.checkOut = day(r.q("check_out_at"), "yyyy-MM-dd");
        s.adults = Math.max(1, r.qInt("number_of_adult", 2));
        s.children = r.qInt("number_of_children", 0);
        JsonArray results = new JsonArray();
        for (String id : r.qs("hotel_ids[]")) {
            Hotel h = byPartnerId("agoda", id);
            if (h == null || s.checkOut <= s.checkIn) continue;
            List<RoomType> rooms = available(h, s);
            if (rooms.isEmpty()) continue;
            RoomType cheapest = rooms.get(0);
            JsonObject item = r.data.items.get(h.itemId);
            JsonObject o = new JsonObject();
            o.addProperty("hotelId", Integer.parseInt(id));
            o.addProperty("hotelName", item.get("name").getAsString());
            o.addProperty("roomtypeName", cheapest.name);
            o.addProperty("dailyRate", cheapest.nightly);
            o.addProperty("crossedOutRate", Math.round(cheapest.nightly * 1.15));
            o.addProperty("discountPercentage", 13);
            o.addProperty("currency", "VND");
            o.addProperty("starRating", num(item, "rating_star"));
            o.addProperty("reviewScore", 8.6);
            o.addProperty("reviewCount", 120 + h.itemId);
            o.addProperty("freeWifi", true);
            o.addProperty("includeBreakfast", "Breakfast".equals(cheapest.meal));
            o.addProperty("landingURL", "https://www.agoda.com/partners/partnersearch.aspx?hid=" + id
                    + "&checkin=" + r.q("check_in_at") + "&checkout=" + r.q("check_out_at"));
            results.add(o);
        }
        JsonObject body = AppServer.done("");
        body.add("results", results);
        r.ok(body);
    }

    // --------------------------------------------------------------------------------------------
    // VLeisure (dates MM/dd/yyyy)
    // --------------------------------------------------------------------------------------------

    private static JsonObject vleisureHotel(Req r, Hotel h, Stay s) {
        JsonObject item = r.data.items.get(h.itemId);
        JsonObject o = new JsonObject();
        o.addProperty("hotelId", h.vleisureId);
        o.addProperty("name", item.get("name").getAsString());
        o.addProperty("address1", str(item.getAsJsonObject("contact_info"), "address"));
        o.addProperty("city", item.getAsJsonObject("place").get("name").getAsString());
        o.addProperty("cityCode", "C" + item.getAsJsonObject("place").get("id").getAsInt());
        o.addProperty("sessionId", "VLS-" + h.itemId + "-" + s.checkIn + "-" + s.checkOut + "-" + s.rooms);
        o.addProperty("hotelRating", str(item, "rating_star"));
        o.addProperty("latitude", str(item, "lat"));
        o.addProperty("longitude", str(item, "lng"));
        o.addProperty("checkInInstructions", "Nhận phòng từ 14:00, trả phòng trước 12:00. Vui lòng xuất trình giấy tờ tùy thân.");
        JsonArray rates = new JsonArray();
        double low = 0, high = 0;
        for (RoomType t : available(h, s)) {
            rates.add(vleisureRate(h, t, s));
            low = low == 0 ? t.nightly : Math.min(low, t.nightly);
            high = Math.max(high, t.nightly);
        }
        o.addProperty("lowRate", String.valueOf((long) low));
        o.addProperty("highRate", String.valueOf((long) high));
        o.add("roomRateDetailsList", rates);
        return o;
    }

    private static JsonObject vleisureRate(Hotel h, RoomType t, Stay s) {
        String rateKey = h.vleisureId + "|" + t.code + "|" + s.checkIn + "|" + s.checkOut + "|" + s.rooms;
        JsonObject o = new JsonObject();
        o.addProperty("token", "VLT-" + Integer.toHexString(rateKey.hashCode()));
        o.add("roomTypeCode", single(t.code));
        o.add("rateCode", single(t.code + "-BAR"));
        o.addProperty("maxRoomOccupancy", String.valueOf(t.maxAdults + t.maxChildren));
        o.addProperty("quotedRoomOccupancy", String.valueOf((s.adults + s.children + s.rooms - 1) / s.rooms));
        o.add("roomDescription", single(t.name));
        JsonArray valueAdds = new JsonArray();
        JsonObject meal = new JsonObject();
        meal.addProperty("description", t.meal);
        valueAdds.add(meal);
        o.add("valueAdds", valueAdds);
        JsonArray beds = new JsonArray();
        JsonObject bed = new JsonObject();
        bed.addProperty("description", t.bed);
        beds.add(bed);
        o.add("bedTypes", beds);
        JsonObject rateInfos = new JsonObject();
        JsonObject charge = new JsonObject();
        charge.addProperty("currencyCode", "VND");
        charge.addProperty("total", total(t, s));
        charge.addProperty("commission", 0);
        rateInfos.add("chargeableRateInfo", charge);
        rateInfos.addProperty("nonRefundable", !t.refundable);
        rateInfos.addProperty("currentAllotment", free(h, t, s));
        JsonArray groups = new JsonArray();
        for (int i = 1; i <= s.rooms; i++) {
            JsonObject g = new JsonObject();
            g.addProperty("roomNo", i);
            g.addProperty("numberOfAdults", String.valueOf((s.adults + s.rooms - i) / s.rooms));
            g.addProperty("numberOfChildren", String.valueOf((s.children + s.rooms - i) / s.rooms));
            g.addProperty("rateKey", rateKey);
            groups.add(g);
        }
        rateInfos.add("roomGroup", groups);
        rateInfos.add("cancellationList", cancellations(t, s, total(t, s), "MM/dd/yyyy HH:mm:ss"));
        o.add("rateInfos", rateInfos);
        return o;
    }

    /** Free until three days before check-in, then the whole stay; a non-refundable room always costs it. */
    private static JsonArray cancellations(RoomType t, Stay s, double total, String pattern) {
        JsonArray list = new JsonArray();
        long freeUntil = s.checkIn - 3;
        if (t.refundable && freeUntil > today()) {
            JsonObject free = new JsonObject();
            free.addProperty("amount", 0);
            free.addProperty("dateFrom", date(today(), pattern));
            free.addProperty("ToDate", date(freeUntil, pattern));
            free.addProperty("currencyCode", "VND");
            list.add(free);
        }
        JsonObject charged = new JsonObject();
        charged.addProperty("amount", total);
        charged.addProperty("dateFrom", date(t.refundable ? Math.max(today(), freeUntil) : today(), pattern));
        charged.addProperty("ToDate", date(s.checkIn, pattern));
        charged.addProperty("currencyCode", "VND");
        list.add(charged);
        return list;
    }

    private static JsonArray single(String value) {
        JsonArray a = new JsonArray();
        a.add(value);
        return a;
    }

    private static void vleisureList(Req r) {
        JsonObject b = body(r);
        Stay s = stay(r, b, "MM/dd/yyyy");
        JsonArray summary = new JsonArray();
        if (b.has("hotel_ids")) {
            for (JsonElement id : b.getAsJsonArray("hotel_ids")) {
                Hotel h = byPartnerId("vleisure", id.getAsString());
                if (h == null) continue;
                JsonObject hotel = vleisureHotel(r, h, s);
                if (hotel.getAsJsonArray("roomRateDetailsList").size() > 0) summary.add(hotel);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "SUCCESS");
        JsonObject list = new JsonObject();
        list.add("hotelSummary", summary);
        o.add("hotelListRS", list);
        r.ok(o);
    }

    /** One hotel's rooms for the stay; roomavail narrows them to the rate_key asked for. */
    private static void vleisureDetail(Req r) {
        JsonObject b = body(r);
        Hotel h = byPartnerId("vleisure", str(b, "hotel_id"));
        if (h == null) throw new Halt(404, r.say("Hotel not found", "Không tìm thấy khách sạn"));
        Stay s = stay(r, b, "MM/dd/yyyy");
        JsonObject hotel = vleisureHotel(r, h, s);
        String rateKey = str(b, "rate_key");
        if (rateKey != null) {
            JsonArray kept = new JsonArray();
            for (JsonElement rate : hotel.getAsJsonArray("roomRateDetailsList")) {
                JsonObject group = rate.getAsJsonObject().getAsJsonObject("rateInfos").getAsJsonArray("roomGroup").get(0).getAsJsonObject();
                if (rateKey.equals(group.get("rateKey").getAsString())) kept.add(rate);
            }
            hotel.add("roomRateDetailsList", kept);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "SUCCESS");
        o.add("roomAvailRS", hotel);
        r.ok(o);
    }

    private static void vleisureHotelInfo(Req r) {
        Hotel h = byPartnerId("vleisure", r.q("hotel_id"));
        if (h == null) throw new Halt(404, r.say("Hotel not found", "Không tìm thấy khách sạn"));
        JsonObject item = r.data.items.get(h.itemId);
        JsonObject details = new JsonObject();
        details.addProperty("checkInTime", "14:00");
        details.addProperty("checkOutTime", "12:00");
        details.addProperty("checkInInstructions", "Nhận phòng từ 14:00, trả phòng trước 12:00. Vui lòng xuất trình giấy tờ tùy thân.");
        details.addProperty("propertyDescription", str(item, "description"));
        JsonObject info = new JsonObject();
        info.addProperty("hotelId", h.vleisureId);
        info.addProperty("name", item.get("name").getAsString());
        info.add("HotelDetails", details);
        JsonObject o = new JsonObject();
        o.addProperty("status", "SUCCESS");
        o.add("hotelInfo", info);
        r.ok(o);
    }

    // --------------------------------------------------------------------------------------------
    // BedLinker (dates MM-dd-yyyy)
    // --------------------------------------------------------------------------------------------

    private static JsonObject bedLinkerRoom(Hotel h, RoomType t, Stay s, int roomNo) {
        JsonObject o = new JsonObject();
        o.addProperty("Price", t.nightly * s.nights());
        o.addProperty("RoomTypeName", t.name);
        o.addProperty("MealName", t.meal);
        o.addProperty("BookingStatus", "OK");
        o.addProperty("RoomToken", h.bedLinkerId + ":" + t.code);
        o.addProperty("RoomNo", String.valueOf(roomNo));
        o.addProperty("UniqueId", h.bedLinkerId + "-" + t.code + "-" + roomNo);
        o.addProperty("currencyCode", "VND");
        return o;
    }

    private static void bedLinkerAvailability(Req r) {
        JsonObject b = body(r);
        Stay s = stay(r, b, "MM-dd-yyyy");
        JsonObject filters = b.has("filters") ? b.getAsJsonObject("filters") : new JsonObject();
        boolean showRooms = num(filters, "IsShowRooms") == 1;
        String searchKey = "BLS-" + Integer.toHexString((int) (Data.now() ^ r.data.nextId()));
        JsonArray result = new JsonArray();
        String ids = str(filters, "HotelIDs");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            Hotel h = byPartnerId("bedlinker", id.trim());
            if (h == null) continue;
            List<RoomType> rooms = available(h, s);
            if (rooms.isEmpty()) continue;
            Hold search = new Hold();
            search.hotel = h;
            search.stay = s;
            search.expiresAt = Data.now() + HOLD_MILLIS;
            SEARCHES.put(searchKey + ":" + h.bedLinkerId, search);
            JsonObject hotel = new JsonObject();
            hotel.addProperty("HotelId", h.bedLinkerId);
            hotel.addProperty("StartPrice", rooms.get(0).nightly * s.nights());
            JsonArray options = new JsonArray();
            JsonObject option = new JsonObject();
            option.addProperty("HotelOptionId", searchKey + ":" + h.bedLinkerId);
            option.addProperty("MinPrice", rooms.get(0).nightly * s.nights());
            option.addProperty("IsCombineRoom", false);
            // The list search gets the cheapest room only, the detail search (IsShowRooms) all.
            JsonArray groups = new JsonArray();
            for (RoomType t : showRooms ? rooms : rooms.subList(0, 1)) {
                JsonArray group = new JsonArray();
                for (int n = 1; n <= s.rooms; n++) group.add(bedLinkerRoom(h, t, s, n));
                groups.add(group);
            }
            option.add("HotelRooms", groups);
            options.add(option);
            hotel.add("HotelOption", options);
            result.add(hotel);
        }
        JsonObject rs = new JsonObject();
        rs.addProperty("SearchKey", searchKey);
        rs.addProperty("Currency", "VND");
        rs.add("HotelResult", result);
        JsonObject o = new JsonObject();
        o.add("AvailabilityRS", rs);
        r.ok(o);
    }

    private static Hold search(Req r, JsonObject b) {
        Hold search = SEARCHES.get(str(b, "hotel_option_id"));
        if (search == null || search.expiresAt < Data.now()) return null;
        return search;
    }

    private static void bedLinkerCancellation(Req r) {
        JsonObject b = body(r);
        Hold search = search(r, b);
        if (search == null) throw new Halt(422, r.say("Your search has expired", "Phiên tìm kiếm đã hết hạn"));
        JsonArray list = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("hotel_rooms")) {
            String token = e.getAsJsonObject().get("RoomToken").getAsString();
            RoomType t = roomType(search.hotel, token.substring(token.indexOf(':') + 1));
            if (t == null) throw new Halt(422, "Unknown RoomToken " + token);
            JsonObject one = new JsonObject();
            one.addProperty("EssentialInformation", "Giá đã bao gồm thuế và phí dịch vụ. " + t.meal + ".");
            JsonArray policy = new JsonArray();
            for (JsonElement c : cancellations(t, search.stay, t.nightly * search.stay.nights(), "MM-dd-yyyy")) {
                JsonObject in = c.getAsJsonObject();
                JsonObject p = new JsonObject();
                p.add("CancellationPrice", in.get("amount"));
                p.add("FromDate", in.get("dateFrom"));
                p.add("ToDate", in.get("ToDate"));
                policy.add(p);
            }
            one.add("CancellationPolicy", policy);
            list.add(one);
        }
        JsonObject o = new JsonObject();
        o.add("CancellationRS", list);
        r.ok(o);
    }

    /** Holds the rooms' price for 15 minutes; the booking token is what submit then needs. */
    private static void bedLinkerPreBook(Req r) {
        JsonObject b = body(r);
        Hold search = search(r, b);
        JsonObject o = new JsonObject();
        if (search == null) {
            o.add("PreBookRS", null);
            o.addProperty("message", r.say("Your search has expired, please search again", "Phiên tìm kiếm đã hết hạn, vui lòng tìm lại"));
            JsonObject error = new JsonObject();
            error.addProperty("code", "CacheNotAvailable");
            o.add("error", error);
            r.ok(o);
            return;
        }
        Hold hold = new Hold();
        hold.hotel = search.hotel;
        hold.stay = search.stay;
        hold.expiresAt = Data.now() + HOLD_MILLIS;
        JsonArray rooms = new JsonArray();
        int n = 0;
        for (JsonElement e : b.getAsJsonArray("hotel_rooms")) {
            String token = e.getAsJsonObject().get("RoomToken").getAsString();
            RoomType t = roomType(search.hotel, token.substring(token.indexOf(':') + 1));
            if (t == null || free(search.hotel, t, search.stay) < search.stay.rooms) {
                o.add("PreBookRS", null);
                o.addProperty("message", r.say("This room is no longer available", "Phòng này không còn trống"));
                r.ok(o);
                return;
            }
            hold.roomCodes.add(t.code);
            hold.total += t.nightly * search.stay.nights();
            rooms.add(bedLinkerRoom(search.hotel, t, search.stay, ++n));
        }
        String token = "BLB-" + r.data.nextId();
        PREBOOKS.put(token, hold);
        JsonObject option = new JsonObject();
        option.addProperty("HotelName", name(r, search.hotel));
        option.addProperty("Nationality", "vietnamese");
        option.addProperty("Status", "OK");
        option.addProperty("IsPriceChange", 0);
        option.addProperty("CheckInDate", date(search.stay.checkIn, "MM-dd-yyyy"));
        option.addProperty("CheckOutDate", date(search.stay.checkOut, "MM-dd-yyyy"));
        option.addProperty("TotalPrice", hold.total);
        option.add("HotelRooms", rooms);
        option.addProperty("BookingToken", token);
        JsonObject rs = new JsonObject();
        rs.add("HotelOption", option);
        o.add("PreBookRS", rs);
        r.ok(o);
    }

    // --------------------------------------------------------------------------------------------
    // EZCloud (dates yyyy-MM-dd)
    // --------------------------------------------------------------------------------------------

    private static JsonObject ezCloudHotel(Req r, Hotel h, Stay s) {
        JsonObject item = r.data.items.get(h.itemId);
        JsonObject o = new JsonObject();
        o.addProperty("id", h.ezCloudId);
        o.addProperty("name", item.get("name").getAsString());
        o.addProperty("descriptions", str(item, "description"));
        o.addProperty("checkinHour", "14:00");
        o.addProperty("checkoutHour", "12:00");
        o.addProperty("taxIncluded", true);
        o.addProperty("star", num(item, "rating_star"));
        o.addProperty("serviceTaxPercent", 5);
        o.addProperty("valueAddedTaxPercent", 10);
        o.addProperty("numberOfRooms", h.rooms.stream().mapToInt(t -> t.allotment).sum());
        o.addProperty("numberOfFloors", 10);
        o.addProperty("currency", "VND");
        List<RoomType> rooms = available(h, s);
        o.addProperty("roomAvail", rooms.size());
        o.addProperty("priceFrom", rooms.isEmpty() ? 0 : rooms.get(0).nightly);
        JsonArray list = new JsonArray();
        int index = 0;
        for (RoomType t : rooms) {
            JsonObject room = new JsonObject();
            room.addProperty("id", h.ezCloudId * 100 + index);
            room.addProperty("name", t.name);
            room.addProperty("descriptions", t.bed + ", " + t.meal);
            room.addProperty("maxAdults", t.maxAdults);
            room.addProperty("maxChildren", t.maxChildren);
            room.addProperty("maxGuests", t.maxAdults + t.maxChildren);
            room.addProperty("roomAvail", free(h, t, s));
            room.addProperty("beds", t.bed);
            room.addProperty("view", "");
            JsonArray plans = new JsonArray();
            JsonObject plan = new JsonObject();
            plan.addProperty("id", h.ezCloudId * 100 + index);
            plan.addProperty("name", t.meal);
            plan.addProperty("price", total(t, s));
            plan.addProperty("adultsIncluded", t.maxAdults);
            plan.addProperty("childrenIncluded", t.maxChildren);
            plan.addProperty("breakfastIncluded", "Breakfast".equals(t.meal));
            plan.addProperty("sortIndex", 0);
            plan.addProperty("quantity", s.rooms);
            plan.addProperty("avail", free(h, t, s));
            plan.add("promotions", new JsonArray());
            plans.add(plan);
            room.add("roomPlans", plans);
            room.add("amenityGroups", new JsonArray());
            room.add("imgs", new JsonArray());
            list.add(room);
            index++;
        }
        o.add("rooms", list);
        JsonArray policies = new JsonArray();
        for (JsonElement c : cancellations(rooms.isEmpty() ? h.rooms.get(0) : rooms.get(0), s, 0, "yyyy-MM-dd")) {
            JsonObject in = c.getAsJsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("afterDate", in.get("dateFrom").getAsString());
            p.addProperty("beforeDate", in.get("ToDate").getAsString());
            p.addProperty("amount", in.get("amount").getAsDouble() == 0 ? 0 : 100);
            p.addProperty("amountType", 1);
            policies.add(p);
        }
        o.add("cancellationPolicies", policies);
        o.add("paymentPolicies", new JsonArray());
        o.add("amenityGroups", new JsonArray());
        o.add("nearByLocationGroups", new JsonArray());
        return o;
    }

    private static void ezCloudList(Req r) {
        JsonObject b = body(r);
        Stay s = stay(r, b, "yyyy-MM-dd");
        List<JsonObject> hotels = new ArrayList<>();
        if (b.has("hotel_ids")) {
            for (JsonElement id : b.getAsJsonArray("hotel_ids")) {
                Hotel h = byPartnerId("ezcloud", id.getAsString());
                if (h == null) continue;
                JsonObject hotel = ezCloudHotel(r, h, s);
                if (hotel.getAsJsonArray("rooms").size() > 0) hotels.add(hotel);
            }
        }
        JsonObject o = AppServer.done("");
        o.add("data", AppServer.array(hotels));
        r.ok(o);
    }

    private static void ezCloudDetail(Req r) {
        JsonObject b = body(r);
        Hotel h = byPartnerId("ezcloud", str(b, "hotel_id"));
        if (h == null) throw new Halt(404, r.say("Hotel not found", "Không tìm thấy khách sạn"));
        r.ok(ezCloudHotel(r, h, stay(r, b, "yyyy-MM-dd")));
    }

    // --------------------------------------------------------------------------------------------
    // Bookings
    // --------------------------------------------------------------------------------------------

    private static String required(Req r, JsonObject o, String name) {
        String v = str(o, name);
        if (v == null || v.trim().isEmpty()) throw new Halt(422, r.say(name + " is required", "Vui lòng nhập " + name));
        return v;
    }

    /**
     * A hotel booking with one partner: the contact, booking_info (the partner's hotel, dates and
     * rooms), total_fee and currency, an optional promotion_code and payment_attributes. The rooms
     * are checked and taken for the stay; the payment decides the status and where to pay.
     */
    private static void submit(Req r, String partner) {
        JsonObject b = body(r);
        String firstName = required(r, b, "first_name");
        String lastName = required(r, b, "last_name");
        String email = required(r, b, "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Halt(422, r.say("The email is not valid", "Email không hợp lệ"));
        String phone = required(r, b, "phone_number");
        if (!b.has("booking_info") || !b.get("booking_info").isJsonObject()) throw new Halt(422, "booking_info is required");
        JsonObject info = b.getAsJsonObject("booking_info");
        JsonObject payment = b.has("payment_attributes") ? b.getAsJsonObject("payment_attributes") : null;
        String paymentType = str(payment, "payment_type");
        if (paymentType == null) throw new Halt(422, r.say("Choose a payment method", "Vui lòng chọn phương thức thanh toán"));
        if (!List.of("bank_transfer", "cash", "paylater", "onepay_domestic", "onepay_international").contains(paymentType)) {
            throw new Halt(422, "Unknown payment_type " + paymentType);
        }

        // The partner's hotel and the room types taken, for the stay booked.
        Hotel h;
        Stay s;
        List<RoomType> types = new ArrayList<>();
        int roomsEach;
        if (partner.equals("bedlinker")) {
            Hold hold = PREBOOKS.get(str(info, "booking_token"));
            if (hold == null || hold.expiresAt < Data.now()) {
                throw new Halt(422, r.say("The room hold has expired, please search again", "Thời gian giữ phòng đã hết, vui lòng tìm lại"));
            }
            PREBOOKS.remove(str(info, "booking_token"));
            h = hold.hotel;
            s = hold.stay;
            // One pre-booked room per room asked for, all of the room type chosen.
            types.add(roomType(h, hold.roomCodes.get(0)));
            roomsEach = hold.roomCodes.size();
        } else if (partner.equals("vleisure")) {
            h = byPartnerId("vleisure", required(r, info, "hotel_id"));
            if (h == null) throw new Halt(404, r.say("Hotel not found", "Không tìm thấy khách sạn"));
            String[] key = required(r, info, "rate_key").split("\\|");
            s = stay(r, info, "MM/dd/yyyy");
            s.rooms = key.length == 5 ? Integer.parseInt(key[4]) : s.rooms;
            RoomType t = key.length == 5 ? roomType(h, key[1]) : null;
            if (t == null) throw new Halt(422, "Unknown rate_key");
            types.add(t);
            roomsEach = s.rooms;
        } else {
            h = byPartnerId("ezcloud", required(r, info, "hotel_id"));
            if (h == null) throw new Halt(404, r.say("Hotel not found", "Không tìm thấy khách sạn"));
            s = stay(r, info, "yyyy-MM-dd");
            int planId = info.has("room_plans") && info.getAsJsonArray("room_plans").size() > 0
                    ? info.getAsJsonArray("room_plans").get(0).getAsJsonObject().get("id").getAsInt() : -1;
            List<RoomType> offered = available(h, s);
            int index = planId - h.ezCloudId * 100;
            // Plan ids are the position of the room type among those offered for the same stay.
            if (index < 0 || index >= offered.size()) throw new Halt(422, r.say("This room is no longer available", "Phòng này không còn trống"));
            types.add(offered.get(index));
            roomsEach = s.rooms;
            // The partner answers the rooms booked as lines; a line of type 0 is a room plan.
            JsonObject line = new JsonObject();
            line.addProperty("lineType", 0);
            line.addProperty("title", offered.get(index).name);
            line.addProperty("quantity", s.rooms);
            line.addProperty("lineTotal", total(offered.get(index), s));
            line.addProperty("roomPlanId", planId);
            line.addProperty("currency", "VND");
            JsonArray lines = new JsonArray();
            lines.add(line);
            info.add("lines", lines);
        }
        for (RoomType t : types) {
            if (free(h, t, s) < roomsEach) throw new Halt(422, r.say("This room is no longer available", "Phòng này không còn trống"));
        }

        double total = num(b, "total_fee");
        if (total <= 0) throw new Halt(422, "total_fee is required");
        String currency = str(b, "currency") == null ? "VND" : str(b, "currency");
        double discount = 0;
        String code = str(b, "promotion_code");
        if (code != null && !code.isEmpty()) {
            discount = codeDiscount(r, code, "hotel", total, currency,
                    r.data.items.get(h.itemId).getAsJsonObject("place").get("id").getAsString());
        }

        for (RoomType t : types) {
            TAKEN.computeIfAbsent(h.itemId + ":" + t.code, k -> new ArrayList<>()).add(new long[]{s.checkIn, s.checkOut, roomsEach});
        }

        JsonObject booking = new JsonObject();
        String id = String.valueOf(r.data.nextId());
        booking.addProperty("id", id);
        booking.addProperty("booking_id", id);
        booking.addProperty("booking_code", "H" + id);
        booking.addProperty("booking_type", "hotel");
        booking.addProperty("booking_partner", partner);
        booking.addProperty("bookingable_type", "Item");
        booking.addProperty("bookingable_id", h.itemId);
        booking.add("bookingable", r.data.items.get(h.itemId));
        booking.addProperty("first_name", firstName);
        booking.addProperty("last_name", lastName);
        booking.addProperty("email", email);
        booking.addProperty("phone_number", phone);
        if (b.has("country_code")) booking.add("country_code", b.get("country_code"));
        // The app reads EZCloud's stay as yyyy-MM-dd and the other partners' as MM/dd/yyyy.
        String stayPattern = partner.equals("ezcloud") ? "yyyy-MM-dd" : "MM/dd/yyyy";
        info.addProperty("check_in_at", date(s.checkIn, stayPattern));
        info.addProperty("check_out_at", date(s.checkOut, stayPattern));
        booking.add("booking_info", info);
        booking.add("extra_info", b.has("extra_info") ? extraInfo(b.getAsJsonObject("extra_info"), partner) : new JsonObject());
        // The partner holds an unpaid room for a day; the app shows the deadline to pay by.
        JsonObject completed = new JsonObject();
        completed.addProperty("status", "OK");
        if (!paymentType.equals("cash")) completed.addProperty("timeToLive", Data.iso(Data.now() + Data.DAY));
        booking.add("completed_booking_info", completed);
        booking.addProperty("non_refundable", types.stream().anyMatch(t -> !t.refundable));
        booking.addProperty("currency", currency);
        booking.addProperty("sale_off_price", total);
        booking.addProperty("promo_sale_off_price", discount);
        if (discount > 0) booking.addProperty("promotion_code", code.toUpperCase(Locale.ROOT));
        double due = Math.max(0, total - discount);
        double fee = paymentType.equals("onepay_domestic") ? Math.round((0.01 * due + 1600) / 2)
                : paymentType.equals("onepay_international") ? Math.round((0.028 * due + 6500) / 2) : 0;
        booking.addProperty("payment_fee", fee);
        booking.addProperty("total_fee", due + fee);
        Data.User u = r.user();
        if (u != null) booking.addProperty("user_id", u.id);
        booking.addProperty("created_at", Data.iso(Data.now()));
        booking.addProperty("updated_at", Data.iso(Data.now()));

        JsonObject pay = new JsonObject();
        pay.addProperty("payment_type", paymentType);
        pay.addProperty("status", "");
        String base = "http://" + r.header("Host");
        if (paymentType.startsWith("onepay")) pay.addProperty("redirect_url", base + "/payments/onepay/" + id);
        if (paymentType.equals("paylater")) pay.addProperty("redirect_url", base + "/payments/paylater/" + id);
        booking.add("payment", pay);
        // Cash is paid at the hotel, so the booking is confirmed at once; the others wait.
        booking.addProperty("status", paymentType.equals("cash") ? "in_progress" : "waiting_for_payment");
        BOOKINGS.put(id, booking);
        r.ok(AppServer.done(r.say("Your booking has been received", "Đặt phòng thành công"), booking));
    }

    /**
     * Cancellation dates come as MM-dd-yyyy; the app reads BedLinker's as they come and the other
     * partners' as MM/dd/yyyy HH:mm:ss.
     */
    private static JsonObject extraInfo(JsonObject extra, String partner) {
        if (!partner.equals("bedlinker") && extra.has("cancellationList") && extra.get("cancellationList").isJsonArray()) {
            for (JsonElement e : extra.getAsJsonArray("cancellationList")) {
                for (String name : new String[]{"FromDate", "ToDate"}) {
                    String v = str(e.getAsJsonObject(), name);
                    if (v != null && v.matches("\\d{2}-\\d{2}-\\d{4}")) {
                        e.getAsJsonObject().addProperty(name, date(day(v, "MM-dd-yyyy"), "MM/dd/yyyy HH:mm:ss"));
                    }
                }
            }
        }
        return extra;
    }

    /** The signed-in user's bookings, newest first; status[] filters. */
    private static void bookings(Req r) {
        Data.User u = r.requireUser();
        List<String> statuses = r.qs("status[]");
        List<JsonObject> list = BOOKINGS.values().stream()
                .filter(b -> b.has("user_id") && b.get("user_id").getAsInt() == u.id)
                .filter(b -> statuses.isEmpty() || statuses.contains(b.get("status").getAsString()))
                .collect(Collectors.toList());
        java.util.Collections.reverse(list);
        r.ok(AppServer.page(r, list, 10));
    }

    private static JsonObject bookingOf(Req r) {
        JsonObject b = BOOKINGS.get(r.param("id"));
        if (b == null) throw new Halt(404, r.say("Booking not found", "Không tìm thấy đơn đặt phòng"));
        return b;
    }

    private static void booking(Req r) {
        JsonObject b = bookingOf(r);
        Data.User u = r.user();
        if (b.has("user_id") && (u == null || u.id != b.get("user_id").getAsInt())) {
            throw new Halt(u == null ? 401 : 403, r.say("This booking is not yours", "Đơn đặt phòng không thuộc về bạn"));
        }
        r.ok(AppServer.done("", b));
    }

    /** The booking with that id, or null (for tests of the server state). */
    static JsonObject bookingById(String id) {
        return BOOKINGS.get(id);
    }

    // --------------------------------------------------------------------------------------------
    // Payment pages
    // --------------------------------------------------------------------------------------------

    private static void html(Req r, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        r.sendBytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String amount(JsonObject b) {
        return String.format(Locale.US, "%,.0f %s", b.get("total_fee").getAsDouble(), b.get("currency").getAsString());
    }

    private static void onePayPage(Req r) {
        JsonObject b = bookingOf(r);
        String id = b.get("id").getAsString();
        if ("paid".equals(str(b.getAsJsonObject("payment"), "status"))) {
            html(r, "OnePay", "<p>Đơn " + b.get("booking_code").getAsString() + " đã được thanh toán.</p>"
                    + "<a href=\"/payments/onepay/" + id + "/return?vpc_TxnResponseCode=0\">Quay lại</a>");
            return;
        }
        html(r, "OnePay", "<p>Đơn " + b.get("booking_code").getAsString() + ": " + amount(b) + "</p>"
                + "<a href=\"/payments/onepay/" + id + "/pay\">Thanh toán</a> "
                + "<a href=\"/payments/onepay/" + id + "/return?vpc_TxnResponseCode=99\">Hủy</a>");
    }

    /** The card is charged: the payment is paid and the booking completed, then back to the app. */
    private static void onePayPay(Req r) {
        JsonObject b = bookingOf(r);
        JsonObject payment = b.getAsJsonObject("payment");
        if (!str(payment, "payment_type").startsWith("onepay")) throw new Halt(422, "This booking is not paid by OnePay");
        if (!"cancelled".equals(str(b, "status"))) {
            payment.addProperty("status", "paid");
            payment.addProperty("response_code", "0");
            b.addProperty("status", "completed");
            b.addProperty("updated_at", Data.iso(Data.now()));
        }
        String back = "/payments/onepay/" + b.get("id").getAsString() + "/return?vpc_TxnResponseCode=0";
        html(r, "OnePay", "<meta http-equiv=\"refresh\" content=\"0; url=" + back + "\"><a href=\"" + back + "\">OK</a>");
    }

    private static void payLaterPage(Req r) {
        JsonObject b = bookingOf(r);
        html(r, "Paylater", "<p>Đơn " + b.get("booking_code").getAsString() + ": " + amount(b)
                + ". Trả trước 30%, phần còn lại trả góp hằng tháng.</p>"
                + "<a href=\"/payments/paylater/" + b.get("id").getAsString() + "/confirm\">Đồng ý</a>");
    }

    /** The Paylater plan is accepted: the partner now collects the payment. */
    private static void payLaterConfirm(Req r) {
        JsonObject b = bookingOf(r);
        b.getAsJsonObject("payment").addProperty("status", "in_progress");
        b.addProperty("status", "in_progress");
        b.addProperty("updated_at", Data.iso(Data.now()));
        html(r, "Paylater", "<p>Cảm ơn bạn! Paylater sẽ liên hệ để hoàn tất thanh toán.</p>");
    }

    // --------------------------------------------------------------------------------------------
    // Promotions
    // --------------------------------------------------------------------------------------------

    private static JsonObject promotionByCode(Req r, String code) {
        for (JsonObject p : r.data.promotions.values()) {
            if (p.get("code").getAsString().equalsIgnoreCase(code.trim())) return p;
        }
        return null;
    }

    /** Why a code cannot be used for this service, place and total, or null when it can. */
    private static String refusal(Req r, JsonObject promo, String serviceType, double total, String currency, String placeId) {
        if (promo == null) return r.say("This promotion code does not exist", "Mã khuyến mãi không tồn tại");
        long now = Data.now();
        Long start = Data.parseTime(promo.get("start_date").getAsString()), end = Data.parseTime(promo.get("end_date").getAsString());
        if ((start != null && now < start) || (end != null && now > end)) {
            return r.say("This promotion code has expired", "Mã khuyến mãi đã hết hạn");
        }
        if (!promo.get("service_type").getAsString().equals(serviceType)) {
            return r.say("This promotion code is not valid for this service", "Mã khuyến mãi không áp dụng cho dịch vụ này");
        }
        if (promo.has("place_id") && !promo.get("place_id").getAsString().equals(placeId)) {
            return r.say("This promotion code is not valid for this place", "Mã khuyến mãi không áp dụng cho địa điểm này");
        }
        double vnd = toVnd(total, currency);
        if (vnd < num(promo, "min_price") || (num(promo, "max_price") > 0 && vnd > num(promo, "max_price"))) {
            return r.say("The total does not qualify for this promotion code", "Tổng tiền không đủ điều kiện áp dụng mã");
        }
        return null;
    }

    private static double toVnd(double amount, String currency) {
        return "USD".equalsIgnoreCase(currency) ? amount * 23200 : amount;
    }

    /** The discount of a code on a total of that service and place; a code that does not apply stops the booking. */
    static double codeDiscount(Req r, String code, String serviceType, double total, String currency, String placeId) {
        JsonObject promo = promotionByCode(r, code);
        String refusal = refusal(r, promo, serviceType, total, currency, placeId);
        if (refusal != null) throw new Halt(422, refusal);
        return discount(promo, total, currency);
    }

    /** The discount in the currency of the total: a percentage capped at the maximum, or an amount. */
    private static double discount(JsonObject promo, double total, String currency) {
        double vnd = toVnd(total, currency);
        double off = "percent".equals(promo.get("discount_type").getAsString())
                ? Math.min(vnd * num(promo, "discount_value") / 100, num(promo, "max_discount_amount"))
                : num(promo, "discount_value");
        off = Math.min(off, vnd);
        return "USD".equalsIgnoreCase(currency) ? Math.round(off / 23200 * 100) / 100.0 : off;
    }

    /** Code 200 with the promotion and discount_amount when the code applies; 202 with the reason otherwise. */
    private static void validateCode(Req r) {
        String code = r.q("promotion_code");
        if (code == null) throw new Halt(422, "promotion_code is required");
        String serviceType = r.q("service_type") == null ? "hotel" : r.q("service_type");
        double total = r.q("total_fee") == null ? 0 : Double.parseDouble(r.q("total_fee"));
        String currency = r.q("currency") == null ? "VND" : r.q("currency");
        JsonObject promo = promotionByCode(r, code);
        String refusal = refusal(r, promo, serviceType, total, currency, r.q("place_id"));
        JsonObject o = new JsonObject();
        if (refusal != null) {
            o.addProperty("code", 202);
            o.addProperty("message", refusal);
            o.addProperty("success", false);
        } else {
            o.addProperty("code", 200);
            o.addProperty("message", r.say("The promotion code is applied", "Áp dụng mã khuyến mãi thành công"));
            o.addProperty("success", true);
            o.add("object", promo);
            o.addProperty("discount_amount", discount(promo, total, currency));
        }
        r.ok(o);
    }

    /** A promotion by id, code or slug. */
    private static void promotionDetails(Req r) {
        String key = r.param("id");
        for (JsonObject p : r.data.promotions.values()) {
            if (p.get("id").getAsString().equals(key) || p.get("code").getAsString().equalsIgnoreCase(key)
                    || p.get("slug").getAsString().equals(key)) {
                r.ok(AppServer.done("", p));
                return;
            }
        }
        throw new Halt(404, r.say("Promotion not found", "Không tìm thấy khuyến mãi"));
    }
}
