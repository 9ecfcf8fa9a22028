/*
 * Plays a 20-second generated MP3 through the playlist's music player. The audio is set as
 * current, and the player activity is built from the intent that jumpToMusicActivity started.
 * After four seconds of looper time it must be playing past a position of 1000, and its play
 * button must pause it. The service is then started by hand; a ringing call state must pause
 * playback, and a return to idle must resume it.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.net.Uri;
import android.os.Looper;
import com.valletix.playlist.R;
import com.valletix.playlist.data.AudioInfo;
import com.valletix.playlist.helper.AudioManager;
import com.valletix.playlist.service.MusicService;
import com.valletix.playlist.util.MusicUtil;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void audioOfTheListPlaysInThePlayerAndItsServicePausesForACall() throws Exception {
    new Commands();
    AudioInfo audio = new AudioInfo();
    audio.audioId = "a1";
    audio.title = "Track";
    audio.duration = 20;
    audio.downloadUrl = Uri.fromFile(MediaCommandsTest.mp3(new File(app.getCacheDir(), "track.mp3"), 20_000)).toString();
    AudioManager.getInstance().setCurrentAudio(audio); // as a list does on a tap (AudioHistoryActivity.onAudioPlay)
    MusicUtil.jumpToMusicActivity();
    Commands.idle();
    Intent intent = shadowOf(app).getNextStartedActivity();
    // The activity class is taken from the intent rather than named, and the next line checks
    // which class it turned out to be.
    Activity player = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    assertEquals("com.valletix.playlist.MusicPlayActivity", player.getClass().getName());
    // 40 rounds of 100 ms of looper time, 4 s of clock, with 2 ms sleeps, so playback has time to
    // move past the position checked next.
    for (int i = 0; i < 40; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
      Thread.sleep(2);
    }
    assertTrue(MusicUtil.isPlaying());
    assertTrue(MusicUtil.getInstance().getAudioPlayManager().getCurrentPosition() > 1000);
    // Playback is running at this point, so this click is the pause.
    player.findViewById(R.id.ivPlay).performClick();
    Commands.idle();
    assertFalse(MusicUtil.isPlaying());

    Robolectric.buildService(MusicService.class).create().startCommand(0, 1); // Robolectric's service list is no ArrayList: start it as Android would
    Commands.idle();
    // Starting the service resumes playback, which the call-state checks below need as their
    // starting point.
    assertTrue(MusicUtil.isPlaying());
    TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    // Ringing must pause; going back to idle must resume, so both transitions are checked in turn.
    shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
    Commands.idle();
    assertFalse(MusicUtil.isPlaying());
    shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
    Commands.idle();
    assertTrue(MusicUtil.isPlaying());
  }
}
