package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import server.AppServer.Halt;
import server.AppServer.Req;

/**
 * Part of the stand-in for the app's REST server (see AppServer).
 *
 * What the trip planner calls: a plan with its route, days and stops (read, create, copy, update,
 * delete, like), filling a day with the destination's sights, saving days and itineraries, the
 * budget, the plan's guests and their chat, and the request for a tour quote.
 *
 * A plan is kept as the app's JSON (TripModel) in Data.plans; its one route holds the days, and
 * every day its stops. Guests, messages and quote requests live here, one set per Data store.
 */
public class TripRoutes {

    static final class Guest {
        int id, planId;
        Integer userId;
        String email, roleType = "can_view";
        boolean accepted;
    }

    static final class Message {
        int id, planId, userId;
        String content;
        long createdAt;
    }

    static final class State {
        final Map<Integer, Guest> guests = new LinkedHashMap<>();
        final List<Message> messages = new ArrayList<>();
        final List<JsonObject> tourRequests = new ArrayList<>();
    }

    private static final Map<Data, State> STATES = new WeakHashMap<>();

    static synchronized State state(Data data) {
        return STATES.computeIfAbsent(data, d -> new State());
    }

    static void register(AppServer s) {
        s.get("/api/v1/plans/{id}", TripRoutes::plan);
        s.get("/api/v1/users/me/plans", TripRoutes::myPlans);
        s.post("/api/v1/plans/create", TripRoutes::create);
        s.put("/api/v1/plans/{id}", TripRoutes::update);
        s.delete("/api/v1/plans/{id}", TripRoutes::delete);
        s.post("/api/v1/plans/{id}/like", r -> like(r, true));
        s.post("/api/v1/plans/{id}/unlike", r -> like(r, false));
        s.post("/api/v1/plans/check_user_liked", TripRoutes::checkLiked);
        s.post("/api/v1/plans/{id}/duplicate", TripRoutes::duplicate);
        s.get("/api/v1/plan_suggestions/{id}", TripRoutes::suggestion);
        s.post("/api/v1/plan_suggestions/{id}/duplicate", TripRoutes::duplicate);
        s.post("/api/v1/plan_routes/{id}/trip_days/{trip_day_id}", TripRoutes::fillDay);
        s.post("/api/v2/plan_routes/{id}/trip_days/{trip_day_id}", TripRoutes::fillDay);
        s.put("/api/v1/plan_routes/{id}/create_itineraries", TripRoutes::saveItineraries);
        s.put("/api/v1/trip_days/{id}", TripRoutes::saveDay);
        s.get("/api/v1/plans/{id}/plans_guests", TripRoutes::guests);
        s.post("/api/v1/plans/{id}/invite", TripRoutes::invite);
        s.delete("/api/v1/plans/{id}/delete_guest", TripRoutes::deleteGuest);
        s.post("/api/v1/plans/{id}/set_edit_permission", TripRoutes::setEditPermission);
        s.put("/api/v1/plans_guests/{id}/accept", r -> answerInvite(r, true));
        s.delete("/api/v1/plans_guests/{id}/decline", r -> answerInvite(r, false));
        s.get("/api/v1/plans/{id}/messages", TripRoutes::messages);
        s.post("/api/v1/plans/{id}/messages", TripRoutes::postMessage);
        s.get("/api/v1/plans/{id}/request_tour", TripRoutes::requestTour);
        // The seeded plans get their empty days, one a date of their route.
        for (JsonObject plan : s.data.plans.values()) {
            JsonObject route = route(plan);
            if (route.getAsJsonArray("trip_days").size() == 0) addDays(s.data, route, "Ngày ");
            if (!plan.has("budget")) plan.add("budget", budget(new JsonArray()));
        }
    }

    // --------------------------------------------------------------------------------------------
    // JSON of a plan
    // --------------------------------------------------------------------------------------------

    static JsonObject route(JsonObject plan) {
        return plan.getAsJsonArray("plan_routes").get(0).getAsJsonObject();
    }

    static JsonArray days(JsonObject plan) {
        return route(plan).getAsJsonArray("trip_days");
    }

    /** One empty day per date from the route's start to its end, named by dayWord and its number. */
    private static void addDays(Data data, JsonObject route, String dayWord) {
        long start = Data.parseTime(route.get("start_at").getAsString());
        int count = route.get("day_number").getAsInt();
        JsonArray days = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonObject day = new JsonObject();
            day.addProperty("id", data.nextId());
            day.addProperty("plan_route_id", route.get("id").getAsInt());
            day.addProperty("name", dayWord + (i + 1));
            day.addProperty("note", "");
            day.addProperty("start_at", Data.iso(start + i * Data.DAY));
            day.addProperty("timeZone", 7);
            day.add("trip_days_items", new JsonArray());
            day.add("trip_days_transports", new JsonArray());
            days.add(day);
        }
        route.add("trip_days", days);
        countItems(route);
    }

    private static void countItems(JsonObject route) {
        for (JsonElement d : route.getAsJsonArray("trip_days")) {
            JsonObject day = d.getAsJsonObject();
            int count = 0, distance = 0;
            for (JsonElement i : day.getAsJsonArray("trip_days_items")) {
                if (!i.getAsJsonObject().get("free_time").getAsBoolean()) count++;
                distance += i.getAsJsonObject().get("distance").getAsInt();
            }
            day.addProperty("items_count", count);
            day.addProperty("total_distance", distance);
        }
    }

    /** budget: its rows by kind and the total of all rows. */
    static JsonObject budget(JsonArray rows) {
        JsonObject b = new JsonObject();
        JsonArray hotels = new JsonArray(), transport = new JsonArray(), other = new JsonArray(), combo = new JsonArray();
        double total = 0;
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            String type = row.get("budget_type").getAsString();
            if (type.equals("hotel")) hotels.add(row);
            else if (type.equals("transportion")) transport.add(row);
            else if (type.equals("total_combo")) combo.add(row);
            else other.add(row);
            total += Double.parseDouble(row.get("total_price").getAsString());
        }
        b.add("hotels", hotels);
        b.add("transportion", transport);
        b.add("other_expense", other);
        b.add("combo", combo);
        JsonObject t = new JsonObject();
        t.addProperty("price", total);
        b.add("total", t);
        return b;
    }

    static JsonArray budgetRows(JsonObject plan) {
        JsonArray rows = new JsonArray();
        JsonObject b = plan.getAsJsonObject("budget");
        for (String key : new String[]{"hotels", "transportion", "other_expense", "combo"}) {
            if (b.has(key)) rows.addAll(b.getAsJsonArray(key));
        }
        return rows;
    }

    /** The plan as the viewer sees it: its owner and the guests who joined, and whether the viewer may edit it. */
    private static JsonObject planJson(Req r, JsonObject plan, Data.User viewer) {
        JsonObject o = r.data.planJson(plan, viewer);
        JsonArray guests = new JsonArray();
        guests.add(r.data.userJson(r.data.users.get(plan.get("user_id").getAsInt()), viewer));
        for (Guest g : state(r.data).guests.values()) {
            if (g.planId != plan.get("id").getAsInt() || !g.accepted || g.userId == null) continue;
            guests.add(r.data.userJson(r.data.users.get(g.userId), viewer));
        }
        o.add("guests", guests);
        o.addProperty("can_edit", viewer != null && canEdit(r, plan, viewer));
        return o;
    }

    private static boolean isOwner(JsonObject plan, Data.User u) {
        return u != null && plan.get("user_id").getAsInt() == u.id;
    }

    private static boolean canEdit(Req r, JsonObject plan, Data.User u) {
        if (isOwner(plan, u)) return true;
        int id = plan.get("id").getAsInt();
        return state(r.data).guests.values().stream().anyMatch(g -> g.planId == id && g.accepted
                && g.userId != null && g.userId == u.id && g.roleType.equals("can_edit"));
    }

    /** The plan of the path's id (or slug). */
    private static JsonObject findPlan(Req r) {
        String key = r.param("id");
        for (JsonObject plan : r.data.plans.values()) {
            if (plan.get("id").getAsString().equals(key) || plan.get("slug").getAsString().equals(key)) return plan;
        }
        throw new Halt(404, r.say("Trip plan not found", "Không tìm thấy lịch trình"));
    }

    private static JsonObject editablePlan(Req r, JsonObject plan) {
        Data.User u = r.requireUser();
        if (!canEdit(r, plan, u)) throw new Halt(403, r.say("You cannot edit this trip plan", "Bạn không thể sửa lịch trình này"));
        return plan;
    }

    /** The plan whose route has this id. */
    private static JsonObject planOfRoute(Req r, int routeId) {
        for (JsonObject plan : r.data.plans.values()) {
            if (route(plan).get("id").getAsInt() == routeId) return plan;
        }
        throw new Halt(404, r.say("Trip plan not found", "Không tìm thấy lịch trình"));
    }

    /** [plan, day] of the day with this id. */
    private static JsonObject[] findDay(Req r, int dayId) {
        for (JsonObject plan : r.data.plans.values()) {
            for (JsonElement d : days(plan)) {
                if (d.getAsJsonObject().get("id").getAsInt() == dayId) return new JsonObject[]{plan, d.getAsJsonObject()};
            }
        }
        throw new Halt(404, r.say("Trip day not found", "Không tìm thấy ngày"));
    }

    // --------------------------------------------------------------------------------------------
    // plans
    // --------------------------------------------------------------------------------------------

    /** A plan not published is shown only to its owner and the people invited to it. */
    private static void plan(Req r) {
        JsonObject plan = findPlan(r);
        Data.User u = r.user();
        int id = plan.get("id").getAsInt();
        if (!"published".equals(text(plan, "status", "")) && !isOwner(plan, u) && (u == null || state(r.data).guests.values()
                .stream().noneMatch(g -> g.planId == id && (g.email.equalsIgnoreCase(u.email) || (g.userId != null && g.userId == u.id))))) {
            throw new Halt(404, r.say("Trip plan not found", "Không tìm thấy lịch trình"));
        }
        r.ok(AppServer.done("", planJson(r, plan, u)));
    }

    private static void suggestion(Req r) {
        JsonObject o = planJson(r, findPlan(r), r.user());
        o.addProperty("suggestion", true);
        r.ok(AppServer.done("", o));
    }

    /** The caller's plans and those they joined; scope future, present or past by the dates. */
    private static void myPlans(Req r) {
        Data.User u = r.requireUser();
        String scope = r.q("scope");
        long now = Data.now();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject plan : r.data.plans.values()) {
            int id = plan.get("id").getAsInt();
            boolean mine = isOwner(plan, u) || state(r.data).guests.values().stream()
                    .anyMatch(g -> g.planId == id && g.accepted && g.userId != null && g.userId == u.id);
            if (!mine) continue;
            long start = Data.parseTime(plan.get("start_at").getAsString());
            long end = Data.parseTime(plan.get("end_at").getAsString()) + Data.DAY;
            if ("future".equals(scope) && start <= now) continue;
            if ("present".equals(scope) && (start > now || end < now)) continue;
            if ("past".equals(scope) && end >= now) continue;
            list.add(planJson(r, plan, u));
        }
        list.sort(Comparator.comparing((JsonObject p) -> p.get("start_at").getAsString()));
        r.ok(AppServer.page(r, list, 10));
    }

    private static String text(JsonObject o, String key, String fallback) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    /** A new plan of the caller: one route from source to destination, one empty day a date. */
    private static void create(Req r) {
        Data.User u = r.requireUser();
        JsonObject body = r.json == null ? new JsonObject() : r.json;
        if (!body.has("plan_routes_attributes") || body.getAsJsonArray("plan_routes_attributes").size() == 0) {
            throw new Halt(422, r.say("Please choose where you go", "Vui lòng chọn điểm đến"));
        }
        JsonObject attrs = body.getAsJsonArray("plan_routes_attributes").get(0).getAsJsonObject();
        JsonObject source = r.data.places.get(Integer.parseInt(text(attrs, "source_id", "-1")));
        JsonObject destination = r.data.places.get(Integer.parseInt(text(attrs, "destination_id", "-1")));
        Long start = Data.parseTime(text(attrs, "start_at", text(body, "start_at", null)));
        Long end = Data.parseTime(text(attrs, "end_at", text(body, "end_at", null)));
        if (source == null || destination == null) throw new Halt(422, r.say("Unknown place", "Không tìm thấy địa điểm"));
        if (start == null || end == null || end < start) throw new Halt(422, r.say("Please choose the dates", "Vui lòng chọn ngày"));
        int days = (int) ((end - start) / Data.DAY) + 1;
        r.ok(AppServer.done("", planJson(r, newPlan(r, u, text(body, "name", destination.get("name").getAsString()),
                source, destination, start, days, text(body, "plan_type", "manual"), body), u)));
    }

    private static JsonObject newPlan(Req r, Data.User owner, String name, JsonObject source, JsonObject destination,
                                      long start, int days, String planType, JsonObject body) {
        Data data = r.data;
        int id = data.nextId();
        long end = start + (days - 1) * Data.DAY;
        JsonObject route = new JsonObject();
        route.addProperty("id", data.nextId());
        route.addProperty("plan_id", id);
        route.addProperty("source_id", source.get("id").getAsInt());
        route.addProperty("destination_id", destination.get("id").getAsInt());
        route.add("source", source);
        route.add("destination", destination);
        route.addProperty("day_number", days);
        route.addProperty("order_number", 1);
        route.addProperty("start_at", Data.iso(start));
        route.addProperty("end_at", Data.iso(end));
        route.addProperty("created_at", Data.iso(Data.now()));
        route.addProperty("timezone", 7);
        addDays(data, route, r.say("Day ", "Ngày "));
        JsonArray routes = new JsonArray();
        routes.add(route);

        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("user_id", owner.id);
        o.addProperty("name", name);
        o.addProperty("slug", id + "-" + destination.get("slug").getAsString());
        o.addProperty("status", "unpublished");
        o.addProperty("plan_type", planType);
        o.addProperty("plan_purpose", "to_use");
        o.addProperty("description", "");
        o.addProperty("start_at", Data.iso(start));
        o.addProperty("end_at", Data.iso(end));
        o.addProperty("created_at", Data.iso(Data.now()));
        o.addProperty("cover_photo_url", destination.get("cover_photo_url").getAsString());
        o.addProperty("timezone", 7);
        o.addProperty("no_adults", Integer.parseInt(text(body, "no_adults", "1")));
        o.addProperty("no_children", Integer.parseInt(text(body, "no_children", "0")));
        o.addProperty("no_infants", Integer.parseInt(text(body, "no_infants", "0")));
        o.add("plan_routes", routes);
        o.add("guests", new JsonArray());
        o.add("budget", budget(new JsonArray()));
        data.plans.put(id, o);
        return o;
    }

    /** A copy of a plan or suggestion for the caller, moved to the new start date. */
    private static void duplicate(Req r) {
        Data.User u = r.requireUser();
        JsonObject from = findPlan(r);
        JsonObject body = r.json == null ? new JsonObject() : r.json;
        JsonObject fromRoute = route(from);
        Long start = Data.parseTime(text(body, "start_at", from.get("start_at").getAsString()));
        int days = fromRoute.get("day_number").getAsInt();
        JsonObject copy = newPlan(r, u, text(body, "name", from.get("name").getAsString()),
                fromRoute.getAsJsonObject("source"), fromRoute.getAsJsonObject("destination"), start, days,
                from.get("plan_type").getAsString(), body);
        copy.addProperty("description", from.get("description").getAsString());
        JsonArray oldDays = days(from), newDays = days(copy);
        for (int i = 0; i < Math.min(oldDays.size(), newDays.size()); i++) {
            JsonObject day = newDays.get(i).getAsJsonObject();
            JsonObject old = oldDays.get(i).getAsJsonObject();
            day.addProperty("name", old.get("name").getAsString());
            day.addProperty("note", text(old, "note", ""));
            long dayStart = Data.parseTime(day.get("start_at").getAsString());
            JsonArray items = new JsonArray();
            for (JsonElement e : old.getAsJsonArray("trip_days_items")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                long at = Data.parseTime(item.get("start_at").getAsString());
                item.addProperty("id", r.data.nextId());
                item.addProperty("trip_day_id", day.get("id").getAsInt());
                item.addProperty("start_at", Data.iso(dayStart + Math.floorMod(at, Data.DAY)));
                item.addProperty("timeZone", 7);
                items.add(item);
            }
            day.add("trip_days_items", items);
        }
        countItems(route(copy));
        r.ok(AppServer.done("", planJson(r, copy, u)));
    }

    /**
     * Name, privacy, finish flag, travellers and budget rows (budgets_attributes: rows with an id
     * are changed or, with _destroy, removed; rows without one are added).
     */
    private static void update(Req r) {
        JsonObject plan = editablePlan(r, findPlan(r));
        JsonObject body = r.json == null ? new JsonObject() : r.json;
        for (String key : new String[]{"name", "status", "planning_status", "description"}) {
            if (body.has(key)) plan.addProperty(key, body.get(key).getAsString());
        }
        for (String key : new String[]{"no_adults", "no_children", "no_infants"}) {
            if (body.has(key)) plan.addProperty(key, body.get(key).getAsInt());
        }
        if (body.has("budgets_attributes")) {
            JsonArray rows = budgetRows(plan);
            for (JsonElement e : body.getAsJsonArray("budgets_attributes")) {
                JsonObject change = e.getAsJsonObject();
                JsonObject row = null;
                if (change.has("id")) {
                    for (JsonElement old : rows) {
                        if (old.getAsJsonObject().get("id").getAsInt() == change.get("id").getAsInt()) row = old.getAsJsonObject();
                    }
                }
                if (row != null && change.has("_destroy") && change.get("_destroy").getAsBoolean()) {
                    rows.remove(row);
                    continue;
                }
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("id", r.data.nextId());
                    rows.add(row);
                }
                row.addProperty("name", text(change, "name", text(row, "name", "")));
                row.addProperty("no_of_adults", Integer.parseInt(text(change, "no_of_adults", text(row, "no_of_adults", "1"))));
                row.addProperty("total_price", text(change, "total_price", text(row, "total_price", "0")));
                row.addProperty("currency", text(change, "currency", text(row, "currency", "VND")));
                row.addProperty("budget_type", text(change, "budget_type", text(row, "budget_type", "other")));
                if (change.has("item_id")) row.add("item", r.data.items.get(change.get("item_id").getAsInt()));
            }
            plan.add("budget", budget(rows));
        }
        r.ok(AppServer.done(r.say("Trip plan saved", "Đã lưu lịch trình"), planJson(r, plan, r.user())));
    }

    private static void delete(Req r) {
        JsonObject plan = findPlan(r);
        if (!isOwner(plan, r.requireUser())) throw new Halt(403, r.say("You cannot delete this trip plan", "Bạn không thể xoá lịch trình này"));
        int id = plan.get("id").getAsInt();
        r.data.plans.remove(id);
        r.data.likes.removeIf(l -> "Plan".equals(l.type) && l.targetId == id);
        state(r.data).guests.values().removeIf(g -> g.planId == id);
        state(r.data).messages.removeIf(m -> m.planId == id);
        r.ok(AppServer.done(r.say("Trip plan deleted", "Đã xoá lịch trình")));
    }

    private static void like(Req r, boolean like) {
        Data.User u = r.requireUser();
        int id = findPlan(r).get("id").getAsInt();
        r.data.likes.removeIf(l -> l.userId == u.id && "Plan".equals(l.type) && l.targetId == id);
        if (like) {
            Data.Like l = new Data.Like();
            l.id = r.data.nextId();
            l.userId = u.id;
            l.type = "Plan";
            l.targetId = id;
            l.createdAt = Data.now();
            r.data.likes.add(l);
            JsonObject plan = r.data.plans.get(id);
            r.data.notifyUser(plan.get("user_id").getAsInt(), u, "plan", id, 1, u.name + " liked your trip plan " + plan.get("name").getAsString(),
                    u.name + " đã thích lịch trình " + plan.get("name").getAsString());
        }
        r.ok(AppServer.done(""));
    }

    private static void checkLiked(Req r) {
        Data.User u = r.requireUser();
        int id = Integer.parseInt(String.valueOf(r.field("id")));
        boolean liked = r.data.likes.stream().anyMatch(l -> l.userId == u.id && "Plan".equals(l.type) && l.targetId == id);
        JsonObject body = AppServer.done("");
        body.addProperty("object", liked);
        r.ok(body);
    }

    // --------------------------------------------------------------------------------------------
    // days and stops
    // --------------------------------------------------------------------------------------------

    private static double distance(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(Double.parseDouble(a.get("lat").getAsString()));
        double lat2 = Math.toRadians(Double.parseDouble(b.get("lat").getAsString()));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(b.get("lng").getAsString()) - Double.parseDouble(a.get("lng").getAsString()));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /**
     * Fills a day with the destination's sights and restaurants that no other day of the plan
     * holds yet, at most three, from 08:30 on, each stay 90 minutes plus the drive to the next.
     * Answers the day's stops under "data" and the day under "object".
     */
    private static void fillDay(Req r) {
        JsonObject plan = editablePlan(r, planOfRoute(r, r.intParam("id")));
        JsonObject[] found = findDay(r, r.intParam("trip_day_id"));
        if (found[0] != plan) throw new Halt(404, r.say("Trip day not found", "Không tìm thấy ngày"));
        JsonObject day = found[1];
        int destination = route(plan).get("destination_id").getAsInt();
        List<Integer> used = new ArrayList<>();
        for (JsonElement d : days(plan)) {
            for (JsonElement i : d.getAsJsonObject().getAsJsonArray("trip_days_items")) {
                if (d.getAsJsonObject() != day && i.getAsJsonObject().has("item_id")) used.add(i.getAsJsonObject().get("item_id").getAsInt());
            }
        }
        List<JsonObject> sights = new ArrayList<>();
        for (JsonObject item : r.data.items.values()) {
            int type = item.get("article_type").getAsInt();
            if (item.getAsJsonObject("place").get("id").getAsInt() == destination && (type == 1 || type == 2)
                    && !used.contains(item.get("id").getAsInt()) && sights.size() < 3) {
                sights.add(item);
            }
        }
        // 08:30 in the destination's time (UTC+7) of the day's date.
        long local = Data.parseTime(day.get("start_at").getAsString()) + 7 * 3600000L;
        long at = local - Math.floorMod(local, Data.DAY) + 8 * 3600000L + 30 * 60000L - 7 * 3600000L;
        JsonArray items = new JsonArray();
        for (int i = 0; i < sights.size(); i++) {
            JsonObject item = sights.get(i);
            int meters = i + 1 < sights.size() ? (int) distance(item, sights.get(i + 1)) : 0;
            int seconds = meters * 3600 / 30000;
            JsonObject stop = new JsonObject();
            stop.addProperty("id", r.data.nextId());
            stop.addProperty("item_id", item.get("id").getAsInt());
            stop.addProperty("trip_day_id", day.get("id").getAsInt());
            stop.addProperty("stay_for", 90);
            stop.addProperty("start_at", Data.iso(at));
            stop.addProperty("timeZone", 7);
            stop.addProperty("position", i + 1);
            stop.addProperty("free_time", false);
            stop.addProperty("note", "");
            stop.addProperty("travel_mode", "driving");
            stop.addProperty("distance", i == 0 ? 0 : (int) distance(sights.get(i - 1), item));
            stop.addProperty("duration", i == 0 ? 0 : (int) distance(sights.get(i - 1), item) * 3600 / 30000);
            stop.addProperty("distance_to_next", meters);
            stop.addProperty("duration_to_next", seconds);
            stop.addProperty("is_accommodation", false);
            stop.add("item", item);
            items.add(stop);
            at += 90 * 60000L + seconds * 1000L;
        }
        day.add("trip_days_items", items);
        countItems(route(plan));
        JsonObject body = AppServer.done("");
        body.add("data", items);
        body.add("object", day);
        r.ok(body);
    }

    /**
     * Applies one day of the app's trip_days_attributes form: its note and start, its stops
     * (trip_days_items_attributes: a stop of the day named by id is changed or, with _destroy,
     * removed; one without an id of the day is added; stops not named stay) and its legs.
     */
    private static void applyDay(Req r, JsonObject day, JsonObject attrs) {
        if (attrs.has("note") && !attrs.get("note").isJsonNull()) day.addProperty("note", attrs.get("note").getAsString());
        if (attrs.has("start_at") && !attrs.get("start_at").isJsonNull()) day.addProperty("start_at", attrs.get("start_at").getAsString());
        if (attrs.has("trip_days_transports_attributes") && attrs.get("trip_days_transports_attributes").isJsonArray()) {
            day.add("trip_days_transports", attrs.getAsJsonArray("trip_days_transports_attributes").deepCopy());
        }
        if (!attrs.has("trip_days_items_attributes")) return;
        Map<Integer, JsonObject> kept = new LinkedHashMap<>();
        for (JsonElement e : day.getAsJsonArray("trip_days_items")) {
            kept.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : attrs.getAsJsonArray("trip_days_items_attributes")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject stop = a.has("id") ? kept.get(a.get("id").getAsInt()) : null;
            if (a.has("_destroy") && a.get("_destroy").getAsBoolean()) {
                if (stop != null) kept.remove(stop.get("id").getAsInt());
                continue;
            }
            if (stop == null) {
                stop = new JsonObject();
                stop.addProperty("id", r.data.nextId());
                stop.addProperty("position", Integer.MAX_VALUE);
                kept.put(stop.get("id").getAsInt(), stop);
            }
            boolean freeTime = a.has("free_time") ? a.get("free_time").getAsBoolean()
                    : stop.has("free_time") && stop.get("free_time").getAsBoolean();
            stop.addProperty("free_time", freeTime);
            if (!freeTime && a.has("item_id")) {
                JsonObject item = r.data.items.get(a.get("item_id").getAsInt());
                if (item == null) throw new Halt(422, r.say("Unknown place", "Không tìm thấy địa điểm"));
                stop.addProperty("item_id", item.get("id").getAsInt());
                stop.add("item", item);
                stop.addProperty("is_accommodation", item.get("article_type").getAsInt() == 4);
            } else if (freeTime) {
                stop.remove("item_id");
                stop.remove("item");
                stop.addProperty("is_accommodation", false);
            }
            stop.addProperty("trip_day_id", day.get("id").getAsInt());
            stop.addProperty("timeZone", 7);
            stop.addProperty("stay_for", a.has("stay_for") ? a.get("stay_for").getAsLong() : stop.has("stay_for") ? stop.get("stay_for").getAsLong() : 90);
            stop.addProperty("start_at", text(a, "start_at", text(stop, "start_at", day.get("start_at").getAsString())));
            stop.addProperty("distance", a.has("distance") ? a.get("distance").getAsInt() : stop.has("distance") ? stop.get("distance").getAsInt() : 0);
            stop.addProperty("duration", a.has("duration") ? a.get("duration").getAsLong() : stop.has("duration") ? stop.get("duration").getAsLong() : 0);
            stop.addProperty("travel_mode", text(a, "travel_mode", text(stop, "travel_mode", "driving")));
            stop.addProperty("note", text(a, "note", text(stop, "note", "")));
            if (a.has("position")) stop.addProperty("position", a.get("position").getAsInt());
        }
        // The stops not named keep their place; the day is ordered by position, then by time.
        List<JsonObject> ordered = new ArrayList<>(kept.values());
        ordered.sort(Comparator.comparingInt((JsonObject o) -> o.get("position").getAsInt())
                .thenComparing(o -> o.get("start_at").getAsString()));
        JsonArray items = new JsonArray();
        int position = 1;
        for (JsonObject stop : ordered) {
            stop.addProperty("position", position++);
            items.add(stop);
        }
        day.add("trip_days_items", items);
    }

    /** Saves every day sent; answers the route. */
    private static void saveItineraries(Req r) {
        JsonObject plan = editablePlan(r, planOfRoute(r, r.intParam("id")));
        JsonObject body = r.json == null ? new JsonObject() : r.json;
        if (body.has("trip_days_attributes")) {
            for (JsonElement e : body.getAsJsonArray("trip_days_attributes")) {
                JsonObject attrs = e.getAsJsonObject();
                JsonObject[] found = findDay(r, attrs.get("id").getAsInt());
                if (found[0] != plan) throw new Halt(404, r.say("Trip day not found", "Không tìm thấy ngày"));
                applyDay(r, found[1], attrs);
            }
        }
        countItems(route(plan));
        r.ok(AppServer.done("", route(plan)));
    }

    /** Saves one day; answers the day. */
    private static void saveDay(Req r) {
        JsonObject[] found = findDay(r, r.intParam("id"));
        editablePlan(r, found[0]);
        applyDay(r, found[1], r.json == null ? new JsonObject() : r.json);
        countItems(route(found[0]));
        r.ok(AppServer.done("", found[1]));
    }

    // --------------------------------------------------------------------------------------------
    // guests and chat
    // --------------------------------------------------------------------------------------------

    private static JsonObject guestJson(Req r, Guest g, JsonObject plan) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("plan_id", g.planId);
        if (g.userId != null) o.addProperty("user_id", g.userId);
        o.addProperty("recipient_email", g.email);
        o.addProperty("is_owner", false);
        o.addProperty("role_type", g.roleType);
        Data.User u = g.userId == null ? null : r.data.users.get(g.userId);
        if (u != null) o.add("guest", member(r, u));
        return o;
    }

    /** A member as the plan's group lists them, with the address that the invitations go to. */
    private static JsonObject member(Req r, Data.User u) {
        JsonObject o = r.data.userJson(u, null);
        o.addProperty("email", u.email);
        return o;
    }

    /** The owner first, then the guests who joined; the pending invites under invite_guests. */
    private static void guests(Req r) {
        r.requireUser();
        JsonObject plan = findPlan(r);
        int id = plan.get("id").getAsInt();
        JsonArray joined = new JsonArray(), invited = new JsonArray();
        Data.User owner = r.data.users.get(plan.get("user_id").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("id", 0);
        o.addProperty("plan_id", id);
        o.addProperty("user_id", owner.id);
        o.addProperty("recipient_email", owner.email);
        o.addProperty("is_owner", true);
        o.addProperty("role_type", "can_edit");
        o.add("guest", member(r, owner));
        joined.add(o);
        for (Guest g : state(r.data).guests.values()) {
            if (g.planId != id) continue;
            (g.accepted ? joined : invited).add(guestJson(r, g, plan));
        }
        JsonObject body = AppServer.done("");
        body.add("join_guests", joined);
        body.add("invite_guests", invited);
        r.ok(body);
    }

    private static void invite(Req r) {
        JsonObject plan = editablePlan(r, findPlan(r));
        String email = r.field("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Halt(422, r.say("Please enter a valid email", "Vui lòng nhập email hợp lệ"));
        }
        int id = plan.get("id").getAsInt();
        for (Guest g : state(r.data).guests.values()) {
            if (g.planId == id && g.email.equalsIgnoreCase(email)) {
                throw new Halt(422, r.say("Already invited", "Đã mời người này"));
            }
        }
        Guest g = new Guest();
        g.id = r.data.nextId();
        g.planId = id;
        g.email = email;
        for (Data.User u : r.data.users.values()) {
            if (email.equalsIgnoreCase(u.email)) g.userId = u.id;
        }
        state(r.data).guests.put(g.id, g);
        if (g.userId != null) r.data.notifyUser(g.userId, r.user(), "plan", id, 7, r.user().name + " invited you to join the trip plan "
                + plan.get("name").getAsString(), r.user().name + " mời bạn tham gia lịch trình " + plan.get("name").getAsString());
        r.ok(AppServer.done(r.say("Invitation sent", "Đã gửi lời mời"), guestJson(r, g, plan)));
    }

    private static void deleteGuest(Req r) {
        JsonObject plan = editablePlan(r, findPlan(r));
        Guest g = state(r.data).guests.get(Integer.parseInt(String.valueOf(r.field("plans_guest_id"))));
        if (g == null || g.planId != plan.get("id").getAsInt()) throw new Halt(404, r.say("Guest not found", "Không tìm thấy khách"));
        state(r.data).guests.remove(g.id);
        r.ok(AppServer.done(""));
    }

    /** Gives the guest edit rights, or takes them back. */
    private static void setEditPermission(Req r) {
        JsonObject plan = findPlan(r);
        if (!isOwner(plan, r.requireUser())) throw new Halt(403, r.say("Only the owner can do this", "Chỉ chủ lịch trình được làm việc này"));
        Guest g = state(r.data).guests.get(Integer.parseInt(String.valueOf(r.field("plans_guest_id"))));
        if (g == null || g.planId != plan.get("id").getAsInt()) throw new Halt(404, r.say("Guest not found", "Không tìm thấy khách"));
        g.roleType = g.roleType.equals("can_edit") ? "can_view" : "can_edit";
        guests(r);
    }

    private static void answerInvite(Req r, boolean accept) {
        Data.User u = r.requireUser();
        Guest g = state(r.data).guests.get(r.intParam("id"));
        if (g == null || !(u.email.equalsIgnoreCase(g.email) || (g.userId != null && g.userId == u.id))) {
            throw new Halt(404, r.say("Invitation not found", "Không tìm thấy lời mời"));
        }
        if (accept) {
            g.userId = u.id;
            g.accepted = true;
        } else {
            state(r.data).guests.remove(g.id);
        }
        r.ok(AppServer.done(""));
    }

    private static boolean isMember(Req r, JsonObject plan, Data.User u) {
        int id = plan.get("id").getAsInt();
        return isOwner(plan, u) || state(r.data).guests.values().stream()
                .anyMatch(g -> g.planId == id && g.accepted && g.userId != null && g.userId == u.id);
    }

    private static JsonObject messageJson(Req r, Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("user_id", m.userId);
        o.addProperty("content", m.content);
        o.addProperty("created_at", Data.iso(m.createdAt));
        o.add("user", r.data.userJson(r.data.users.get(m.userId), null));
        return o;
    }

    /** Newest first by page; with offset, the messages after the first {offset} ones, oldest first. */
    private static void messages(Req r) {
        Data.User u = r.requireUser();
        JsonObject plan = findPlan(r);
        if (!isMember(r, plan, u)) throw new Halt(403, r.say("Only the group can read this chat", "Chỉ nhóm mới xem được"));
        int id = plan.get("id").getAsInt();
        List<JsonObject> list = new ArrayList<>();
        for (Message m : state(r.data).messages) {
            if (m.planId == id) list.add(messageJson(r, m));
        }
        if (r.q("offset") != null) {
            int offset = Math.min(list.size(), Math.max(0, r.qInt("offset", 0)));
            JsonObject body = AppServer.done("");
            body.add("data", AppServer.array(list.subList(offset, list.size())));
            JsonObject p = new JsonObject();
            p.addProperty("total_count", list.size());
            body.add("pagination", p);
            r.ok(body);
            return;
        }
        java.util.Collections.reverse(list);
        r.ok(AppServer.page(r, list, 20));
    }

    private static void postMessage(Req r) {
        Data.User u = r.requireUser();
        JsonObject plan = findPlan(r);
        if (!isMember(r, plan, u)) throw new Halt(403, r.say("Only the group can write here", "Chỉ nhóm mới gửi được"));
        String content = r.field("message");
        if (content == null || content.trim().isEmpty()) throw new Halt(422, r.say("Please write a message", "Vui lòng nhập tin nhắn"));
        Message m = new Message();
        m.id = r.data.nextId();
        m.planId = plan.get("id").getAsInt();
        m.userId = u.id;
        m.content = content.trim();
        m.createdAt = Data.now();
        state(r.data).messages.add(m);
        r.ok(AppServer.done("", messageJson(r, m)));
    }

    /** Keeps the request for a quote of this plan as a tour; contact name and phone or email are needed. */
    private static void requestTour(Req r) {
        JsonObject plan = findPlan(r);
        String name = r.q("contact_name"), email = r.q("email"), phone = r.q("phone");
        if (name == null || name.trim().isEmpty() || ((email == null || email.isEmpty()) && (phone == null || phone.isEmpty()))) {
            throw new Halt(422, r.say("Please leave your name and a way to reach you", "Vui lòng để lại tên và cách liên hệ"));
        }
        JsonObject request = new JsonObject();
        request.addProperty("id", r.data.nextId());
        request.addProperty("plan_id", plan.get("id").getAsInt());
        for (String key : new String[]{"contact_name", "email", "phone", "start_date", "end_date", "adults", "children",
                "babies", "hotel_star", "other"}) {
            if (r.q(key) != null) request.addProperty(key, r.q(key));
        }
        state(r.data).tourRequests.add(request);
        r.ok(AppServer.done(r.say("We will send you a quote soon", "Chúng tôi sẽ sớm gửi báo giá"), request));
    }
}
