/*
 * Stand-in LMS server (see LmsServer): the course calls. The catalogue (categories, subcategories,
 * courses with their modules and sections), each user's enrolments and progress, the organisation's
 * enrol configuration, the leaderboard and the external provider's (Alison) catalogue, answered
 * from the seed's lists of these names (joined across sections) and changed by enrol and request.
 *
 * Records (seed lists, joined across sections with LmsServer.all):
 * - categories: {id, code, name, imagePath}; subcategories: {id, categoryId, code, name}.
 * - courses: the fields of the app's ModelCourseDetails that describe the course itself: courseId,
 *   code, title, description, thumbnailPath, courseType (elearning, webinar, classroom, assessment,
 *   certification, blended), courseURL (opens in a browser instead), language, duration,
 *   completionPeriodDays, courseCreditPoints, courseRating, feedbackId, assignmentId,
 *   isPreAssessment, isAssessment, isFeedback, isAssignment, isAdaptiveLearning, learningApproach;
 *   modulesList [ModelCourseModules fields: moduleId, moduleName, moduleType, path, zipPath,
 *   duration, sequenceNo, ...; path and zipPath go out encrypted, the stand-in's "files/..." as
 *   its addresses] and sections [{sectionId, sectionTitle, modulesList}]. Besides:
 *   orgCode (the organisation whose catalogue holds it; none: every one), categoryId,
 *   subcategoryId, createdOn ("yyyy-MM-dd", for the "new" order). Missing text fields go out as "".
 * - enrolments: {orgCode, userId, courseId, courseApprovalStatus ("Enrolled", or "Requested" while
 *   awaiting approval), status (notstarted, inprogress, completed), progressPercentage,
 *   contentStatus, preAssessmentStatus, assessmentStatus, feedbackStatus, isCertificateIssued,
 *   enrolledOn, lastAccessed, completedOn, modules: {"<moduleId>": {status, contentStatus, ...}}}.
 *   The course's user fields and each module's come from here; other areas write their results
 *   (content completion, assessment, feedback) into the same record.
 * - enrollConfiguration: {orgCode, value}: SelfEnroll, TrainingApproval, DirectAccess or NoAccess.
 * - leaderboard: {orgCode, userId, userName, gender, totalPoint, profilePicture, levelCode, level,
 *   maximumLevelPoint, houseCode, columns: {configured column: value}}; rank is computed.
 * - alisonCategories: {id, categoryName}; alisonCourses: ModelAlisonCatelogCourses' JSON fields
 *   (id, fullname, coursename, category, shortName, image, release_date, courselink, ...);
 *   alisonEnrolments: {orgCode, userId, shortName, coursevalue ("0".."10"), scores}.
 */
package stub.lms;

import static stub.lms.LmsServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class CourseRoutes {

    private static final String[] COURSE_TEXT = {"code", "title", "description", "thumbnailPath", "courseType", "language"};
    private static final String[] MODULE_TEXT = {"moduleName", "moduleType", "path", "zipPath", "thumbnail", "description",
            "status", "contentStatus", "assessmentStatus", "preAssessmentStatus", "feedbackStatus", "trainingRequestStatus", "location"};

    static void register(LmsServer s) {
        s.on("GET", "api/v1/coursecategories", r -> s.all("categories"));
        s.on("GET", "api/v1/coursesubcategories", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : LmsServer.where(s.all("subcategories"), "categoryId", r.qi("categoryId"))) {
                JsonObject sub = e.getAsJsonObject().deepCopy();
                JsonObject category = LmsServer.find(s.all("categories"), "id", r.qi("categoryId"));
                sub.add("categoryName", category == null ? null : category.get("name"));
                out.add(sub);
            }
            String search = "null".equals(r.q("search")) ? "" : r.q("search");
            return LmsServer.page(LmsServer.search(out, search, "name", "code"), r.qi("page"), r.qi("pageSize"));
        });
        s.on("GET", "api/v1/mycourses", r -> courses(s, r));
        s.on("GET", "api/v1/coursemodules", r -> {
            JsonObject course = course(s, r.user, r.qi("courseId"));
            if (course == null) return LmsServer.Reply.status(404, "No such course.");
            return view(s, r.user, course, true);
        });
        s.on("GET", "api/v1/courses/enrollconfiguration", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("value", enrollConfiguration(s, org(r.user)));
            return out;
        });
        s.on("POST", "api/v1/courses/enroll", r -> enroll(s, r.user, r.qi("courseId"), false));
        s.on("POST", "api/v1/courses/request", r -> enroll(s, r.user, r.qi("courseId"), true));
        s.on("POST", "api/v1/usercourses", r -> {
            JsonObject body = r.jsonObject();
            JsonObject user = AccountRoutes.user(s, org(r.user), text(body, "userId"));
            if (user == null) return LmsServer.Reply.status(404, "No such user.");
            JsonArray out = new JsonArray();
            for (JsonObject e : enrolled(s, user)) {
                JsonObject course = course(s, user, e.get("courseId").getAsInt());
                if (course == null) continue;
                JsonObject row = new JsonObject();
                row.addProperty("code", text(course, "code"));
                row.addProperty("title", text(course, "title"));
                row.addProperty("status", text(e, "status"));
                row.addProperty("courseType", text(course, "courseType"));
                row.addProperty("thumbnailPath", text(course, "thumbnailPath"));
                row.add("courseStartDate", e.get("enrolledOn"));
                row.add("courseCompleteDate", e.get("completedOn"));
                out.add(row);
            }
            return LmsServer.page(out, body.has("page") ? body.get("page").getAsInt() : 1,
                    body.has("pageSize") ? body.get("pageSize").getAsInt() : 0);
        });
        s.on("GET", "api/v1/progress", r -> progress(s, r.user));
        s.on("GET", "api/v1/progress/refresh", r -> progress(s, r.user));
        s.on("POST", "api/v1/progress/user", r -> {
            JsonObject user = AccountRoutes.user(s, org(r.user), text(r.jsonObject(), "userID"));
            if (user == null) return LmsServer.Reply.status(404, "No such user.");
            return progress(s, user);
        });
        s.on("POST", "api/v1/leaderboard/top", r -> {
            JsonArray board = leaderboard(s, r.user, r.jsonObject());
            int ranks = r.jsonObject().has("ranks") ? r.jsonObject().get("ranks").getAsInt() : 0;
            return LmsServer.page(board, 1, ranks);
        });
        s.on("POST", "api/v1/leaderboard/myrank", r ->
                LmsServer.where(leaderboard(s, r.user, r.jsonObject()), "userId", r.user.get("userId").getAsString()));

        s.on("GET", "api/v1/alison/categories", r -> s.all("alisonCategories"));
        s.on("GET", "api/v1/alison/courses", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : LmsServer.where(s.all("alisonCourses"), "category", r.qi("categoryId"))) {
                out.add(alisonCourse(s, r.user, e.getAsJsonObject()));
            }
            return out;
        });
        s.on("GET", "api/v1/alison/coursedetails", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : mine(s, "alisonEnrolments", r.user)) {
                JsonObject course = LmsServer.find(s.all("alisonCourses"), "shortName", text(e, "shortName"));
                if (course != null) out.add(alisonCourse(s, r.user, course));
            }
            return out.size() == 0 ? new LmsServer.Reply(204, "application/json", new byte[0]) : out;
        });
        s.on("GET", "api/v1/alison/enrolledcourse", r -> {
            JsonObject course = LmsServer.find(s.all("alisonCourses"), "shortName", r.q("shortName"));
            if (course == null) return LmsServer.Reply.status(404, "No such course.");
            if (alisonEnrolment(s, r.user, r.q("shortName")) == null) {
                JsonObject e = new JsonObject();
                e.add("orgCode", r.user.get("orgCode"));
                e.add("userId", r.user.get("userId"));
                e.addProperty("shortName", r.q("shortName"));
                e.addProperty("coursevalue", "0");
                e.addProperty("scores", "0");
                s.list("courses", "alisonEnrolments").add(e);
            }
            return text(course, "courselink");
        });
        s.on("GET", "api/v1/alison/navigate", r -> {
            JsonObject course = LmsServer.find(s.all("alisonCourses"), "shortName", r.q("shortName"));
            if (course == null || alisonEnrolment(s, r.user, r.q("shortName")) == null) {
                return LmsServer.Reply.status(404, "Not enrolled in this course.");
            }
            return text(course, "courselink");
        });
        s.on("GET", "api/v1/alison/progress", r -> {
            int[] counts = new int[3];
            for (JsonObject e : mine(s, "alisonEnrolments", r.user)) {
                int value = Integer.parseInt(text(e, "coursevalue").isEmpty() ? "0" : text(e, "coursevalue"));
                counts[value >= 10 ? 1 : value > 0 ? 0 : 2]++;
            }
            return counts(counts);
        });
    }

    // ---- the catalogue ----

    static String org(JsonObject user) {
        return user.get("orgCode").getAsString();
    }

    static boolean inOrg(JsonObject record, String orgCode) {
        return !record.has("orgCode") || text(record, "orgCode").equalsIgnoreCase(orgCode);
    }

    /** The course as the user's organisation sees it, or null. */
    static JsonObject course(LmsServer s, JsonObject user, int courseId) {
        JsonObject course = LmsServer.find(s.all("courses"), "courseId", courseId);
        return course != null && inOrg(course, org(user)) ? course : null;
    }

    static String enrollConfiguration(LmsServer s, String orgCode) {
        for (JsonElement e : s.all("enrollConfiguration")) {
            if (text(e.getAsJsonObject(), "orgCode").equalsIgnoreCase(orgCode)) return text(e.getAsJsonObject(), "value");
        }
        return "DirectAccess";
    }

    /** The user's records in a list of this name (enrolments, alisonEnrolments). */
    static List<JsonObject> mine(LmsServer s, String list, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.all(list)) {
            JsonObject o = e.getAsJsonObject();
            if (text(o, "orgCode").equalsIgnoreCase(org(user)) && text(o, "userId").equalsIgnoreCase(text(user, "userId"))) out.add(o);
        }
        return out;
    }

    static JsonObject enrolment(LmsServer s, JsonObject user, int courseId) {
        for (JsonObject e : mine(s, "enrolments", user)) {
            if (e.get("courseId").getAsInt() == courseId) return e;
        }
        return null;
    }

    static boolean applicable(JsonObject enrolment) {
        return enrolment != null && !text(enrolment, "courseApprovalStatus").equalsIgnoreCase("Requested");
    }

    /** The user's enrolments that give access (not those awaiting approval). */
    static List<JsonObject> enrolled(LmsServer s, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : mine(s, "enrolments", user)) {
            if (applicable(e)) out.add(e);
        }
        return out;
    }

    /** A course with the user's own fields; full adds its modules and sections. */
    static JsonObject view(LmsServer s, JsonObject user, JsonObject course, boolean full) {
        JsonObject out = course.deepCopy();
        out.remove("modulesList");
        out.remove("sections");
        for (String f : COURSE_TEXT) {
            if (!out.has(f) || out.get(f).isJsonNull()) out.addProperty(f, f.equals("courseType") ? "elearning" : "");
        }
        out.add("courseCode", out.get("code"));
        out.add("courseTitle", out.get("title"));
        JsonObject e = enrolment(s, user, course.get("courseId").getAsInt());
        out.addProperty("isCourseApplicable", applicable(e));
        out.addProperty("courseApprovalStatus", e == null ? "" : text(e, "courseApprovalStatus").isEmpty() ? "Enrolled" : text(e, "courseApprovalStatus"));
        out.addProperty("status", applicable(e) ? text(e, "status") : "");
        for (String f : new String[]{"contentStatus", "preAssessmentStatus", "assessmentStatus", "feedbackStatus"}) {
            out.addProperty(f, applicable(e) ? text(e, f) : "");
        }
        out.addProperty("progressPercentage", applicable(e) && e.has("progressPercentage") ? e.get("progressPercentage").getAsInt() : 0);
        out.addProperty("isCertificateIssued", applicable(e) && e.has("isCertificateIssued") && e.get("isCertificateIssued").getAsBoolean());
        if (!full) return out;

        JsonObject states = e != null && e.has("modules") ? e.getAsJsonObject("modules") : new JsonObject();
        List<JsonObject> sequence = new ArrayList<>();
        out.add("modulesList", modules(s, course.getAsJsonArray("modulesList"), states, sequence, 0));
        JsonArray sections = new JsonArray();
        if (course.has("sections")) {
            for (JsonElement se : course.getAsJsonArray("sections")) {
                JsonObject section = se.getAsJsonObject().deepCopy();
                section.add("modulesList", modules(s, section.getAsJsonArray("modulesList"), states, sequence, section.get("sectionId").getAsInt()));
                sections.add(section);
            }
        }
        out.add("sections", sections);
        sequence.sort(Comparator.comparingInt(m -> m.has("sequenceNo") ? m.get("sequenceNo").getAsInt() : 0));
        JsonArray ordered = new JsonArray();
        sequence.forEach(ordered::add);
        out.add("moduleSequenceList", ordered);
        return out;
    }

    /** The modules with the user's state; their paths go out as the app keeps them (ContentRoutes.serverPath). */
    private static JsonArray modules(LmsServer s, JsonArray modules, JsonObject states, List<JsonObject> sequence, int sectionId) {
        JsonArray out = new JsonArray();
        if (modules == null) return out;
        for (JsonElement me : modules) {
            JsonObject module = me.getAsJsonObject().deepCopy();
            JsonObject state = states.getAsJsonObject(text(module, "moduleId"));
            if (state != null) {
                for (Map.Entry<String, JsonElement> f : state.entrySet()) module.add(f.getKey(), f.getValue());
            }
            for (String f : MODULE_TEXT) {
                if (!module.has(f) || module.get(f).isJsonNull()) module.addProperty(f, "");
            }
            module.addProperty("path", ContentRoutes.serverPath(s, text(module, "path")));
            module.addProperty("zipPath", ContentRoutes.serverPath(s, text(module, "zipPath")));
            if (sectionId != 0) module.addProperty("sectionId", sectionId);
            out.add(module);
            sequence.add(module);
        }
        return out;
    }

    /**
     * The list the app asks for as api/v1/mycourses//index/size/category/search/status/type/
     * subcategory/isShowCatalogue/sortBy, each unset part the text "null": the catalogue of the
     * user's organisation, or only the user's own courses, filtered, ordered and paged.
     */
    static Object courses(LmsServer s, LmsServer.Request r) throws Exception {
        String[] p = r.rest.replaceAll("^/+", "").split("/", -1);
        if (p.length < 9) return LmsServer.Reply.status(400, "Expected index/size/category/search/status/type/subcategory/catalogue/sort.");
        for (int i = 0; i < p.length; i++) p[i] = URLDecoder.decode(p[i].replace("+", "%2B"), StandardCharsets.UTF_8.name());
        int index = Integer.parseInt(p[0]), size = Integer.parseInt(p[1]);
        String category = p[2], search = p[3], status = p[4], type = p[5], subcategory = p[6], sortBy = p[8];
        boolean catalogue = p[7].equalsIgnoreCase("true");

        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.all("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (!inOrg(c, org(r.user))) continue;
            JsonObject v = view(s, r.user, c, false);
            if (!catalogue && !v.get("isCourseApplicable").getAsBoolean()) continue;
            if (!category.equals("null") && !text(c, "categoryId").equals(category)) continue;
            if (!subcategory.equals("null") && !text(c, "subcategoryId").equals(subcategory)) continue;
            if (!type.equals("null") && !text(v, "courseType").equalsIgnoreCase(type)) continue;
            if (!status.equals("null") && !text(v, "status").equalsIgnoreCase(status)) continue;
            list.add(v);
        }
        JsonArray found = new JsonArray();
        list.forEach(found::add);
        if (!search.equals("null")) found = LmsServer.search(found, search, "title", "code", "description");

        list = new ArrayList<>();
        for (JsonElement e : found) list.add(e.getAsJsonObject());
        Comparator<JsonObject> order = null;
        switch (sortBy.toLowerCase()) {
            case "a-z":
                order = Comparator.comparing(c -> text(c, "title").toLowerCase());
                break;
            case "z-a":
                order = Comparator.<JsonObject, String>comparing(c -> text(c, "title").toLowerCase()).reversed();
                break;
            case "new":
                order = Comparator.<JsonObject, String>comparing(c -> text(c, "createdOn")).reversed();
                break;
            case "recently":
                order = Comparator.<JsonObject, String>comparing(c -> lastAccessed(s, r.user, c)).reversed();
                break;
            case "toprated":
                order = Comparator.<JsonObject>comparingDouble(c -> c.has("courseRating") ? c.get("courseRating").getAsDouble() : 0).reversed();
                break;
            case "expiringsoon":
                order = Comparator.comparingInt(c -> c.has("completionPeriodDays") && c.get("completionPeriodDays").getAsInt() > 0
                        ? c.get("completionPeriodDays").getAsInt() : Integer.MAX_VALUE);
                break;
            case "trending":
                order = Comparator.<JsonObject>comparingInt(c -> LmsServer.where(s.all("enrolments"), "courseId", c.get("courseId").getAsInt()).size()).reversed();
                break;
            default:
                break;
        }
        if (order != null) list.sort(order);
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return LmsServer.page(out, index, size);
    }

    private static String lastAccessed(LmsServer s, JsonObject user, JsonObject course) {
        JsonObject e = enrolment(s, user, course.get("courseId").getAsInt());
        return e == null ? "" : text(e, "lastAccessed").isEmpty() ? text(e, "enrolledOn") : text(e, "lastAccessed");
    }

    /** Enrols the user, or for a request records it awaiting approval, as the organisation allows. */
    static Object enroll(LmsServer s, JsonObject user, int courseId, boolean request) {
        JsonObject course = course(s, user, courseId);
        if (course == null) return LmsServer.Reply.status(404, "No such course.");
        String config = enrollConfiguration(s, org(user));
        if (request ? !config.equalsIgnoreCase("TrainingApproval")
                : !(config.equalsIgnoreCase("SelfEnroll") || config.equalsIgnoreCase("DirectAccess"))) {
            return LmsServer.Reply.status(403, request ? "Requests are not taken for this organisation." : "Enrolment needs approval.");
        }
        JsonObject e = enrolment(s, user, courseId);
        if (applicable(e)) return request ? LmsServer.Reply.status(409, "Already enrolled.") : 1;
        if (e == null) {
            e = new JsonObject();
            e.add("orgCode", user.get("orgCode"));
            e.add("userId", user.get("userId"));
            e.addProperty("courseId", courseId);
            s.list("courses", "enrolments").add(e);
        }
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
        e.addProperty("courseApprovalStatus", request ? "Requested" : "Enrolled");
        if (request) {
            e.addProperty("requestedOn", now);
        } else {
            e.addProperty("status", "notstarted");
            e.addProperty("progressPercentage", 0);
            e.addProperty("enrolledOn", now);
        }
        return 1;
    }

    // ---- progress and ranks ----

    static JsonObject progress(LmsServer s, JsonObject user) {
        int[] counts = new int[3];
        for (JsonObject e : enrolled(s, user)) {
            String status = text(e, "status");
            counts[status.equalsIgnoreCase("inprogress") ? 0 : status.equalsIgnoreCase("completed") ? 1 : 2]++;
        }
        return counts(counts);
    }

    private static JsonObject counts(int[] counts) {
        JsonObject out = new JsonObject();
        out.addProperty("inprogressCount", counts[0]);
        out.addProperty("completedCount", counts[1]);
        out.addProperty("notStartedCount", counts[2]);
        return out;
    }

    /**
     * The organisation's board by points, highest first, with competition ranks (equal points,
     * equal rank), narrowed to a house and to those who share the user's value of a configured
     * column when the request names them.
     */
    static JsonArray leaderboard(LmsServer s, JsonObject user, JsonObject request) {
        String house = text(request, "houseCode"), column = text(request, "configuredColumnName");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.all("leaderboard")) {
            if (inOrg(e.getAsJsonObject(), org(user))) rows.add(e.getAsJsonObject());
        }
        JsonObject me = null;
        for (JsonObject row : rows) {
            if (text(row, "userId").equalsIgnoreCase(text(user, "userId"))) me = row;
        }
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject row : rows) {
            if (!house.isEmpty() && !house.equals("null") && !text(row, "houseCode").equalsIgnoreCase(house)) continue;
            if (!column.isEmpty() && !column.equals("null")
                    && (me == null || !columnValue(row, column).equalsIgnoreCase(columnValue(me, column)))) continue;
            kept.add(row);
        }
        kept.sort(Comparator.<JsonObject>comparingInt(row -> row.get("totalPoint").getAsInt()).reversed());
        JsonArray out = new JsonArray();
        for (int i = 0; i < kept.size(); i++) {
            JsonObject row = kept.get(i).deepCopy();
            boolean tie = i > 0 && kept.get(i - 1).get("totalPoint").getAsInt() == row.get("totalPoint").getAsInt();
            row.addProperty("rank", tie ? out.get(i - 1).getAsJsonObject().get("rank").getAsInt() : i + 1);
            row.remove("columns");
            out.add(row);
        }
        return out;
    }

    private static String columnValue(JsonObject row, String column) {
        return row.has("columns") ? text(row.getAsJsonObject("columns"), column) : "";
    }

    // ---- the external provider ----

    static JsonObject alisonEnrolment(LmsServer s, JsonObject user, String shortName) {
        for (JsonObject e : mine(s, "alisonEnrolments", user)) {
            if (text(e, "shortName").equals(shortName)) return e;
        }
        return null;
    }

    /** A provider course with its category's name and the user's progress and score. */
    static JsonObject alisonCourse(LmsServer s, JsonObject user, JsonObject course) {
        JsonObject out = course.deepCopy();
        JsonObject category = LmsServer.find(s.all("alisonCategories"), "id", text(course, "category"));
        out.addProperty("categoryname", category == null ? "" : text(category, "categoryName"));
        if (!out.has("image")) out.addProperty("image", "");
        JsonObject e = alisonEnrolment(s, user, text(course, "shortName"));
        out.addProperty("coursevalue", e == null ? "0" : text(e, "coursevalue"));
        out.addProperty("scores", e == null ? "" : text(e, "scores"));
        out.addProperty("coursestate", e == null ? "" : "enrolled");
        return out;
    }
}
