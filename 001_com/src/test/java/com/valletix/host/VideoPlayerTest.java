/*
 * Plays local audio files through the videoplay command. One test uses a trial clip that stops at
 * the end of the trial and offers a button whose action command runs on tap. The other uses a like
 * that fails on a clip with no known count. The two static helpers are also used by other tests in
 * this package: click taps a view by its text, and find returns a view by its type.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.jalrorix.exoplayer.video.view.VideoExperienceEndView;
import com.valletix.common.data.LikeData;
import com.valletix.playlist.VideoPlayerActivity;
import com.valletix.widget.like.LikeView;
import com.yy.mobile.rollingtextview.RollingTextView;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void trialVideoStopsAtTheTrialEndAndOffersTheBuyAction() throws Exception {
    // A 90 s clip with experience_minutes 1 means the trial ends at 60 s, well before the clip
    // does.
    File video = MediaCommandsTest.mp3(new File(app.getCacheDir(), "lesson.mp3"), 90_000);
    Commands c = new Commands();
    // The finish_button action is itself a changetitle command, so tapping buy should set the
    // player's title to buying.
    c.run("{\"command\":\"videoplay\",\"mp4\":\"" + Uri.fromFile(video) + "\",\"title\":\"Lesson\",\"auto_play\":true,"
        + "\"experience_data\":{\"experience_minutes\":1,\"finish_button\":{\"text\":\"trial over\",\"button_text\":\"buy\","
        + "\"action\":{\"command\":\"changetitle\",\"title\":\"buying\"}}}}");
    Intent intent = shadowOf(app).getNextStartedActivity();
    VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    Commands.idle();
    click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续"); // on mobile data the player asks first
    VideoExperienceEndView end = null;
    // Up to 3000 passes, each moving 50 ms of looper time (150 s in all) and sleeping 1 ms of real
    // time, until the trial's end view is in the player's window.
    for (int i = 0; i < 3000 && end == null; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
      Thread.sleep(1);
      end = find(player.getWindow().getDecorView(), VideoExperienceEndView.class);
    }
    assertNotNull(end);
    assertFalse(player.getVideoContainer().getVideoView().isPlaying());
    // The position must stay below 61 000 ms: the 60 000 ms trial end plus a second of slack for
    // the 50 ms steps.
    assertTrue(player.getVideoContainer().getVideoView().getCurrentPosition() < 61_000);
    click(end, "buy");
    Commands.idle();
    assertEquals("buying", player.getTitle().toString());
  }

  @Test
  public void aFailedLikeOnAVideoWithNoCountKeepsTheCountBlank() throws Exception {
    File video = MediaCommandsTest.mp3(new File(app.getCacheDir(), "like.mp3"), 1_000);
    new Commands().run("{\"command\":\"videoplay\",\"mp4\":\"" + Uri.fromFile(video) + "\",\"title\":\"Lesson\"}");
    VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    Commands.idle();
    player.getVideoContainer().initLike(new LikeData(null, "", false, null), () -> kotlin.Unit.INSTANCE); // no count known
    LikeView like = find(player.getWindow().getDecorView(), LikeView.class);
    // After a click and a refused like, the view must end unliked with its number still empty
    // rather than showing any count.
    like.performClick();
    player.getVideoContainer().likeFailed(); // as the screen does when the server refuses the like
    Commands.idle();
    assertFalse(like.isLiked());
    assertEquals("", ((RollingTextView) like.findViewById(com.valletix.widget.R.id.tv_number)).getText().toString());
  }

  /**
   * Collects the views under root whose text contains text, ignoring case as FIND_VIEWS_WITH_TEXT
   * does, and clicks the first one. With no match, get(0) throws IndexOutOfBoundsException.
   */
  static void click(View root, String text) {
    java.util.ArrayList<View> views = new java.util.ArrayList<>();
    root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
    views.get(0).performClick();
  }

  /**
   * A depth-first search that checks the view itself first and then each child in index order. It
   * returns the first match in that order, or null when there is none.
   */
  static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
