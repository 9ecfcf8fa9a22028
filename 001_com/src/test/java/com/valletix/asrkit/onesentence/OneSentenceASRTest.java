/*
 * Tests the one-sentence speech recogniser helpers built by the factory. create builds a helper
 * for a type string, adds every result JSON to results, and calls preStart with a fixed init param
 * before any start. idle pumps the main looper for ten 20 ms rounds so that posted results land.
 * The recording tests feed a shadow audio source whose bytes depend on their position, so the WAV
 * body can be compared byte for byte with what was read.
 */
package com.valletix.asrkit.onesentence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import com.alibaba.idst.nui.Constants;
import com.valletix.asrkit.onesentence.bytedance.ByteDanceBigModelAsrHelper;
import com.valletix.asrkit.onesentence.data.OneSentenceASRInitParam;
import com.valletix.jalrorix.MainActivity;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class OneSentenceASRTest {
  /**
   * Filled by the callback of every helper built in one test. Tests read it by index, or clear it
   * between rounds.
   */
  private final List<JSONObject> results = new ArrayList<>();

  private IOneSentenceASR create(MainActivity activity, String type) {
    IOneSentenceASR asr = OneSentenceASRHelperFactory.INSTANCE.create(activity, type, r -> { results.add(r); return Unit.INSTANCE; });
    // The positional init values are the same in every test; only the helper type varies.
    asr.preStart(new OneSentenceASRInitParam("key", "enKey", null, null, "token", "wss://nls.example/ws", "d1", "u1", "en",
        false, 3000, 3000, null, null, null, null, null, null, null, null));
    return asr;
  }

  private void idle() throws InterruptedException {
    for (int i = 0; i < 10; i++) {
      // idleFor advances the looper clock by 20 ms so delayed posts also run, and the sleep gives
      // background threads time.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(20);
    }
  }

  @Test
  public void spokenSentenceIsRecognisedAndItsRecordingSavedAsWav() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    ByteArrayOutputStream spoken = new ByteArrayOutputStream();
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      @Override
      public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        // Each byte is its stream position times 7, truncated to a byte. For example, position 1
        // gives 7 and position 37 gives 259, which truncates to 3. spoken keeps the whole stream
        // in order.
        for (int i = 0; i < size; i++) data[offset + i] = (byte) ((spoken.size() + i) * 7);
        spoken.write(data, offset, size);
        return size;
      }
    });
    IOneSentenceASR asr = create(Robolectric.buildActivity(MainActivity.class).setup().get(), "ali");
    asr.startASR(new JSONObject().put("lang", "en"));
    // Records for about 300 ms before the stop.
    Thread.sleep(300);
    asr.stopASR();
    idle();
    JSONObject result = results.get(results.size() - 1);
    assertEquals(0, result.getInt("code"));
    byte[] wav = Files.readAllBytes(Paths.get(result.getString("file_path")));
    assertEquals("RIFF", new String(wav, 0, 4));
    // 44 bytes is the WAV header that comes before the samples, and the body must hold more than
    // 640 bytes.
    assertTrue(wav.length > 44 + 640);
    // The body after the header must equal the first wav.length - 44 bytes that were read. The
    // file may hold fewer bytes than were read, but not different ones.
    assertArrayEquals(Arrays.copyOf(spoken.toByteArray(), wav.length - 44), Arrays.copyOfRange(wav, 44, wav.length));
  }

  @Test
  public void volcanoTypeUsesTheBigModelAndAliNetworkErrorsAreReportedAsSuch() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The "volcano" type gives a ByteDanceBigModelAsrHelper, checked without preStart.
    assertTrue(OneSentenceASRHelperFactory.INSTANCE.create(activity, "volcano", r -> Unit.INSTANCE) instanceof ByteDanceBigModelAsrHelper);
    com.valletix.asrkit.onesentence.ali.AliOneSentenceAsrHelper ali = (com.valletix.asrkit.onesentence.ali.AliOneSentenceAsrHelper) create(activity, "");
    // Two error events are fed straight through the event callback, without any recording, and
    // each yields one result.
    ali.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, 240066, 0, null, null);
    ali.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, 240068, 0, null, null);
    idle();
    assertEquals(1, results.get(0).getInt("code"));
    // Both results carry code 1. Only the first error code gets the network message; the second
    // has an empty msg.
    assertEquals("网络异常，请检查网络", results.get(0).getString("msg"));
    assertEquals(1, results.get(1).getInt("code"));
    assertEquals("", results.get(1).getString("msg"));
  }

  @Test
  public void aSecondSentenceOnTheSameRecogniserIsRecordedAsWell() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    ByteArrayOutputStream spoken = new ByteArrayOutputStream();
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      @Override
      public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        for (int i = 0; i < size; i++) data[offset + i] = (byte) ((spoken.size() + i) * 5);
        spoken.write(data, offset, size);
        return size;
      }
    });
    IOneSentenceASR asr = create(Robolectric.buildActivity(MainActivity.class).setup().get(), "ali");
    // Two rounds run on one helper. Clearing results and spoken each round keeps the second
    // comparison to that round's own bytes.
    for (int round = 0; round < 2; round++) {
      results.clear();
      spoken.reset();
      asr.startASR(new JSONObject().put("lang", "en"));
      Thread.sleep(300);
      asr.stopASR();
      idle();
      // Every result of the round, not only the last, must have code 0.
      for (JSONObject result : results) assertEquals(result.toString(), 0, result.getInt("code"));
      byte[] wav = Files.readAllBytes(Paths.get(results.get(results.size() - 1).getString("file_path")));
      assertTrue(wav.length > 44 + 640);
      assertArrayEquals(Arrays.copyOf(spoken.toByteArray(), wav.length - 44), Arrays.copyOfRange(wav, 44, wav.length));
    }
  }
}
