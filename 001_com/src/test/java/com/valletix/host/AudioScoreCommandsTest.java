/*
 * Checks the record panel that the audioscore command puts on the main screen. The first call adds
 * a NewRecordView whose parent is visible, and hideaudioscore sets that parent to GONE. A second
 * audioscore makes the same panel visible again, and the record view found in the window is the
 * very same object, so no second panel is added.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import com.valletix.evaluation.view.NewRecordView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioScoreCommandsTest {
  /**
   * The same command string is sent twice, so both showings use identical content, type, version,
   * alpha and bottomMargin.
   */
  private static final String SCORE = "{\"command\":\"audioscore\",\"content\":\"good morning\",\"type\":\"sentence_en\","
      + "\"version\":2,\"alpha\":0.8,\"bottomMargin\":0.1}";

  @Test
  public void audioScoreShowsOneRecordPanelThatHideAudioScoreHidesAndTheNextAudioScoreShowsAgain() throws Exception {
    Commands c = new Commands();
    Activity main = c.manager.getActivity();
    c.run(SCORE);
    NewRecordView record = VideoPlayerTest.find(main.getWindow().getDecorView(), NewRecordView.class);
    assertNotNull(record);
    View panel = (View) record.getParent();
    assertEquals(View.VISIBLE, panel.getVisibility());
    c.run("{\"command\":\"hideaudioscore\"}");
    assertEquals(View.GONE, panel.getVisibility());
    c.run(SCORE);
    assertEquals(View.VISIBLE, panel.getVisibility());
    // find returns the first NewRecordView in the window; identity with the first one shows the
    // view was reused rather than recreated.
    assertSame(record, VideoPlayerTest.find(main.getWindow().getDecorView(), NewRecordView.class));
  }
}
