/*
 * Opens the playlist screens through app_action commands and checks what each one shows. The cases
 * are the audio history with nothing loaded, an audio list whose album the server lacks, a video
 * list, and a video list whose like button raises the count. open builds whichever activity the
 * command started, from its intent. errorPage polls for a shown refresh button that differs from a
 * given one, so a second error page can be told from the first.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaylistRoutesTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private Activity open(Commands c, String json) throws Exception {
    // open reads the next started activity, so the command must have started one.
    c.run(json);
    Intent intent = shadowOf(app).getNextStartedActivity();
    Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    Commands.idle();
    return activity;
  }

  /** The refresh button of the error page shown over the screen, once it is not the old one. */
  private static View errorPage(Activity screen, View old) throws InterruptedException {
    // Up to 250 rounds 20 ms apart, about 5 s; the button must be on screen and not the same
    // object as old, so passing the previous button waits for the page shown after a refresh.
    for (int i = 0; i < 250; i++, Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idle();
      View refresh = screen.findViewById(com.valletix.widget.R.id.btn_state_page_refresh);
      if (refresh != null && refresh != old && refresh.isShown()) {
        return refresh;
      }
    }
    throw new AssertionError("no error page");
  }

  @Test
  public void audioAndVideoListActionsOpenTheirScreens() throws Exception {
    Commands c = new Commands();
    Activity history = open(c, "{\"command\":\"app_action\",\"name\":\"open_audio_list_view\",\"history\":true}");
    assertEquals("com.valletix.playlist.AudioHistoryActivity", history.getClass().getName());
    assertTrue(history.isFinishing()); // no history was loaded
    // The toast checked is the text shown with the closing history screen.
    assertEquals("数据错误", Commands.toast());
    Activity list = open(c, "{\"command\":\"app_action\",\"name\":\"open_audio_list_view\",\"url\":\"https://apps.portal.example/album/1\"}");
    assertEquals("com.valletix.playlist.AudioListActivity", list.getClass().getName());
    // The url from the command reaches the screen unchanged as its url extra.
    assertEquals("https://apps.portal.example/album/1", list.getIntent().getStringExtra("url"));
    View refresh = errorPage(list, null); // the server has no such album: the state page's error, whose button asks again
    refresh.performClick();
    // Clicking refresh must bring up a new error page; the same button object reappearing would
    // not count.
    assertNotSame(refresh, errorPage(list, refresh));
    Activity videos = open(c, "{\"command\":\"app_action\",\"name\":\"open_video_list_view\",\"url\":\"https://apps.portal.example/videos/1\"}");
    assertEquals("com.valletix.playlist.VideoDetailViewActivity", videos.getClass().getName());
    assertFalse(videos.isFinishing());
  }

  @Test
  public void likingAVideoShowsTheServersCountGoUp() throws Exception {
    Commands c = new Commands();
    c.logIn("13912345678"); // a logged-out user is asked to log in first
    // One video item with thumb_count "0", nested under data.data_list[0].list in the shape the
    // screen reads.
    JSONObject item = new JSONObject().put("index", 0).put("content_id", "v1").put("content_type", "video").put("thumb_count", "0")
        .put("video", new JSONObject().put("video_title", "Lesson 1"));
    JSONObject list = new JSONObject().put("retcode", "SUCC").put("data", new JSONObject().put("data_list",
        new JSONArray().put(new JSONObject().put("cur_index", 0).put("list", new JSONArray().put(item)))));
    // Stored on the object store so the screen's URL returns this list.
    new OkHttpClient().newCall(new Request.Builder().url("https://oss.service.example/videos/v1.json")
        .put(RequestBody.create(list.toString(), MediaType.get("application/json"))).build()).execute().close();
    Activity videos = open(c, "{\"command\":\"app_action\",\"name\":\"open_video_list_view\",\"url\":\"https://oss.service.example/videos/v1.json\"}");
    RecyclerView rows = videos.findViewById(com.valletix.playlist.R.id.rv_video);
    TextView count = videos.findViewById(com.valletix.playlist.R.id.dian_zan_num);
    // Waits up to about 5 s for the list to fill before the count is read.
    for (int i = 0; i < 250 && rows.getAdapter().getItemCount() == 0; i++, Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idle();
    }
    // A thumb_count of "0" shows as empty text, so the "1" checked later can only come from the
    // like.
    assertEquals("", count.getText().toString());
    videos.findViewById(com.valletix.playlist.R.id.dian_zan).performClick();
    // Loops until the count text is non-empty; the value then comes from the server's answer to
    // the like.
    for (int i = 0; i < 250 && count.getText().length() == 0; i++, Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals("1", count.getText().toString());
  }
}
