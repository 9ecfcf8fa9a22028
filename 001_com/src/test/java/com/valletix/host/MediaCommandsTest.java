/*
 * Plays a generated WAV through the page's playaudio command and checks the statuses the page is
 * sent back, in order. mp3 builds a file of a known length for other tests that need audio or
 * video; its length is set by the number of frames written.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import com.renvatec.sdk.ReaderBooks;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaCommandsTest {
  @Test
  public void playAudioPlaysAWavToItsEndAndReportsPlayThenStop() throws Exception {
    Commands c = new Commands();
    File wav = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tone.wav");
    Files.write(wav.toPath(), ReaderBooks.tone(300));
    c.run("{\"command\":\"playaudio\",\"url\":\"" + Uri.fromFile(wav) + "\"}");
    List<String> states = new ArrayList<>();
    // Each round advances the main looper clock by 20 ms, sleeps 5 ms and rebuilds the status list
    // from every message sent so far. It stops once stop appears, or after 200 rounds, about 4 s
    // of looper time.
    for (int i = 0; i < 200 && !states.contains("stop"); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
      Thread.sleep(5);
      states.clear();
      for (Object o : c.sent) {
        states.add(new JSONObject(o.toString()).getString("status"));
      }
    }
    // Exactly play then stop, in that order, with nothing repeated.
    assertEquals("[play, stop]", states.toString());
  }

  /** A silent MPEG-1 layer III file of the given length (128 kbit/s, 44.1 kHz): no decoder here, so it plays by the clock. */
  static File mp3(File file, int millis) throws Exception {
    try (FileOutputStream out = new FileOutputStream(file)) {
      byte[] frame = new byte[417];
      frame[0] = (byte) 0xFF;
      frame[1] = (byte) 0xFB;
      frame[2] = (byte) 0x90;
      frame[3] = (byte) 0x64;
      // Each frame holds 1152 samples, so the count is millis × 44100 / 1152 / 1000, truncated: 20
      // 000 ms gives 765 frames and 62 000 ms gives 2373. The 44100L keeps the product in long,
      // since 62 000 × 44100 is over 2.7 billion, past the int range.
      for (long i = 0; i < millis * 44100L / 1152 / 1000; i++) {
        out.write(frame);
      }
    }
    return file;
  }

}
