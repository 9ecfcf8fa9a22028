// Stand-in for the AI class and AI assistant servers (AIClassApiService, AIBasicService, the video exercise report): evaluation results, exercise answers and screenshots kept per class, assistant sign-in.
package standin.server;

import static standin.server.StandinServer.json;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONException;
import org.json.JSONObject;

final class AIClassApi {
  /** Per class and lesson: the evaluation results and screenshot paths the app saved. */
  private static final Map<String, List<Object>> lessons = new ConcurrentHashMap<>();
  private static final Map<String, String> assistantSessions = new ConcurrentHashMap<>();

  private AIClassApi() {}

  static MockResponse answer(String path, RecordedRequest request) throws JSONException {
    String route = path.replaceAll("[?].*$", "").replaceAll("/+$", "");
    HttpUrl url = request.getRequestUrl();
    if (route.equals("/vschool/evaluation_results_upload")) {
      JSONObject item = StandinServer.form(request).optJSONObject("save_value");
      if (item == null) {
        return json(new JSONObject().put("errcode", 1).put("retcode", "FAIL").put("description", "save_value is required"));
      }
      lessons.computeIfAbsent(item.optLong("vs_class_id") + "/" + item.optLong("milesson_item_id"), k -> new CopyOnWriteArrayList<>()).add(item);
      return json(new JSONObject().put("errcode", 0).put("retcode", "SUCC")
          .put("description", "exercise " + item.optInt("exercise_id") + " saved with overall " + item.optInt("overall")));
    }
    if (route.equals("/vschool/class/submit/exercise")) {
      JSONObject body = StandinServer.form(request);
      org.json.JSONArray exercises = body.optJSONArray("exercises");
      if (exercises == null) {
        return json(new JSONObject().put("errcode", 1).put("retcode", "FAIL").put("description", "exercises are required"));
      }
      lessons.computeIfAbsent(body.optString("eid") + "/" + body.optString("milesson_item_id"), k -> new CopyOnWriteArrayList<>()).add(exercises);
      return json(new JSONObject().put("errcode", 0).put("retcode", "SUCC").put("description", exercises.length() + " exercises saved"));
    }
    if (route.equals("/vschool/save_capture")) {
      String dir = String.valueOf(url.queryParameter("image_dir"));
      if (StorageApi.object(dir.replaceFirst("^/", "")) == null) {
        return json(new JSONObject().put("retcode", "FAIL").put("msg", "no image at " + dir));
      }
      lessons.computeIfAbsent(url.queryParameter("vs_class_id") + "/" + url.queryParameter("milesson_item_id"), k -> new CopyOnWriteArrayList<>()).add(dir);
      return json(new JSONObject().put("retcode", "SUCC").put("data", new JSONObject().put("image_url", "https://" + StorageApi.OSS_HOST + dir)));
    }
    if (route.equals("/api/opensdk/userlogin")) {
      JSONObject body = StandinServer.form(request);
      if (body.optString("appid").isEmpty() || body.optString("user_id").isEmpty() || !body.optString("sign").matches("[0-9a-fA-F]{32,}")) {
        return json(new JSONObject().put("code", 401).put("msg", "appid, user_id and sign are required"));
      }
      String session = StandinServer.digest("assistant", body.optString("appid"), body.optString("user_id"), body.optString("device_id"));
      assistantSessions.put(session, body.optString("user_id"));
      return json(new JSONObject().put("code", 0).put("msg", "ok").put("data", new JSONObject().put("sessionid", session)
          .put("spoken", new JSONObject().put("ua", "spoken/" + body.optString("appid")))));
    }
    if (route.equals("/api/opensdk/userlogout")) {
      JSONObject body = StandinServer.form(request);
      assistantSessions.values().remove(body.optString("user_id"));
      return json(new JSONObject().put("code", 0).put("msg", "ok").put("data", body.optString("user_id")));
    }
    return null;
  }
}
