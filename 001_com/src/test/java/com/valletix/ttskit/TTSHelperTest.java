/*
 * Feeds TTSHelper a list of sentence items and follows the JSON results passed to its callback, to
 * check that the sentences are synthesized and played one after another. The helper method adds
 * every result to the results list and calls preInit before any synthesis starts. The ends method
 * repeatedly advances the main looper and rebuilds, in result order, the ids of the items whose
 * state is end.
 */
package com.valletix.ttskit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.valletix.jalrorix.MainActivity;
import com.valletix.ttskit.data.TTSInitParam;
import java.io.File;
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

@RunWith(RobolectricTestRunner.class)
public class TTSHelperTest {
  private final List<JSONObject> results = new ArrayList<>();

  private TTSHelper helper(MainActivity activity) {
    TTSHelper tts = new TTSHelper(activity, r -> { results.add(r); return Unit.INSTANCE; });
    tts.preInit(new TTSInitParam("u1", "d1", "app", "token", "wss://openspeech.example", "/tts", "volcano_tts",
        "voice", "voice_type", null, false));
    return tts;
  }

  private List<String> ends(int count, int rounds) throws Exception {
    List<String> ended = new ArrayList<>();
    // The list is rebuilt from all results in each round, so it holds every end seen so far. The
    // loop stops once it holds count ids or the rounds run out.
    for (int i = 0; i < rounds && ended.size() < count; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(2);
      ended.clear();
      for (JSONObject r : results) {
        if (r.getString("state").equals("end")) ended.add(r.getJSONObject("item").getString("id"));
      }
    }
    return ended;
  }

  @Test
  public void englishSentencesAreSynthesizedOfflineAndPlayedInTurn() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    TTSHelper tts = helper(activity);
    tts.startSynthesis(Arrays.asList(
        new JSONObject().put("id", "1").put("text", "Good morning.").put("lang", "en"),
        new JSONObject().put("id", "2").put("text", "How are you?").put("lang", "en"),
        new JSONObject().put("id", "1").put("text", "Good morning.").put("lang", "en")));
    assertEquals(Arrays.asList("1", "2"), ends(2, 1500));
    // After 100 further rounds there are still only two ends, so the repeated item is not played
    // to its end a second time.
    assertEquals(Arrays.asList("1", "2"), ends(3, 100));
    JSONObject last = results.get(results.size() - 1);
    // The last result reports full progress and a positive duration.
    assertEquals(1.0, last.getDouble("percent"), 0);
    assertTrue(last.getLong("duration") > 0);
    File audio = new File(activity.getFilesDir(), "sherpa_tts/audio");
    // Once playback has finished, no audio files may remain in the sherpa_tts/audio folder under
    // the files directory.
    assertEquals(0, audio.list().length);
  }
}
