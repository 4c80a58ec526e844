/*
 * Stand-in LMS server (see LmsServer): the classroom (ILT) calls, answered from the seed's
 * "classroom" section. "schedules" are the sessions of classroom modules (their days and the
 * attendance code shown at the venue), "nominations" tie users to schedules: assigned ones by the
 * trainer, the others as the user's requests. Availability, requests and attendance are stored.
 */
package stub.lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ClassroomRoutes {

    static void register(LmsServer s) {
        s.on("GET", "api/v1/ilt/courses", r -> iltCourses(s, userId(r)));
        s.on("GET", "api/v1/ilt/schedule", r -> schedule(s, userId(r), r.qi("courseId"), r.qi("moduleId")));
        s.on("GET", "api/v1/ilt/topics", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement t : LmsServer.where(s.list("classroom", "topics"), "moduleID", r.qi("moduleId"))) {
                JsonObject topic = new JsonObject();
                topic.add("topicName", t.getAsJsonObject().get("topicName"));
                out.add(topic);
            }
            return out;
        });
        s.on("POST", "api/v1/ilt/availability", r -> postAvailability(s, userId(r), r.jsonObject()));
        s.on("POST", "api/v1/ilt/attendance", r -> {
            JsonObject info = r.jsonObject();
            JsonObject schedule = LmsServer.find(s.list("classroom", "schedules"), "scheduleID", info.get("scheduleID").getAsInt());
            if (schedule == null || assigned(s, userId(r), schedule) == null) return new LmsServer.Reply(204, "application/json", new byte[0]);
            return schedule.get("days");
        });
        s.on("POST", "api/v1/ilt/attendance/mark", r -> markAttendance(s, userId(r), r.jsonObject()));
    }

    static String userId(LmsServer.Request r) {
        return r.user.get("userId").getAsString();
    }

    static JsonArray nominations(LmsServer s, String userId) {
        return LmsServer.filter(s.list("classroom", "nominations"), n -> n.get("userId").getAsString().equalsIgnoreCase(userId));
    }

    /** The user's nomination for the schedule that a trainer assigned, or null. */
    static JsonObject assigned(LmsServer s, String userId, JsonObject schedule) {
        for (JsonElement e : nominations(s, userId)) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("assigned").getAsBoolean() && n.get("scheduleID").getAsInt() == schedule.get("scheduleID").getAsInt()) return n;
        }
        return null;
    }

    /** A course's title and a module's name from the courses lists of all sections. */
    static String title(LmsServer s, int courseId, int moduleId) {
        JsonObject course = LmsServer.find(s.all("courses"), "courseId", courseId);
        if (course == null) return null;
        if (moduleId == 0) return course.get("title").getAsString();
        JsonObject module = LmsServer.find(course.getAsJsonArray("modulesList"), "moduleId", moduleId);
        return module == null ? null : module.get("moduleName").getAsString();
    }

    /** The classroom modules with a schedule assigned to the user, each with those schedules. */
    static JsonArray iltCourses(LmsServer s, String userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("classroom", "schedules")) {
            JsonObject schedule = e.getAsJsonObject();
            if (assigned(s, userId, schedule) == null) continue;
            int courseId = schedule.get("courseID").getAsInt();
            int moduleId = schedule.get("moduleID").getAsInt();
            JsonObject module = null;
            for (JsonElement m : out) {
                JsonObject o = m.getAsJsonObject();
                if (o.get("courseID").getAsInt() == courseId && o.get("moduleID").getAsInt() == moduleId) module = o;
            }
            if (module == null) {
                module = new JsonObject();
                module.addProperty("courseID", courseId);
                module.addProperty("moduleID", moduleId);
                module.addProperty("courseTitle", title(s, courseId, 0));
                module.addProperty("moduleTitle", title(s, courseId, moduleId));
                module.add("scheduleDetails", new JsonArray());
                out.add(module);
            }
            JsonObject session = new JsonObject();
            for (String f : new String[]{"scheduleID", "scheduleCode", "place", "venue", "scheduleStartTimeDetails", "scheduleEndTimeDetails"}) {
                session.add(f, schedule.get(f));
            }
            module.getAsJsonArray("scheduleDetails").add(session);
        }
        return out;
    }

    static JsonObject offer(JsonObject schedule, String status) {
        JsonObject o = new JsonObject();
        o.add("id", schedule.get("scheduleID"));
        for (String f : new String[]{"scheduleCode", "academyAgencyName", "startDate", "endDate", "startTime", "endTime", "postalAddress"}) {
            o.add(f, schedule.get(f));
        }
        o.addProperty("trainingRequesStatus", status);
        return o;
    }

    /** The module's schedule assigned to the user, or else the schedules on offer with the user's requests. */
    static JsonObject schedule(LmsServer s, String userId, int courseId, int moduleId) {
        JsonObject out = new JsonObject();
        JsonArray offers = new JsonArray();
        for (JsonElement e : moduleSchedules(s, courseId, moduleId)) {
            JsonObject schedule = e.getAsJsonObject();
            JsonObject nomination = null;
            for (JsonElement n : LmsServer.where(nominations(s, userId), "scheduleID", schedule.get("scheduleID").getAsInt())) {
                nomination = n.getAsJsonObject();
            }
            String status = nomination == null ? "" : nomination.get("trainingRequesStatus").getAsString();
            if (nomination != null && nomination.get("assigned").getAsBoolean()) {
                out.add("requestScheduleDetailsForRegistered", offer(schedule, status));
            }
            offers.add(offer(schedule, status));
        }
        if (!out.has("requestScheduleDetailsForRegistered")) out.add("requestScheduleDetailsList", offers);
        return out;
    }

    static JsonArray moduleSchedules(LmsServer s, int courseId, int moduleId) {
        return LmsServer.where(LmsServer.where(s.list("classroom", "schedules"), "courseID", courseId), "moduleID", moduleId);
    }

    /** Stores availability for an assigned schedule or a request to join one; 0 when refused. */
    static int postAvailability(LmsServer s, String userId, JsonObject body) {
        JsonObject schedule = LmsServer.find(moduleSchedules(s, body.get("courseID").getAsInt(), body.get("moduleID").getAsInt()),
                "scheduleID", body.get("scheduleID").getAsInt());
        if (schedule == null) return 0;
        String status = body.get("trainingRequesStatus").getAsString();
        if (status.equals("Availability") || status.equals("Unavailability")) {
            JsonObject nomination = assigned(s, userId, schedule);
            if (nomination == null) return 0;
            nomination.addProperty("trainingRequesStatus", status);
            nomination.add("reason", body.get("reason"));
            return schedule.get("scheduleID").getAsInt();
        }
        if (!status.equals("Requested")) return 0;
        for (JsonElement e : moduleSchedules(s, body.get("courseID").getAsInt(), body.get("moduleID").getAsInt())) {
            if (!LmsServer.where(nominations(s, userId), "scheduleID", e.getAsJsonObject().get("scheduleID").getAsInt()).isEmpty()) return 0;
        }
        JsonObject nomination = new JsonObject();
        nomination.addProperty("userId", userId);
        nomination.add("scheduleID", schedule.get("scheduleID"));
        nomination.addProperty("assigned", false);
        nomination.addProperty("trainingRequesStatus", "Requested");
        s.list("classroom", "nominations").add(nomination);
        return schedule.get("scheduleID").getAsInt();
    }

    /** Attendance for one open day of an assigned schedule, with the code shown at the venue. */
    static Object markAttendance(LmsServer s, String userId, JsonObject body) {
        JsonObject schedule = LmsServer.find(s.list("classroom", "schedules"), "scheduleID", body.get("scheduleId").getAsInt());
        if (schedule == null || assigned(s, userId, schedule) == null) return LmsServer.Reply.status(403, "Not nominated for this schedule.");
        if (!userId.equalsIgnoreCase(body.get("EUserID").getAsString())) return LmsServer.Reply.status(403, "Attendance is for the signed-in user only.");
        String date = body.get("attendanceDate").getAsString();
        JsonObject day = LmsServer.find(schedule.getAsJsonArray("days"), "attendanceDate", date);
        if (day == null || !day.get("attendanceStatus").getAsString().equals("NA")) return LmsServer.Reply.status(400, "No session on this day.");
        if (!schedule.get("attendanceCode").getAsString().equals(body.get("OTP").getAsString())) {
            return LmsServer.Reply.status(400, "Invalid attendance code.");
        }
        JsonArray attendance = s.list("classroom", "attendance");
        JsonObject record = null;
        for (JsonElement e : LmsServer.where(LmsServer.where(attendance, "userId", userId), "scheduleId", schedule.get("scheduleID").getAsInt())) {
            if (e.getAsJsonObject().get("attendanceDate").getAsString().equals(date)) record = e.getAsJsonObject();
        }
        JsonObject out = body.deepCopy();
        if (record != null) {
            out.addProperty("id", record.get("id").getAsInt());
            out.addProperty("AttendanceStatus", "Already marked present");
            return out;
        }
        record = new JsonObject();
        record.addProperty("id", attendance.size() + 1);
        record.addProperty("userId", userId);
        record.add("scheduleId", schedule.get("scheduleID"));
        record.addProperty("attendanceDate", date);
        attendance.add(record);
        out.addProperty("id", record.get("id").getAsInt());
        out.addProperty("AttendanceStatus", "Present");
        return out;
    }
}
