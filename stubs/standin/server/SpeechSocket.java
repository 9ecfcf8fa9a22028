// Stand-in for the websocket speech-evaluation servers (clio and pierus, /speech/proxy/wss): checks the signed auth, scores the streamed audio (PCM, or MP3 decoded with jump3r where the request names mp3) against the transcript.
package standin.server;

import de.sciss.jump3r.mp3.MP3Data;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;
import java.io.ByteArrayOutputStream;
import java.util.List;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.Buffer;
import okio.ByteString;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import standin.SpeechAudio;

/** One connection: clio sends auth (msgType 1), parameters (2), audio frames, then stop (3) or cancel (4); pierus sends its parameters, audio, then {"stop":true}. */
final class SpeechSocket extends WebSocketListener {
  private static final long SIG_LIFETIME_S = 300;
  private JSONObject auth;
  private JSONObject param;
  private Buffer audio = new Buffer();

  @Override
  public void onMessage(WebSocket socket, ByteString bytes) {
    if (param != null) {
      audio.write(bytes);
    }
  }

  @Override
  public void onMessage(WebSocket socket, String text) {
    try {
      JSONObject message = new JSONObject(text);
      int type = message.optInt("msgType", message.optBoolean("stop") ? 3 : message.optBoolean("cancel") ? 4 : 2);
      if (type == 1) {
        auth = signed(message.optJSONObject("app")) ? message : null;
        if (auth == null) {
          socket.send(new JSONObject().put("code", 1004).put("msg", "sig invalid or expired").toString());
        }
      } else if (type == 2) {
        boolean clio = message.has("msgType");
        if (clio && auth == null) {
          socket.send(new JSONObject().put("code", 1004).put("msg", "auth required").toString());
          return;
        }
        param = message;
        audio = new Buffer();
      } else if (type == 3 && param != null) {
        socket.send(param.has("msgType") ? clioResult().toString() : pierusResult().toString());
        param = null;
      } else if (type == 4) {
        param = null;
      }
    } catch (JSONException e) {
      socket.send("{\"code\":99702,\"msg\":\"bad message\"}");
    }
  }

  /** The signature is a SHA-1 hex made for this app within its lifetime (the secret stays with the app). */
  private static boolean signed(JSONObject app) {
    if (app == null || app.optString("applicationId").isEmpty() || !app.optString("sig").matches("[0-9a-f]{40}")) {
      return false;
    }
    try {
      return Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(app.optString("timestamp"))) <= SIG_LIFETIME_S;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  /** Scores of the request: {total, accuracy, completeness, fluency{overall, speed}, audio_time, details[{word, score, beginindex, endindex}]}, on the request's rank. */
  private JSONObject scores(JSONObject request) throws JSONException {
    byte[] pcm = "mp3".equals(audioType()) ? pcmOfMp3(audio.readByteArray()) : audio.readByteArray();
    List<String> units = SpeechAudio.units(request.optString("transcript"));
    int[] parts = SpeechAudio.partScores(pcm, units.size());
    double rank = request.optInt("rank", 100) / 100.0;
    long ms = SpeechAudio.durationMs(pcm);
    int accuracy = SpeechAudio.mean(parts), completeness = SpeechAudio.integrity(parts), fluency = SpeechAudio.fluency(pcm, parts);
    JSONArray details = new JSONArray();
    int index = 0;
    for (int i = 0; i < units.size(); i++) {
      details.put(new JSONObject().put("word", units.get(i)).put("score", parts[i] * rank)
          .put("beginindex", index).put("endindex", index + units.get(i).length() - 1));
      index += units.get(i).length() + 1;
    }
    return new JSONObject().put("total", Math.round((accuracy * 6 + completeness * 2 + fluency * 2) / 10.0) * rank)
        .put("accuracy", accuracy * rank).put("completeness", completeness * rank)
        .put("fluency", new JSONObject().put("overall", fluency * rank).put("speed", ms == 0 ? 0 : units.size() * 60_000 / ms))
        .put("audio_time", ms / 1000.0).put("details", details);
  }

  /** The audio type the request names: clio's audio.audioType, pierus's parameters.audioType. */
  private String audioType() {
    JSONObject named = param.has("msgType") ? param.optJSONObject("audio") : param.optJSONObject("parameters");
    return named == null ? "" : named.optString("audioType");
  }

  /** Decodes MP3 frames to 16-bit little-endian PCM (the first channel). */
  private static byte[] pcmOfMp3(byte[] mp3) {
    Common common = new Common();
    Interface decoder = new Interface();
    decoder.setModules(new VBRTag(), common);
    MPGLib mpg = new MPGLib();
    mpg.setModules(decoder, common);
    MPGLib.mpstr_tag stream = mpg.hip_decode_init();
    short[] left = new short[1152], right = new short[1152];
    MP3Data data = new MP3Data();
    ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    // All the bytes go in with the first call; each later call gives the next frame's samples, 0 at the end.
    for (int n = mpg.hip_decode1_headers(stream, mp3, mp3.length, left, right, data), calls = 1;
        n >= 0 && (n > 0 || calls == 1); n = mpg.hip_decode1_headers(stream, mp3, 0, left, right, data), calls++) {
      for (int i = 0; i < n; i++) {
        pcm.write(left[i]);
        pcm.write(left[i] >> 8);
      }
    }
    mpg.hip_decode_exit(stream);
    return pcm.toByteArray();
  }

  private JSONObject clioResult() throws JSONException {
    JSONObject request = param.optJSONObject("request") != null ? param.optJSONObject("request") : new JSONObject();
    JSONObject result = new JSONObject().put("uuid", param.optString("tokenId"))
        .put("params", new JSONObject().put("app", auth.optJSONObject("app")).put("request", request))
        .put("result", scores(request));
    return new JSONObject().put("code", 0).put("msg", "success").put("finalResult", result);
  }

  private JSONObject pierusResult() throws JSONException {
    String uuid = StandinServer.digest("pierus", param.toString(), String.valueOf(audio.size())).substring(0, 32);
    return scores(param).put("request", new JSONObject(param.toString()).put("uuid", uuid));
  }

  @Override
  public void onClosing(WebSocket socket, int code, String reason) {
    socket.close(code, null);
  }
}
