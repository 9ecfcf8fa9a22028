/*
 * Runs two speech engines end to end under Robolectric: each binds its websocket service, records
 * from a shadow microphone fed 0.75 s of tone then silence, stops, and checks the word-by-word
 * JSON scores. The fields are shared between callbacks, the audio source and the polling, so they
 * are atomic; waiting for recorded bytes makes stop come only after enough audio is captured.
 */
package cn.alnora.clio.engine.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import cn.alnora.clio.engine.EngineError;
import cn.alnora.clio.engine.StartEvaluationCallback;
import cn.alnora.clio.engine.config.EngineConfig;
import cn.alnora.clio.engine.entity.EvaluationParam;
import cn.alnora.clio.engine.websocket.WebSocketService;
import cn.alnora.pierus.engine.manager.PierusEngineManager;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.alnora.record") // the recorder's native mp3 library loads as on a device (the encoder is a stand-in)
public class EngineManagerTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private final AtomicReference<String> session = new AtomicReference<>();
  private final AtomicReference<Object> result = new AtomicReference<>();
  private final AtomicLong recorded = new AtomicLong();

  /**
   * Polls for at most 500 rounds, each advancing the main looper's clock by 20 ms and sleeping 20
   * ms for background threads; on timeout it returns without failing, leaving the assertions after
   * it to fail.
   */
  private void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(20);
    }
  }

  @Test
  public void recordedSentenceIsScoredWordByWordOverTheWebsocket() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = new Intent(app, WebSocketService.class);
    // Robolectric has no real binding, so bindService for this intent is answered with the binder
    // of a service built here.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, WebSocketService.class),
        Robolectric.setupService(WebSocketService.class).onBind(intent));
    // Installed before init so the engine's recorder reads the fake microphone from its first
    // read.
    speakIntoMicrophone();
    EngineManager engine = EngineManager.init(app, new EngineConfig.Builder().setAppKey("app-key").setAppSecret("app-secret").build());
    shadowOf(Looper.getMainLooper()).idle(); // the engine's service binds
    EvaluationParam param = new EvaluationParam();
    param.rank = 100;
    param.apiName = "sent.score";
    param.transcript = "good morning teacher";
    param.userId = "u1";
    // filePath and fileName point the engine at the rule's temporary folder, which is deleted
    // after the test.
    param.filePath = tmp.getRoot().getPath();
    param.fileName = "answer.wav";
    engine.start(param, new StartEvaluationCallback() {
      @Override public void success(String sessionId) { session.set(sessionId); }
      @Override public void onEvaluationData(String data) { result.set(data); }
      @Override public void onVolumeChanged(int volume) { }
      // An error also fills result, so the wait ends at once; its text then fails the JSON parse
      // below.
      @Override public void error(EngineError error) { result.set(error.code + error.desc); }
    });
    // 48000 bytes at 32 bytes per ms is 1.5 s of audio, so the silence after the 0.75 s tone is
    // captured before stop.
    await(() -> session.get() != null && recorded.get() >= 48000);
    assertNotNull(session.get());
    engine.stop(null);
    await(() -> result.get() != null);

    // String.valueOf accepts whatever the callbacks stored.
    JSONObject evaluation = new JSONObject(String.valueOf(result.get()));
    JSONArray words = evaluation.getJSONObject("result").getJSONArray("details");
    assertEquals(3, words.length());
    assertEquals("good", words.getJSONObject(0).getString("word"));
    assertEquals(100, words.getJSONObject(0).getInt("score"));
    assertEquals(0, words.getJSONObject(2).getInt("score"));
    // 1.5 s were captured before stop, so at least 1 s of audio time is expected.
    assertTrue(evaluation.getJSONObject("result").getDouble("audio_time") >= 1.0);
  }

  @Test
  public void pierusResultArrivingAfterStopReachesTheCaller() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = new Intent(app, cn.alnora.pierus.engine.websocket.WebSocketService.class);
    // The binder is kept so the test can poll its isConnected before starting.
    cn.alnora.pierus.engine.websocket.WebSocketService.WebSocketBind binder = (cn.alnora.pierus.engine.websocket.WebSocketService.WebSocketBind)
        Robolectric.setupService(cn.alnora.pierus.engine.websocket.WebSocketService.class).onBind(intent);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
        new ComponentName(app, cn.alnora.pierus.engine.websocket.WebSocketService.class), binder);
    speakIntoMicrophone();
    PierusEngineManager.init(app, new cn.alnora.pierus.engine.config.EngineConfig.Builder()
        .setBaseUrl("wss://speech.clio.example/speech/proxy/wss").build());
    shadowOf(Looper.getMainLooper()).idle(); // the engine's service binds and connects
    // Waits until the service reports its socket connected.
    await(binder::isConnected);
    cn.alnora.pierus.engine.entity.EvaluationParam param = new cn.alnora.pierus.engine.entity.EvaluationParam();
    param.rank = 100;
    param.apiName = "sent.score";
    param.transcript = "good morning teacher";
    param.filePath = tmp.getRoot().getPath();
    param.fileName = "answer.wav";
    PierusEngineManager.getInstance().start(param, new cn.alnora.pierus.engine.StartEvaluationCallback() {
      @Override public void success(String sessionId) { session.set(sessionId); }
      @Override public void onEvaluationData(String data) { result.set(data); }
      @Override public void onVolumeChanged(int volume) { }
      @Override public void error(cn.alnora.pierus.engine.EngineError error) { result.set(error.code + error.desc); }
    });
    await(() -> session.get() != null && recorded.get() >= 48000);
    PierusEngineManager.getInstance().stop(null);
    await(() -> result.get() != null);

    // This engine's result carries details at the top level, not under result.
    JSONArray words = new JSONObject(String.valueOf(result.get())).getJSONArray("details");
    assertEquals(3, words.length());
    assertEquals("good", words.getJSONObject(0).getString("word"));
  }

  private void speakIntoMicrophone() {
    // a microphone in real time: 0.75 s of voice, then silence
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      @Override
      public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        // Fills little-endian 16-bit samples; (recorded + i) / 2 is the sample index across reads,
        // so the tone continues where the last read stopped.
        for (int i = 0; i + 1 < size; i += 2) {
          long sample = (recorded.get() + i) / 2;
          // Samples 0 to 11999 are a sine of amplitude 8000 with a period of about 31.4 samples;
          // later ones are 0.
          short s = (short) (sample < 12000 ? 8000 * Math.sin(sample / 5.0) : 0);
          data[offset + i] = (byte) s;
          data[offset + i + 1] = (byte) (s >> 8);
        }
        recorded.addAndGet(size);
        try {
          // Sleeping size / 32 ms paces reads at 32000 bytes, or 16000 samples, per second, which
          // makes 12000 samples 0.75 s; a 3200-byte read sleeps 100 ms.
          Thread.sleep(size / 32);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
        return size;
      }
    });
  }
}
