// Stand-in for the storage and speech-evaluation servers: OSS tokens, an OSS object store (put, append, get), and the SOE API (engine licences refused, and so their release).
package standin.server;

import static standin.server.StandinServer.json;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StorageApi {
  static final String OSS_HOST = "oss.service.example";
  private static final Map<String, ByteString> objects = new ConcurrentHashMap<>();

  private StorageApi() {}

  /** What the object store holds under this key, or null. */
  static byte[] object(String key) {
    ByteString bytes = objects.get(key);
    return bytes == null ? null : bytes.toByteArray();
  }

  static MockResponse answer(String host, String path, RecordedRequest request) throws JSONException {
    String route = path.replaceAll("[?].*$", "");
    if (route.equals("/vschool/get_oss_utoken")) {
      String key = String.valueOf(request.getRequestUrl().queryParameter("objectKey"));
      SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
      format.setTimeZone(TimeZone.getDefault());
      String secret = StandinServer.digest("oss", key);
      return json(new JSONObject().put("errcode", 0).put("retcode", "SUCC").put("objectKey", key)
          .put("AccessKeyId", "STS." + secret.substring(0, 16)).put("AccessKeySecret", secret.substring(16))
          .put("SecurityToken", StandinServer.digest("sts", key, secret))
          .put("Expiration", format.format(new Date(System.currentTimeMillis() + 3_600_000L)))
          .put("bucketName", "standin").put("endpoint", OSS_HOST).put("domain", "https://" + OSS_HOST));
    }
    // Requests to the object host are stored or served without checking their Authorization
    // signature, unlike OSS, which refuses an unsigned or wrongly signed request with 403.
    if (host.equals(OSS_HOST)) {
      String key = route.substring(1);
      ByteString body = request.getBody().readByteString();
      if ("PUT".equals(request.getMethod())) {
        objects.put(key, body);
        return new MockResponse().setHeader("ETag", "\"" + body.md5().hex().toUpperCase(Locale.ROOT) + "\"");
      }
      if ("POST".equals(request.getMethod()) && request.getRequestUrl().queryParameterNames().contains("append")) {
        ByteString old = objects.getOrDefault(key, ByteString.EMPTY);
        if (!String.valueOf(old.size()).equals(request.getRequestUrl().queryParameter("position"))) {
          return new MockResponse().setResponseCode(409).setHeader("Content-Type", "application/xml")
              .setHeader("x-oss-next-append-position", old.size())
              .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>PositionNotEqualToLength</Code>"
                  + "<Message>Position is not equal to file length</Message></Error>");
        }
        ByteString joined = new Buffer().write(old).write(body).readByteString();
        objects.put(key, joined);
        return new MockResponse().setHeader("x-oss-next-append-position", joined.size())
            .setHeader("ETag", "\"" + joined.md5().hex().toUpperCase(Locale.ROOT) + "\"");
      }
      ByteString stored = objects.get(key);
      // A missing key gives a bare 404 with no body here, while OSS answers with an XML error
      // whose code is NoSuchKey.
      return stored == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(stored));
    }
    if (route.contains("/api/")) {
      return soe(route.substring(route.indexOf("/api/")), StandinServer.form(request));
    }
    return null;
  }

  /** The SOE API: envelope {code, msg, data}; no engine is licensed here, so acquiring or scoring one is refused. */
  private static MockResponse soe(String api, JSONObject body) throws JSONException {
    switch (api) {
      case "/api/t":
        return json(new JSONObject().put("code", 0).put("data", String.valueOf(System.currentTimeMillis())));
      case "/api/initialize/v2":
        // The engine configs it holds: the setting standin.soe_engines (a JSON array), else none.
        return json(new JSONObject().put("code", 0).put("data", new JSONArray(System.getProperty("standin.soe_engines", "[]"))));
      case "/api/release/v2":
        // No engine token is ever issued here (acquiring one is refused), so none can be released.
        return json(new JSONObject().put("code", 403).put("msg", "token not issued: " + body.optString("token")));
      case "/api/log/v2":
      case "/api/result/finished":
        return json(new JSONObject().put("code", 0).put("data", StandinServer.digest(api, body.toString())));
      default:
        return json(new JSONObject().put("code", 403).put("msg", "no licence for engine " + body.optString("engine")));
    }
  }
}
