package com.valletix.mediakit.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import com.valletix.jalrorix.MainActivity;
import com.valletix.mediakit.util.Util;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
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

  /** A mono 16 kHz, 16-bit WAV of a 440 Hz tone. */
  private File wav(int millis) throws Exception {
    int samples = 16 * millis;
    ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
    b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
        .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
        .put("data".getBytes()).putInt(samples * 2);
    for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000)));
    File f = tmp.newFile("tone.wav");
    try (FileOutputStream out = new FileOutputStream(f)) {
      out.write(b.array());
    }
    return f;
  }

  @Test
  public void audioPlaysToItsEndAndThenGivesUpTheAudioFocus() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    TinyPlayer player = new TinyPlayer(activity, activity);
    List<Integer> states = new ArrayList<>();
    player.listener(b -> {
      b.onPlaybackStateChanged(s -> { states.add(s); return Unit.INSTANCE; });
      return Unit.INSTANCE;
    });
    player.playAudio(wav(1500).getPath(), false, true, Util.INSTANCE.getTIME_UNSET(), Util.INSTANCE.getTIME_UNSET());
    AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(am).getLastAudioFocusRequest().durationHint);
    for (int i = 0; i < 400 && !states.contains(4); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
      Thread.sleep(5);
    }
    assertTrue(states.toString(), states.contains(3) && states.get(states.size() - 1) == 4);
    assertEquals(1500, player.getDuration(), 20);
    assertEquals(shadowOf(am).getLastAudioFocusRequest().audioFocusRequest, shadowOf(am).getLastAbandonedAudioFocusRequest());
  }
}
