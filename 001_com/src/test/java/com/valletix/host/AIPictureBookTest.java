/*
 * Plays a two-item picture book lesson served by a MockWebServer through AIPictureBookActivity.
 * The test then checks the end message, the page counter, and the report sent when leaving. The
 * first queued response is the lesson: two generated MP3 files, trans_param, a report_url on the
 * same server, and an end_message. The second response answers the report. The activity is reached
 * by navigating the router with the lesson url, capturing the started intent, and building the
 * activity from it.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.valletix.playlist.AIPictureBookActivity;
import com.valletix.playlist.R;
import com.valletix.router.NavigationUtils;
import com.valletix.router.RouterPath;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AIPictureBookTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final MockWebServer lesson = new MockWebServer();

  @After
  public void after() throws Exception {
    // Runs after each test, pass or fail, so the mock server is shut down even when an assertion
    // fails.
    StartApp.close();
    lesson.shutdown();
  }

  @Test
  public void picturesPlayInTurnToTheEndMessageAndBackReportsWhatWasWatched() throws Exception {
    Commands c = new Commands();
    Uri one = Uri.fromFile(MediaCommandsTest.mp3(new File(app.getCacheDir(), "p1.mp3"), 1500));
    Uri two = Uri.fromFile(MediaCommandsTest.mp3(new File(app.getCacheDir(), "p2.mp3"), 1500));
    lesson.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"videos\":[{\"url\":\"" + one + "\",\"id\":\"11\"},{\"url\":\"" + two
        + "\",\"id\":\"12\"}],\"trans_param\":{\"lesson\":\"L7\"},\"report_url\":\"" + lesson.url("/report") + "\",\"end_message\":\"all read\"}}"));
    lesson.enqueue(new MockResponse().setBody("{\"code\":0}"));
    NavigationUtils.INSTANCE.navigate(RouterPath.PATH_PICTRUE_BOOK_PLAY, Collections.singletonMap("url", lesson.url("/book/7").toString()));
    Intent intent = shadowOf(app).getNextStartedActivity();
    AIPictureBookActivity book = Robolectric.buildActivity(AIPictureBookActivity.class, intent).setup().get();
    TextView page = book.findViewById(R.id.tv_audio_title);
    // Up to 3000 rounds, each moving the main looper's clock 50 ms, about 150 s of simulated time;
    // the end message appearing as the latest toast stops the loop.
    for (int i = 0; i < 3000 && !"all read".equals(Commands.toast()); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
      Thread.sleep(1);
      // A showing dialog that has a view with the given label gets that view clicked, so playback
      // can go on.
      if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
        ArrayList<View> go = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(go, "继续", View.FIND_VIEWS_WITH_TEXT);
        if (!go.isEmpty()) {
          go.get(0).performClick(); // on mobile data the player asks first
        }
      }
    }
    assertEquals("all read", Commands.toast());
    assertEquals("2/2", page.getText().toString());
    // takeRequest hands out requests in arrival order, so the first one is the lesson fetch.
    assertEquals("/book/7", lesson.takeRequest().getPath());

    book.getOnBackPressedDispatcher().onBackPressed();
    // Waits up to 5 s for the next request, which is the report sent after back is pressed.
    RecordedRequest report = lesson.takeRequest(5, TimeUnit.SECONDS);
    // Finishing may come after the report, so the looper is pumped until the activity finishes or
    // 100 rounds pass.
    for (int i = 0; i < 100 && !book.isFinishing(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
      Thread.sleep(5);
    }
    JSONObject body = new JSONObject(report.getBody().readUtf8());
    assertEquals("L7", body.getJSONObject("trans_param").getString("lesson"));
    // Two played items, two entries in data.
    assertEquals(2, body.getJSONArray("data").length());
    assertTrue(book.isFinishing());
  }
}
