/*
 * Runs the videoplay command with a one-minute trial against a 62-second lesson stored on the
 * object store. It then drives MediaPlayerActivity by hand: press play, wait for the trial-over
 * overlay, and check that the player stopped. Finishing the activity and handing its result back
 * to the command's activity must make the page receive video_play_back_info. That reply must carry
 * a seek time of at least 60 seconds.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.valletix.playlist.media.MediaPlayerActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void media3PlayerStopsTheTrialAndReportsThePositionBack() throws Exception {
    // Set as a system property before the command and the player activity run.
    System.setProperty("standin.use_media3", "true");
    Commands c = new Commands();
    StartApp.agree(c.manager.getActivity());
    // 62 seconds is longer than the one-minute trial, so playback must be cut by the trial rather
    // than end on its own.
    File video = MediaCommandsTest.mp3(new File(app.getCacheDir(), "lesson.mp3"), 62_000);
    String url = "https://oss.service.example/videos/lesson.mp3"; // the lesson, held by the server's object store
    // A PUT to the object store's URL stores the file there, so the player fetches it by the same
    // URL given in the command.
    new OkHttpClient().newCall(new Request.Builder().url(url)
        .put(RequestBody.create(Files.readAllBytes(video.toPath()), MediaType.get("audio/mpeg"))).build()).execute().close();
    c.run("{\"command\":\"videoplay\",\"mp4\":\"" + url + "\",\"auto_play\":true,"
        + "\"experience_data\":{\"experience_minutes\":1,\"finish_button\":{\"text\":\"trial over\",\"button_text\":\"buy\"}}}");
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(MediaPlayerActivity.class.getName(), intent.getComponent().getClassName());
    // Robolectric only records the start, so the activity is built from the captured intent.
    ActivityController<MediaPlayerActivity> controller = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup();
    MediaPlayerActivity player = controller.get();
    Commands.idle();
    player.findViewById(com.valletix.meida.R.id.img_play).performClick(); // no autoplay off Wi-Fi
    ArrayList<View> overlay = new ArrayList<>();
    // Up to 3000 rounds of 50 ms of looper time, about 150 s of clock, which is well past the
    // 60-second trial; the 1 ms sleep gives work off the looper time to run.
    for (int i = 0; i < 3000 && overlay.isEmpty(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
      Thread.sleep(1);
      player.getWindow().getDecorView().findViewsWithText(overlay, "trial over", View.FIND_VIEWS_WITH_TEXT);
    }
    assertFalse(overlay.isEmpty());
    assertFalse(player.player().isPlaying());
    player.finish();
    // The player's result code and intent are delivered to the command's activity as Android would
    // return them; this is the path by which the reply reaches the page.
    shadowOf(c.manager.getActivity()).receiveResult(intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
    Commands.idle();
    JSONObject back = new JSONObject(c.sent.get(c.sent.size() - 1).toString());
    assertEquals("video_play_back_info", back.getString("command"));
    // At least 60 because playback ran to the one-minute trial limit before it stopped.
    assertTrue(back.getJSONObject("fullscreen_play").getInt("seektime") >= 60);
  }
}
