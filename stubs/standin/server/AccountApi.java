// Stand-in for the app's account and config server (/auth login and user info, /app sys-config, feedback): answers computed from the request.
package standin.server;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import static standin.server.StandinServer.json;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountApi {
  private static final Map<String, String> codes = new ConcurrentHashMap<>();
  private static final Map<String, String> passwords = new ConcurrentHashMap<>();
  private static final Map<String, String> sessions = new ConcurrentHashMap<>();
  private static final Map<String, Boolean> userKeys = new ConcurrentHashMap<>();

  private AccountApi() {}

  /** The verification code last sent to this phone (what the SMS would carry), or null. */
  static String sentCode(String phone) {
    return codes.get(phone);
  }

  static MockResponse answer(String path, RecordedRequest request) throws JSONException, IOException {
    JSONObject body = StandinServer.form(request);
    String route = path.replaceAll("[?].*$", "").replaceAll("/+$", "");
    if (route.equals("/auth/get_cap_uk")) {
      String uk = StandinServer.digest("uk", request.getHeader("deviceid"), String.valueOf(System.nanoTime()));
      userKeys.put(uk, true);
      return json(ok().put("description", uk));
    }
    if (route.startsWith("/auth/sendcaptcha/")) {
      String phone = body.optString("username");
      if (!userKeys.containsKey(body.optString("user_key"))) {
        return json(ok().put("msg", "BREAK"));
      }
      if (!phone.matches("1\\d{10}")) {
        return json(new JSONObject().put("retcode", "FAIL").put("message", "MOBILE_ISNULL"));
      }
      String code = StandinServer.digits(StandinServer.digest(phone, body.optString("user_key")), 4);
      codes.put(phone, code);
      return json(ok().put("msg", "SEND"));
    }
    if (route.equals("/auth/captcha_login")) {
      String phone = body.optString("phone");
      String code = codes.get(phone);
      if (code == null || !code.equals(body.optString("captcha"))) {
        return json(new JSONObject().put("retcode", "FAIL").put("msg", "CAPTCHA_ERROR").put("description", "code incorrect"));
      }
      if (body.has("password")) {
        passwords.put(phone, body.optString("password"));
      } else if (!passwords.containsKey(phone) && !body.has("pass_pwd")) {
        return login(phone, code, "SUCC_PWD", StandinServer.digest(phone, code));
      }
      return login(phone, code, "SUCC", null);
    }
    if (route.equals("/auth/login")) {
      String phone = body.optString("username");
      String stored = passwords.get(phone);
      if (stored == null || !stored.equals(body.optString("pwd"))) {
        return json(ok().put("msg", "ERROR").put("description", "wrong account or password"));
      }
      return login(phone, stored, "SUCC", null);
    }
    if (route.equals("/auth/getuserinfo")) {
      String session = StandinServer.cookie(request, "sessionid");
      String phone = session == null ? null : sessions.get(session);
      return json(phone == null ? new JSONObject().put("retcode", "NO_LOGIN") : user(phone, session).put("retcode", "SUCC"));
    }
    if (route.equals("/auth/logout")) {
      sessions.remove(StandinServer.cookie(request, "sessionid"));
      return json(ok()).addHeader("Set-Cookie", "sessionid=; Path=/; Max-Age=0");
    }
    if (route.equals("/auth/jalrorix_pwd_info")) {
      return json(ok().put("pwd_control", new JSONObject().put("length", 8).put("message", "8 or more characters")));
    }
    if (route.equals("/auth/checkuser_ajax") || route.equals("/auth/checkuser")) {
      String phone = body.optString("username", body.optString("phone"));
      return json(ok().put("msg", passwords.containsKey(phone) ? "REGISTERED" : "UNREGISTERED")
          .put("uk", StandinServer.digest("uk", phone)));
    }
    if (route.equals("/auth/tourist_login")) {
      return login("", "tourist:" + body.optString("dev_id"), "SUCC", null);
    }
    if (route.equals("/app/sys-config")) {
      String agent = String.valueOf(request.getHeader("User-Agent"));
      String version = agent.replaceAll("^.*/Android/([^/]*)/.*$", "$1");
      String latest = System.getProperty("standin.latest_version", version);
      JSONObject config = new JSONObject().put("shanyan_login", false).put("use_media3", Boolean.getBoolean("standin.use_media3"))
          .put("update_info", new JSONObject().put("has_update", below(version, latest)).put("force_update", false).put("version", latest));
      String bar = System.getProperty("standin.floating_actionbar");
      String resources = System.getProperty("standin.resource_config");
      if (bar != null) {
        config.put("floating_actionbar", new JSONObject(bar));
      }
      if (resources != null) {
        String host = request.getHeader("Host") != null ? request.getHeader("Host") : request.getHeader(":authority");
        config.put("resource_config", "https://" + host + "/app/resource_config/" + new File(resources).getName());
      }
      return json(config);
    }
    if (route.startsWith("/app/resource_config/") && System.getProperty("standin.resource_config") != null) {
      return json(new JSONObject(Files.readString(new File(System.getProperty("standin.resource_config")).toPath())));
    }
    if (route.equals("/app/regtoken")) {
      return json(ok().put("data", StandinServer.digest("push", request.getRequestUrl().query())));
    }
    if (route.equals("/api/app/get_user_ipinfo")) {
      return json(new JSONObject().put("ip", InetAddress.getByName(request.getRequestUrl().host()).getHostAddress()));
    }
    if (route.equals("/api/app/content/feedback/submit")) {
      return json(ok().put("data", new JSONObject().put("feedback_id", StandinServer.digest(body.toString()))));
    }
    if (route.equals("/vschool/save_log") || route.equals("/api/app/oss_upload_error")) {
      return json(ok().put("data", body));
    }
    return null;
  }

  /** A session token derived from the phone and its secret (code, password, or a tourist's device), kept and set as the session cookie. */
  private static MockResponse login(String phone, String secret, String retcode, String description) throws JSONException {
    String token = StandinServer.digest(phone, secret);
    sessions.put(token, phone);
    return json(user(phone, token).put("retcode", retcode).put("description", description))
        .addHeader("Set-Cookie", "sessionid=" + token + "; Path=/");
  }

  private static JSONObject user(String phone, String token) throws JSONException {
    JSONObject user = new JSONObject().put("userid", StandinServer.digits(StandinServer.digest("user", phone), 8))
        .put("phonenum", phone).put("sessionid", token).put("nick_name", phone.isEmpty() ? "guest" : "user" + phone.substring(7))
        .put("is_member", false).put("is_vip", false).put("is_first_login", !passwords.containsKey(phone));
    return phone.isEmpty() ? user.put("role", "tourist") : user;
  }

  /** Whether dotted version a is below b, part by part as numbers. */
  private static boolean below(String a, String b) {
    String[] x = a.split("\\."), y = b.split("\\.");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      long p = i < x.length ? Long.parseLong("0" + x[i].replaceAll("\\D", "")) : 0;
      long q = i < y.length ? Long.parseLong("0" + y[i].replaceAll("\\D", "")) : 0;
      if (p != q) {
        return p < q;
      }
    }
    return false;
  }

  private static JSONObject ok() throws JSONException {
    return new JSONObject().put("retcode", "SUCC");
  }
}
