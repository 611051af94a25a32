package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.stream.Collectors;

import server.AppServer.Halt;
import server.AppServer.Req;

/**
 * Part of the stand-in for the app's REST server (see AppServer).
 *
 * What the home screen and the app's background work call: configuration, location reports,
 * promotions, plans, collections, notifications, and the Ahoy visit and event tracking that
 * feeds "recently viewed" and "finish your booking".
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(AppServer s) {
        s.get("/api/v1/configuration/users", HomeRoutes::configuration);
        s.post("/api/v1/configuration/track_place_changed", HomeRoutes::trackPlaceChanged);
        s.get("/api/v1/promotions", HomeRoutes::promotions);
        s.get("/api/v1/plans", HomeRoutes::plans);
        s.get("/api/v1/collections", HomeRoutes::collections);
        s.get("/api/v1/notifications", HomeRoutes::notifications);
        s.delete("/api/v1/notifications/{id}", HomeRoutes::deleteNotification);
        s.post("/ahoy/visits", HomeRoutes::saveVisit);
        s.post("/ahoy/events", HomeRoutes::saveEvents);
        s.get("/api/v1/users/ahoy/events", HomeRoutes::events);
    }

    /** The Current-Lat / Current-Lng headers as {lat, lng}, or null when absent or unreadable. */
    private static double[] location(Req r) {
        try {
            return new double[]{Double.parseDouble(r.header("Current-Lat")), Double.parseDouble(r.header("Current-Lng"))};
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    private static boolean activeNow(String start, String end) {
        Long from = Data.parseTime(start), to = Data.parseTime(end);
        long now = Data.now();
        return (from == null || from <= now) && (to == null || now <= to);
    }

    // ---- configuration

    /** ConfigDto: settings, destinations, the nearest one to the caller, live events and promotions. */
    private static void configuration(Req r) {
        JsonObject o = r.data.config.deepCopy();
        o.add("places", AppServer.array(r.data.places.values()));
        double[] at = location(r);
        if (at != null) o.add("nearest_place", r.data.places.get(r.data.nearestPlace(at[0], at[1])));
        o.add("events", AppServer.array(r.data.configEvents.stream()
                .filter(e -> activeNow(e.get("start_time").getAsString(), e.get("end_time").getAsString()))
                .collect(Collectors.toList())));
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        JsonArray promos = new JsonArray();
        for (JsonObject p : r.data.promotions.values()) {
            if (!activeNow(p.get("start_date").getAsString(), p.get("end_date").getAsString())) continue;
            JsonObject po = new JsonObject();
            po.addProperty("promotion_code", p.get("code").getAsString());
            po.addProperty("promo_description", p.get("name").getAsString());
            po.addProperty("type", p.get("service_type").getAsString());
            po.addProperty("price", p.get("discount_value").getAsDouble());
            po.addProperty("image_url", p.getAsJsonObject("mobile_cover_photo").get("image_url").getAsString());
            po.addProperty("url", "https://travelapp.example/promotions/" + p.get("slug").getAsString());
            po.addProperty("start_at", day.format(new Date(Data.parseTime(p.get("start_date").getAsString()))));
            po.addProperty("end_at", day.format(new Date(Data.parseTime(p.get("end_date").getAsString()))));
            promos.add(po);
        }
        o.add("promotions", promos);
        r.ok(AppServer.done("", o));
    }

    /**
     * Records the destination the caller is in now (by the location headers), per user when signed
     * in, else per Device-Id, and tells whether it changed since the last report.
     */
    private static void trackPlaceChanged(Req r) {
        double[] at = location(r);
        if (at == null) throw new Halt(422, r.say("Current location is missing", "Thiếu vị trí hiện tại"));
        Data.User u = r.user();
        String device = r.header("Device-Id");
        String key = u != null ? "user:" + u.id : "device:" + (device == null ? "unknown" : device);
        Integer placeId = r.data.nearestPlace(at[0], at[1]);
        Integer before = r.data.currentPlace.put(key, placeId);
        JsonObject o = new JsonObject();
        o.add("nearest_place", r.data.places.get(placeId));
        o.addProperty("place_changed", !placeId.equals(before));
        r.ok(AppServer.done("", o));
    }

    // ---- promotions, plans, collections

    /** status (active, expired), service_types, sort[sort_by] / sort[sort_dir], page, per_page. */
    private static void promotions(Req r) {
        String status = r.q("status");
        String types = r.q("service_types");
        List<String> wanted = types == null ? null : Arrays.asList(types.split(","));
        long now = Data.now();
        String sortBy = r.q("sort[sort_by]") == null ? "start_date" : r.q("sort[sort_by]");
        boolean asc = "asc".equalsIgnoreCase(r.q("sort[sort_dir]"));
        List<JsonObject> list = r.data.promotions.values().stream()
                .filter(p -> wanted == null || wanted.contains(p.get("service_type").getAsString()))
                .filter(p -> {
                    if ("active".equals(status)) {
                        return activeNow(p.get("start_date").getAsString(), p.get("end_date").getAsString());
                    }
                    if ("expired".equals(status)) return Data.parseTime(p.get("end_date").getAsString()) < now;
                    return true;
                })
                .sorted(Comparator.comparing((JsonObject p) -> p.has(sortBy) ? p.get(sortBy).getAsString() : ""))
                .collect(Collectors.toList());
        if (!asc) Collections.reverse(list);
        r.ok(AppServer.page(r, list, 10));
    }

    /** Published plans, newest first; plan_purpose and destination_ids (comma separated) filter. */
    private static void plans(Req r) {
        String purpose = r.q("plan_purpose");
        String destinations = r.qs("destination_ids[]").isEmpty() ? r.q("destination_ids") : String.join(",", r.qs("destination_ids[]"));
        List<String> destinationIds = destinations == null ? null : Arrays.asList(destinations.split(","));
        Data.User viewer = r.user();
        List<JsonObject> list = r.data.plans.values().stream()
                .filter(p -> "published".equals(p.get("status").getAsString()))
                .filter(p -> purpose == null || purpose.equals(p.get("plan_purpose").getAsString()))
                .filter(p -> destinationIds == null || destinationOf(p).stream().anyMatch(destinationIds::contains))
                .sorted(Comparator.comparing((JsonObject p) -> p.get("created_at").getAsString()).reversed())
                .map(p -> r.data.planJson(p, viewer))
                .collect(Collectors.toList());
        r.ok(AppServer.page(r, list, 10));
    }

    private static List<String> destinationOf(JsonObject plan) {
        List<String> ids = new ArrayList<>();
        for (JsonElement route : plan.getAsJsonArray("plan_routes")) {
            ids.add(route.getAsJsonObject().get("destination_id").getAsString());
        }
        return ids;
    }

    /**
     * Collections with their first `limit` members, filtered by status, show_in[] and place_id,
     * ordered by sort[sort_by] (order_number). include[] names the member lists to embed
     * (places, items, plans); without it all are embedded.
     */
    private static void collections(Req r) {
        String status = r.q("status");
        List<String> showIn = r.qs("show_in[]");
        String placeId = r.q("place_id");
        List<String> include = r.qs("include[]");
        int limit = Math.max(1, r.qInt("limit", 10));
        boolean desc = "desc".equalsIgnoreCase(r.q("sort[sort_dir]"));
        Data.User viewer = r.user();
        // A hub's article_type keeps the item collections and members of its kind (item article types 1, 2, 4).
        int articleType = r.q("article_type") == null ? -1 : ARTICLE_TYPES.indexOf(r.q("article_type"));
        List<JsonObject> list = r.data.collections.values().stream()
                .filter(c -> status == null || status.equals(c.status))
                .filter(c -> r.q("article_type") == null || c.memberIds.stream().anyMatch(id -> c.memberType().equals("Item") && ofType(r.data, id, articleType)))
                .filter(c -> showIn.isEmpty() || c.showIn.stream().anyMatch(showIn::contains))
                .filter(c -> placeId == null || placeId.equals(String.valueOf(c.placeId)))
                .sorted(Comparator.comparingInt((Data.Collection c) -> desc ? -c.orderNumber : c.orderNumber))
                .map(c -> collectionJson(r.data, c, include, limit, viewer, articleType))
                .collect(Collectors.toList());
        r.ok(AppServer.page(r, list, 10));
    }

    private static final List<String> ARTICLE_TYPES = Arrays.asList("", "things_to_do", "eating", "", "harbourage");

    private static boolean ofType(Data data, int itemId, int articleType) {
        return data.items.containsKey(itemId) && data.items.get(itemId).get("article_type").getAsInt() == articleType;
    }

    private static JsonObject collectionJson(Data data, Data.Collection c, List<String> include, int limit, Data.User viewer, int articleType) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("title", c.name);
        o.addProperty("slug", c.slug);
        o.addProperty("description", c.description);
        o.addProperty("collection_type", c.type);
        o.addProperty("order_number", c.orderNumber);
        if (c.placeId != null) o.addProperty("place_id", c.placeId);
        String list = c.memberList();
        if (include.isEmpty() || include.contains(list)) {
            JsonArray members = new JsonArray();
            for (int id : c.memberIds) {
                if (members.size() >= limit) break;
                JsonElement m = data.trackable(c.memberType(), id, viewer);
                if (m != null && (articleType == -1 || ofType(data, id, articleType))) {
                    members.add(c.memberType().equals("Item") ? DiscoveryRoutes.withCounts(data, m.getAsJsonObject()) : m);
                }
            }
            o.add(list, members);
        }
        return o;
    }

    // ---- notifications

    private static void notifications(Req r) {
        Data.User u = r.requireUser();
        List<JsonObject> list = r.data.notifications.values().stream()
                .filter(n -> n.userId == u.id)
                .sorted(Comparator.comparingLong((Data.Notification n) -> n.createdAt).reversed())
                .map(n -> r.data.notificationJson(n, r))
                .collect(Collectors.toList());
        r.ok(AppServer.page(r, list, 20));
    }

    private static void deleteNotification(Req r) {
        Data.User u = r.requireUser();
        Data.Notification n = r.data.notifications.get(r.intParam("id"));
        if (n == null || n.userId != u.id) throw new Halt(404, r.say("Notification not found", "Không tìm thấy thông báo"));
        r.data.notifications.remove(n.id);
        r.ok(AppServer.done(r.say("Notification deleted", "Đã xóa thông báo")));
    }

    // ---- Ahoy tracking

    /**
     * Starts a visit, or updates the one with the same visit_token: keeps what the client tells of
     * itself and answers the visit and visitor tokens.
     */
    private static void saveVisit(Req r) {
        JsonObject sent = r.json == null ? new JsonObject() : r.json;
        String token = sent.has("visit_token") ? sent.get("visit_token").getAsString() : Data.randomHex(16);
        JsonObject visit = r.data.visits.computeIfAbsent(token, t -> {
            JsonObject v = new JsonObject();
            v.addProperty("visit_token", t);
            v.addProperty("visitor_token", Data.randomHex(16));
            v.addProperty("started_at", Data.iso(Data.now()));
            return v;
        });
        sent.entrySet().forEach(e -> visit.add(e.getKey(), e.getValue()));
        Data.User u = r.user();
        if (u != null) visit.addProperty("user_id", u.id);
        JsonObject body = AppServer.done("");
        body.add("visit_token", visit.get("visit_token"));
        body.add("visitor_token", visit.get("visitor_token"));
        r.ok(body);
    }

    /** {events: [{name, properties, time}], visit_token, ...}; the caller's token names the user. */
    private static void saveEvents(Req r) {
        if (r.json == null || !r.json.has("events") || !r.json.get("events").isJsonArray()) {
            throw new Halt(422, r.say("events must be a list", "events phải là một danh sách"));
        }
        Data.User u = r.user();
        String visitToken = r.json.has("visit_token") ? r.json.get("visit_token").getAsString() : null;
        List<Data.Event> received = new ArrayList<>();
        for (JsonElement element : r.json.getAsJsonArray("events")) {
            JsonObject in = element.isJsonObject() ? element.getAsJsonObject() : null;
            if (in == null || !in.has("name") || in.get("name").getAsString().isEmpty()) {
                throw new Halt(422, r.say("Every event needs a name", "Mỗi sự kiện cần có tên"));
            }
            Data.Event e = new Data.Event();
            e.id = r.data.nextId();
            e.userId = u == null ? null : u.id;
            e.visitToken = visitToken;
            e.name = in.get("name").getAsString();
            e.properties = in.has("properties") && in.get("properties").isJsonObject() ? in.getAsJsonObject("properties") : null;
            Long time = in.has("time") && !in.get("time").isJsonNull() ? Data.parseTime(in.get("time").getAsString()) : null;
            e.time = time == null ? Data.now() : time;
            if (e.properties != null && e.properties.has("trackable_type") && e.properties.has("trackable_id")) {
                e.trackableType = e.properties.get("trackable_type").getAsString();
                e.trackableId = e.properties.get("trackable_id").getAsInt();
            }
            received.add(e);
        }
        r.data.events.addAll(received);
        r.ok(AppServer.done(""));
    }

    /** The caller's events, newest first, filtered by names[] and trackable_types[] (EventTrackableModel). */
    private static void events(Req r) {
        Data.User u = r.requireUser();
        List<String> names = r.qs("names[]");
        List<String> types = r.qs("trackable_types[]");
        List<JsonObject> list = new ArrayList<>();
        r.data.events.stream()
                .filter(e -> e.userId != null && e.userId == u.id)
                .filter(e -> names.isEmpty() || names.contains(e.name))
                .filter(e -> types.isEmpty() || types.contains(e.trackableType))
                .sorted(Comparator.comparingLong((Data.Event e) -> e.time).reversed())
                .forEach(e -> {
                    JsonElement trackable = r.data.trackable(e.trackableType, e.trackableId, u);
                    if (e.trackableType != null && trackable == null) return;   // the record is gone
                    JsonObject o = new JsonObject();
                    o.addProperty("name", e.name);
                    o.addProperty("trackable_type", e.trackableType);
                    if (e.trackableId != null) o.addProperty("trackable_id", e.trackableId);
                    o.addProperty("time", Data.iso(e.time));
                    o.add("trackable", trackable);
                    o.add("properties", e.properties);
                    list.add(o);
                });
        r.ok(AppServer.page(r, list, 20));
    }
}
