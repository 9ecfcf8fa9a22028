// Stand-in for the diary counters (/diary/ct_read, ct_share, ct_praise, ct_favorite) and the study reports (AI essay, study log): reads and shares counted per object, a like and a favourite per user; reports kept and acknowledged.
package standin.server;

import static standin.server.StandinServer.json;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONException;
import org.json.JSONObject;

final class DiaryApi {
  private static final Map<String, AtomicInteger> reads = new ConcurrentHashMap<>();
  private static final Map<String, AtomicInteger> shares = new ConcurrentHashMap<>();
  /** Per object, the users who like it or keep it as a favourite. */
  private static final Map<String, Set<String>> praises = new ConcurrentHashMap<>();
  private static final Map<String, Set<String>> favorites = new ConcurrentHashMap<>();
  private static final List<JSONObject> reports = new CopyOnWriteArrayList<>();

  private DiaryApi() {}

  static MockResponse answer(String path, RecordedRequest request) throws JSONException {
    String route = path.replaceAll("[?].*$", "").replaceAll("/+$", "");
    HttpUrl url = request.getRequestUrl();
    String object = url.queryParameter("object_type") + "/" + url.queryParameter("object_id");
    if (route.equals("/diary/ct_read")) {
      int count = reads.computeIfAbsent(object, k -> new AtomicInteger()).incrementAndGet();
      return json(ok().put("data", new JSONObject().put("count_read", count)));
    }
    if (route.equals("/diary/ct_share")) {
      int count = shares.computeIfAbsent(object, k -> new AtomicInteger()).incrementAndGet();
      return json(ok().put("data", new JSONObject().put("count_share", count)));
    }
    if (route.equals("/diary/ct_praise") || route.equals("/diary/ct_favorite")) {
      String user = user(request);
      if (user == null) {
        return json(new JSONObject().put("retcode", "FAIL").put("description", "请先登录").put("data", new JSONObject().put("description", "请先登录")));
      }
      if (route.equals("/diary/ct_praise")) {
        Set<String> users = praises.computeIfAbsent(object, k -> ConcurrentHashMap.newKeySet());
        users.add(user); // a second like of the same user counts once
        return json(ok().put("count_praise", users.size()));
      }
      Set<String> users = favorites.computeIfAbsent(url.queryParameter("fav_type") + "/" + url.queryParameter("object_id"),
          k -> ConcurrentHashMap.newKeySet());
      boolean added = users.add(user);
      if (!added) {
        users.remove(user); // a second tap takes the favourite back
      }
      return json(new JSONObject().put("retcode", added ? "FAVORITE" : "UNFAVORITE")
          .put("data", new JSONObject().put("count_favorite", users.size()).put("object_path", url.queryParameter("object_path"))));
    }
    if (route.equals("/aizw/book/unit/article/create") || route.equals("/appnative/study/log/report")) {
      JSONObject body = StandinServer.form(request);
      reports.add(new JSONObject().put("route", route).put("user", String.valueOf(user(request))).put("body", body));
      return json(ok().put("data", new JSONObject().put("id", StandinServer.digits(StandinServer.digest(route, body.toString(),
          String.valueOf(reports.size())), 8))));
    }
    return null;
  }

  /** The user a request comes from: the account of its session, else its device; null for neither. */
  private static String user(RecordedRequest request) {
    String account = AccountApi.account(StandinServer.cookie(request, "sessionid"));
    String device = request.getHeader("deviceid");
    return account != null ? "account:" + account : device != null ? "device:" + device : null;
  }

  private static JSONObject ok() throws JSONException {
    return new JSONObject().put("retcode", "SUCC");
  }
}
