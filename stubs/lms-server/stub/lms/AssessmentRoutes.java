/*
 * Stand-in LMS server (see LmsServer): the assessment calls. Assessments (pre, post, content and
 * adaptive) with their questions and right answers, scored here; course and module feedback;
 * assignments; course discussions; certificates; ratings and reviews. Answered from the seed's
 * lists of these names (joined across sections), and results written back into the user's
 * enrolment record, where the course calls read them.
 *
 * Records:
 * - assessments: {assessmentConfigId, courseId, moduleId (0: the course's own), kind (pre, post,
 *   content or adaptive), passingPercentage, durationInMins, totalNumberOfAttempts,
 *   isNegativeMarking, questions [{id, questionText, optionType (SingleSelection or
 *   MultipleSelection), marks, negativeMarks, difficultyLevel, options [{assessmentOptionID,
 *   optionText, correct}]}]}; attempts: {orgCode, userId, assessmentConfigId, marksObtained,
 *   totalMarks, result}.
 * - feedbackForms: {feedbackId, configurationId, questions [ModelFeedbackQuestion's fields]};
 *   feedbackAnswers: what was posted, with orgCode and userId.
 * - assignments: {assignmentId, courseId, name, description}; assignmentSubmissions: {orgCode,
 *   userId, assignmentId, courseId, textAnswer, filePath, status (Pending, Approved, Rejected),
 *   remark}.
 * - discussionPosts: ModelTopicComments' fields with parentId, courseId and userId.
 * - ratings: {courseId, orgCode, userId, useName, date, reviewText, reviewRating}.
 * Uploaded files are kept in memory and served, without a token, at /uploads/<name>.
 */
package stub.lms;

import static stub.lms.LmsServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class AssessmentRoutes {

    private static final String[] UPLOAD_TYPES = {".pdf", ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".txt", ".jpg", ".jpeg", ".png"};
    private static final int UPLOAD_LIMIT = 5 * 1024 * 1024;
    private static final Map<String, byte[]> uploads = new HashMap<>();

    static void register(LmsServer s) {
        // assessments
        s.on("GET", "api/v1/assessment/configid", r -> {
            JsonObject a = assessment(s, r.qi("courseId"), r.qi("moduleId"), kind(r));
            return a == null ? 0 : a.get("assessmentConfigId").getAsInt();
        });
        s.on("GET", "api/v1/assessment/header", r -> {
            JsonObject a = assessment(s, r.qi("courseId"), r.qi("moduleId"), kind(r));
            return a == null ? LmsServer.Reply.status(404, "No such assessment.") : header(s, r.user, a);
        });
        s.on("GET", "api/v1/assessment/adaptiveheader", r -> {
            JsonObject a = assessment(s, r.qi("courseId"), 0, "adaptive");
            return a == null ? LmsServer.Reply.status(404, "No such assessment.") : header(s, r.user, a);
        });
        s.on("GET", "api/v1/assessment/questions", r -> {
            JsonObject a = LmsServer.find(s.all("assessments"), "assessmentConfigId", r.qi("assessmentConfigId"));
            return a == null ? LmsServer.Reply.status(404, "No such assessment.") : questions(a, "optionsList");
        });
        s.on("GET", "api/v1/assessment/adaptivequestions", r -> {
            JsonObject a = assessment(s, r.qi("courseId"), 0, "adaptive");
            return a == null ? LmsServer.Reply.status(404, "No such assessment.") : questions(a, "aPIassessmentOptions");
        });
        s.on("POST", "api/v1/assessment/submit", r -> {
            JsonObject body = r.jsonObject();
            JsonObject a = LmsServer.find(s.all("assessments"), "assessmentConfigId", body.get("AssessmentSheetConfigID").getAsInt());
            if (a == null) return LmsServer.Reply.status(404, "No such assessment.");
            return submit(s, r.user, a, body.getAsJsonArray("aPIPostQuestionDetails"));
        });
        s.on("POST", "api/v1/assessment/adaptiveanswer", r -> {
            JsonArray answers = r.jsonObject().getAsJsonArray("aPIPostQuestionDetails");
            int courseId = 0;
            for (JsonElement e : answers) {
                if (e.getAsJsonObject().has("courseId")) courseId = Math.max(courseId, e.getAsJsonObject().get("courseId").getAsInt());
            }
            JsonObject a = assessment(s, courseId, 0, "adaptive");
            if (a == null) return LmsServer.Reply.status(404, "No such assessment.");
            return submit(s, r.user, a, answers);
        });

        // feedback
        s.on("GET", "api/v1/feedback/configid", r -> {
            JsonObject form = LmsServer.find(s.all("feedbackForms"), "feedbackId", r.qi("feedbackId"));
            return form == null ? 0 : form.get("configurationId").getAsInt();
        });
        s.on("GET", "api/v1/feedback/questions", r -> {
            JsonObject form = LmsServer.find(s.all("feedbackForms"), "configurationId", r.qi("configurationId"));
            return form == null ? LmsServer.Reply.status(404, "No such feedback.") : form.get("questions");
        });
        s.on("GET", "api/v1/feedback/course/submitted", r -> "completed".equalsIgnoreCase(status(s, r.user, r.qi("courseId"), 0, "feedbackStatus")));
        s.on("GET", "api/v1/feedback/submitted", r ->
                "completed".equalsIgnoreCase(status(s, r.user, r.qi("courseId"), r.qi("moduleId"), "feedbackStatus")));
        s.on("POST", "api/v1/feedback", r -> {
            JsonArray answers = r.json().getAsJsonArray();
            if (answers.size() == 0) return LmsServer.Reply.status(400, "No answers.");
            JsonObject first = answers.get(0).getAsJsonObject();
            int courseId = first.get("courseId").getAsInt(), moduleId = first.get("moduleId").getAsInt();
            if (enrolment(s, r.user, courseId) == null) return LmsServer.Reply.status(403, "Not enrolled in this course.");
            for (JsonElement e : answers) {
                JsonObject answer = e.getAsJsonObject().deepCopy();
                answer.add("orgCode", r.user.get("orgCode"));
                answer.add("userId", r.user.get("userId"));
                s.list("assessment", "feedbackAnswers").add(answer);
            }
            setStatus(s, r.user, courseId, moduleId, "feedbackStatus", "completed");
            return null;
        });

        // assignments
        s.on("GET", "api/v1/assignment", r -> {
            JsonObject a = LmsServer.find(s.all("assignments"), "assignmentId", r.qi("assignmentId"));
            return a == null ? new LmsServer.Reply(204, "application/json", new byte[0]) : a;
        });
        s.on("POST", "api/v1/assignment/checksubmit", r -> submission(s, r.user, r.jsonObject().get("assignmentId").getAsInt()) != null);
        s.on("POST", "api/v1/assignment/detail", r -> {
            JsonObject sub = submission(s, r.user, r.jsonObject().get("assignmentId").getAsInt());
            return sub == null ? LmsServer.Reply.status(404, "Not submitted.") : sub;
        });
        s.on("POST", "api/v1/assignment/upload", r -> {
            Map<String, byte[]> parts = r.parts();
            int assignmentId = Integer.parseInt(r.part(parts, "assignmentId"));
            JsonObject a = LmsServer.find(s.all("assignments"), "assignmentId", assignmentId);
            if (a == null) return LmsServer.Reply.status(404, "No such assignment.");
            JsonObject sub = submission(s, r.user, assignmentId);
            if (sub != null && !"Rejected".equalsIgnoreCase(text(sub, "status"))) return LmsServer.Reply.status(409, "Already submitted.");
            String file = parts.containsKey("fileForUpload") ? upload(parts) : "";
            if (file == null) return LmsServer.Reply.status(412, "This file can't be uploaded.");
            if (sub == null) {
                sub = new JsonObject();
                sub.add("orgCode", r.user.get("orgCode"));
                sub.add("userId", r.user.get("userId"));
                sub.addProperty("assignmentId", assignmentId);
                sub.add("courseId", a.get("courseId"));
                s.list("assessment", "assignmentSubmissions").add(sub);
            }
            String text = r.part(parts, "textAnswer");
            sub.addProperty("textAnswer", text == null ? "" : text);
            sub.addProperty("filePath", file);
            sub.addProperty("status", "Pending");
            sub.addProperty("remark", "");
            return sub;
        });
        s.onOpen("GET", "uploads", r -> {
            byte[] bytes = uploads.get(r.rest.replaceAll("^/+", ""));
            return bytes == null ? LmsServer.Reply.status(404, "No such file.") : new LmsServer.Reply(200, "application/octet-stream", bytes);
        });

        // discussions
        s.on("GET", "api/v1/discussion/v2", r -> {
            JsonArray posts = LmsServer.where(s.all("discussionPosts"), "courseId", r.qi("courseId"));
            if (posts.size() == 0) return new LmsServer.Reply(204, "application/json", new byte[0]);
            return LmsServer.page(posts, r.qi("page"), r.qi("pageSize"));
        });
        s.on("POST", "api/v1/discussion/topic", r -> {
            Map<String, byte[]> parts = r.parts();
            int parentId = Integer.parseInt(r.part(parts, "parentId"));
            int courseId = Integer.parseInt(r.part(parts, "courseId"));
            JsonArray posts = s.all("discussionPosts");
            if (parentId != 0 && LmsServer.find(posts, "id", parentId) == null) return LmsServer.Reply.status(413, "No such post.");
            String file = parts.containsKey("fileForUpload") ? upload(parts) : "NULL";
            if (file == null) return LmsServer.Reply.status(412, "This file can't be uploaded.");
            int id = 1;
            for (JsonElement e : posts) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
            JsonObject post = new JsonObject();
            post.addProperty("id", id);
            post.addProperty("postThreadId", parentId == 0 ? id : Integer.parseInt(r.part(parts, "postThreadId")));
            post.addProperty("parentId", parentId);
            post.addProperty("courseId", courseId);
            post.add("userId", r.user.get("userId"));
            post.add("useName", r.user.get("name"));
            post.addProperty("subjectText", r.part(parts, "subjectText"));
            post.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            post.addProperty("filePath", file);
            s.list("assessment", "discussionPosts").add(post);
            JsonObject out = new JsonObject();
            out.addProperty("id", id);
            out.add("postId", post.get("postThreadId"));
            out.addProperty("courseId", courseId);
            out.add("subjectText", post.get("subjectText"));
            return out;
        });

        // certificates
        s.on("GET", "api/v1/certificate", r -> {
            JsonObject e = enrolment(s, r.user, r.qi("courseId"));
            JsonObject course = LmsServer.find(s.all("courses"), "courseId", r.qi("courseId"));
            if (e == null || course == null || !"completed".equalsIgnoreCase(text(e, "status"))
                    || !e.has("isCertificateIssued") || !e.get("isCertificateIssued").getAsBoolean()) {
                return LmsServer.Reply.status(400, "The course is not completed.");
            }
            JsonObject out = new JsonObject();
            out.add("courseId", course.get("courseId"));
            out.add("courseTitle", course.get("title"));
            out.add("certificateImageName", course.get("certificateImageName"));
            out.add("userName", r.user.get("name"));
            out.addProperty("employeeCode", text(r.user, "employeeCode"));
            out.addProperty("completionDate", text(e, "completedOn").replaceAll("T.*", ""));
            JsonObject a = assessment(s, r.qi("courseId"), 0, "post");
            JsonObject best = a == null ? null : best(s, r.user, a);
            out.addProperty("assessmentResult", best == null ? "" : text(best, "result"));
            out.addProperty("percentage", best == null ? 0
                    : Math.round(best.get("marksObtained").getAsFloat() * 100 / best.get("totalMarks").getAsFloat()));
            return out;
        });

        // ratings and reviews
        s.on("GET", "api/v1/rating/exists", r -> rating(s, r.user, r.qi("courseId")) != null);
        s.on("GET", "api/v1/rating/reviews", r -> {
            JsonArray reviews = LmsServer.where(s.all("ratings"), "courseId", r.qi("courseId"));
            if (reviews.size() == 0) {
                JsonObject error = new JsonObject();
                error.addProperty("message", "NotFound");
                return new LmsServer.Reply(400, "application/json", LmsServer.GSON.toJson(error).getBytes(StandardCharsets.UTF_8));
            }
            double sum = 0;
            for (JsonElement e : reviews) sum += e.getAsJsonObject().get("reviewRating").getAsInt();
            JsonObject out = new JsonObject();
            out.addProperty("average", Math.round(sum * 10 / reviews.size()) / 10.0);
            out.add("modelReviewsList", reviews);
            return out;
        });
        s.on("POST", "api/v1/rating", r -> {
            JsonObject body = r.jsonObject();
            int courseId = body.get("courseId").getAsInt(), stars = body.get("rating").getAsInt();
            JsonObject e = enrolment(s, r.user, courseId);
            if (e == null || !"completed".equalsIgnoreCase(text(e, "status"))) return LmsServer.Reply.status(400, "Only a completed course can be rated.");
            if (stars < 1 || stars > 5) return LmsServer.Reply.status(400, "A rating is 1 to 5 stars.");
            if (rating(s, r.user, courseId) != null) return LmsServer.Reply.status(409, "Already rated.");
            JsonObject review = new JsonObject();
            review.addProperty("courseId", courseId);
            review.add("orgCode", r.user.get("orgCode"));
            review.add("userId", r.user.get("userId"));
            review.add("useName", r.user.get("name"));
            review.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
            review.addProperty("reviewText", text(body, "review"));
            review.addProperty("reviewRating", stars);
            s.list("assessment", "ratings").add(review);
            return review;
        });
    }

    private static String kind(LmsServer.Request r) {
        return r.qb("isAdaptiveLearning") ? "adaptive" : r.qb("isPreAssessment") ? "pre" : r.qb("isContentAssessment") ? "content" : "post";
    }

    static JsonObject assessment(LmsServer s, int courseId, int moduleId, String kind) {
        for (JsonElement e : s.all("assessments")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("courseId").getAsInt() == courseId && a.get("moduleId").getAsInt() == moduleId && text(a, "kind").equals(kind)) return a;
        }
        return null;
    }

    static JsonObject enrolment(LmsServer s, JsonObject user, int courseId) {
        for (JsonElement e : s.all("enrolments")) {
            JsonObject o = e.getAsJsonObject();
            if (text(o, "orgCode").equalsIgnoreCase(text(user, "orgCode")) && text(o, "userId").equalsIgnoreCase(text(user, "userId"))
                    && o.get("courseId").getAsInt() == courseId) return o;
        }
        return null;
    }

    /** A status field of the course's enrolment (moduleId 0) or of one of its modules. */
    private static String status(LmsServer s, JsonObject user, int courseId, int moduleId, String field) {
        JsonObject e = enrolment(s, user, courseId);
        if (e == null) return "";
        if (moduleId == 0) return text(e, field);
        JsonObject modules = e.getAsJsonObject("modules");
        JsonObject m = modules == null ? null : modules.getAsJsonObject(String.valueOf(moduleId));
        return m == null ? "" : text(m, field);
    }

    private static void setStatus(LmsServer s, JsonObject user, int courseId, int moduleId, String field, String value) {
        JsonObject e = enrolment(s, user, courseId);
        if (e == null) return;
        if (moduleId == 0) {
            e.addProperty(field, value);
            return;
        }
        if (!e.has("modules")) e.add("modules", new JsonObject());
        JsonObject modules = e.getAsJsonObject("modules");
        if (!modules.has(String.valueOf(moduleId))) modules.add(String.valueOf(moduleId), new JsonObject());
        modules.getAsJsonObject(String.valueOf(moduleId)).addProperty(field, value);
    }

    private static JsonArray attempts(LmsServer s, JsonObject user, JsonObject a) {
        return LmsServer.filter(s.all("attempts"), o -> text(o, "orgCode").equalsIgnoreCase(text(user, "orgCode"))
                && text(o, "userId").equalsIgnoreCase(text(user, "userId"))
                && o.get("assessmentConfigId").getAsInt() == a.get("assessmentConfigId").getAsInt());
    }

    /** The best attempt, or null before the first. */
    private static JsonObject best(LmsServer s, JsonObject user, JsonObject a) {
        JsonObject best = null;
        for (JsonElement e : attempts(s, user, a)) {
            JsonObject o = e.getAsJsonObject();
            if (best == null || o.get("marksObtained").getAsFloat() > best.get("marksObtained").getAsFloat()) best = o;
        }
        return best;
    }

    private static int totalMarks(JsonObject a) {
        int total = 0;
        for (JsonElement q : a.getAsJsonArray("questions")) total += q.getAsJsonObject().get("marks").getAsInt();
        return total;
    }

    /** The header the details screen shows: remaining attempts and, once taken, the best result. */
    private static JsonObject header(LmsServer s, JsonObject user, JsonObject a) {
        JsonObject course = LmsServer.find(s.all("courses"), "courseId", a.get("courseId").getAsInt());
        JsonObject module = null;
        if (course != null && course.has("modulesList")) module = LmsServer.find(course.getAsJsonArray("modulesList"), "moduleId", a.get("moduleId").getAsInt());
        JsonObject best = best(s, user, a);
        int total = a.get("totalNumberOfAttempts").getAsInt();
        JsonObject out = new JsonObject();
        out.addProperty("courseTitle", course == null ? "" : text(course, "title"));
        out.addProperty("moduleTitle", module == null ? "" : text(module, "moduleName"));
        out.addProperty("passingPercentage", text(a, "passingPercentage"));
        out.addProperty("noOfQuestion", a.getAsJsonArray("questions").size());
        out.addProperty("noofQuestion", a.getAsJsonArray("questions").size());
        out.add("durationInMins", a.get("durationInMins"));
        out.addProperty("noOfAttempts", total - attempts(s, user, a).size());
        out.addProperty("totalNumberOfAttempts", total);
        out.addProperty("isNegativeMarking", a.has("isNegativeMarking") && a.get("isNegativeMarking").getAsBoolean());
        out.add("status", best == null ? null : best.get("result"));
        out.add("obtainedMarks", best == null ? null : best.get("marksObtained"));
        out.addProperty("totalMarks", totalMarks(a));
        return out;
    }

    /** The questions as the app reads them, without the right answers. */
    private static JsonArray questions(JsonObject a, String optionsName) {
        JsonArray out = new JsonArray();
        for (JsonElement qe : a.getAsJsonArray("questions")) {
            JsonObject q = qe.getAsJsonObject().deepCopy();
            JsonArray options = new JsonArray();
            for (JsonElement oe : q.getAsJsonArray("options")) {
                JsonObject o = oe.getAsJsonObject().deepCopy();
                o.remove("correct");
                options.add(o);
            }
            q.remove("options");
            q.remove("negativeMarks");
            q.add(optionsName, options);
            q.addProperty("contentType", "objective");
            q.addProperty("section", "objective");
            q.add("courseId", a.get("courseId"));
            q.add("moduleId", a.get("moduleId"));
            out.add(q);
        }
        return out;
    }

    /**
     * Scores the answers: a question earns its marks when exactly its right options are chosen; a
     * wrong answer loses its negativeMarks where the assessment marks negatively; an unanswered
     * one earns nothing. Records the attempt and the course's or module's status.
     */
    private static Object submit(LmsServer s, JsonObject user, JsonObject a, JsonArray answers) {
        int total = a.get("totalNumberOfAttempts").getAsInt();
        if (attempts(s, user, a).size() >= total) return LmsServer.Reply.status(403, "No attempts left.");
        Map<Integer, Set<Integer>> chosen = new HashMap<>();
        for (JsonElement e : answers) {
            JsonObject answer = e.getAsJsonObject();
            if (!answer.has("referenceQuestionID") || !answer.has("optionAnswerId")) continue;
            Set<Integer> ids = new HashSet<>();
            for (JsonElement id : answer.getAsJsonArray("optionAnswerId")) ids.add(id.getAsInt());
            chosen.put(answer.get("referenceQuestionID").getAsInt(), ids);
        }
        boolean negative = a.has("isNegativeMarking") && a.get("isNegativeMarking").getAsBoolean();
        float marks = 0;
        for (JsonElement qe : a.getAsJsonArray("questions")) {
            JsonObject q = qe.getAsJsonObject();
            Set<Integer> right = new HashSet<>();
            for (JsonElement oe : q.getAsJsonArray("options")) {
                JsonObject o = oe.getAsJsonObject();
                if (o.has("correct") && o.get("correct").getAsBoolean()) right.add(o.get("assessmentOptionID").getAsInt());
            }
            Set<Integer> picked = chosen.get(q.get("id").getAsInt());
            if (picked == null || picked.isEmpty()) continue;
            if (picked.equals(right)) marks += q.get("marks").getAsInt();
            else if (negative && q.has("negativeMarks")) marks -= q.get("negativeMarks").getAsFloat();
        }
        marks = Math.max(marks, 0);
        int totalMarks = totalMarks(a);
        boolean passed = marks * 100 / totalMarks >= Float.parseFloat(text(a, "passingPercentage"));

        JsonObject attempt = new JsonObject();
        attempt.add("orgCode", user.get("orgCode"));
        attempt.add("userId", user.get("userId"));
        attempt.add("assessmentConfigId", a.get("assessmentConfigId"));
        attempt.addProperty("marksObtained", marks);
        attempt.addProperty("totalMarks", totalMarks);
        attempt.addProperty("result", passed ? "Passed" : "Failed");
        s.list("assessment", "attempts").add(attempt);

        String kind = text(a, "kind");
        boolean done = passed || kind.equals("pre");
        String status = done ? "completed" : attempts(s, user, a).size() < total ? "inprogress" : "failed";
        int courseId = a.get("courseId").getAsInt(), moduleId = a.get("moduleId").getAsInt();
        if (kind.equals("pre")) setStatus(s, user, courseId, moduleId, "preAssessmentStatus", status);
        else if (kind.equals("content")) {
            setStatus(s, user, courseId, moduleId, "contentStatus", status);
            setStatus(s, user, courseId, moduleId, "status", status);
        } else setStatus(s, user, courseId, moduleId, "assessmentStatus", status);

        JsonObject out = new JsonObject();
        out.addProperty("assessmentResult", passed ? "Passed" : "Failed");
        out.addProperty("postAssessmentStatus", status);
        out.addProperty("marksObtained", marks);
        out.addProperty("totalMarks", totalMarks);
        return out;
    }

    private static JsonObject submission(LmsServer s, JsonObject user, int assignmentId) {
        for (JsonElement e : s.all("assignmentSubmissions")) {
            JsonObject o = e.getAsJsonObject();
            if (text(o, "orgCode").equalsIgnoreCase(text(user, "orgCode")) && text(o, "userId").equalsIgnoreCase(text(user, "userId"))
                    && o.get("assignmentId").getAsInt() == assignmentId) return o;
        }
        return null;
    }

    private static JsonObject rating(LmsServer s, JsonObject user, int courseId) {
        for (JsonElement e : LmsServer.where(s.all("ratings"), "courseId", courseId)) {
            JsonObject o = e.getAsJsonObject();
            if (text(o, "orgCode").equalsIgnoreCase(text(user, "orgCode")) && text(o, "userId").equalsIgnoreCase(text(user, "userId"))) return o;
        }
        return null;
    }

    /** Keeps an uploaded file part and gives its path; null for a type or size that isn't taken. */
    private static String upload(Map<String, byte[]> parts) {
        String name = new String(parts.getOrDefault("fileForUpload.filename", new byte[0]), StandardCharsets.UTF_8);
        byte[] bytes = parts.get("fileForUpload");
        boolean known = false;
        for (String type : UPLOAD_TYPES) known |= name.toLowerCase(Locale.ROOT).endsWith(type);
        if (!known || bytes.length > UPLOAD_LIMIT) return null;
        String key;
        synchronized (uploads) {
            key = (uploads.size() + 1) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
            uploads.put(key, bytes);
        }
        return "uploads/" + key;
    }
}
