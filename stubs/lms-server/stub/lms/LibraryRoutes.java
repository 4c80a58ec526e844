/*
 * Stand-in LMS server (see LmsServer): the library calls. News, quizzes, the central library,
 * policy documents, articles, media, surveys, publications, to-do items and gamification
 * packages, answered from the seed's "library" section; their files lie under files/library/.
 */
package stub.lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

class LibraryRoutes {

    static void register(LmsServer s) {
        s.on("GET", "api/v1/news", r -> s.list("library", "news"));
        s.on("GET", "api/v1/news/search", r ->
                LmsServer.search(s.list("library", "news"), r.q("search"), "headline", "detailDescription"));

        s.on("GET", "api/v1/quiz", r -> s.list("library", "quizzes"));
        s.on("GET", "api/v1/quiz/questions", r -> {
            if (LmsServer.find(s.list("library", "quizzes"), "id", r.qi("quizId")) == null) {
                return LmsServer.Reply.status(404, "No such quiz.");
            }
            JsonArray questions = LmsServer.where(s.list("library", "quizQuestions"), "quizId", r.qi("quizId"));
            return questions.size() == 0 ? LmsServer.Reply.status(406, "This quiz has no questions yet.") : questions;
        });

        s.on("GET", "api/v1/library/categories", r -> {
            Set<String> names = new LinkedHashSet<>();
            for (JsonElement book : s.list("library", "books")) {
                names.add(book.getAsJsonObject().get("category").getAsString());
            }
            JsonArray out = new JsonArray();
            for (String name : names) {
                JsonObject category = new JsonObject();
                category.addProperty("category", name);
                out.add(category);
            }
            return out;
        });
        s.on("GET", "api/v1/library/books", r -> s.list("library", "books"));
        s.on("GET", "api/v1/library/books/category", r -> LmsServer.filter(s.list("library", "books"),
                b -> b.get("category").getAsString().equalsIgnoreCase(String.valueOf(r.q("category")).trim())));
        s.on("GET", "api/v1/library/books/search", r ->
                LmsServer.search(s.list("library", "books"), r.q("search"), "bookName", "author"));
        s.on("GET", "api/v1/policydocuments", r -> s.list("library", "policyDocuments"));

        s.on("GET", "api/v1/articles", r -> s.list("library", "articles"));
        s.on("GET", "api/v1/articles/topics", r ->
                LmsServer.where(s.list("library", "articleTopics"), "articleId", r.qi("articleId")));
        s.on("GET", "api/v1/media/albums", r -> s.list("library", "mediaAlbums"));
        s.on("GET", "api/v1/media/images", r ->
                LmsServer.where(s.list("library", "mediaImages"), "albumName", r.q("albumName")));
        s.on("GET", "api/v1/surveys", r -> s.list("library", "surveys"));
        s.on("GET", "api/v1/publications", r -> s.list("library", "publications"));
        s.on("GET", "api/v1/todo", r ->
                LmsServer.where(s.list("library", "todos"), "userId", r.user.get("userId").getAsString()));

        // The app downloads a package from its "file" as it stands, so the path becomes a full address here.
        s.on("GET", "api/v1/gamification/versions", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : LmsServer.where(s.list("library", "gamificationVersions"), "orgCode",
                    r.user.get("orgCode").getAsString())) {
                JsonObject version = e.getAsJsonObject().deepCopy();
                version.addProperty("file", s.baseUrl() + version.get("file").getAsString());
                out.add(version);
            }
            return out;
        });
    }
}
