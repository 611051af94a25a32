package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import server.AppServer.Halt;
import server.AppServer.Req;

/**
 * Part of the stand-in for the app's REST server (see AppServer).
 *
 * What the discovery screens call: places and items (details, articles, nearby, likes), search,
 * collection members, comments and reviews with photos, new items and suggested edits, favourite
 * lists, DiVui tours, community photos, and the weather of a place.
 *
 * Favourite lists, reports and the climate table live here, one set per Data store.
 */
final class DiscoveryRoutes {

    private DiscoveryRoutes() {
    }

    /** Article types of items: 1 things to do, 2 restaurant, 3 transport, 4 hotel. */
    private static final int ARTICLE_INTRODUCTION = 0;

    static final class Bookmark {
        int id, userId;
        String name;
        long createdAt;
        final List<Integer> itemIds = new ArrayList<>();
    }

    /** Mean daytime high, night low (°C) and the usual Yahoo-style condition code of a place. */
    private static final class Climate {
        final int high, low, code;

        Climate(int high, int low, int code) {
            this.high = high;
            this.low = low;
            this.code = code;
        }
    }

    static final class State {
        final Map<Integer, Bookmark> bookmarks = new LinkedHashMap<>();
        final List<JsonObject> reports = new ArrayList<>();
        final Map<Integer, Climate> climate = new LinkedHashMap<>();
    }

    private static final Map<Data, State> STATES = new WeakHashMap<>();

    static synchronized State state(Data data) {
        return STATES.computeIfAbsent(data, d -> {
            State s = new State();
            Bookmark b = new Bookmark();
            b.id = 301;
            b.userId = 1;
            b.name = "Đà Nẵng mùa hè";
            b.createdAt = Data.now() - 5 * Data.DAY;
            b.itemIds.add(12);
            b.itemIds.add(17);
            s.bookmarks.put(b.id, b);
            s.climate.put(1, new Climate(24, 18, 26));
            s.climate.put(2, new Climate(33, 25, 30));
            s.climate.put(3, new Climate(30, 23, 32));
            s.climate.put(4, new Climate(30, 22, 32));
            s.climate.put(5, new Climate(22, 14, 28));
            return s;
        });
    }

    static void register(AppServer s) {
        s.get("/api/v1/places", DiscoveryRoutes::places);
        s.get("/api/v1/places/{id}", DiscoveryRoutes::place);
        s.get("/api/v1/places/{id}/nearby", DiscoveryRoutes::placeNearby);
        s.get("/api/v1/places/{id}/comments", r -> comments(r, false));
        s.post("/api/v1/places/{id}/comments", r -> postComment(r, false));
        s.post("/api/v1/places/{id}/like", r -> like(r, true));
        s.post("/api/v1/places/{id}/unlike", r -> like(r, false));
        s.get("/api/v1/places/{id}/{article_type}", DiscoveryRoutes::placeArticle);
        s.get("/api/v2/places/{id}/items", r -> placeItems(r, null));
        s.get("/api/v2/places/{id}/{article_type}/items", r -> placeItems(r, r.param("article_type")));
        s.get("/api/v1/items", DiscoveryRoutes::items);
        s.post("/api/v1/items", DiscoveryRoutes::addItem);
        s.get("/api/v1/items/{id}", DiscoveryRoutes::item);
        s.get("/api/v1/items/{id}/nearby", DiscoveryRoutes::itemNearby);
        s.get("/api/v1/items/{id}/comments", r -> comments(r, true));
        s.post("/api/v1/items/{id}/comments", r -> postComment(r, true));
        s.post("/api/v1/items/{id}/rating", DiscoveryRoutes::rate);
        s.post("/api/v1/items/{id}/rating/{comment_id}", DiscoveryRoutes::rate);
        s.post("/api/v1/items/{id}/photos", DiscoveryRoutes::addPhotos);
        s.get("/api/v1/items/{id}/comment_photos", DiscoveryRoutes::commentPhotos);
        s.post("/api/v1/report_items", DiscoveryRoutes::report);
        s.get("/api/v1/searches", DiscoveryRoutes::searches);
        s.get("/api/v1/searches/nearby", DiscoveryRoutes::searchNearby);
        s.get("/api/v1/collections/{id}/items", DiscoveryRoutes::collectionItems);
        s.get("/api/v1/plan_suggestions", DiscoveryRoutes::planSuggestions);
        s.get("/api/v1/bookmarks", DiscoveryRoutes::bookmarks);
        s.post("/api/v1/bookmarks", DiscoveryRoutes::createBookmark);
        s.get("/api/v1/bookmarks/{id}", DiscoveryRoutes::bookmark);
        s.delete("/api/v1/bookmarks/{id}", DiscoveryRoutes::deleteBookmark);
        s.post("/api/v1/bookmarks/{id}/add_items", DiscoveryRoutes::addBookmarkItems);
        s.delete("/api/v1/bookmarks/{id}/remove_items", DiscoveryRoutes::removeBookmarkItems);
        s.get("/api/v1/tours", DiscoveryRoutes::tours);
        s.get("/api/v1/services", DiscoveryRoutes::services);
        s.get("/api/v1/photos", DiscoveryRoutes::photos);
        s.get("/api/v1/weather", DiscoveryRoutes::weather);
    }

    // --------------------------------------------------------------------------------------------
    // helpers
    // --------------------------------------------------------------------------------------------

    /** Lower case without Vietnamese marks, so "Đà Nẵng" matches "da nang". */
    static String fold(String s) {
        if (s == null) return "";
        String n = Normalizer.normalize(s.replace('Đ', 'D').replace('đ', 'd'), Normalizer.Form.NFD);
        return n.replaceAll("\\p{M}+", "").toLowerCase(Locale.ROOT);
    }

    private static boolean matches(JsonObject o, String text) {
        if (text == null || text.trim().isEmpty()) return true;
        String t = fold(text.trim());
        return fold(str(o, "name")).contains(t) || fold(str(o, "subtitle")).contains(t);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) ? Double.parseDouble(o.get(key).getAsString()) : 0;
    }

    private static Double qDouble(Req r, String name) {
        try {
            return Double.parseDouble(r.q(name));
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    /** A place's or item's record with its distance from (lat, lng) in km, when a point is known. */
    private static JsonObject withDistance(JsonObject o, Double lat, Double lng) {
        JsonObject copy = o.deepCopy();
        if (lat != null && lng != null) {
            copy.addProperty("distance", String.format(Locale.US, "%.2f",
                    Data.distanceKm(lat, lng, num(o, "lat"), num(o, "lng"))));
        }
        return copy;
    }

    private static List<JsonObject> byDistance(List<JsonObject> list, double lat, double lng) {
        list.sort(Comparator.comparingDouble(o -> Data.distanceKm(lat, lng, num(o, "lat"), num(o, "lng"))));
        return list;
    }

    private static JsonObject placeOf(Req r) {
        JsonObject place = r.data.places.get(r.intParam("id"));
        if (place == null) throw new Halt(404, r.say("Place not found", "Không tìm thấy địa điểm"));
        return place;
    }

    /** An item by id, or by the slug an app link carries. */
    private static JsonObject itemOf(Req r) {
        String key = r.param("id");
        for (JsonObject item : r.data.items.values()) {
            if (key.equals(item.get("id").getAsString()) || key.equals(str(item, "slug"))) return item;
        }
        throw new Halt(404, r.say("Item not found", "Không tìm thấy địa điểm"));
    }

    private static int placeIdOfItem(JsonObject item) {
        return item.getAsJsonObject("place").get("id").getAsInt();
    }

    private static boolean liked(Data data, Data.User viewer, int placeId) {
        return viewer != null && data.likes.stream()
                .anyMatch(l -> l.userId == viewer.id && "Place".equals(l.type) && l.targetId == placeId);
    }

    // --------------------------------------------------------------------------------------------
    // places
    // --------------------------------------------------------------------------------------------

    /** search_text (name or subtitle), region (0 north, 1 central, 2 south), page, per_page. */
    private static void places(Req r) {
        String text = r.q("search_text");
        String region = r.q("region");
        List<JsonObject> list = r.data.places.values().stream()
                .filter(p -> matches(p, text))
                .filter(p -> region == null || region.equals(String.valueOf(regionOf(num(p, "lat")))))
                .map(p -> withRegion(p))
                .collect(Collectors.toList());
        r.ok(AppServer.page(r, list, 20));
    }

    /** Vietnam by latitude: north of 19° is the north, south of 13° the south. */
    private static int regionOf(double lat) {
        return lat >= 19 ? 0 : lat >= 13 ? 1 : 2;
    }

    private static JsonObject withRegion(JsonObject place) {
        JsonObject o = place.deepCopy();
        o.addProperty("region", regionOf(num(place, "lat")));
        return o;
    }

    /** A place by id or slug, with its photos, introduction and whether the caller liked it. */
    private static void place(Req r) {
        String key = r.param("id");
        JsonObject found = null;
        for (JsonObject p : r.data.places.values()) {
            if (key.equals(p.get("id").getAsString()) || key.equals(str(p, "slug"))) found = p;
        }
        if (found == null) throw new Halt(404, r.say("Place not found", "Không tìm thấy địa điểm"));
        int id = found.get("id").getAsInt();
        JsonObject o = withRegion(found);
        JsonArray photos = new JsonArray();
        photos.add(found.get("cover_photo").deepCopy());
        o.add("photos", photos);
        o.addProperty("liked", String.valueOf(liked(r.data, r.user(), id)));
        // DiVui destinations are numbered as the places (see tours).
        o.addProperty("divui_destinationid", id);
        JsonArray articles = new JsonArray();
        articles.add(introduction(found));
        o.add("articles", articles);
        JsonArray counts = new JsonArray();
        JsonObject likes = new JsonObject();
        likes.addProperty("count_type", "likes");
        likes.addProperty("count_number", r.data.likes.stream().filter(l -> "Place".equals(l.type) && l.targetId == id).count());
        counts.add(likes);
        o.add("counts", counts);
        r.ok(AppServer.done("", o));
    }

    private static JsonObject introduction(JsonObject place) {
        JsonObject a = new JsonObject();
        a.addProperty("id", place.get("id").getAsInt());
        a.addProperty("article_type", ARTICLE_INTRODUCTION);
        a.addProperty("title", place.get("name").getAsString());
        a.addProperty("content", "<p>" + str(place, "description") + "</p>");
        a.add("cover_photo", place.get("cover_photo").deepCopy());
        return a;
    }

    /**
     * An article of a place: 0 its introduction; 5 to 7 (journey, costs, preparation) are built
     * from its items of each kind, with their price ranges.
     */
    private static void placeArticle(Req r) {
        JsonObject place = placeOf(r);
        int type;
        try {
            type = Integer.parseInt(r.param("article_type"));
        } catch (NumberFormatException e) {
            throw new Halt(404, "Not found");
        }
        if (type == ARTICLE_INTRODUCTION) {
            r.ok(AppServer.done("", introduction(place)));
            return;
        }
        if (type < 5 || type > 7) throw new Halt(404, "Not found");
        int placeId = place.get("id").getAsInt();
        StringBuilder html = new StringBuilder("<ul>");
        for (JsonObject item : r.data.items.values()) {
            if (placeIdOfItem(item) != placeId) continue;
            html.append("<li><b>").append(str(item, "name")).append("</b>: ").append(str(item, "subtitle"));
            double min = num(item, "min_rate"), max = num(item, "max_rate");
            if (type != 7 && max > 0) {
                html.append(String.format(Locale.US, " (%,.0f - %,.0f VND)", min, max));
            }
            html.append("</li>");
        }
        html.append("</ul>");
        JsonObject a = new JsonObject();
        a.addProperty("id", placeId);
        a.addProperty("article_type", type);
        a.addProperty("title", place.get("name").getAsString());
        a.addProperty("content", html.toString());
        r.ok(AppServer.done("", a));
    }

    /** The other destinations, nearest first. */
    private static void placeNearby(Req r) {
        JsonObject place = placeOf(r);
        double lat = num(place, "lat"), lng = num(place, "lng");
        List<JsonObject> list = r.data.places.values().stream()
                .filter(p -> p != place)
                .map(p -> withDistance(p, lat, lng))
                .collect(Collectors.toList());
        r.ok(AppServer.page(r, byDistance(list, lat, lng), 20));
    }

    private static void like(Req r, boolean like) {
        Data.User u = r.requireUser();
        int id = placeOf(r).get("id").getAsInt();
        r.data.likes.removeIf(l -> l.userId == u.id && "Place".equals(l.type) && l.targetId == id);
        JsonObject o = new JsonObject();
        if (like) {
            Data.Like l = new Data.Like();
            l.id = r.data.nextId();
            l.userId = u.id;
            l.type = "Place";
            l.targetId = id;
            l.createdAt = Data.now();
            r.data.likes.add(l);
            o.addProperty("id", String.valueOf(l.id));
        }
        o.add("user", r.data.userJson(u, null));
        r.ok(AppServer.done(like ? "Liked" : "Unliked", o));
    }

    /** Items of a place, of one article type when given; search_text filters, lat/lng sort. */
    private static void placeItems(Req r, String articleType) {
        int placeId = placeOf(r).get("id").getAsInt();
        String text = r.q("search_text");
        Double lat = qDouble(r, "current_lat"), lng = qDouble(r, "current_lng");
        List<JsonObject> list = r.data.items.values().stream()
                .filter(i -> placeIdOfItem(i) == placeId)
                .filter(i -> articleType == null || articleType.equals(i.get("article_type").getAsString()))
                .filter(i -> matches(i, text))
                .map(i -> withDistance(i, lat, lng))
                .collect(Collectors.toList());
        if (lat != null && lng != null) byDistance(list, lat, lng);
        r.ok(AppServer.page(r, list, 20));
    }

    // --------------------------------------------------------------------------------------------
    // items
    // --------------------------------------------------------------------------------------------

    /** search_text, or the items nearest to current_lat / current_lng. */
    private static void items(Req r) {
        String text = r.q("search_text");
        Double lat = qDouble(r, "current_lat"), lng = qDouble(r, "current_lng");
        List<JsonObject> list = r.data.items.values().stream()
                .filter(i -> matches(i, text))
                .map(i -> withDistance(i, lat, lng))
                .collect(Collectors.toList());
        if (lat != null && lng != null) byDistance(list, lat, lng);
        r.ok(AppServer.page(r, list, 20));
    }

    private static void item(Req r) {
        r.ok(AppServer.done("", withCounts(r.data, itemOf(r))));
    }

    /** An item as the app is handed it, here and among a collection's members: with its rating and comment counts. */
    static JsonObject withCounts(Data data, JsonObject item) {
        JsonObject o = item.deepCopy();
        int id = o.get("id").getAsInt();
        List<Data.Comment> reviews = data.comments.stream()
                .filter(c -> c.itemId != null && c.itemId == id && c.rating > 0)
                .collect(Collectors.toList());
        JsonObject rating = new JsonObject();
        rating.addProperty("count_type", "rating");
        rating.addProperty("total_rating", reviews.stream().mapToInt(c -> c.rating).sum());
        rating.addProperty("count_number", reviews.size());
        rating.addProperty("rating_average", reviews.stream().mapToInt(c -> c.rating).average().orElse(0));
        o.add("rating_count", rating);
        JsonObject comments = new JsonObject();
        comments.addProperty("count_type", "comment");
        comments.addProperty("count_number", data.comments.stream().filter(c -> c.itemId != null && c.itemId == id).count());
        o.add("comment_count", comments);
        return o;
    }

    /** Items of article_type (default hotels) around an item, nearest first. */
    private static void itemNearby(Req r) {
        JsonObject item = itemOf(r);
        String type = r.q("article_type") == null ? "4" : r.q("article_type");
        double lat = num(item, "lat"), lng = num(item, "lng");
        List<JsonObject> list = r.data.items.values().stream()
                .filter(i -> i != item && type.equals(i.get("article_type").getAsString()))
                .map(i -> withDistance(i, lat, lng))
                .collect(Collectors.toList());
        r.ok(AppServer.page(r, byDistance(list, lat, lng), 20));
    }

    /**
     * A new item from the add-place form: name, content, contact_info_attributes[address|phone],
     * place_info[place_id|article_type], lat/lng and photos. It goes live at once.
     */
    private static void addItem(Req r) {
        Data.User u = r.requireUser();
        String name = r.field("name");
        if (name == null || name.trim().isEmpty()) {
            throw new Halt(422, r.say("Name is required", "Vui lòng nhập tên địa điểm"));
        }
        int placeId;
        int articleType;
        try {
            placeId = Integer.parseInt(r.field("place_info[place_id]"));
            articleType = Integer.parseInt(r.field("place_info[article_type]"));
        } catch (NumberFormatException e) {
            throw new Halt(422, r.say("Choose the city and the kind of place", "Vui lòng chọn thành phố và loại địa điểm"));
        }
        JsonObject place = r.data.places.get(placeId);
        if (place == null) throw new Halt(422, r.say("Unknown city", "Không tìm thấy thành phố"));
        int id = r.data.nextId();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name.trim());
        o.addProperty("slug", id + "-" + fold(name).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", ""));
        o.addProperty("article_type", articleType);
        o.addProperty("description", r.field("content"));
        String address = r.field("contact_info_attributes[address]");
        o.addProperty("subtitle", address);
        String lat = r.field("lat"), lng = r.field("lng");
        o.addProperty("lat", lat == null ? str(place, "lat") : lat);
        o.addProperty("lng", lng == null ? str(place, "lng") : lng);
        o.addProperty("user_id", String.valueOf(u.id));
        JsonObject ref = new JsonObject();
        ref.addProperty("id", placeId);
        ref.addProperty("name", str(place, "name"));
        ref.addProperty("slug", str(place, "slug"));
        o.add("place", ref);
        JsonObject contact = new JsonObject();
        contact.addProperty("id", id);
        contact.addProperty("address", address);
        contact.addProperty("phone_number", r.field("contact_info_attributes[phone]"));
        o.add("contact_info", contact);
        o.add("photos", savePhotos(r, u));
        if (o.getAsJsonArray("photos").size() > 0) {
            o.add("cover_photo", o.getAsJsonArray("photos").get(0).deepCopy());
        }
        r.data.items.put(id, o);
        r.ok(AppServer.done(r.say("Thank you! Your place was added", "Cảm ơn bạn đã thêm địa điểm"), o));
    }

    /** Every uploaded file of the request, kept under /uploads and returned as photo records. */
    private static JsonArray savePhotos(Req r, Data.User u) {
        JsonArray photos = new JsonArray();
        for (Map.Entry<String, Data.Upload> file : r.files.entrySet()) {
            String name = "photo-" + r.data.nextId() + ".jpg";
            r.data.uploads.put(name, file.getValue());
            JsonObject p = new JsonObject();
            p.addProperty("id", r.data.nextId());
            p.addProperty("image_url", "/uploads/" + name);
            p.addProperty("user_id", String.valueOf(u.id));
            photos.add(p);
        }
        return photos;
    }

    private static void addPhotos(Req r) {
        Data.User u = r.requireUser();
        JsonObject item = itemOf(r);
        JsonArray photos = savePhotos(r, u);
        if (photos.size() == 0) throw new Halt(422, r.say("Choose a photo", "Vui lòng chọn ảnh"));
        item.getAsJsonArray("photos").addAll(photos);
        JsonObject body = AppServer.done(r.say("Photos added", "Đã thêm ảnh"));
        body.add("data", photos);
        r.ok(body);
    }

    /** Photos attached to the item's reviews, newest review first. */
    private static void commentPhotos(Req r) {
        int id = itemOf(r).get("id").getAsInt();
        JsonArray photos = new JsonArray();
        List<Data.Comment> list = r.data.comments.stream()
                .filter(c -> c.itemId != null && c.itemId == id)
                .sorted(Comparator.comparingLong((Data.Comment c) -> c.createdAt).reversed())
                .collect(Collectors.toList());
        for (Data.Comment c : list) {
            photos.addAll(c.photos);
        }
        JsonObject body = AppServer.done("");
        body.add("data", photos);
        r.ok(body);
    }

    /** A suggested edit (SUGGEST_MODIFY) or a report of an item, kept for review. */
    private static void report(Req r) {
        Data.User u = r.user();
        JsonObject report = r.json != null ? r.json.deepCopy() : new JsonObject();
        for (String key : r.form.keySet()) report.addProperty(key, r.field(key));
        if (report.size() == 0) throw new Halt(422, r.say("Nothing to report", "Không có nội dung"));
        report.addProperty("id", r.data.nextId());
        if (u != null) report.addProperty("user_id", u.id);
        report.addProperty("created_at", Data.iso(Data.now()));
        state(r.data).reports.add(report);
        r.ok(AppServer.done(r.say("Thank you for your suggestion", "Cảm ơn bạn đã góp ý"), report));
    }

    // --------------------------------------------------------------------------------------------
    // comments and reviews
    // --------------------------------------------------------------------------------------------

    private static JsonObject commentJson(Data data, Data.Comment c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(c.id));
        o.addProperty("title", c.title);
        o.addProperty("content", c.content);
        o.addProperty("rating", String.valueOf(c.rating));
        o.addProperty("created_at", Data.iso(c.createdAt));
        if (c.itemId != null) o.add("item", data.items.get(c.itemId));
        if (c.placeId != null) o.add("place", data.places.get(c.placeId));
        Data.User author = data.users.get(c.userId);
        if (author != null) o.add("user", data.userJson(author, null));
        o.add("photos", c.photos.deepCopy());
        return o;
    }

    /**
     * Comments and reviews of an item or place. Pages go from the newest back; inside a page the
     * oldest comes first, as the comment screen stacks earlier pages above. except_mine=true
     * leaves out the caller's own.
     */
    private static void comments(Req r, boolean item) {
        int id = item ? itemOf(r).get("id").getAsInt() : placeOf(r).get("id").getAsInt();
        Data.User viewer = r.user();
        boolean exceptMine = "true".equals(r.q("except_mine"));
        List<Data.Comment> list = r.data.comments.stream()
                .filter(c -> item ? c.itemId != null && c.itemId == id : c.placeId != null && c.placeId == id)
                .filter(c -> !exceptMine || viewer == null || c.userId != viewer.id)
                .sorted(Comparator.comparingLong((Data.Comment c) -> c.createdAt).reversed())
                .collect(Collectors.toList());
        List<JsonObject> json = list.stream().map(c -> commentJson(r.data, c)).collect(Collectors.toList());
        JsonObject page = AppServer.page(r, json, 10);
        JsonArray data = page.getAsJsonArray("data");
        JsonArray ascending = new JsonArray();
        for (int i = data.size() - 1; i >= 0; i--) ascending.add(data.get(i));
        page.add("data", ascending);
        r.ok(page);
    }

    private static void postComment(Req r, boolean item) {
        Data.User u = r.requireUser();
        String content = r.field("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Halt(422, r.say("Write something first", "Vui lòng nhập bình luận"));
        }
        Data.Comment c = new Data.Comment();
        c.id = r.data.nextId();
        c.userId = u.id;
        if (item) c.itemId = itemOf(r).get("id").getAsInt();
        else c.placeId = placeOf(r).get("id").getAsInt();
        c.content = content.trim();
        c.createdAt = Data.now();
        r.data.comments.add(c);
        r.ok(AppServer.done("", commentJson(r.data, c)));
    }

    /**
     * Writes a review (rating 1 to 5, title, content, photos) or posts photos alone, or edits the
     * caller's own review when the path names it. Photos are added to the review and to the item.
     */
    private static void rate(Req r) {
        Data.User u = r.requireUser();
        JsonObject item = itemOf(r);
        int rating;
        try {
            rating = (int) Math.round(Double.parseDouble(r.field("rating")));
        } catch (NullPointerException | NumberFormatException e) {
            rating = 0;
        }
        // Photos alone (rating 0) are taken too; a review itself needs 1 to 5 stars.
        boolean photosOnly = rating == 0 && !r.files.isEmpty();
        if (!photosOnly && (rating < 1 || rating > 5)) {
            throw new Halt(422, r.say("Choose 1 to 5 stars", "Vui lòng chọn từ 1 đến 5 sao"));
        }
        Data.Comment c = null;
        if (r.param("comment_id") != null) {
            int commentId = r.intParam("comment_id");
            c = r.data.comments.stream().filter(x -> x.id == commentId).findFirst().orElse(null);
            if (c == null) throw new Halt(404, r.say("Review not found", "Không tìm thấy đánh giá"));
            if (c.userId != u.id) throw new Halt(403, r.say("This is not your review", "Đây không phải đánh giá của bạn"));
        }
        if (c == null) {
            c = new Data.Comment();
            c.id = r.data.nextId();
            c.userId = u.id;
            c.itemId = item.get("id").getAsInt();
            c.createdAt = Data.now();
            r.data.comments.add(c);
        }
        c.rating = rating;
        c.title = r.field("title");
        c.content = r.field("content");
        JsonArray photos = savePhotos(r, u);
        if (photos.size() > 0) {
            c.photos.addAll(photos);
            item.getAsJsonArray("photos").addAll(photos.deepCopy());
        }
        r.ok(AppServer.done(r.say("Thank you for your review", "Cảm ơn bạn đã đánh giá"), commentJson(r.data, c)));
    }

    // --------------------------------------------------------------------------------------------
    // search
    // --------------------------------------------------------------------------------------------

    /** Places and items whose name matches search_text, of article_type when given. */
    private static void searches(Req r) {
        String text = r.q("search_text");
        String type = r.q("article_type");
        List<JsonObject> list = new ArrayList<>();
        if (type == null) {
            r.data.places.values().stream().filter(p -> matches(p, text)).forEach(p -> list.add(withRegion(p)));
        }
        r.data.items.values().stream()
                .filter(i -> type == null || type.equals(i.get("article_type").getAsString()))
                .filter(i -> matches(i, text))
                .forEach(i -> list.add(i.deepCopy()));
        r.ok(AppServer.page(r, list, 20));
    }

    /**
     * Items around current_lat / current_lng (or the Current-Lat / Current-Lng headers), nearest
     * first, of article_type when given; "object" is the nearest destination.
     */
    private static void searchNearby(Req r) {
        Double lat = qDouble(r, "current_lat"), lng = qDouble(r, "current_lng");
        if (lat == null || lng == null) {
            try {
                lat = Double.parseDouble(r.header("Current-Lat"));
                lng = Double.parseDouble(r.header("Current-Lng"));
            } catch (NullPointerException | NumberFormatException e) {
                throw new Halt(422, r.say("Your location is unknown", "Không xác định được vị trí của bạn"));
            }
        }
        String type = r.q("article_type");
        String text = r.q("search_text");
        final Double fLat = lat, fLng = lng;
        List<JsonObject> list = r.data.items.values().stream()
                .filter(i -> type == null || type.equals(i.get("article_type").getAsString()))
                .filter(i -> matches(i, text))
                .map(i -> withDistance(i, fLat, fLng))
                .collect(Collectors.toList());
        JsonObject body = AppServer.page(r, byDistance(list, lat, lng), 20);
        body.add("object", r.data.places.get(r.data.nearestPlace(lat, lng)));
        r.ok(body);
    }

    /** Members of a collection; place_id narrows item members to that place. */
    private static void collectionItems(Req r) {
        Data.Collection c = r.data.collections.get(r.intParam("id"));
        if (c == null && r.intParam("id") == 1) c = topDestinations(r.data);
        if (c == null) throw new Halt(404, r.say("Collection not found", "Không tìm thấy bộ sưu tập"));
        String placeId = r.q("place_id");
        Data.User viewer = r.user();
        String type = c.memberType();
        List<JsonObject> members = new ArrayList<>();
        for (int id : c.memberIds) {
            JsonElement m = r.data.trackable(type, id, viewer);
            if (m == null) continue;
            JsonObject o = m.getAsJsonObject();
            if (type.equals("Item") && placeId != null && !placeId.equals("-1") && !placeId.equals("0")
                    && !placeId.equals(String.valueOf(placeIdOfItem(o)))) continue;
            members.add(type.equals("Item") ? withCounts(r.data, o) : o);
        }
        JsonObject body = AppServer.page(r, members, 20);
        JsonObject object = new JsonObject();
        object.addProperty("id", c.id);
        object.addProperty("name", c.name);
        object.addProperty("title", c.name);
        object.addProperty("collection_type", c.type);
        body.add("object", object);
        if (type.equals("Advertisement")) {
            object.add(c.memberList(), body.get("data"));
        } else if (!type.equals("Item")) {
            body.add(c.memberList(), body.get("data"));
        }
        r.ok(body);
    }

    /** Collection 1, the top destinations the category hubs open with: every place. */
    private static Data.Collection topDestinations(Data data) {
        Data.Collection c = new Data.Collection();
        c.id = 1;
        c.name = "Top destinations";
        c.type = "place";
        c.memberIds.addAll(data.places.keySet());
        return c;
    }

    /** Plans to copy for the places in place_ids[]: the published plans going there, and the caller's own. */
    private static void planSuggestions(Req r) {
        List<String> placeIds = r.qs("place_ids[]");
        Data.User viewer = r.user();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject plan : r.data.plans.values()) {
            boolean goes = false;
            for (JsonElement route : plan.getAsJsonArray("plan_routes")) {
                goes |= placeIds.isEmpty() || placeIds.contains(route.getAsJsonObject().get("destination_id").getAsString());
            }
            boolean shown = "published".equals(plan.get("status").getAsString())
                    || (viewer != null && plan.get("user_id").getAsInt() == viewer.id);
            if (goes && shown) list.add(r.data.planJson(plan, viewer));
        }
        r.ok(AppServer.page(r, list, 6));
    }

    // --------------------------------------------------------------------------------------------
    // favourite lists
    // --------------------------------------------------------------------------------------------

    private static JsonObject bookmarkJson(Data data, Bookmark b, boolean withItems) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("name", b.name);
        o.addProperty("bookmark_list_type", "");
        o.addProperty("is_public", false);
        o.addProperty("created_at", Data.iso(b.createdAt));
        o.addProperty("updated_at", Data.iso(b.createdAt));
        o.addProperty("description", String.valueOf(b.itemIds.size()));
        JsonArray items = new JsonArray();
        for (int id : b.itemIds) {
            JsonObject item = data.items.get(id);
            if (item != null && (withItems || items.size() < 3)) items.add(item);
        }
        o.add("items", items);
        Data.User owner = data.users.get(b.userId);
        if (owner != null) o.add("user", data.userJson(owner, null));
        return o;
    }

    private static Bookmark ownBookmark(Req r, Data.User u) {
        Bookmark b = state(r.data).bookmarks.get(r.intParam("id"));
        if (b == null || b.userId != u.id) throw new Halt(404, r.say("List not found", "Không tìm thấy danh sách"));
        return b;
    }

    /** The caller's lists, newest first; search_text filters by name. */
    private static void bookmarks(Req r) {
        Data.User u = r.requireUser();
        String text = r.q("search_text");
        List<JsonObject> list = state(r.data).bookmarks.values().stream()
                .filter(b -> b.userId == u.id)
                .filter(b -> text == null || text.isEmpty() || fold(b.name).contains(fold(text)))
                .sorted(Comparator.comparingLong((Bookmark b) -> b.createdAt).reversed())
                .map(b -> bookmarkJson(r.data, b, false))
                .collect(Collectors.toList());
        r.ok(AppServer.page(r, list, 20));
    }

    private static void bookmark(Req r) {
        Data.User u = r.requireUser();
        r.ok(AppServer.done("", bookmarkJson(r.data, ownBookmark(r, u), true)));
    }

    /** A new list named `name`, holding the item of bookmarks_attributes[][item_id] when sent. */
    private static void createBookmark(Req r) {
        Data.User u = r.requireUser();
        String name = r.field("name");
        if (name == null || name.trim().isEmpty()) {
            throw new Halt(422, r.say("Please enter a name for the list", "Vui lòng nhập tên danh sách"));
        }
        State s = state(r.data);
        boolean taken = s.bookmarks.values().stream().anyMatch(b -> b.userId == u.id && b.name.equalsIgnoreCase(name.trim()));
        if (taken) throw new Halt(422, r.say("You already have a list with this name", "Bạn đã có danh sách với tên này"));
        Bookmark b = new Bookmark();
        b.id = r.data.nextId();
        b.userId = u.id;
        b.name = name.trim();
        b.createdAt = Data.now();
        addItems(r, b);
        s.bookmarks.put(b.id, b);
        r.ok(AppServer.done(r.say("List created", "Đã tạo danh sách"), bookmarkJson(r.data, b, true)));
    }

    private static void addItems(Req r, Bookmark b) {
        String itemId = r.field("bookmarks_attributes[][item_id]");
        if (itemId == null) return;
        int id;
        try {
            id = Integer.parseInt(itemId);
        } catch (NumberFormatException e) {
            throw new Halt(422, "Bad item id");
        }
        if (!r.data.items.containsKey(id)) throw new Halt(404, r.say("Item not found", "Không tìm thấy địa điểm"));
        if (!b.itemIds.contains(id)) b.itemIds.add(id);
    }

    /** Deleting answers code 204 in the body, which the lists screen waits for. */
    private static void deleteBookmark(Req r) {
        Data.User u = r.requireUser();
        Bookmark b = ownBookmark(r, u);
        state(r.data).bookmarks.remove(b.id);
        JsonObject body = AppServer.done(r.say("List deleted", "Đã xóa danh sách"));
        body.addProperty("code", 204);
        r.ok(body);
    }

    /** Adds the item; the answer lists the caller's lists in "data", as the picker reads it. */
    private static void addBookmarkItems(Req r) {
        Data.User u = r.requireUser();
        Bookmark b = ownBookmark(r, u);
        if (r.field("bookmarks_attributes[][item_id]") == null) {
            throw new Halt(422, r.say("Choose a place to save", "Vui lòng chọn địa điểm"));
        }
        addItems(r, b);
        JsonObject body = AppServer.done(r.say("Saved to " + b.name, "Đã lưu vào " + b.name));
        body.add("data", AppServer.array(List.of(bookmarkJson(r.data, b, false))));
        r.ok(body);
    }

    private static void removeBookmarkItems(Req r) {
        Data.User u = r.requireUser();
        Bookmark b = ownBookmark(r, u);
        List<String> ids = r.qs("item_ids[]");
        if (ids.isEmpty()) throw new Halt(422, "item_ids[] is required");
        b.itemIds.removeIf(id -> ids.contains(String.valueOf(id)));
        JsonObject body = AppServer.done(r.say("Removed", "Đã xóa"));
        body.addProperty("code", 204);
        r.ok(body);
    }

    // --------------------------------------------------------------------------------------------
    // tours, community, weather
    // --------------------------------------------------------------------------------------------

    /**
     * DiVui tours (partner_type 1 = TourModel.TOUR_DIVUI) of destinationid, 6 a page by
     * pageindex (from 0): the place's things to do, with their prices. GetYourGuide (4) answers
     * with its widget for search_text, the other partners with their search page.
     */
    private static void tours(Req r) {
        String partner = r.q("partner_type");
        JsonObject object = new JsonObject();
        String text = r.q("search_text") == null ? "" : r.q("search_text");
        if ("1".equals(partner)) {
            String destination = r.q("destinationid");
            int pageIndex = Math.max(0, r.qInt("pageindex", 0));
            List<JsonObject> tours = new ArrayList<>();
            for (JsonObject item : r.data.items.values()) {
                int type = item.get("article_type").getAsInt();
                if (type != 1) continue;
                if (destination != null && !destination.equals(String.valueOf(placeIdOfItem(item)))) continue;
                JsonObject t = new JsonObject();
                t.addProperty("Sku", "DV" + item.get("id").getAsInt());
                t.addProperty("Name", str(item, "name"));
                t.addProperty("ShortDescription", str(item, "description"));
                t.addProperty("Link", "https://travelapp.example/tours/" + str(item, "slug"));
                t.addProperty("ImageUrl", item.has("cover_photo") ? item.getAsJsonObject("cover_photo").get("image_url").getAsString() : null);
                t.addProperty("Price", num(item, "min_rate"));
                t.addProperty("OldPrice", num(item, "max_rate"));
                tours.add(t);
            }
            int from = Math.min(tours.size(), pageIndex * 6), to = Math.min(tours.size(), from + 6);
            object.add("results", AppServer.array(tours.subList(from, to)));
        } else if ("4".equals(partner)) {
            object.addProperty("widgetScript", "<div data-gyg-widget=\"auto\" data-gyg-q=\"" + fold(text) + "\"></div>");
        } else {
            object.addProperty("link", "https://travelapp.example/partners/" + partner + "?q=" + fold(text).replace(' ', '-'));
        }
        object.addProperty("partner_type", partner);
        r.ok(AppServer.done("", object));
    }

    /**
     * Trippy's (partner_type trippy) services of service_type tour in place_id: the place's
     * things to do as Trippy tour ads, 20 a page.
     */
    private static void services(Req r) {
        String placeId = r.q("place_id");
        List<JsonObject> ads = new ArrayList<>();
        for (JsonObject item : r.data.items.values()) {
            if (item.get("article_type").getAsInt() != 1 || !"tour".equals(r.q("service_type")) || !"trippy".equals(r.q("partner_type"))) continue;
            if (placeId != null && !placeId.equals(String.valueOf(placeIdOfItem(item)))) continue;
            JsonObject ad = (JsonObject) r.data.trackable("Advertisement", item.get("id").getAsInt(), null);
            ad.addProperty("ads_type", "trippy");
            ads.add(ad);
        }
        r.ok(AppServer.page(r, ads, 20));
    }

    /** Review photos of everyone, newest first, each with its review and (include[]=user) the author. */
    private static void photos(Req r) {
        boolean withUser = r.qs("include[]").contains("user");
        List<JsonObject> list = new ArrayList<>();
        List<Data.Comment> reviews = new ArrayList<>(r.data.comments);
        reviews.sort(Comparator.comparingLong((Data.Comment c) -> c.createdAt).reversed());
        for (Data.Comment c : reviews) {
            JsonObject review = new JsonObject();
            review.addProperty("id", c.id);
            review.addProperty("title", c.title);
            review.addProperty("content", c.content);
            review.addProperty("rating", String.valueOf(c.rating));
            review.addProperty("commentable_type", c.itemId != null ? "Item" : "Place");
            review.add("commentable", c.itemId != null ? r.data.items.get(c.itemId) : r.data.places.get(c.placeId));
            for (JsonElement p : c.photos) {
                JsonObject o = p.getAsJsonObject().deepCopy();
                o.addProperty("photoable_type", "Comment");
                o.add("photoable", review);
                o.addProperty("created_at", Data.iso(c.createdAt));
                Data.User author = r.data.users.get(c.userId);
                if (withUser && author != null) o.add("user", r.data.userJson(author, null));
                list.add(o);
            }
        }
        r.ok(AppServer.page(r, list, 20));
    }

    /**
     * Weather of the destination named in `location` ("Locality, Area, Region, CC" as the phone's
     * geocoder gives it): today's condition and five days ahead from the place's climate, in
     * unit c or f. An unknown location answers 404.
     */
    private static void weather(Req r) {
        String location = fold(r.q("location"));
        JsonObject place = null;
        for (JsonObject p : r.data.places.values()) {
            if (!location.isEmpty() && location.contains(fold(str(p, "name")))) place = p;
        }
        if (place == null) throw new Halt(404, r.say("No weather for this place", "Không có thông tin thời tiết"));
        Climate climate = state(r.data).climate.get(place.get("id").getAsInt());
        boolean fahrenheit = "f".equalsIgnoreCase(r.q("unit"));
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        JsonArray forecast = new JsonArray();
        String[] names = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        int month = day.get(Calendar.MONTH);
        // Warmer from April to September, cooler around January.
        int season = (int) Math.round(3 * Math.cos((month - 6) * Math.PI / 6));
        for (int i = 0; i < 5; i++) {
            int swing = (day.get(Calendar.DAY_OF_YEAR) % 3) - 1;
            JsonObject f = new JsonObject();
            f.addProperty("code", swing > 0 ? climate.code : swing < 0 ? 30 : 34);
            f.addProperty("date", TimeUnit.MILLISECONDS.toSeconds(day.getTimeInMillis()));
            f.addProperty("day", names[day.get(Calendar.DAY_OF_WEEK) - 1]);
            f.addProperty("high", degrees(climate.high + season + swing, fahrenheit));
            f.addProperty("low", degrees(climate.low + season + swing, fahrenheit));
            forecast.add(f);
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        JsonObject today = forecast.get(0).getAsJsonObject();
        JsonObject condition = new JsonObject();
        condition.addProperty("code", today.get("code").getAsInt());
        condition.addProperty("temp", (today.get("high").getAsInt() + today.get("low").getAsInt()) / 2);
        JsonObject item = new JsonObject();
        item.add("condition", condition);
        item.add("forecast", forecast);
        JsonObject units = new JsonObject();
        units.addProperty("temperature", fahrenheit ? "F" : "C");
        JsonObject channel = new JsonObject();
        channel.addProperty("title", str(place, "name"));
        channel.add("units", units);
        channel.add("item", item);
        JsonArray channels = new JsonArray();
        channels.add(channel);
        r.ok(channels);
    }

    private static int degrees(int celsius, boolean fahrenheit) {
        return fahrenheit ? Math.round(celsius * 9 / 5f + 32) : celsius;
    }
}
