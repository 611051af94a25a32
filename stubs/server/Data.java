package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Part of the stand-in for the app's REST server (see AppServer).
 *
 * The server's in-memory state, seeded with a few Vietnamese destinations and what goes with
 * them. Content the app reads as-is (places, items, plans, promotions, tribes) is kept as JSON in
 * the app's field names; records the server reasons about (users, notifications, likes, comments,
 * tracking events, collections) are small classes turned into JSON by the methods below.
 * AppServer runs every handler while holding this object's lock.
 */
public class Data {

    static final long DAY = TimeUnit.DAYS.toMillis(1);
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter[] INPUT_TIMES = {
            DateTimeFormatter.ISO_OFFSET_DATE_TIME,
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ"),
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ"),
    };
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class User {
        int id;
        String email, name, phone = "", avatarUrl, role = "regular";
        String salt, passwordHash, resetToken;
        boolean generatedEmail;
        long createdAt;
        final Set<String> socialAccounts = new HashSet<>();    // "provider:access_token"
        final Set<Integer> tribeIds = new LinkedHashSet<>();
        final Set<Integer> following = new LinkedHashSet<>();
    }

    static final class Notification {
        int id, userId, targetId, actionType;
        Integer senderId;
        String title, message, targetType, thumbUrl, promotionUrl;
        /** The title in English, where the server wrote one (title is then in Vietnamese). */
        String titleEn;
        long createdAt;
    }

    static final class Like {
        int id, userId, targetId;
        String type;            // "Place" or "Plan"
        long createdAt;
    }

    static final class Comment {
        int id, userId, rating;
        Integer itemId, placeId;
        String title, content;
        long createdAt;
        /** Photos posted with the review. */
        final JsonArray photos = new JsonArray();
    }

    static final class Event {
        int id;
        Integer userId, trackableId;
        String name, trackableType, visitToken;
        JsonObject properties;
        long time;
    }

    static final class Collection {
        int id, orderNumber;
        Integer placeId;
        String name, slug, description, type, status = "active";
        List<String> showIn = new ArrayList<>();
        List<Integer> memberIds = new ArrayList<>();

        /** What the members are: places, plans, or items (an advertisement collection's ads are built from items). */
        String memberType() {
            return type.equals("place") ? "Place" : type.equals("plan") ? "Plan" : type.equals("advertisement") ? "Advertisement" : "Item";
        }

        /** The JSON list that holds the members. */
        String memberList() {
            return type.equals("place") ? "places" : type.equals("plan") ? "plans" : type.equals("advertisement") ? "advertisements" : "items";
        }
    }

    static final class Upload {
        final String contentType;
        final byte[] bytes;

        Upload(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<Integer, JsonObject> places = new LinkedHashMap<>();
    final Map<Integer, JsonObject> items = new LinkedHashMap<>();
    final Map<Integer, JsonObject> plans = new LinkedHashMap<>();
    final Map<Integer, JsonObject> promotions = new LinkedHashMap<>();
    final Map<Integer, JsonObject> tribes = new LinkedHashMap<>();
    final Map<Integer, Collection> collections = new LinkedHashMap<>();
    final Map<Integer, Notification> notifications = new LinkedHashMap<>();
    final List<Like> likes = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final Map<String, JsonObject> visits = new LinkedHashMap<>();   // by visit_token
    final List<JsonObject> configEvents = new ArrayList<>();
    final Map<String, Integer> currentPlace = new HashMap<>();   // client key -> place id
    final Map<String, Upload> uploads = new HashMap<>();
    /** The fixed part of GET /api/v1/configuration/users. */
    final JsonObject config = new JsonObject();

    private int lastId = 1000;

    Data() {
        seed();
    }

    int nextId() {
        return ++lastId;
    }

    // ----------------------------------------------------------------------------------------
    // Time
    // ----------------------------------------------------------------------------------------

    static long now() {
        return System.currentTimeMillis();
    }

    static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis));
    }

    /** Reads the ISO times clients send (with "Z" or an offset such as +0700); null if unreadable. */
    static Long parseTime(String text) {
        if (text == null) return null;
        for (DateTimeFormatter f : INPUT_TIMES) {
            try {
                return OffsetDateTime.parse(text, f).toInstant().toEpochMilli();
            } catch (DateTimeParseException ignored) {
                // try the next form
            }
        }
        try {
            return Instant.parse(text).toEpochMilli();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ----------------------------------------------------------------------------------------
    // Users, passwords and tokens
    // ----------------------------------------------------------------------------------------

    User addUser(String email, String password, String name, String phone) {
        return putUser(nextId(), email, password, name, phone);
    }

    private User putUser(int id, String email, String password, String name, String phone) {
        User u = new User();
        u.id = id;
        u.email = email;
        u.name = name;
        u.phone = phone == null ? "" : phone;
        u.createdAt = now();
        setPassword(u, password);
        users.put(u.id, u);
        return u;
    }

    User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    User userForToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    String issueToken(User u) {
        String token = randomHex(24);
        tokens.put(token, u.id);
        return token;
    }

    void setPassword(User u, String password) {
        u.salt = randomHex(16);
        u.passwordHash = hash(u.salt, password);
    }

    boolean checkPassword(User u, String password) {
        return password != null && u.passwordHash != null && u.passwordHash.equals(hash(u.salt, password));
    }

    /** Removes the user and everything that belongs to them. */
    void deleteUser(User u) {
        users.remove(u.id);
        tokens.values().removeIf(id -> id == u.id);
        for (User other : users.values()) other.following.remove(u.id);
        notifications.values().removeIf(n -> n.userId == u.id);
        likes.removeIf(l -> l.userId == u.id);
        comments.removeIf(c -> c.userId == u.id);
        events.removeIf(e -> e.userId != null && e.userId == u.id);
        currentPlace.remove("user:" + u.id);
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String hash(String salt, String password) {
        try {
            KeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 10000, 256);
            byte[] h = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            StringBuilder sb = new StringBuilder();
            for (byte x : h) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ----------------------------------------------------------------------------------------
    // JSON in the app's shapes
    // ----------------------------------------------------------------------------------------

    /** A user as others see them (UserObjectDto); following tells whether the viewer follows them. */
    JsonObject userJson(User u, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("avatar_url", u.avatarUrl);
        o.addProperty("role", u.role);
        o.addProperty("like_count", count(likes, l -> l.userId == u.id));
        o.addProperty("comment_count", count(comments, c -> c.userId == u.id));
        o.addProperty("following_count", u.following.size());
        o.addProperty("follower_count", count(users.values(), x -> x.following.contains(u.id)));
        o.addProperty("following", viewer != null && viewer.following.contains(u.id));
        return o;
    }

    /** The signed-in user's own record (UserObjectDto with email, phone and access token). */
    JsonObject accountJson(User u, String token) {
        JsonObject o = userJson(u, null);
        o.remove("following");
        o.addProperty("email", u.email);
        o.addProperty("phone", u.phone);
        o.addProperty("generated_email", u.generatedEmail);
        o.addProperty("language", "vi");
        o.addProperty("country_code", "VN");
        o.addProperty("access_token", token);
        return o;
    }

    /** A plan (TripModel) with its author, its package and whether the viewer liked it. */
    JsonObject planJson(JsonObject plan, User viewer) {
        JsonObject o = plan.deepCopy();
        User author = users.get(plan.get("user_id").getAsInt());
        if (author != null) o.add("user", userJson(author, viewer));
        int id = plan.get("id").getAsInt();
        if (FlightsRoutes.PACKAGES.containsKey(id)) o.add("package", FlightsRoutes.PACKAGES.get(id));
        o.addProperty("liked", viewer != null && likes.stream()
                .anyMatch(l -> l.userId == viewer.id && "Plan".equals(l.type) && l.targetId == id));
        return o;
    }

    /** The record a like, comment or tracking event points at, or null when it is gone. */
    JsonElement trackable(String type, Integer id, User viewer) {
        if (type == null || id == null) return null;
        switch (type) {
            case "Place":
                return places.get(id);
            case "Item":
                return items.get(id);
            case "Advertisement":
                return items.containsKey(id) ? tourAd(items.get(id)) : null;
            case "Plan":
                JsonObject plan = plans.get(id);
                return plan == null ? null : planJson(plan, viewer);
            default:
                return null;
        }
    }

    /** A things-to-do item as a DiVui tour/ticket advertisement. */
    private static JsonObject tourAd(JsonObject item) {
        JsonObject o = new JsonObject();
        o.addProperty("id", item.get("id").getAsInt());
        o.addProperty("partner_id", "DV" + item.get("id").getAsInt());
        o.addProperty("ads_type", "divui");
        o.addProperty("service_type", "tour");
        o.addProperty("title", item.get("name").getAsString());
        o.add("description", item.get("description"));
        if (item.has("cover_photo")) o.add("cover_photo_url", item.getAsJsonObject("cover_photo").get("image_url"));
        o.addProperty("url", "https://travelapp.example/tours/" + item.get("slug").getAsString());
        o.add("min_rate", item.get("min_rate"));
        o.add("max_rate", item.get("max_rate"));
        o.addProperty("currency", "VND");
        o.addProperty("country_name", "Việt Nam");
        return o;
    }

    /** A notification, its title in the reader's language where the server wrote it in both. */
    JsonObject notificationJson(Notification n, AppServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("title", n.titleEn == null ? n.title : r.say(n.titleEn, n.title));
        o.addProperty("message", n.message);
        o.addProperty("action_type", n.actionType);
        o.addProperty("target_type", n.targetType);
        o.addProperty("target_id", n.targetId);
        o.addProperty("target_thumb_url", n.thumbUrl);
        o.addProperty("created_at", iso(n.createdAt));
        User sender = n.senderId == null ? null : users.get(n.senderId);
        if (sender != null) o.add("sender", userJson(sender, users.get(n.userId)));
        if (n.promotionUrl != null) {
            JsonObject extra = new JsonObject();
            extra.addProperty("promotion_url", n.promotionUrl);
            o.add("extra_info", extra);
        }
        return o;
    }

    /** Nearest seeded destination to a point, by great-circle distance. */
    Integer nearestPlace(double lat, double lng) {
        Integer best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonObject p : places.values()) {
            double km = distanceKm(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
            if (km < bestKm) {
                bestKm = km;
                best = p.get("id").getAsInt();
            }
        }
        return best;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static <T> int count(Iterable<T> list, java.util.function.Predicate<T> test) {
        int n = 0;
        for (T t : list) if (test.test(t)) n++;
        return n;
    }

    // ----------------------------------------------------------------------------------------
    // Seed
    // ----------------------------------------------------------------------------------------

    private void seed() {
        long now = now();

        place(1, "Hà Nội", "ha-noi", 21.0285, 105.8542, "Thủ đô nghìn năm văn hiến",
                "Phố cổ, hồ Hoàn Kiếm và những gánh hàng rong buổi sớm.");
        place(2, "Hồ Chí Minh", "ho-chi-minh", 10.7769, 106.7009, "Thành phố không ngủ",
                "Nhịp sống sôi động, chợ Bến Thành và ẩm thực đường phố.");
        place(3, "Đà Nẵng", "da-nang", 16.0544, 108.2022, "Thành phố của những cây cầu",
                "Biển Mỹ Khê, bán đảo Sơn Trà và Bà Nà Hills.");
        place(4, "Hội An", "hoi-an", 15.8801, 108.3380, "Phố cổ đèn lồng",
                "Di sản văn hóa thế giới bên dòng sông Hoài.");
        place(5, "Đà Lạt", "da-lat", 11.9404, 108.4583, "Thành phố ngàn hoa",
                "Khí hậu mát mẻ quanh năm, đồi thông và hồ Xuân Hương.");

        // article_type: 1 things to do, 2 restaurant, 4 hotel
        item(11, 4, 1, "Sofitel Legend Metropole Hà Nội", "15 Ngô Quyền, Hoàn Kiếm, Hà Nội", "024 3826 6919",
                21.0256, 105.8560, "5", 4500000, 12000000, "Khách sạn cổ điển từ năm 1901 giữa lòng thủ đô.");
        item(12, 4, 3, "InterContinental Danang Sun Peninsula Resort", "Bãi Bắc, bán đảo Sơn Trà, Đà Nẵng",
                "0236 393 8888", 16.1186, 108.3056, "5", 9000000, 25000000, "Khu nghỉ dưỡng trên sườn núi nhìn ra biển.");
        item(13, 4, 5, "Dalat Palace Heritage Hotel", "2 Trần Phú, Đà Lạt", "0263 382 5444",
                11.9376, 108.4372, "5", 3200000, 7000000, "Khách sạn kiến trúc Pháp bên hồ Xuân Hương.");
        item(14, 2, 1, "Phở Thìn Lò Đúc", "13 Lò Đúc, Hai Bà Trưng, Hà Nội", "0904 113 188",
                21.0179, 105.8559, null, 60000, 80000, "Phở bò tái lăn nổi tiếng từ năm 1979.");
        item(15, 2, 4, "Bánh mì Phượng", "2B Phan Châu Trinh, Hội An", "0905 743 773",
                15.8770, 108.3290, null, 25000, 45000, "Ổ bánh mì giòn rụm với nhân thập cẩm.");
        item(16, 1, 2, "Chợ Bến Thành", "Lê Lợi, Bến Thành, Quận 1, Hồ Chí Minh", "028 3829 9274",
                10.7725, 106.6980, null, 0, 0, "Khu chợ biểu tượng hơn trăm năm tuổi của Sài Gòn.");
        item(17, 1, 3, "Cầu Vàng - Bà Nà Hills", "Hòa Vang, Đà Nẵng", "0905 766 777",
                15.9951, 107.9965, null, 900000, 900000, "Cây cầu trên đôi bàn tay đá giữa mây núi.");

        tribe(41, "Tín đồ ẩm thực", "/images/tribes/food.jpg");
        tribe(42, "Phượt thủ", "/images/tribes/backpacker.jpg");
        tribe(43, "Biển đảo", "/images/tribes/beach.jpg");
        tribe(44, "Văn hóa và lịch sử", "/images/tribes/culture.jpg");
        tribe(45, "Thiên nhiên và trekking", "/images/tribes/trekking.jpg");
        tribe(46, "Nghỉ dưỡng cao cấp", "/images/tribes/luxury.jpg");

        User demo = putUser(1, "demo@travelapp.example", "travel123", "Minh Anh", "0912345678");
        User expert = putUser(2, "lan.nguyen@travelapp.example", "expert123", "Lan Nguyễn", "0987654321");
        expert.role = "travel_expert";
        demo.tribeIds.add(41);
        demo.tribeIds.add(43);
        demo.following.add(2);

        plan(21, 2, "3 ngày khám phá phố cổ Hà Nội", 1, 1, 3, "to_use", now + 20 * DAY,
                "Dạo phố cổ, thưởng thức phở và cà phê trứng, ngắm hoàng hôn hồ Tây.");
        plan(22, 1, "Đà Nẵng - Hội An 4 ngày", 3, 4, 4, "to_use", now + 35 * DAY,
                "Tắm biển Mỹ Khê, lên Bà Nà Hills, tối thả đèn hoa đăng ở Hội An.");
        plan(23, 2, "Combo Đà Lạt 3N2Đ", 2, 5, 3, "to_sell", now + 10 * DAY,
                "Vé máy bay khứ hồi và khách sạn trung tâm, tham quan đồi chè Cầu Đất.");

        promotion(31, "DANANG300", "Giảm 300.000đ khách sạn Đà Nẵng", "hotel", "amount", 300000, 300000,
                now - 10 * DAY, now + 60 * DAY);
        promotion(32, "BAYXA15", "Ưu đãi vé máy bay nội địa", "flight", "percent", 15, 500000,
                now - 3 * DAY, now + 30 * DAY);
        promotion(33, "HE2025", "Ưu đãi tour hè", "tour", "amount", 200000, 200000,
                now - 120 * DAY, now - 5 * DAY);

        collection(51, "Điểm đến nổi bật", "place", 1, null, List.of("home"), List.of(3, 4, 5, 1, 2));
        collection(52, "Khách sạn được yêu thích", "item", 2, null, List.of("home"), List.of(11, 12, 13));
        collection(53, "Ăn gì ở Việt Nam", "item", 3, null, List.of("home"), List.of(14, 15));
        collection(54, "Lịch trình gợi ý", "plan", 4, null, List.of("home"), List.of(21, 22, 23));
        collection(55, "Điểm tham quan ở Đà Nẵng", "item", 1, 3, List.of("place"), List.of(17, 12));
        collection(56, "Điểm đến cho tour", "place", 1, null, List.of("tour"), List.of(3, 1, 2));
        collection(57, "Vé tham quan và tour", "advertisement", 5, null, List.of("home"), List.of(17, 16));

        notification(61, 1, null, "place", 3, 4, "Chào mừng bạn đến Đà Nẵng",
                "Khám phá những điểm tham quan nổi bật quanh bạn.", "/images/places/da-nang.jpg", null, now - 4 * DAY);
        notification(62, 1, 2, "user", 2, 2, "Lan Nguyễn đã theo dõi bạn", null, null, null, now - 3 * DAY);
        notification(63, 1, 2, "plan", 22, 1, "Lan Nguyễn đã thích lịch trình Đà Nẵng - Hội An 4 ngày",
                null, "/images/places/da-nang.jpg", null, now - 2 * DAY);
        notification(64, 1, null, "promotion", 31, 9, "Ưu đãi mới: DANANG300",
                "Giảm 300.000đ cho khách sạn tại Đà Nẵng.", "/images/promotions/danang300.jpg",
                "https://travelapp.example/promotions/danang300", now - DAY);

        like(71, 1, "Place", 4, now - 6 * DAY);
        like(72, 1, "Plan", 21, now - 5 * DAY);
        like(73, 2, "Plan", 22, now - 2 * DAY);

        comment(81, 1, 14, null, 5, "Phở ngon đúng vị", "Nước dùng trong, thịt tái mềm. Nên đến sớm.", now - 9 * DAY);
        comment(82, 1, null, 5, 0, "Đà Lạt mùa hoa", "Tháng mười hai hoa dã quỳ nở vàng cả con dốc.", now - 8 * DAY);
        Comment goldenBridge = comment(83, 2, 17, null, 4, "Cầu Vàng", "Nên lên từ sáng sớm để tránh đông.", now - 7 * DAY);
        JsonObject reviewPhoto = photo("/images/reviews/cau-vang.jpg");
        reviewPhoto.addProperty("id", 84);
        reviewPhoto.addProperty("user_id", "2");
        goldenBridge.photos.add(reviewPhoto);
        items.get(17).getAsJsonArray("photos").add(reviewPhoto.deepCopy());
        // The attractions sell their entry tickets through DiVui.
        for (int id : new int[]{16, 17}) {
            JsonObject ticket = tourAd(items.get(id));
            ticket.addProperty("service_type", "ticket");
            JsonArray ads = new JsonArray();
            ads.add(ticket);
            items.get(id).add("advertisements", ads);
        }

        event(1, "view_content", "Item", 12, null, now - 3 * DAY);
        event(1, "view_content", "Place", 3, null, now - 3 * DAY + 60000);
        event(1, "view_content", "Plan", 21, null, now - 2 * DAY);
        JsonObject stay = new JsonObject();
        stay.addProperty("trackable_id", 12);
        stay.addProperty("trackable_type", "Item");
        stay.addProperty("total_price", 18000000);
        stay.addProperty("currency", "VND");
        stay.addProperty("travel_start", now + 30 * DAY);
        stay.addProperty("travel_end", now + 32 * DAY);
        stay.addProperty("no_rooms", 1);
        stay.addProperty("no_adults", 2);
        stay.addProperty("no_children", 0);
        event(1, "book_hotel", "Item", 12, stay, now - DAY);

        configEvent(91, "banner", "Tết rộn ràng - ưu đãi khách sạn", "Đặt phòng dịp Tết với giá tốt nhất.",
                "https://travelapp.example/promotions/tet", "hotel", false, now - DAY, now + 45 * DAY);
        configEvent(92, "popup", "Hotline hỗ trợ 24/7", "Cần giúp đỡ trong chuyến đi? Gọi cho chúng tôi.",
                "https://travelapp.example/support", "custom", false, now - DAY, now + 365 * DAY);

        config.addProperty("minimum_android_version", "1.0");
        config.addProperty("latest_android_version", "1.0");
        config.addProperty("minimum_ios_version", "1.0");
        config.addProperty("latest_ios_version", "1.0");
        config.addProperty("terms_url", "https://travelapp.example/terms");
        config.addProperty("privacy_policy_url", "https://travelapp.example/privacy");
        config.addProperty("about_url", "https://travelapp.example/about");
        config.addProperty("payment_instruction_url", "https://travelapp.example/payment-instruction");
        config.addProperty("promotion_url", "https://travelapp.example/promotions");
        config.addProperty("interval_track_place", 1800);
        config.addProperty("book_now_vleisure_cancellation_timeout", 900);
        JsonObject hotel = new JsonObject();
        hotel.addProperty("ezcloud_makeup", 0.07);
        hotel.addProperty("bedlinker_makeup", 0.05);
        config.add("hotel_settings", hotel);
        JsonObject payLater = new JsonObject();
        payLater.addProperty("prepaid_percentage", 30);
        payLater.addProperty("max_total_fee", 30000000);
        payLater.addProperty("min_total_fee", 1000000);
        config.add("paylater", payLater);
        JsonObject onePay = new JsonObject();
        onePay.addProperty("domestic_transaction_fee", 1100);
        onePay.addProperty("international_transaction_fee", 5500);
        onePay.addProperty("domestic_payment_rate", 0.011);
        onePay.addProperty("international_payment_rate", 0.03);
        onePay.addProperty("customer_payment_rate", 1);
        config.add("onepay", onePay);
    }

    private static JsonObject photo(String url) {
        JsonObject p = new JsonObject();
        p.addProperty("image_url", url);
        return p;
    }

    private void place(int id, String name, String slug, double lat, double lng, String subtitle, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("slug", slug);
        o.addProperty("subtitle", subtitle);
        o.addProperty("description", description);
        o.addProperty("lat", String.valueOf(lat));
        o.addProperty("lng", String.valueOf(lng));
        o.addProperty("searchable_type", "Place");
        o.addProperty("divui_destinationid", id);
        o.addProperty("cover_photo_url", "/images/places/" + slug + ".jpg");
        o.add("cover_photo", photo("/images/places/" + slug + ".jpg"));
        o.add("cover_photo_thumb", photo("/images/places/" + slug + "-thumb.jpg"));
        places.put(id, o);
    }

    void item(int id, int articleType, int placeId, String name, String address, String phone,
                      double lat, double lng, String stars, double minRate, double maxRate, String description) {
        JsonObject place = places.get(placeId);
        String slug = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("slug", id + "-" + slug);
        o.addProperty("article_type", articleType);
        o.addProperty("description", description);
        o.addProperty("subtitle", address);
        o.addProperty("lat", String.valueOf(lat));
        o.addProperty("lng", String.valueOf(lng));
        o.addProperty("rating_star", stars);
        o.addProperty("min_rate", String.valueOf(minRate));
        o.addProperty("max_rate", String.valueOf(maxRate));
        JsonObject ref = new JsonObject();
        ref.addProperty("id", placeId);
        ref.addProperty("name", place.get("name").getAsString());
        ref.addProperty("slug", place.get("slug").getAsString());
        o.add("place", ref);
        JsonObject contact = new JsonObject();
        contact.addProperty("id", id);
        contact.addProperty("address", address);
        contact.addProperty("phone_number", phone);
        o.add("contact_info", contact);
        o.add("cover_photo", photo("/images/items/" + id + ".jpg"));
        o.add("photos", new JsonArray());
        items.put(id, o);
    }

    private void tribe(int id, String name, String imageUrl) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("image_url", imageUrl);
        tribes.put(id, o);
    }

    private void plan(int id, int userId, String name, int sourceId, int destinationId, int days, String purpose,
                      long startAt, String description) {
        long endAt = startAt + (days - 1) * DAY;
        JsonObject route = new JsonObject();
        route.addProperty("id", id * 10);
        route.addProperty("plan_id", id);
        route.addProperty("source_id", sourceId);
        route.addProperty("destination_id", destinationId);
        route.add("source", places.get(sourceId));
        route.add("destination", places.get(destinationId));
        route.addProperty("day_number", days);
        route.addProperty("order_number", 1);
        route.addProperty("start_at", iso(startAt));
        route.addProperty("end_at", iso(endAt));
        route.addProperty("timezone", 7);
        route.add("trip_days", new JsonArray());
        JsonArray routes = new JsonArray();
        routes.add(route);

        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("user_id", userId);
        o.addProperty("name", name);
        o.addProperty("slug", id + "-" + places.get(destinationId).get("slug").getAsString());
        o.addProperty("status", "published");
        o.addProperty("plan_type", "automatic");
        o.addProperty("plan_purpose", purpose);
        o.addProperty("description", description);
        o.addProperty("start_at", iso(startAt));
        o.addProperty("end_at", iso(endAt));
        o.addProperty("created_at", iso(now() - (30 - id % 10) * DAY));
        o.addProperty("cover_photo_url", places.get(destinationId).get("cover_photo_url").getAsString());
        o.addProperty("timezone", 7);
        o.addProperty("no_adults", 2);
        o.addProperty("no_children", 0);
        o.addProperty("no_infants", 0);
        o.add("plan_routes", routes);
        o.add("guests", new JsonArray());
        plans.put(id, o);
    }

    private void promotion(int id, String code, String name, String serviceType, String discountType,
                           double discountValue, double maxDiscount, long start, long end) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(id));
        o.addProperty("code", code);
        o.addProperty("name", name);
        o.addProperty("slug", code.toLowerCase(Locale.ROOT));
        o.addProperty("content", "<p>" + name + ". Nhập mã " + code + " khi thanh toán.</p>");
        o.addProperty("service_type", serviceType);
        o.addProperty("discount_type", discountType);
        o.addProperty("discount_value", discountValue);
        o.addProperty("max_discount_amount", maxDiscount);
        o.addProperty("currency", "VND");
        o.addProperty("min_price", 1000000);
        o.addProperty("max_price", 0);
        o.addProperty("start_date", iso(start));
        o.addProperty("end_date", iso(end));
        o.add("mobile_cover_photo", photo("/images/promotions/" + code.toLowerCase(Locale.ROOT) + ".jpg"));
        promotions.put(id, o);
    }

    private void collection(int id, String name, String type, int order, Integer placeId, List<String> showIn,
                            List<Integer> members) {
        Collection c = new Collection();
        c.id = id;
        c.name = name;
        c.slug = "collection-" + id;
        c.description = name;
        c.type = type;
        c.orderNumber = order;
        c.placeId = placeId;
        c.showIn.addAll(showIn);
        c.memberIds.addAll(members);
        collections.put(id, c);
    }

    private void notification(int id, int userId, Integer senderId, String targetType, int targetId, int actionType,
                              String title, String message, String thumbUrl, String promotionUrl, long at) {
        Notification n = new Notification();
        n.id = id;
        n.userId = userId;
        n.senderId = senderId;
        n.targetType = targetType;
        n.targetId = targetId;
        n.actionType = actionType;
        n.title = title;
        n.message = message;
        n.thumbUrl = thumbUrl;
        n.promotionUrl = promotionUrl;
        n.createdAt = at;
        notifications.put(id, n);
    }

    /**
     * Tells a user what another did to them (target "user") or to their plan (target "plan"), with
     * the title in English and in Vietnamese.
     */
    void notifyUser(int userId, User sender, String targetType, int targetId, int actionType, String en, String vi) {
        if (userId == sender.id) return;
        int id = nextId();
        notification(id, userId, sender.id, targetType, targetId, actionType, vi, null, null, null, now());
        notifications.get(id).titleEn = en;
    }

    private void like(int id, int userId, String type, int targetId, long at) {
        Like l = new Like();
        l.id = id;
        l.userId = userId;
        l.type = type;
        l.targetId = targetId;
        l.createdAt = at;
        likes.add(l);
    }

    private Comment comment(int id, int userId, Integer itemId, Integer placeId, int rating, String title, String content,
                            long at) {
        Comment c = new Comment();
        c.id = id;
        c.userId = userId;
        c.itemId = itemId;
        c.placeId = placeId;
        c.rating = rating;
        c.title = title;
        c.content = content;
        c.createdAt = at;
        comments.add(c);
        return c;
    }

    private void event(int userId, String name, String trackableType, int trackableId, JsonObject properties, long at) {
        Event e = new Event();
        e.id = nextId();
        e.userId = userId;
        e.name = name;
        e.trackableType = trackableType;
        e.trackableId = trackableId;
        e.properties = properties;
        e.time = at;
        events.add(e);
    }

    private void configEvent(int id, String type, String name, String content, String link, String serviceType,
                             boolean repetitive, long start, long end) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("event_type", type);
        o.addProperty("name", name);
        o.addProperty("content", content);
        o.addProperty("web_link", link);
        o.addProperty("service_type", serviceType);
        o.addProperty("repetitive", repetitive);
        o.addProperty("image_android_url", "/images/events/" + id + ".jpg");
        o.addProperty("start_time", iso(start));
        o.addProperty("end_time", iso(end));
        configEvents.add(o);
    }
}
