/*
 * Stand-in LMS server (see LmsServer): the profile calls. Profile, the signed-in user's details
 * and the picture upload; the configured profile attributes (also the leaderboard's filter);
 * reward points and the rule book; job responsibilities, key result areas and job aids; the team
 * and the supervisor; suggestions. Answered from the seed's "profile" section: "profiles" (one per
 * user, "reportsTo" naming the supervisor), "settings", "rewards" (one line per user, date and
 * reason), "rewardRules", "jobResponsibilities", "keyResultAreas", "jobAids" (per role),
 * "suggestions".
 */
package stub.lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

class ProfileRoutes {

    static void register(LmsServer s) {
        s.on("GET", "api/v1/profile", r -> profileOf(s, r.user));
        s.on("GET", "api/v1/settings", r -> LmsServer.page(s.list("profile", "settings"), r.qi("page"), r.qi("pageSize")));
        // What the home screen keeps of the signed-in user for the team and discussion screens.
        s.on("GET", "api/v1/account/userdetails", r -> {
            JsonObject p = profile(s, r.user.get("userId").getAsString());
            if (p == null) return LmsServer.Reply.status(404, "No profile for this user.");
            JsonObject out = new JsonObject();
            out.add("userName", r.user.get("name"));
            out.addProperty("emailId", encrypt(r.user.get("email").getAsString()));
            out.addProperty("userRole", encrypt(p.get("roleCode").getAsString()));
            out.add("timeZone", p.get("timeZone"));
            out.add("customerCode", AccountRoutes.organization(s, r.user.get("orgCode").getAsString()).get("customerCode"));
            if (p.has("picture")) out.addProperty("profilePictureFullPath", pictureUrl(s, p));
            return out;
        });
        s.on("POST", "api/v1/profile/picture", r -> uploadPicture(s, r));
        // Pictures are fetched by image loaders, which send no token.
        s.onOpen("GET", "api/v1/profile/pictures", r -> picture(s, r.rest));

        s.on("GET", "api/v1/rewards/count", r -> rewardDays(s, r.user).size());
        s.on("GET", "api/v1/rewards", r -> {
            JsonArray out = new JsonArray();
            for (Map.Entry<String, Integer> day : rewardDays(s, r.user).entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("rewardDate", new SimpleDateFormat("MM/dd/yyyy")
                        .format(new SimpleDateFormat("yyyy-MM-dd").parse(day.getKey())));
                o.addProperty("earnedPoint", day.getValue());
                out.add(o);
            }
            return LmsServer.page(out, r.qi("page"), r.qi("pageSize"));
        });
        // The app sends the day (yyyy-MM-dd) under this name.
        s.on("GET", "api/v1/rewards/details", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : LmsServer.where(mine(s, "rewards", r.user), "date", r.q("rewardUserId"))) {
                JsonObject o = new JsonObject();
                o.add("description", e.getAsJsonObject().get("description"));
                o.add("totalPoint", e.getAsJsonObject().get("point"));
                out.add(o);
            }
            return out;
        });
        s.on("GET", "api/v1/rewards/rules/count", r -> s.list("profile", "rewardRules").size());
        s.on("GET", "api/v1/rewards/rules", r -> LmsServer.page(s.list("profile", "rewardRules"), r.qi("page"), r.qi("pageSize")));

        s.on("GET", "api/v1/jobresponsibilities", r -> mine(s, "jobResponsibilities", r.user));
        s.on("GET", "api/v1/keyresultareas", r -> mine(s, "keyResultAreas", r.user));
        s.on("GET", "api/v1/jobaid", r -> LmsServer.where(s.list("profile", "jobAids"), "roleName",
                profile(s, r.user.get("userId").getAsString()).get("roleName").getAsString()));

        s.on("GET", "api/v1/team/members", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : LmsServer.where(s.list("profile", "profiles"), "reportsTo", r.user.get("userId").getAsString())) {
                out.add(member(s, r.user, e.getAsJsonObject()));
            }
            return out;
        });
        s.on("GET", "api/v1/team/supervisor", r -> {
            JsonArray out = new JsonArray();
            JsonObject me = profile(s, r.user.get("userId").getAsString());
            if (me.has("reportsTo")) out.add(member(s, r.user, profile(s, me.get("reportsTo").getAsString())));
            return out;
        });

        s.on("GET", "api/v1/suggestions", r -> LmsServer.page(LmsServer.search(mine(s, "suggestions", r.user),
                r.q("search"), "contextualAreaofBusiness", "detailedDescription"), r.qi("page"), r.qi("pageSize")));
        s.on("POST", "api/v1/suggestions", r -> {
            String area = r.q("contextualAreaofBusiness");
            String description = r.q("detailedDescription");
            if (area == null || area.trim().isEmpty() || description == null || description.trim().isEmpty()) {
                return LmsServer.Reply.status(400, "The area of business and the description are required.");
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", r.user.get("userId").getAsString());
            o.addProperty("contextualAreaofBusiness", area.trim());
            o.addProperty("detailedDescription", description.trim());
            o.addProperty("status", "Submitted");
            s.list("profile", "suggestions").add(o);
            return true;
        });
    }

    /** The items of a profile-section list that belong to the user. */
    static JsonArray mine(LmsServer s, String list, JsonObject user) {
        return LmsServer.where(s.list("profile", list), "userId", user.get("userId").getAsString());
    }

    static JsonObject profile(LmsServer s, String userId) {
        return LmsServer.find(s.list("profile", "profiles"), "userId", userId);
    }

    /** Points per day, in the order the days first appear. */
    static Map<String, Integer> rewardDays(LmsServer s, JsonObject user) {
        Map<String, Integer> days = new LinkedHashMap<>();
        for (JsonElement e : mine(s, "rewards", user)) {
            JsonObject o = e.getAsJsonObject();
            days.merge(o.get("date").getAsString(), o.get("point").getAsInt(), Integer::sum);
        }
        return days;
    }

    static JsonObject member(LmsServer s, JsonObject me, JsonObject profile) {
        JsonObject user = AccountRoutes.user(s, me.get("orgCode").getAsString(), profile.get("userId").getAsString());
        JsonObject o = new JsonObject();
        o.add("userId", profile.get("userId"));
        o.add("name", user.get("name"));
        o.add("userRole", profile.get("roleName"));
        return o;
    }

    /** The profile as the app reads it: ids, e-mail, phone and the supervisor's e-mail encrypted. */
    static Object profileOf(LmsServer s, JsonObject user) throws Exception {
        String userId = user.get("userId").getAsString();
        JsonObject p = profile(s, userId);
        if (p == null) return LmsServer.Reply.status(404, "No profile for this user.");
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            if (!e.getKey().startsWith("picture") && !e.getKey().equals("reportsTo") && !e.getKey().equals("roleCode")) out.add(e.getKey(), e.getValue());
        }
        out.addProperty("userId", encrypt(userId));
        out.addProperty("userName", user.get("name").getAsString());
        out.addProperty("emailId", encrypt(user.get("email").getAsString()));
        out.addProperty("mobileNumber", encrypt(p.get("mobileNumber").getAsString()));
        out.addProperty("organizationCode", user.get("orgCode").getAsString());
        if (p.has("reportsTo")) {
            JsonObject boss = AccountRoutes.user(s, user.get("orgCode").getAsString(), p.get("reportsTo").getAsString());
            out.addProperty("reportsTo", encrypt(boss.get("email").getAsString()));
        }
        if (p.has("picture")) {
            out.addProperty("profilePicturePath", pictureUrl(s, p));
        }
        return out;
    }

    static String pictureUrl(LmsServer s, JsonObject profile) {
        return s.baseUrl() + "api/v1/profile/pictures/" + profile.get("pictureName").getAsString();
    }

    /** The picture comes as a data URI; it replaces the user's picture under a new name. */
    static Object uploadPicture(LmsServer s, LmsServer.Request r) throws Exception {
        JsonObject body = r.jsonObject();
        String data = body.has("base64String") && !body.get("base64String").isJsonNull() ? body.get("base64String").getAsString() : "";
        String userId = body.has("userId") && !body.get("userId").isJsonNull() ? AccountRoutes.decrypt(body.get("userId").getAsString()) : "";
        if (!userId.equalsIgnoreCase(r.user.get("userId").getAsString())) {
            return LmsServer.Reply.status(403, "The picture is not for this user.");
        }
        int comma = data.indexOf(";base64,");
        if (!data.startsWith("data:image/") || comma < 0) return LmsServer.Reply.status(400, "Not an image.");
        byte[] image = Base64.getMimeDecoder().decode(data.substring(comma + 8));
        if (image.length == 0) return LmsServer.Reply.status(400, "Not an image.");
        JsonObject p = profile(s, r.user.get("userId").getAsString());
        int version = p.has("pictureVersion") ? p.get("pictureVersion").getAsInt() + 1 : 1;
        p.addProperty("pictureVersion", version);
        p.addProperty("pictureName", r.user.get("userId").getAsString() + "-" + version + "." + data.substring(11, data.indexOf(';')));
        p.addProperty("picture", Base64.getEncoder().encodeToString(image));
        return "Profile picture updated.";
    }

    static Object picture(LmsServer s, String rest) {
        String name = rest.startsWith("/") ? rest.substring(1) : rest;
        JsonObject p = LmsServer.find(s.list("profile", "profiles"), "pictureName", name);
        if (p == null) return LmsServer.Reply.status(404, "No such picture.");
        return new LmsServer.Reply(200, "image/" + name.substring(name.lastIndexOf('.') + 1),
                Base64.getDecoder().decode(p.get("picture").getAsString()));
    }

    /** Encrypts as the app's AesCrypto does, with the run's native-lib values; plain when none are set. */
    static String encrypt(String value) throws Exception {
        Cipher cipher = AccountRoutes.cipher(Cipher.ENCRYPT_MODE);
        if (cipher == null) return value;
        return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
    }
}
