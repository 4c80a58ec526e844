/*
 * Stand-in LMS server (see LmsServer): the calendar and opinion polls, answered from the seed's
 * "engagement" section. Poll answers are stored, and a poll the user has answered comes back
 * completed. (The configured profile attributes, api/v1/settings, are ProfileRoutes'.)
 */
package stub.lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class EngagementRoutes {

    static void register(LmsServer s) {
        s.on("POST", "api/v1/calendar/events", r -> {
            JsonObject range = r.jsonObject();
            String from = range.get("start").getAsString().substring(0, 10);
            String to = range.get("end").getAsString().substring(0, 10);
            return LmsServer.filter(s.list("engagement", "events"), e -> {
                String day = e.get("start").getAsString().substring(0, 10);
                return day.compareTo(from) >= 0 && day.compareTo(to) <= 0;
            });
        });
        s.on("GET", "api/v1/polls", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("engagement", "polls")) {
                JsonObject poll = e.getAsJsonObject().deepCopy();
                poll.addProperty("completionStatus", answer(s, r, poll.get("id").getAsInt()) == null ? "pending" : "completed");
                out.add(poll);
            }
            return out;
        });
        s.on("POST", "api/v1/polls/answer", r -> {
            JsonObject poll = LmsServer.find(s.list("engagement", "polls"), "id", r.qi("pollId"));
            if (poll == null || answer(s, r, r.qi("pollId")) != null) return false;
            boolean offered = false;
            for (JsonElement o : poll.getAsJsonArray("options")) offered |= o.getAsString().equals(r.q("option"));
            if (!offered) return false;
            JsonObject answer = new JsonObject();
            answer.add("userId", r.user.get("userId"));
            answer.add("pollId", poll.get("id"));
            answer.addProperty("option", r.q("option"));
            s.list("engagement", "pollAnswers").add(answer);
            return true;
        });
    }

    static JsonObject answer(LmsServer s, LmsServer.Request r, int pollId) {
        for (JsonElement e : LmsServer.where(s.list("engagement", "pollAnswers"), "pollId", pollId)) {
            if (e.getAsJsonObject().get("userId").getAsString().equalsIgnoreCase(r.user.get("userId").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }
}
