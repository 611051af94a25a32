package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import server.AppServer.Halt;
import server.AppServer.Req;

/**
 * Part of the stand-in for the app's REST server (see AppServer).
 *
 * Accounts: sign-up, sign-in (email or social), password reset and change, profile update,
 * sign-out, account deletion; and what the app shows of a user: following, likes, reviews,
 * travel interests (tribes).
 *
 * The sign-in, sign-up, password and profile screens read a refusal from the "code" and
 * "message" of a 200 answer (any other status reaches them as a connection error), so these
 * routes refuse with refuse(); a missing or unknown token still answers HTTP 401.
 */
final class AccountRoutes {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9 .]{8,15}$");
    private static final int MIN_PASSWORD = 6;

    private AccountRoutes() {
    }

    static void register(AppServer s) {
        s.post("/api/v1/users/sign_up", AccountRoutes::signUp);
        s.post("/api/v1/users/sign_in", AccountRoutes::signIn);
        s.post("/api/v1/users/sign_in_via_social_account", AccountRoutes::signInSocial);
        s.post("/api/v1/users/forgot_password", AccountRoutes::forgotPassword);
        s.post("/api/v1/users/change_password", AccountRoutes::changePassword);
        s.post("/api/v1/users/me", AccountRoutes::updateProfile);
        s.delete("/api/v1/users/me", AccountRoutes::deleteAccount);
        s.delete("/api/v1/users/sign_out", AccountRoutes::signOut);
        s.get("/api/v1/users/{id}/following", AccountRoutes::following);
        s.get("/api/v1/users/{id}/likes", AccountRoutes::likes);
        s.get("/api/v1/users/{id}/comments", AccountRoutes::comments);
        s.get("/api/v1/tribes", AccountRoutes::tribes);
        s.post("/api/v1/tribes", AccountRoutes::saveTribes);
        s.get("/uploads/{name}", AccountRoutes::upload);
    }

    /** A refusal the account screens show: HTTP 200 with a non-zero code and the message. */
    private static void refuse(Req r, int code, String en, String vi) {
        r.ok(AppServer.refusal(code, r.say(en, vi)));
    }

    private static String trimmed(String s) {
        return s == null ? "" : s.trim();
    }

    /** The sign-in and reset forms send the email under "login" (Common.ApiKey.LOGIN_KEY) or "email". */
    private static String login(Req r) {
        return trimmed(r.field("login") != null ? r.field("login") : r.field("email"));
    }

    // ---- sign-up and sign-in

    private static void signUp(Req r) {
        String email = trimmed(r.field("email")).toLowerCase(Locale.ROOT);
        String password = r.field("password");
        String name = trimmed(r.field("name"));
        String phone = trimmed(r.field("phone"));
        if (!EMAIL.matcher(email).matches()) {
            refuse(r, 422, "Email is invalid", "Email không hợp lệ");
        } else if (password == null || password.length() < MIN_PASSWORD) {
            refuse(r, 422, "Password must have at least 6 characters", "Mật khẩu phải có ít nhất 6 ký tự");
        } else if (name.isEmpty()) {
            refuse(r, 422, "Name is required", "Vui lòng nhập tên");
        } else if (!phone.isEmpty() && !PHONE.matcher(phone).matches()) {
            refuse(r, 422, "Phone number is invalid", "Số điện thoại không hợp lệ");
        } else if (r.data.userByEmail(email) != null) {
            refuse(r, 422, "This email is already registered", "Email này đã được đăng ký");
        } else {
            Data.User u = r.data.addUser(email, password, name, phone);
            r.ok(AppServer.done(r.say("Account created", "Tạo tài khoản thành công"),
                    r.data.accountJson(u, r.data.issueToken(u))));
        }
    }

    private static void signIn(Req r) {
        String email = login(r);
        Data.User u = r.data.userByEmail(email);
        if (email.isEmpty() || r.field("password") == null) {
            refuse(r, 422, "Email and password are required", "Vui lòng nhập email và mật khẩu");
        } else if (u == null || !r.data.checkPassword(u, r.field("password"))) {
            refuse(r, 401, "Email or password is incorrect", "Email hoặc mật khẩu không đúng");
        } else {
            r.ok(AppServer.done(r.say("Signed in", "Đăng nhập thành công"), r.data.accountJson(u, r.data.issueToken(u))));
        }
    }

    /**
     * Facebook or Google sign-in. The provider's access token names the social account here (the
     * stand-in cannot ask the provider who it belongs to). check_registered only asks whether the
     * account is known; otherwise an unknown account is linked to the user with the same email or
     * gets a new user, with a generated email when none is given.
     */
    private static void signInSocial(Req r) {
        String provider = trimmed(r.field("provider")).toLowerCase(Locale.ROOT);
        String accessToken = trimmed(r.field("access_token"));
        String email = trimmed(r.field("email")).toLowerCase(Locale.ROOT);
        if (!provider.equals("facebook") && !provider.equals("google")) {
            refuse(r, 422, "Unknown sign-in provider", "Không hỗ trợ hình thức đăng nhập này");
            return;
        }
        if (accessToken.isEmpty()) {
            refuse(r, 422, "Access token is required", "Thiếu mã truy cập");
            return;
        }
        String key = provider + ":" + accessToken;
        Data.User u = r.data.users.values().stream().filter(x -> x.socialAccounts.contains(key)).findFirst().orElse(null);
        if (u == null && Boolean.parseBoolean(r.field("check_registered"))) {
            refuse(r, 404, "This account is not registered yet", "Tài khoản chưa được đăng ký");
            return;
        }
        if (u == null) {
            if (!email.isEmpty() && !EMAIL.matcher(email).matches()) {
                refuse(r, 422, "Email is invalid", "Email không hợp lệ");
                return;
            }
            u = email.isEmpty() ? null : r.data.userByEmail(email);
            if (u == null) {
                String name = trimmed(r.field("name"));
                boolean generated = email.isEmpty();
                u = r.data.addUser(generated ? provider + "." + Data.randomHex(6) + "@users.travelapp.example" : email,
                        Data.randomHex(16), name.isEmpty() ? "Traveller" : name, trimmed(r.field("phone")));
                u.generatedEmail = generated;
            }
            u.socialAccounts.add(key);
        }
        r.ok(AppServer.done(r.say("Signed in", "Đăng nhập thành công"), r.data.accountJson(u, r.data.issueToken(u))));
    }

    // ---- passwords

    /** Records a reset token for the account; sending the mail is outside the stand-in. */
    private static void forgotPassword(Req r) {
        String email = login(r);
        Data.User u = r.data.userByEmail(email);
        if (!EMAIL.matcher(email).matches()) {
            refuse(r, 422, "Email is invalid", "Email không hợp lệ");
        } else if (u == null) {
            refuse(r, 404, "No account uses this email", "Không tìm thấy tài khoản với email này");
        } else {
            u.resetToken = Data.randomHex(16);
            r.ok(AppServer.done(r.say("Password reset instructions were sent to " + u.email,
                    "Hướng dẫn đặt lại mật khẩu đã được gửi tới " + u.email)));
        }
    }

    /** Form POST current_password, password, password_confirmation; other sessions are ended. */
    private static void changePassword(Req r) {
        Data.User u = r.requireUser();
        String password = r.field("password");
        if (!r.data.checkPassword(u, r.field("current_password"))) {
            refuse(r, 422, "Current password is incorrect", "Mật khẩu hiện tại không đúng");
        } else if (password == null || password.length() < MIN_PASSWORD) {
            refuse(r, 422, "Password must have at least 6 characters", "Mật khẩu phải có ít nhất 6 ký tự");
        } else if (!password.equals(r.field("password_confirmation"))) {
            refuse(r, 422, "Password confirmation does not match", "Xác nhận mật khẩu không khớp");
        } else {
            r.data.setPassword(u, password);
            String token = r.token();
            r.data.tokens.entrySet().removeIf(e -> e.getValue() == u.id && !e.getKey().equals(token));
            r.ok(AppServer.done(r.say("Password changed", "Đổi mật khẩu thành công"), r.data.accountJson(u, token)));
        }
    }

    // ---- profile

    /** Multipart name, email, phone and an avatar file (the "avatar" part, or any file part). */
    private static void updateProfile(Req r) {
        Data.User u = r.requireUser();
        String name = r.field("name");
        String email = r.field("email");
        String phone = r.field("phone");
        if (name != null && name.trim().isEmpty()) {
            refuse(r, 422, "Name is required", "Vui lòng nhập tên");
            return;
        }
        if (email != null) {
            email = email.trim().toLowerCase(Locale.ROOT);
            Data.User owner = r.data.userByEmail(email);
            if (!EMAIL.matcher(email).matches()) {
                refuse(r, 422, "Email is invalid", "Email không hợp lệ");
                return;
            }
            if (owner != null && owner != u) {
                refuse(r, 422, "This email is already registered", "Email này đã được đăng ký");
                return;
            }
        }
        if (phone != null && !phone.trim().isEmpty() && !PHONE.matcher(phone.trim()).matches()) {
            refuse(r, 422, "Phone number is invalid", "Số điện thoại không hợp lệ");
            return;
        }
        if (name != null) u.name = name.trim();
        if (email != null && !email.equals(u.email)) {
            u.email = email;
            u.generatedEmail = false;
        }
        if (phone != null) u.phone = phone.trim();
        if (!r.files.isEmpty()) {
            Data.Upload avatar = r.files.getOrDefault("avatar", r.files.values().iterator().next());
            String ext = avatar.contentType.contains("png") ? ".png" : ".jpg";
            String file = "avatar-" + u.id + "-" + Data.randomHex(4) + ext;
            r.data.uploads.put(file, avatar);
            u.avatarUrl = "/uploads/" + file;
        }
        r.ok(AppServer.done(r.say("Profile updated", "Cập nhật thông tin thành công"), r.data.accountJson(u, r.token())));
    }

    private static void upload(Req r) {
        Data.Upload file = r.data.uploads.get(r.param("name"));
        if (file == null) throw new Halt(404, "Not found");
        r.sendBytes(file.contentType, file.bytes);
    }

    private static void deleteAccount(Req r) {
        Data.User u = r.requireUser();
        r.data.deleteUser(u);
        r.ok(AppServer.done(r.say("Your account has been deleted", "Tài khoản của bạn đã được xóa")));
    }

    /** Ends this session; the app reads the bare JSON value true. */
    private static void signOut(Req r) {
        r.requireUser();
        r.data.tokens.remove(r.token());
        r.ok(new com.google.gson.JsonPrimitive(true));
    }

    // ---- what others see of a user

    private static Data.User userParam(Req r) {
        Data.User u = r.data.users.get(r.intParam("id"));
        if (u == null) throw new Halt(404, r.say("User not found", "Không tìm thấy người dùng"));
        return u;
    }

    private static void following(Req r) {
        Data.User u = userParam(r);
        Data.User viewer = r.user();
        List<JsonElement> list = new ArrayList<>();
        for (int id : u.following) {
            Data.User other = r.data.users.get(id);
            if (other != null) list.add(r.data.userJson(other, viewer));
        }
        r.ok(AppServer.page(r, list, 20));
    }

    /** Liked places and plans, newest first (ProfileLikeDto). */
    private static void likes(Req r) {
        Data.User u = userParam(r);
        Data.User viewer = r.user();
        List<JsonElement> list = new ArrayList<>();
        r.data.likes.stream().filter(l -> l.userId == u.id)
                .sorted(Comparator.comparingLong((Data.Like l) -> l.createdAt).reversed())
                .forEach(l -> {
                    JsonElement target = r.data.trackable(l.type, l.targetId, viewer);
                    if (target == null) return;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", l.id);
                    o.addProperty("likeable_type", l.type);
                    o.add(l.type.toLowerCase(Locale.ROOT), target);
                    o.addProperty("created_at", Data.iso(l.createdAt));
                    list.add(o);
                });
        r.ok(AppServer.page(r, list, 20));
    }

    /** Reviews and comments the user wrote, newest first (CommentListDto). */
    private static void comments(Req r) {
        Data.User u = userParam(r);
        JsonObject author = r.data.userJson(u, r.user());
        List<JsonElement> list = new ArrayList<>();
        r.data.comments.stream().filter(c -> c.userId == u.id)
                .sorted(Comparator.comparingLong((Data.Comment c) -> c.createdAt).reversed())
                .forEach(c -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", String.valueOf(c.id));
                    o.addProperty("title", c.title);
                    o.addProperty("content", c.content);
                    o.addProperty("rating", String.valueOf(c.rating));
                    o.addProperty("created_at", Data.iso(c.createdAt));
                    if (c.itemId != null) o.add("item", r.data.items.get(c.itemId));
                    if (c.placeId != null) o.add("place", r.data.places.get(c.placeId));
                    o.add("user", author);
                    o.add("photos", new JsonArray());
                    list.add(o);
                });
        r.ok(AppServer.page(r, list, 20));
    }

    // ---- travel interests

    /** All tribes; owned marks those of user_id (or of the caller when no user_id is given). */
    private static void tribes(Req r) {
        Data.User owner = r.q("user_id") != null ? r.data.users.get(r.qInt("user_id", -1)) : r.user();
        List<JsonElement> list = new ArrayList<>();
        for (Map.Entry<Integer, JsonObject> t : r.data.tribes.entrySet()) {
            JsonObject o = t.getValue().deepCopy();
            o.addProperty("owned", owner != null && owner.tribeIds.contains(t.getKey()));
            list.add(o);
        }
        r.ok(AppServer.page(r, list, 20));
    }

    /** Replaces the caller's tribes with tribe_ids (a JSON array, or tribe_ids[] in a form). */
    private static void saveTribes(Req r) {
        Data.User u = r.requireUser();
        Set<Integer> ids = new LinkedHashSet<>();
        try {
            if (r.json != null && r.json.has("tribe_ids") && r.json.get("tribe_ids").isJsonArray()) {
                for (JsonElement e : r.json.getAsJsonArray("tribe_ids")) ids.add(e.getAsInt());
            } else {
                for (String v : r.form.getOrDefault("tribe_ids[]", List.of())) ids.add(Integer.parseInt(v.trim()));
            }
        } catch (NumberFormatException | UnsupportedOperationException | IllegalStateException e) {
            throw new Halt(422, r.say("tribe_ids must be a list of ids", "tribe_ids phải là danh sách mã sở thích"));
        }
        for (int id : ids) {
            if (!r.data.tribes.containsKey(id)) {
                throw new Halt(422, r.say("Unknown interest " + id, "Không tìm thấy sở thích " + id));
            }
        }
        u.tribeIds.clear();
        u.tribeIds.addAll(ids);
        List<JsonElement> list = new ArrayList<>();
        for (int id : ids) {
            JsonObject o = r.data.tribes.get(id).deepCopy();
            o.addProperty("owned", true);
            list.add(o);
        }
        JsonObject body = AppServer.done(r.say("Your interests were saved", "Đã lưu sở thích của bạn"));
        body.add("data", AppServer.array(list));
        r.ok(body);
    }
}
