// Stand-in for the book reader's user-data and book-extra endpoints (BookApiService): follow/recite results, digital records, the wrong-question book and clean from what the server keeps per user and book; AI content, Chinese animations and exercise actions from the book's folder.
package standin.server;

import static standin.server.BookApi.read;
import static standin.server.BookApi.result;
import static standin.server.StandinServer.json;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BookUserDataApi {
  /** Per user, AI product and book: the wrong-question items added. */
  private static final Map<String, Set<String>> wrongItems = new ConcurrentHashMap<>();

  private BookUserDataApi() {}

  static MockResponse answer(String path, RecordedRequest request) throws JSONException, IOException {
    String route = path.replaceAll("[?].*$", "").replaceAll("/+$", "");
    HttpUrl url = request.getRequestUrl();
    String user = String.valueOf(StandinServer.cookie(request, "sessionid"));
    if (route.equals("/appnative/magicbook/repeat/data") || route.equals("/appnative/magicbook/recite/data")) {
      // The study route keeps each page's best score, not its sentences: the pages scored, each with its score.
      String type = route.contains("/repeat/") ? "repeat" : "recite";
      JSONObject data = new JSONObject();
      for (String page : String.valueOf(url.queryParameter("page_ids")).split(",")) {
        JSONObject kept = BookApi.pages.get(user + "/" + url.queryParameter("book_id") + "/" + page);
        if (kept != null && kept.has(type + "_score")) {
          data.put(page, new JSONObject().put("score", kept.getInt(type + "_score")).put("track_info", new JSONArray()));
        }
      }
      return json(result(0, "ok", data));
    }
    if (route.equals("/appnative/digitalmedia/userdata/page")) {
      // Keyed by page id; the study routes keep no page records of clicks, videos or masks, so no page has one.
      return json(result(0, "ok", new JSONObject()));
    }
    if (route.equals("/appnative/digitalmedia/userdata/track") || route.equals("/campaign/userdata/track")) {
      // A sentence's result; the study routes keep page scores only, so there is none.
      return json(result(0, "ok", null));
    }
    if (route.equals("/appnative/ai/wrong/book/add") || route.equals("/appnative/ai/wrong/book")) {
      JSONObject fields = StandinServer.form(request);
      Set<String> items = wrongItems.computeIfAbsent(user + "/" + fields.optString("ai_product_id") + "/" + fields.optString("book_id"),
          k -> ConcurrentHashMap.newKeySet());
      if (route.endsWith("/add")) {
        items.add(fields.optString("item_id"));
      }
      return json(result(0, "ok", new JSONObject().put("exercise_count", items.size())));
    }
    if (route.equals("/appnative/magicbook/userdata/clean")) {
      JSONObject fields = StandinServer.form(request);
      JSONArray pageIds = fields.optJSONArray("page_ids") != null ? fields.optJSONArray("page_ids") : new JSONArray();
      for (int i = 0; i < pageIds.length(); i++) {
        BookApi.pages.remove(user + "/" + fields.optString("book_id") + "/" + pageIds.opt(i));
      }
      return json(result(0, "ok", fields));
    }
    File root = BookApi.root();
    if (route.equals("/appnative/ai/book/content")) {
      File file = BookApi.file(url.queryParameter("book_id") + "/ai_content/" + url.queryParameter("unit_id") + ".json");
      return json(result(0, "ok", file != null ? read(file)
          : new JSONObject().put("page_data", new JSONObject()).put("control_data", new JSONObject()).put("finish_control_id_list", new JSONArray())));
    }
    if (route.equals("/api/app/dict/chinese_animation")) {
      // Each book's chinese_animation.json, in the answer's form: "data" (character to GIF address) and "duration" (ms).
      String hanzi = String.valueOf(url.queryParameter("hanzi"));
      for (File book : books(root)) {
        File file = new File(book, "chinese_animation.json");
        JSONObject held = file.isFile() ? read(file) : new JSONObject();
        if (held.optJSONObject("data") != null && held.optJSONObject("data").has(hanzi)) {
          return json(new JSONObject().put("data", new JSONObject().put(hanzi, held.getJSONObject("data").get(hanzi)))
              .put("duration", new JSONObject().put(hanzi, held.getJSONObject("duration").get(hanzi))));
        }
      }
      return json(new JSONObject().put("code", 0).put("message", "no animation for " + hanzi));
    }
    if (route.equals("/exercise_book/api/get_action")) {
      for (File book : books(root)) {
        File file = new File(new File(book, "exercise"), url.queryParameter("objectId") + ".json");
        if (file.isFile()) {
          return json(result(0, "ok", read(file)));
        }
      }
      return json(result(0, "no such exercise", null));
    }
    return null;
  }

  private static File[] books(File root) {
    File[] books = root.listFiles(File::isDirectory);
    return books == null ? new File[0] : books;
  }
}
