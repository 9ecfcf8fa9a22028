/*
 * Opens video courses through the open_intensive_course command and drives their exercise stages.
 * These are a version 2 reading stage both inside and outside PK, a fill-in stage typed on the
 * in-screen keyboard, and a group stage whose winner gets the success head. openCourse stores a
 * one-stage course JSON on the local server, opens it and builds the player. await polls until a
 * view is shown with the wanted text. Microphone input comes from a ShadowAudioRecord source,
 * which @After clears along with the app and the logged-in user.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.valletix.data.UserInfoBean;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.TextInputView;
import com.valletix.json.MoshiUtil;
import com.valletix.playlist.VideoPlayerActivity;
import com.valletix.utils.UserUtils;
import java.io.File;
import java.util.concurrent.TimeUnit;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** A course video's PK reading stage runs through the V2 exercise helper and shows the scored result. */
@RunWith(RobolectricTestRunner.class)
public class VideoExerciseTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void after() {
    // The source is set through a static call, so it is cleared here; otherwise a later test would
    // read the same wave.
    ShadowAudioRecord.clearSource();
    StartApp.close();
    UserUtils.logout(); // the stores of the MMKV shadow outlive a test
  }

  /**
   * Polls up to 4000 times. Each pass moves the main looper clock by stepMs and sleeps 5 ms of
   * real time. A view counts once it exists and is shown, and, when text is not null, once it is a
   * TextView with exactly that text. With stepMs 20, this allows 80 s of looper time before it
   * throws.
   */
  private static View await(VideoPlayerActivity player, int id, String text, int stepMs) throws Exception {
    for (int i = 0; i < 4000; i++) {
      View v = player.findViewById(id);
      if (v != null && v.isShown() && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
      shadowOf(Looper.getMainLooper()).idleFor(stepMs, TimeUnit.MILLISECONDS);
      Thread.sleep(5);
    }
    throw new AssertionError("not shown: " + id);
  }

  private VideoPlayerActivity openCourse(String name, JSONObject stage) throws Exception {
    return openCourse(name, stage, null);
  }

  /** Puts a one-stage course (with its groups, if given) on the local server, opens it by its command and starts it past the dialog. */
  private VideoPlayerActivity openCourse(String name, JSONObject stage, JSONArray groups) throws Exception {
    // The 20 s audio file serves as the course video. It is long enough for a stage that starts at
    // 2000 ms and runs for up to 8000 or 30000 ms.
    File video = MediaCommandsTest.mp3(new File(app.getCacheDir(), "course.mp3"), 20_000);
    // The course holds code 0, the file URI of the video, a stage array with the single stage, and
    // group_info. When groups is null, JSONObject.put removes the key, so group_info is left out.
    JSONObject course = new JSONObject().put("code", 0).put("video_url", Uri.fromFile(video).toString())
        .put("stage", new JSONArray().put(stage)).put("group_info", groups);
    String url = "https://oss.service.example/courses/" + name + ".json";
    // A PUT to the course URL stores the body on the local server. The response is closed at once,
    // since only the stored copy matters.
    new OkHttpClient().newCall(new Request.Builder().url(url)
        .put(RequestBody.create(course.toString(), MediaType.get("application/json"))).build()).execute().close();
    new Commands().run("{\"command\":\"open_intensive_course\",\"url\":\"" + url + "\"}");
    Intent intent = shadowOf(app).getNextStartedActivity();
    // The command only starts an intent, so the player is built from it here.
    VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    // the window reads as shown, as on a device: Robolectric leaves it hidden, and there Lottie never plays an animation
    // whose composition loaded before its play call (as on a busy machine)
    ReflectionHelpers.setField(ReflectionHelpers.getField(player.getWindow().getDecorView(), "mAttachInfo"), "mWindowVisibility", View.VISIBLE);
    Commands.idle();
    // The dialog shown on opening is passed by tapping the button that carries this text.
    VideoPlayerTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续");
    return player;
  }

  @Test
  public void pkReadingStageScoresTheSpokenAnswerAndBackWaitsUntilItIsDone() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() { // a pupil reading aloud
      @Override public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
        // Fills every second byte, starting at off + 1, with 60 times the sine of i / 8. The bytes
        // in between are left untouched.
        for (int i = 0; i + 1 < len; i += 2) b[off + i + 1] = (byte) (60 * Math.sin(i / 8.0));
        // Each read sleeps len / 32 ms, for example 100 ms for 3200 bytes, so the audio arrives
        // spread over time. An interrupt ends the read with 0 bytes.
        try { Thread.sleep(len / 32); } catch (InterruptedException e) { return 0; }
        return len;
      }
    });
    // A version 2 stage with join_pk set. It starts at 2000 ms of the video and holds one reading
    // exercise whose answer is good morning.
    VideoPlayerActivity player = openCourse("c2", new JSONObject().put("index", 1).put("version", "2").put("join_pk", true)
            .put("join_pk_index", 1).put("video_start_at", 2000).put("max_duration", 8000)
            .put("exercises", new JSONArray().put(new JSONObject().put("id", 7).put("type", "朗读题")
                .put("correct_answer", "good morning"))));

    // Moves looper time in 20 ms steps, at most 500 steps or 10 s, until playback passes 1000 ms.
    for (int i = 0; i < 500 && player.getVideoContainer().getVideoView().getCurrentPosition() < 1000; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
    }
    ShadowChoreographer.setPaused(true); // frames only as the clock moves: the exercise's animations run on
    await(player, R.id.iv_v2_time_title, "第1轮PK", 20);
    View mic = await(player, R.id.ivMicrophone, null, 20);
    // Pressing back while the exercise runs must not close the player. Instead a toast appears and
    // the activity is not finishing.
    player.getOnBackPressedDispatcher().onBackPressed();
    shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
    assertEquals("正在答题 请勿退出哦", Commands.toast());
    assertFalse(player.isFinishing());
    // Waits for the read-aloud label to show this text before the microphone is tapped.
    await(player, R.id.tvReadAloud, "听到啦，真棒", 20);
    mic.performClick();
    await(player, R.id.tv_review_title, "你可太棒啦！", 5); // an Excellent reading (its animation loads in real time)
  }

  @Test
  public void readingStageOutsidePkShowsTheClassReadingTitle() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    // The same stage with join_pk false. The title view must then show the class-reading text
    // instead of a numbered PK round.
    VideoPlayerActivity player = openCourse("c4", new JSONObject().put("index", 1).put("version", "2").put("join_pk", false)
            .put("video_start_at", 2000).put("max_duration", 8000)
            .put("exercises", new JSONArray().put(new JSONObject().put("id", 7).put("type", "朗读题")
                .put("correct_answer", "good morning"))));

    for (int i = 0; i < 500 && player.getVideoContainer().getVideoView().getCurrentPosition() < 1000; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
    }
    ShadowChoreographer.setPaused(true);
    await(player, R.id.iv_v2_time_title, "课堂朗读", 20);
  }

  @Test
  public void fillInStageTypesACapitalAfterTheCapsKeyAndTakesAnOptionWrittenWithSpaces() throws Exception {
    // A version 1 fill-in stage. Its input holds the options Tom and Tim in brackets, with spaces
    // around the bar.
    VideoPlayerActivity player = openCourse("c3", new JSONObject().put("index", 1).put("version", "1").put("name", "中断答题中")
            .put("video_start_at", 2000).put("max_duration", 30000)
            .put("exercises", new JSONArray().put(new JSONObject().put("id", 8).put("type", "填空题").put("sub_type", "文字")
                .put("question", new JSONObject().put("text", "Fill in the name.").put("input", "[Tom | Tim] is my friend.")))));

    // The caps key is waited for, since the keyboard appears only after the stage starts. The
    // letter keys are then tapped directly.
    View caps = await(player, R.id.key_caps, null, 20);
    caps.performClick(); // upper case for the first letter
    player.findViewById(R.id.key_t).performClick();
    caps.performClick(); // and back
    player.findViewById(R.id.key_o).performClick();
    player.findViewById(R.id.key_m).performClick();
    TextInputView input = VideoPlayerTest.find(player.getWindow().getDecorView(), TextInputView.class);
    // The typed Tom fills the brackets, and checkCorrect accepts it against the options written
    // with spaces.
    assertTrue(input.getInputText(), input.getInputText().startsWith("[Tom]"));
    assertTrue(input.checkCorrect());
  }

  @Test
  public void myGroupWinningTheStageGetsTheSuccessHeadOnItsSide() throws Exception {
    // Logs in as user 7, so the group that lists user_id 7 is the current user's group.
    UserUtils.loginSuccess(MoshiUtil.fromJsonWithType("{\"userid\":\"7\",\"status\":\"login\"}", UserInfoBean.class));
    // Two groups are given: the user's own, holding user 7, and another with no users. The user's
    // answer therefore decides the winner.
    VideoPlayerActivity player = openCourse("c5", new JSONObject().put("index", 1).put("version", "1").put("name", "中断答题中")
            .put("video_start_at", 2000).put("max_duration", 30000)
            .put("exercises", new JSONArray().put(new JSONObject().put("id", 8).put("type", "填空题").put("sub_type", "文字")
                .put("question", new JSONObject().put("text", "Fill in the name.").put("input", "[Tom | Tim] is my friend.")))),
        new JSONArray().put(new JSONObject().put("my_group", true).put("users", new JSONArray().put(new JSONObject().put("user_id", "7"))))
            .put(new JSONObject().put("my_group", false).put("users", new JSONArray())));

    await(player, R.id.input_next, null, 20).performClick(); // I answer (scored); the other group has nobody
    await(player, R.id.transitions_container, null, 20);
    ImageView head = player.findViewById(R.id.iv_left_head_bg);
    // The left head background was created from the success drawable, so the user's group won and
    // is drawn on the left.
    assertEquals(R.drawable.bg_success_head, shadowOf(head.getDrawable()).getCreatedFromResId());
  }
}
