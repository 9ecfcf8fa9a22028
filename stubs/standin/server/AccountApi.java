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
  /** The phone and the e-mail address bound to an account (the phone or address it logged in with, "" for a tourist). */
  private static final Map<String, String> phones = new ConcurrentHashMap<>();
  private static final Map<String, String> emails = new ConcurrentHashMap<>();

  private AccountApi() {}

  /** The verification code last sent to this phone (what the SMS would carry), or null. */
  static String sentCode(String phone) {
    return codes.get(phone);
  }

  /** The account a session belongs to ("" for a tourist), or null for none. */
  static String account(String session) {
    return session == null ? null : sessions.get(session);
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
      if (!phone.matches("1\\d{10}") && !isEmail(phone)) {
        return json(new JSONObject().put("retcode", "FAIL").put("message", "MOBILE_ISNULL"));
      }
      String code = StandinServer.digits(StandinServer.digest(phone, body.optString("user_key")), 6);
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
    if (route.equals("/auth/binding/phone") || route.equals("/auth/binding/email")) {
      return bind(request, body);
    }
    if (route.equals("/auth/chmobile")) {
      return change(request, body.optString("username"), body.optString("captcha"));
    }
    if (route.equals("/auth/checkuser") && body.has("captcha")) {
      // the account's present phone or address, verified by the code sent to it before it is changed
      String account = account(StandinServer.cookie(request, "sessionid"));
      String address = account == null ? "" : "email".equals(body.optString("account_type")) ? email(account) : phone(account);
      String code = codes.get(address);
      return json(ok().put("msg", address.isEmpty() ? "NO_REGISTER" : code != null && code.equals(body.optString("captcha")) ? "SUCCESS" : "CAPTCHA_ERROR"));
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
        config.put("resource_config", "https://" + StandinServer.host(request) + "/app/resource_config/" + new File(resources).getName());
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

  /**
   * Binds a phone or e-mail address to the session's user once the code sent to it is given: a user's account gets it
   * beside its own; a tourist's session, or a new one when the first binding comes from nobody logged in, becomes the
   * account of that phone or address.
   */
  private static MockResponse bind(RecordedRequest request, JSONObject body) throws JSONException {
    String address = body.optString("username");
    String captcha = body.optString("captcha");
    String session = StandinServer.cookie(request, "sessionid");
    String account = account(session);
    String code = codes.get(address);
    if (account == null && !"1".equals(body.optString("is_first"))) {
      return json(ok().put("msg", "LOGIN"));
    }
    if (code == null || !code.equals(captcha)) {
      return json(ok().put("msg", "FAILURE"));
    }
    if (owned(address, account == null ? "" : account)) {
      return json(ok().put("msg", "ALREADY_BINDING"));
    }
    if (account != null && !account.isEmpty()) {
      (isEmail(address) ? emails : phones).put(account, address);
      return json(ok().put("msg", "SUCCESS").put("login_info", user(account, session)));
    }
    String token = account == null ? StandinServer.digest(address, code) : session;
    sessions.put(token, address);
    return json(ok().put("msg", "SUCCESS").put("login_info", user(address, token)))
        .addHeader("Set-Cookie", "sessionid=" + token + "; Path=/");
  }

  /** Changes the phone or e-mail address of the session's user (not a tourist) to the one the code was sent to. */
  private static MockResponse change(RecordedRequest request, String address, String captcha) throws JSONException {
    String session = StandinServer.cookie(request, "sessionid");
    String account = account(session);
    String code = codes.get(address);
    String msg = account == null || account.isEmpty() ? "NO_LOGIN"
        : !address.matches("1\\d{10}") && !isEmail(address) ? "MOBILE_ISNULL"
        : code == null || !code.equals(captcha) ? "CAPTCHA_ERROR"
        : owned(address, account) ? "ALREADY_REGISTER" : "SUCCESS";
    if (!msg.equals("SUCCESS")) {
      return json(ok().put("msg", msg));
    }
    (isEmail(address) ? emails : phones).put(account, address);
    return json(ok().put("msg", msg).put("login_info", user(account, session)));
  }

  /** Whether the phone or address is another account's: one it logged in with, or one bound to it. */
  private static boolean owned(String address, String account) {
    for (String other : sessions.values()) {
      if (!other.equals(account) && (other.equals(address) || phone(other).equals(address) || email(other).equals(address))) {
        return true;
      }
    }
    return !address.equals(account) && passwords.containsKey(address);
  }

  private static boolean isEmail(String address) {
    return address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
  }

  private static String phone(String account) {
    return phones.getOrDefault(account, isEmail(account) ? "" : account);
  }

  private static String email(String account) {
    return emails.getOrDefault(account, isEmail(account) ? account : "");
  }

  private static JSONObject user(String account, String token) throws JSONException {
    String phone = phone(account);
    String email = email(account);
    JSONObject user = new JSONObject().put("userid", StandinServer.digits(StandinServer.digest("user", account), 8))
        .put("phonenum", phone).put("email", email).put("bind_phone", !phone.isEmpty()).put("sessionid", token)
        .put("nick_name", account.isEmpty() ? "guest" : phone.isEmpty() ? email.replaceFirst("@.*$", "") : "user" + phone.substring(7))
        .put("status", account.isEmpty() ? "tourist" : "login").put("is_member", false).put("is_vip", false)
        .put("is_first_login", !passwords.containsKey(account));
    return account.isEmpty() ? user.put("role", "tourist") : user;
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
