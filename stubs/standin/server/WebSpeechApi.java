// Stand-in for the web speech token server (/api/ai/volcano-nls-token, /api/ai/aliyun-nls-token): app ids, keys and tokens for the TTS and ASR engines, each field encrypted as the app's utils/AESUtil reads it.
package standin.server;

import static standin.server.StandinServer.json;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;
import org.json.JSONException;
import org.json.JSONObject;

final class WebSpeechApi {
  private WebSpeechApi() {}

  static MockResponse answer(String path, RecordedRequest request) throws JSONException, GeneralSecurityException {
    String route = path.replaceAll("[?].*$", "").replaceAll("/+$", "");
    // a token for whoever asks (the session, else the device), good for the hour
    String holder = String.valueOf(StandinServer.cookie(request, "sessionid") != null
        ? StandinServer.cookie(request, "sessionid") : request.getHeader("deviceid"));
    String hour = String.valueOf(System.currentTimeMillis() / 3_600_000L);
    String host = request.getRequestUrl().host();
    if (route.equals("/api/ai/volcano-nls-token")) {
      return json(new JSONObject().put("retcode", "SUCC").put("data", new JSONObject()
          .put("appid_safe", safe("appid_safe", StandinServer.digits(StandinServer.digest("volcano", host), 10)))
          .put("token_safe", safe("token_safe", StandinServer.digest("volcano tts", holder, hour)))
          .put("cluster", "volcano_tts").put("voice_type", "standin_streaming").put("voice_id", "standin_voice")
          .put("voice_type_yueyu", "standin_streaming_yue").put("voice_id_yueyu", "standin_voice_yue")
          .put("force_bytedance", false).put("expire_time", (Long.parseLong(hour) + 1) * 3600)));
    }
    if (route.equals("/api/ai/aliyun-nls-token")) {
      String key = StandinServer.digest("aliyun", host);
      return json(new JSONObject().put("retcode", "SUCC").put("data", new JSONObject()
          .put("app_key_safe", safe("app_key_safe", key.substring(0, 16)))
          .put("app_key_eng_safe", safe("app_key_eng_safe", key.substring(16, 32)))
          .put("app_key_yueyu_safe", safe("app_key_yueyu_safe", key.substring(32, 48)))
          .put("token_safe", safe("token_safe", StandinServer.digest("aliyun asr", holder, hour).substring(0, 32)))
          .put("volcano", new JSONObject()
              .put("appid_safe", safe("appid_safe", StandinServer.digits(StandinServer.digest("volcano", host), 10)))
              .put("token_safe", safe("token_safe", StandinServer.digest("volcano asr", holder, hour)))
              .put("resourceId", "volc.bigasr.sauc.duration").put("address", "wss://openspeech.bytedance.com")
              .put("uri", "/api/v3/sauc/bigmodel"))
          .put("expire_time", (Long.parseLong(hour) + 1) * 3600)));
    }
    return null;
  }

  /**
   * The value as the app decrypts a "*_safe" field: its byte length (4 bytes, little-endian), then the value padded
   * with zeros and encrypted by AES/CBC with the field's name (padded with spaces to 32 bytes) as key and the app's IV;
   * all in Base64.
   */
  private static String safe(String field, String value) throws GeneralSecurityException {
    byte[] plain = value.getBytes(StandardCharsets.UTF_8);
    byte[] key = Arrays.copyOf(field.getBytes(StandardCharsets.UTF_8), 32);
    Arrays.fill(key, field.length(), 32, (byte) ' ');
    Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
        new IvParameterSpec("We Love Qelrino!".getBytes(StandardCharsets.US_ASCII)));
    byte[] sealed = cipher.doFinal(Arrays.copyOf(plain, (plain.length + 15) / 16 * 16));
    ByteBuffer out = ByteBuffer.allocate(4 + sealed.length).order(ByteOrder.LITTLE_ENDIAN).putInt(plain.length).put(sealed);
    return ByteString.of(out.array()).base64();
  }
}
