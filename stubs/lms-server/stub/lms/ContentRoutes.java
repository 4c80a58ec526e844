/*
 * Stand-in LMS server (see LmsServer): the content calls. SCORM bookmarks (the cmi values a
 * module's runtime keeps), content completion written into the user's enrolment (the record that
 * CourseRoutes reads each module's status from), authored micro-learning pages, and the SCORM
 * player's online frame under assets/courses/ (the course pages in files/content/assets/courses/).
 *
 * Records (seed lists, joined across sections with LmsServer.all):
 * - bookmarks: {orgCode, userId, courseId, moduleId, varName, varValue}.
 * - authoring: {authoringId, moduleId, pages: [the HTML of each page, in order]}.
 * Module paths go out encrypted as the app keeps them (serverPath); the files the stand-in holds
 * ("files/...") go out as full addresses of this server.
 */
package stub.lms;

import static stub.lms.LmsServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.crypto.Cipher;

class ContentRoutes {

    static void register(LmsServer s) {
        s.on("GET", "api/v1/bookmarks", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : bookmarks(s, r.user)) {
                if (b.get("courseId").getAsInt() == r.qi("courseId") && b.get("moduleId").getAsInt() == r.qi("moduleId")) {
                    out.add(b);
                }
            }
            return out;
        });
        s.on("POST", "api/v1/bookmarks", r -> {
            for (JsonElement e : r.json().getAsJsonArray()) {
                JsonObject b = e.getAsJsonObject();
                keep(s, r.user, b.get("courseId").getAsInt(), b.get("moduleId").getAsInt(),
                        text(b, "varName"), text(b, "varValue"));
            }
            return null;
        });
        // The app's local rows (CourseInfo) keep the course id as courseType, the module id as
        // sectionCount, the name as courseTitle and the value as language.
        s.on("POST", "api/v1/bookmarks/sync", r -> {
            for (JsonElement e : r.json().getAsJsonArray()) {
                JsonObject b = e.getAsJsonObject();
                keep(s, r.user, b.get("courseType").getAsInt(), b.get("sectionCount").getAsInt(),
                        text(b, "courseTitle"), text(b, "language"));
            }
            return null;
        });
        s.on("POST", "api/v1/contentcompletion", r -> complete(s, r.user, r.jsonObject()));
        s.on("GET", "api/v1/authoring/masterid", r -> {
            JsonObject a = LmsServer.find(s.all("authoring"), "moduleId", r.qi("moduleId"));
            return a == null ? LmsServer.Reply.status(404, "No authored content for this module.") : a.get("authoringId");
        });
        s.on("GET", "api/v1/authoring/pagecount", r -> {
            JsonObject a = LmsServer.find(s.all("authoring"), "authoringId", r.qi("authoringId"));
            return a == null ? LmsServer.Reply.status(404, "No such authored content.") : a.getAsJsonArray("pages").size();
        });
        s.on("GET", "api/v1/authoring/page", r -> {
            JsonObject a = LmsServer.find(s.all("authoring"), "authoringId", r.qi("authoringId"));
            int page = r.qi("pageNo");
            if (a == null || page < 1 || page > a.getAsJsonArray("pages").size()) return LmsServer.Reply.status(404, "No such page.");
            return new LmsServer.Reply(200, "text/html; charset=utf-8",
                    a.getAsJsonArray("pages").get(page - 1).getAsString().getBytes(StandardCharsets.UTF_8));
        });
        // The player's WebView asks for these without the token. The frame and the SCORM runtimes
        // are the ones the app ships (its res/raw), the courses' pages are here.
        s.onOpen("GET", "assets/courses", r -> {
            File root = new File(s.home(), "files/content/assets/courses");
            if (r.rest.matches("/?(frame\\.html|api\\.htm|api_1484_11\\.htm)")) root = new File(s.home(), "../../src/main/res/raw");
            File f = new File(root, r.rest);
            if (!f.getCanonicalPath().startsWith(root.getCanonicalPath()) || !f.isFile()) return LmsServer.Reply.status(404, "No such file.");
            String type = Files.probeContentType(f.toPath());
            return new LmsServer.Reply(200, type == null ? "text/html" : type, Files.readAllBytes(f.toPath()));
        });
    }

    static java.util.List<JsonObject> bookmarks(LmsServer s, JsonObject user) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : s.all("bookmarks")) {
            JsonObject b = e.getAsJsonObject();
            if (text(b, "orgCode").equalsIgnoreCase(text(user, "orgCode"))
                    && text(b, "userId").equalsIgnoreCase(text(user, "userId"))) out.add(b);
        }
        return out;
    }

    private static void keep(LmsServer s, JsonObject user, int courseId, int moduleId, String name, String value) throws Exception {
        // a lesson status of completed or passed completes the module, as the completion route does
        if (name.matches("cmi\\.(core\\.lesson|completion)_status") && value.matches("completed|passed")) {
            JsonObject done = new JsonObject();
            done.addProperty("courseId", courseId);
            done.addProperty("moduleId", moduleId);
            done.addProperty("eventData", encrypt(courseId + "completed"));
            complete(s, user, done);
        }
        for (JsonObject b : bookmarks(s, user)) {
            if (b.get("courseId").getAsInt() == courseId && b.get("moduleId").getAsInt() == moduleId
                    && text(b, "varName").equals(name)) {
                b.addProperty("varValue", value);
                return;
            }
        }
        JsonObject b = new JsonObject();
        b.add("orgCode", user.get("orgCode"));
        b.add("userId", user.get("userId"));
        b.addProperty("courseId", courseId);
        b.addProperty("moduleId", moduleId);
        b.addProperty("varName", name);
        b.addProperty("varValue", value);
        s.list("content", "bookmarks").add(b);
    }

    /**
     * The event data is the course id and the status ("completed" or "inprogress") encrypted as
     * the app encrypts. The module's status and last place go into the user's enrolment; a
     * completed module stays completed; the course's progress is the share of modules completed.
     */
    static Object complete(LmsServer s, JsonObject user, JsonObject body) throws Exception {
        int courseId = body.get("courseId").getAsInt();
        String event = AccountRoutes.decrypt(text(body, "eventData"));
        String status = event.startsWith(String.valueOf(courseId)) ? event.substring(String.valueOf(courseId).length()) : "";
        if (!status.equals("completed") && !status.equals("inprogress")) return LmsServer.Reply.status(400, "Unreadable completion.");
        JsonObject course = LmsServer.find(s.all("courses"), "courseId", courseId);
        JsonObject enrolment = null;
        for (JsonElement e : s.all("enrolments")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("courseId").getAsInt() == courseId && text(o, "orgCode").equalsIgnoreCase(text(user, "orgCode"))
                    && text(o, "userId").equalsIgnoreCase(text(user, "userId"))) enrolment = o;
        }
        if (course == null || enrolment == null) return LmsServer.Reply.status(404, "Not enrolled in this course.");
        if (!enrolment.has("modules")) enrolment.add("modules", new JsonObject());
        JsonObject modules = enrolment.getAsJsonObject("modules");
        String id = text(body, "moduleId");
        if (!modules.has(id)) modules.add(id, new JsonObject());
        JsonObject state = modules.getAsJsonObject(id);
        if (!text(state, "status").equals("completed")) {
            state.addProperty("status", status);
            state.addProperty("contentStatus", status);
        }
        state.addProperty("location", text(body, "progress"));

        int total = 0, done = 0;
        java.util.List<JsonElement> all = new java.util.ArrayList<>();
        if (course.has("modulesList")) course.getAsJsonArray("modulesList").forEach(all::add);
        if (course.has("sections")) {
            for (JsonElement se : course.getAsJsonArray("sections")) se.getAsJsonObject().getAsJsonArray("modulesList").forEach(all::add);
        }
        for (JsonElement m : all) {
            total++;
            JsonObject st = modules.getAsJsonObject(text(m.getAsJsonObject(), "moduleId"));
            if (st != null && text(st, "status").equals("completed")) done++;
        }
        enrolment.addProperty("progressPercentage", total == 0 ? 0 : done * 100 / total);
        if (done == total) enrolment.addProperty("contentStatus", "completed");
        if (!text(enrolment, "status").equals("completed")) enrolment.addProperty("status", "inprogress");
        return body;
    }

    /** A module path as the app keeps it: encrypted, the stand-in's own files as full addresses. */
    static String serverPath(LmsServer s, String path) {
        if (path == null || path.isEmpty()) return "";
        try {
            return encrypt(path.startsWith("files/") ? s.baseUrl() + path : path);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Encrypts as the app does, with the run's native-lib values (see AccountRoutes.decrypt). */
    static String encrypt(String value) throws Exception {
        Cipher cipher = AccountRoutes.cipher(Cipher.ENCRYPT_MODE);
        if (cipher == null) return "";
        return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
    }
}
