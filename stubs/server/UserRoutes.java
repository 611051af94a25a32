package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import server.AppServer.Halt;
import server.AppServer.Req;

/**
 * Part of the stand-in for the app's REST server (see AppServer).
 *
 * People: a user's profile, following and unfollowing, finding travellers by name, and the
 * leader board of the community tab.
 *
 * Points of the leader board: 10 a review, 5 a plan, 1 a like.
 */
final class UserRoutes {

    private UserRoutes() {
    }

    static void register(AppServer s) {
        s.get("/api/v1/users", UserRoutes::users);
        s.get("/api/v1/users/{id}/profile", UserRoutes::profile);
        s.post("/api/v1/users/{id}/follow", UserRoutes::follow);
        s.delete("/api/v1/users/{id}/unfollow", UserRoutes::unfollow);
    }

    private static Data.User userParam(Req r) {
        Data.User u = r.data.users.get(r.intParam("id"));
        if (u == null) throw new Halt(404, r.say("User not found", "Không tìm thấy người dùng"));
        return u;
    }

    /** A user as others see them, with the leader-board points. */
    private static JsonObject withPoints(Req r, Data.User u, Data.User viewer) {
        JsonObject o = r.data.userJson(u, viewer);
        o.addProperty("total_point", points(r.data, u));
        return o;
    }

    static int points(Data data, Data.User u) {
        int reviews = (int) data.comments.stream().filter(c -> c.userId == u.id).count();
        int likes = (int) data.likes.stream().filter(l -> l.userId == u.id).count();
        int plans = (int) data.plans.values().stream().filter(p -> p.get("user_id").getAsInt() == u.id).count();
        return reviews * 10 + plans * 5 + likes;
    }

    /** GET /api/v1/users/{id}/profile: UserDto; "following" tells whether the caller follows. */
    private static void profile(Req r) {
        Data.User u = userParam(r);
        r.ok(AppServer.done("", withPoints(r, u, r.user())));
    }

    /**
     * GET /api/v1/users: type=leaders gives everyone by points, highest first; otherwise the users
     * whose name holds search_text (accents and case ignored), the caller left out, with
     * sort_by=following putting the ones the caller follows first.
     */
    private static void users(Req r) {
        Data.User viewer = r.user();
        List<Data.User> found;
        if ("leaders".equals(r.q("type"))) {
            found = r.data.users.values().stream()
                    .sorted(Comparator.comparingInt((Data.User u) -> points(r.data, u)).reversed()
                            .thenComparingInt(u -> u.id))
                    .collect(Collectors.toList());
        } else {
            String text = fold(r.q("search_text") == null ? "" : r.q("search_text").trim());
            Comparator<Data.User> order = Comparator.comparing((Data.User u) -> fold(u.name));
            if ("following".equals(r.q("sort_by")) && viewer != null) {
                order = Comparator.comparing((Data.User u) -> !viewer.following.contains(u.id)).thenComparing(order);
            }
            found = r.data.users.values().stream()
                    .filter(u -> viewer == null || u.id != viewer.id)
                    .filter(u -> fold(u.name).contains(text))
                    .sorted(order)
                    .collect(Collectors.toList());
        }
        List<JsonElement> list = new ArrayList<>();
        for (Data.User u : found) {
            // A traveller found here can be invited to a plan, which goes by email.
            JsonObject o = withPoints(r, u, viewer);
            o.addProperty("email", u.email);
            list.add(o);
        }
        r.ok(AppServer.page(r, list, 20));
    }

    private static void follow(Req r) {
        Data.User me = r.requireUser();
        Data.User other = userParam(r);
        if (other.id == me.id) {
            throw new Halt(422, r.say("You cannot follow yourself", "Bạn không thể tự theo dõi chính mình"));
        }
        me.following.add(other.id);
        r.data.notifyUser(other.id, me, "user", me.id, 2, me.name + " followed you", me.name + " đã theo dõi bạn");
        r.ok(AppServer.done(r.say("Followed", "Đã theo dõi"), followJson(r, me, other)));
    }

    private static void unfollow(Req r) {
        Data.User me = r.requireUser();
        Data.User other = userParam(r);
        if (!me.following.remove(other.id)) {
            throw new Halt(422, r.say("You do not follow this user", "Bạn chưa theo dõi người dùng này"));
        }
        r.ok(AppServer.done(r.say("Unfollowed", "Đã bỏ theo dõi"), followJson(r, me, other)));
    }

    /** FollowActionDto.object: {id, follower, followed}. */
    private static JsonObject followJson(Req r, Data.User follower, Data.User followed) {
        JsonObject o = new JsonObject();
        o.addProperty("id", follower.id * 100000 + followed.id);
        o.add("follower", r.data.userJson(follower, null));
        o.add("followed", r.data.userJson(followed, follower));
        return o;
    }

    /** Lower case without Vietnamese marks, so "lan" finds "Lan Nguyễn" and "nguyen" too. */
    private static String fold(String s) {
        String n = Normalizer.normalize(s.toLowerCase(Locale.ROOT).replace('đ', 'd'), Normalizer.Form.NFD);
        return n.replaceAll("\\p{M}", "");
    }
}
