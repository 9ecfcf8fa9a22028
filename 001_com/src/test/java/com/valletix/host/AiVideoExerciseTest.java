/*
 * Drives an intensive course from the open_intensive_course web command to the moment the player
 * is interrupted. The helper publishes a course JSON with one stage of version 2.1 and sends the
 * command. It then builds VideoPlayerActivity from the started intent and advances the main looper
 * until the fragment tagged for evaluation is attached and its container is shown. Both tests
 * share that helper. The first checks the fragment class, that the video is paused and that its
 * web child loaded the course's interrupt_exercise_url. The second recreates the activity first
 * and checks that the same page comes back.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.valletix.feature.aiclass.video_exercise.v21_exercise.AIClassEvalFragment;
import com.valletix.playlist.VideoPlayerActivity;
import com.valletix.webview.ui.BaseWebFragment;
import java.io.File;
import java.util.concurrent.TimeUnit;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AiVideoExerciseTest {
  /**
   * Shared by the helper: its cache directory holds the generated media file, and its shadow
   * reports the activity the command starts.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void intensiveCourseVideoPausesAtItsV21StageAndShowsTheEvaluationPage() throws Exception {
    String page = "https://m.edu.example/eval/page?x=1";
    VideoPlayerActivity player = openCourseAtItsV21Stage(page).get();
    Fragment eval = player.getSupportFragmentManager().findFragmentByTag("评测");
    assertNotNull(eval);
    assertEquals(AIClassEvalFragment.class, eval.getClass());
    // The video must not be playing while the evaluation page covers it.
    assertFalse(player.getVideoContainer().getVideoView().isPlaying());
    // The web fragment is expected as the evaluation fragment's first child; any other type makes
    // this cast throw.
    BaseWebFragment web = (BaseWebFragment) eval.getChildFragmentManager().getFragments().get(0);
    assertEquals(page, shadowOf(web.getBaseWebView()).getLastLoadedUrl());
  }

  @Test
  public void theEvaluationPageIsBuiltAgainWhenThePlayerIsRecreated() throws Exception {
    String page = "https://m.edu.example/eval/page?x=1";
    ActivityController<VideoPlayerActivity> controller = openCourseAtItsV21Stage(page);
    // After recreation the tag must again resolve to an AIClassEvalFragment whose web child shows
    // the same URL, so the page survives the activity being rebuilt.
    controller.recreate(); // as on a screen rotation
    Commands.idle();
    Fragment eval = controller.get().getSupportFragmentManager().findFragmentByTag("评测");
    assertEquals(AIClassEvalFragment.class, eval.getClass());
    BaseWebFragment web = (BaseWebFragment) eval.getChildFragmentManager().getFragments().get(0);
    assertEquals(page, shadowOf(web.getBaseWebView()).getLastLoadedUrl());
  }

  /** Opens the course as the web command does and plays it until its V2.1 evaluation page shows. */
  private ActivityController<VideoPlayerActivity> openCourseAtItsV21Stage(String page) throws Exception {
    File video = MediaCommandsTest.mp3(new File(app.getCacheDir(), "course.mp3"), 20_000);
    // The course has code 0, a local file as video_url, the page to show on interruption, and a
    // single stage with index 1, version 2.1, video_start_at 2000 and max_duration 5000.
    JSONObject course = new JSONObject().put("code", 0).put("video_url", Uri.fromFile(video).toString())
        .put("interrupt_exercise_url", page)
        .put("stage", new JSONArray().put(new JSONObject().put("index", 1).put("version", "2.1")
            .put("video_start_at", 2000).put("max_duration", 5000)));
    Commands c = new Commands(); // starts the app and its stand-in server, where the course is published
    // A PUT stores the course at the same URL that the command below reads; close() releases the
    // response.
    new OkHttpClient().newCall(new Request.Builder().url("https://oss.service.example/courses/c1.json")
        .put(RequestBody.create(course.toString(), MediaType.get("application/json"))).build()).execute().close();

    c.run("{\"command\":\"open_intensive_course\",\"url\":\"https://oss.service.example/courses/c1.json\"}");
    Intent intent = shadowOf(app).getNextStartedActivity();
    ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    VideoPlayerActivity player = controller.get();
    Commands.idle();
    // The latest dialog must offer a button with this label; clicking it lets the loop below wait
    // for the stage.
    VideoPlayerTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续"); // mobile data prompt
    Fragment eval = null;
    // The loop runs at most 2000 rounds of 20 ms of looper time, which is 40 s simulated, and
    // stops once the fragment exists, is added and its view's parent is shown. Thread.sleep(1)
    // gives other threads real time between rounds.
    for (int i = 0; i < 2000 && (eval == null || !eval.isAdded() || !((View) eval.getView().getParent()).isShown()); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
      Thread.sleep(1);
      eval = player.getSupportFragmentManager().findFragmentByTag("评测");
    }
    // Fails here when the 2000 rounds ran out without the fragment appearing.
    assertNotNull(eval);
    return controller;
  }
}
