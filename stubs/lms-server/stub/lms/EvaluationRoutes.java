/*
 * Stand-in LMS server (see LmsServer): the process evaluation (questions, transaction ids, scored
 * submissions) and the user's notifications, from the seed's "evaluation" section.
 */
package stub.lms;

import static stub.lms.LmsServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class EvaluationRoutes {

    static void register(LmsServer s) {
        s.on("GET", "api/v1/processevaluation/questions", r -> s.list("evaluation", "questions"));
        s.on("POST", "api/v1/processevaluation/transactionid", r -> {
            JsonObject info = r.jsonObject();
            String date = text(info, "dateforEvaluation");
            if (date.isEmpty()) return LmsServer.Reply.status(400, "The evaluation date is required.");
            JsonArray issued = s.list("evaluation", "transactions");
            String id = "PE-" + date.replace("-", "") + "-" + (issued.size() + 1);
            JsonObject t = new JsonObject();
            t.addProperty("transactionId", id);
            t.addProperty("region", text(info, "region"));
            t.add("userId", r.user.get("userId"));
            issued.add(t);
            return id;
        });
        s.on("POST", "api/v1/processevaluation", r -> submit(s, r));
        s.on("GET", "api/v1/notifications", r ->
                LmsServer.where(s.list("evaluation", "notifications"), "userId", r.user.get("userId").getAsString()));
    }

    /** Stores a submission under an issued transaction id, scoring the chosen options itself. */
    static Object submit(LmsServer s, LmsServer.Request r) {
        JsonObject form = r.jsonObject();
        JsonObject transaction = LmsServer.find(s.list("evaluation", "transactions"), "transactionId", text(form, "transactionId"));
        if (transaction == null) return LmsServer.Reply.status(400, "Unknown transaction id.");
        float marks = 0;
        int violations = 0;
        for (JsonElement e : form.getAsJsonArray("aPIPostQuestionDetails")) {
            JsonObject answer = e.getAsJsonObject();
            if (!answer.has("referenceQuestionID") || !answer.has("optionAnswerId")) continue;
            JsonObject question = LmsServer.find(s.list("evaluation", "questions"), "id", answer.get("referenceQuestionID"));
            if (question == null) continue;
            boolean violation = question.get("section").getAsString().equalsIgnoreCase("Extreme Violation");
            for (JsonElement chosen : answer.getAsJsonArray("optionAnswerId")) {
                JsonObject option = LmsServer.find(question.getAsJsonArray("evalOptionList"), "processQuestionOptionID", chosen);
                if (option == null) continue;
                if (option.get("isAnswer").getAsBoolean()) {
                    if (!violation) marks += question.get("marks").getAsInt();
                } else if (violation) {
                    marks += option.get("devidedMarks").getAsFloat();
                    violations++;
                }
            }
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("id", s.list("evaluation", "submissions").size() + 1);
        saved.addProperty("transactionId", text(form, "transactionId"));
        saved.add("userId", r.user.get("userId"));
        saved.add("branchId", form.get("branchId"));
        saved.add("totalMarks", form.get("totalMarks"));
        saved.addProperty("marksObtained", marks);
        saved.addProperty("countOfExtremeViolation", violations);
        saved.add("evaluationDate", form.get("evaluationDate"));
        s.list("evaluation", "submissions").add(saved);
        return saved;
    }

}
