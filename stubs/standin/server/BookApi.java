// Stand-in for the book servers (BookApiService, CoreBookService): book initialise with the addresses (and any middle button) of the books of its folder (-Dstandin.magicbooks) and those books' files, study reports and per-page user data kept per user; book auth refused, sales unpaid.
package standin.server;

import static standin.server.StandinServer.json;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BookApi {
  /** Per user: seconds read, and per book and page the best recite/repeat scores and counts the app posted. */
  private static final Map<String, Long> readSeconds = new ConcurrentHashMap<>();
  static final Map<String, JSONObject> pages = new ConcurrentHashMap<>();
  /** Where the files of the books it holds are served: FILES + book id + "/" + file name. */
  static final String FILES = "/magicbook/res/";

  private BookApi() {}

  static MockResponse answer(String path, RecordedRequest request) throws JSONException, IOException {
    String route = path.replaceAll("[?].*$", "").replaceAll("/+$", "");
    HttpUrl url = request.getRequestUrl();
    String user = String.valueOf(StandinServer.cookie(request, "sessionid"));
    boolean login = StandinServer.cookie(request, "sessionid") != null;
    if (route.endsWith("/appnative/openbook/initialize/v2") || route.endsWith("/appnative/openbook/initialize")) {
      String bookId = url.queryParameter("book_id");
      if (bookId == null || bookId.isEmpty()) {
        return json(result(1002, "book_id is required", null));
      }
      String engine = url.queryParameter("engine_type") != null ? url.queryParameter("engine_type") : "engine_v2_base";
      JSONObject engineInfo = new JSONObject().put("book_id", bookId).put("engine_type", engine).put("item_title", bookId)
          .put("is_buy", false).put("order_state", 0).put("is_free", false).put("is_login", login).put("is_openbook", true)
          .put("open_page_id", parseInt(url.queryParameter("from_page_id")));
      if (file(bookId + "/book.json") != null) { // a book it holds: the address its engine reads (V0 its catalogue)
        String address = "https://" + StandinServer.host(request) + FILES + bookId + "/book.json";
        engineInfo.put(engine.equals("engine_v0_clickread") ? "catalogueurl" : "jsonurl", address);
      }
      JSONObject init = new JSONObject().put("engine_info", engineInfo);
      File middle = file(bookId + "/middle_button.json");
      if (middle != null) { // the reader's extra centre button (AI tools, wrong-question book) the book's folder holds
        init.put("public_init_info", new JSONObject().put("middle_button", read(middle)));
      }
      return json(result(0, "ok", init));
    }
    if (route.startsWith(FILES)) {
      File file = file(route.substring(FILES.length()));
      if (file == null) {
        return new MockResponse().setResponseCode(404);
      }
      return request.getMethod().equals("HEAD") ? new MockResponse().setHeader("Content-Length", file.length())
          : new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
    }
    if (route.equals("/book/bookauth")) {
      return json(new JSONObject().put("error_code", 1003).put("errmsg", "book not licensed on this device").put("isBuy", false));
    }
    if (route.equals("/market/magicbook/sale")) {
      JSONObject offer = new JSONObject().put("buy_button", new JSONObject().put("index", 0)
          .put("corner_tag", url.queryParameter("book_id")));
      return json(result(0, "ok", new JSONObject().put("order_info", offer).put("pro_order_info", new JSONObject())));
    }
    if (route.equals("/appnative/open/history")) {
      JSONObject body = StandinServer.form(request);
      return json(login ? result(0, "ok", body.optString("book_id")) : result(1001, "not logged in", null));
    }
    if (route.equals("/appnative/book/study/v2")) {
      JSONObject info = studyInfo(request);
      long seconds = readSeconds.merge(user, info.optJSONObject("study_data").optLong("read_duration"), Long::sum);
      int minutes = (int) (seconds / 60);
      return json(result(0, "ok", new JSONObject().put("read_duration_second", seconds).put("read_duration", minutes)
          .put("read_duration_coin", Math.min(15, minutes / 2)).put("coin", Math.min(15, minutes / 2))));
    }
    if (route.equals("/appnative/magicbook/study") || route.equals("/appnative/digitalmedia/study")) {
      JSONObject info = studyInfo(request);
      String type = info.optString("study_type");
      JSONArray results = info.optJSONArray("data") != null ? info.optJSONArray("data") : new JSONArray().put(info.optJSONObject("data"));
      for (int i = 0; i < results.length(); i++) {
        JSONObject item = results.optJSONObject(i);
        if (item != null && (type.equals("recite") || type.equals("repeat"))) {
          JSONObject page = pages.computeIfAbsent(user + "/" + info.optString("book_id") + "/" + item.optString("page_id"), k -> new JSONObject());
          int score = item.optInt("score", item.optInt("overall", item.optInt("total_score")));
          page.put(type + "_score", Math.max(page.optInt(type + "_score"), score)).put(type + "_finish", page.optInt(type + "_finish") + 1);
        }
      }
      return json(result(0, "ok", info.optString("book_id")).put("errcode", 0).put("retcode", "SUCC"));
    }
    if (route.equals("/appnative/magicbook/recite/share/data")) {
      return json(result(0, "ok", StandinServer.digest(user, StandinServer.form(request).toString())));
    }
    if (route.equals("/appnative/magicbook/userdata/page")) {
      JSONObject data = new JSONObject();
      for (String page : String.valueOf(url.queryParameter("page_id")).split(",")) {
        JSONObject scores = pages.get(user + "/" + url.queryParameter("book_id") + "/" + page);
        data.put(page, scores == null ? new JSONObject() : scores);
      }
      return json(result(0, "ok", data));
    }
    if (route.equals("/appnative/magicbook/actions/track")) {
      return json(new JSONObject().put("errcode", 0).put("retcode", "SUCC").put("description", request.getBodySize() + " bytes"));
    }
    if (route.equals("/campaign/study/report") || route.equals("/appnative/sync/study/report") || route.equals("/campaign/eva_web/report")) {
      return json(result(0, "ok", StandinServer.digest(user, StandinServer.form(request).toString())));
    }
    return null;
  }

  /** A file of the server's book folder (-Dstandin.magicbooks): a book's book.json, page images and audio as the book server ships them, its middle_button.json; null if absent. */
  static File file(String name) throws IOException {
    File root = root();
    File file = new File(root, name);
    return file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator) ? file : null;
  }

  /** The server's book folder (-Dstandin.magicbooks), a folder per book. */
  static File root() {
    return new File(System.getProperty("standin.magicbooks", "magicbooks"));
  }

  static JSONObject read(File file) throws IOException, JSONException {
    return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
  }

  /** The request's study_info: Base64 of a JSON object. */
  private static JSONObject studyInfo(RecordedRequest request) throws JSONException {
    String text = StandinServer.form(request).optString("study_info");
    return new JSONObject(new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8));
  }

  static JSONObject result(int code, String message, Object data) throws JSONException {
    return new JSONObject().put("code", code).put("message", message).put("data", data == null ? JSONObject.NULL : data);
  }

  private static int parseInt(String text) {
    try {
      return Integer.parseInt(text);
    } catch (NumberFormatException e) {
      return 0;
    }
  }
}
