/*
 * Exercises the recite-camp commands through Commands, and the permission screen directly. The
 * photo test reads the JSON the command passes to the activity it starts. The audio tests either
 * answer the microphone request by hand or seed a failed report in NBBookPreference, then read
 * what is sent back to the page. The screen tests grant or deny permissions before building
 * PermissionActivity and send raw touches to its switches. StartApp.close runs after each test.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.MotionEvent;
import androidx.fragment.app.FragmentActivity;
import com.valletix.booknb.data.CorrectRecordFailData;
import com.valletix.booknb.preference.NBBookPreference;
import com.valletix.recitewords.databinding.ActivityPermissionBinding;
import com.valletix.recitewords.ui.PermissionActivity;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The recite camp commands of recitewords' interceptor and its permission screen. */
@RunWith(RobolectricTestRunner.class)
public class ReciteCampTest {
  /**
   * Robolectric's application, used to grant or deny permissions and to read the activities the
   * code starts.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void after() {
    StartApp.close();
  }

  @Test
  public void takeAiPhotoGetsTheCampDefaultsButKeepsWhatThePageGave() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    Commands c = new Commands();
    // The page supplies only a type name and show_example false; every other key checked below
    // must come from the camp defaults.
    c.run("{\"command\":\"take_ai_photo\",\"type_name\":\"口算批改\",\"show_example\":false}");
    JSONObject data = new JSONObject(shadowOf(app).getNextStartedActivity().getStringExtra("data"));
    assertTrue(data.getString("result_web_url"), data.getString("result_web_url").endsWith("homework-correction/#/correction-result"));
    assertEquals("去批改", data.getString("next_step_btn_name"));
    // The object key ends in the current year and month as yyyy/MM, so the test formats today's
    // date instead of fixing a value.
    assertEquals("user_upload/ai_photo/" + new SimpleDateFormat("yyyy/MM").format(new Date()), data.getString("oss_object_key"));
    assertTrue(data.getBoolean("use_timestamp_name"));
    // The page's false must survive the defaults, so page values win over them.
    assertFalse(data.getBoolean("show_example"));
  }

  @Test
  public void campEvaAudioDeniedTheMicrophoneTellsThePageItWasRefused() throws Exception {
    Commands c = new Commands();
    c.run("{\"command\":\"camp_eva_audio\",\"enginetype\":\"en\",\"activityid\":\"a1\",\"words\":[\"good\",\"morning\"]}");
    FragmentActivity main = c.manager.getActivity();
    // RECORD_AUDIO was never granted here, so the command has to ask for it before evaluating.
    ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
    assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
    // Answering the request with a denial by hand plays the system's part, and idling lets the
    // outcome reach the page.
    main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
    Commands.idle();
    // Only the last message sent is checked; a refusal reaches the page as success 0 with state 1
    // for activity a1.
    JSONObject sent = (JSONObject) c.sent.get(c.sent.size() - 1);
    assertEquals("camp_eva_result", sent.getString("command"));
    assertEquals("a1", sent.getString("activityid"));
    assertEquals(0, sent.getInt("success"));
    assertEquals(1, sent.getInt("state"));
  }

  @Test
  public void resubmitSendsTheReportThatFailedAndPlayWithoutAudioSaysSo() throws Exception {
    Commands c = new Commands();
    // Seeds a failed report for a2 so the resubmit command has stored data to send again.
    NBBookPreference.INSTANCE.setCorrectRecordFailData("a2", new CorrectRecordFailData("type_report",
        "{\"activityid\":\"a2\",\"text\":\"good morning\",\"result\":{\"score\":80}}"));
    c.run("{\"command\":\"camp_eva_result_resubmit\",\"activityid\":\"a2\"}");
    JSONObject sent = null;
    // Resubmitting waits on the report server, so the loop idles up to 100 rounds until the first
    // message is sent.
    for (int i = 0; i < 100 && sent == null; i++) {
      Commands.idle();
      sent = c.sent.isEmpty() ? null : (JSONObject) c.sent.get(0);
    }
    assertEquals("a2", sent.getString("activityid"));
    assertEquals(1, sent.getInt("success")); // the report server took it
    // The resent data must carry the stored text, which shows it came from the seeded record.
    assertTrue(sent.getString("reslut_data").contains("good morning"));

    c.run("{\"command\":\"camp_eva_play_audio\",\"activityid\":\"a3\"}");
    // Nothing holds audio for a3, so the command shows the empty-address toast instead of playing.
    assertEquals("音频播放地址为空", Commands.toast());
  }

  @Test
  public void permissionScreenShowsTheGrantsAndSendsATouchToTheSystemSettings() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    // Camera is granted and the microphone denied, so the two switches must start in opposite
    // states.
    shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
    PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
    ActivityPermissionBinding binding = (ActivityPermissionBinding) screen.getBinding();
    assertTrue(binding.camera.isChecked());
    assertFalse(binding.micro.isChecked());
    // A lone ACTION_DOWN is enough to open the app's settings page; the switch stays off because
    // the grant itself has not changed.
    binding.micro.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    Intent settings = shadowOf(app).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    assertFalse(binding.micro.isChecked());
  }

  @Test
  public void aTapOnASwitchOpensTheSystemSettingsOnce() throws Exception {
    PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
    ActivityPermissionBinding binding = (ActivityPermissionBinding) screen.getBinding();
    // A down and then an up on the same switch must open the settings only once, which the null
    // from the second lookup proves.
    binding.camera.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    binding.camera.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
