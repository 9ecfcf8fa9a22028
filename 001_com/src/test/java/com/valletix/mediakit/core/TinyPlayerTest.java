/*
 * Plays a generated WAV file through TinyPlayer under Robolectric and checks the playback states
 * it reports, its audio focus handling and the duration it measures. Each test records every state
 * passed to the onPlaybackStateChanged callback in a list. It then advances the main looper in 20
 * ms steps, with a short real sleep so work off the main thread can progress, until state 4
 * appears. The second test makes two playAudio calls on one player, so the clip bounds given to
 * the first call must not carry over into the second.
 */
package com.valletix.mediakit.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import com.renvatec.sdk.ReaderBooks;
import com.valletix.jalrorix.MainActivity;
import com.valletix.mediakit.util.Util;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TinyPlayerTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void audioPlaysToItsEndAndThenGivesUpTheAudioFocus() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    TinyPlayer player = new TinyPlayer(activity, activity);
    List<Integer> states = new ArrayList<>();
    // The builder receives the state callback. Both lambdas return Unit.INSTANCE because, called
    // from Java, they implement Kotlin function types.
    player.listener(b -> {
      b.onPlaybackStateChanged(s -> { states.add(s); return Unit.INSTANCE; });
      return Unit.INSTANCE;
    });
    File wav = tmp.newFile("tone.wav");
    Files.write(wav.toPath(), ReaderBooks.tone(1500));
    player.playAudio(wav.getPath(), false, true, Util.INSTANCE.getTIME_UNSET(), Util.INSTANCE.getTIME_UNSET());
    AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    // This is checked right after playAudio returns, so the focus request must be made during that
    // call and not later, once playback is under way.
    assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(am).getLastAudioFocusRequest().durationHint);
    // The wait is at most 400 rounds of 20 ms looper time plus 5 ms of real sleep. After that the
    // assertion runs anyway.
    for (int i = 0; i < 400 && !states.contains(4); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
      Thread.sleep(5);
    }
    assertTrue(states.toString(), states.contains(3) && states.get(states.size() - 1) == 4);
    // The written tone is expected to last 1500 ms, with 20 ms of slack for how the player
    // measures duration.
    assertEquals(1500, player.getDuration(), 20);
    // Focus counts as given up only if the request abandoned last is the same one that was
    // requested last.
    assertEquals(shadowOf(am).getLastAudioFocusRequest().audioFocusRequest, shadowOf(am).getLastAbandonedAudioFocusRequest());
  }

  @Test
  public void theStopPointOfAnEarlierAudioDoesNotStopTheNextOne() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    TinyPlayer player = new TinyPlayer(activity, activity);
    List<Integer> states = new ArrayList<>();
    player.listener(b -> {
      b.onPlaybackStateChanged(s -> { states.add(s); return Unit.INSTANCE; });
      return Unit.INSTANCE;
    });
    File wav = tmp.newFile("tone.wav");
    Files.write(wav.toPath(), ReaderBooks.tone(2000));
    // The first clip stops at 300 ms; the next one starts at 1000 ms and has no stop point.
    player.playAudio(wav.getPath(), false, true, Util.INSTANCE.getTIME_UNSET(), 300L);
    player.playAudio(wav.getPath(), false, true, 1000L, Util.INSTANCE.getTIME_UNSET());
    // Besides state 4, the wait also ends as soon as state 1 is reported, so that outcome reaches
    // the assertion without running all 500 rounds.
    for (int i = 0; i < 500 && !states.contains(4) && !states.contains(1); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
      Thread.sleep(5);
    }
    assertTrue(states.toString(), states.contains(3) && states.get(states.size() - 1) == 4);
  }
}
