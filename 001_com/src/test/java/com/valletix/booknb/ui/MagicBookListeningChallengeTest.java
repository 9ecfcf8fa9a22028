package com.valletix.booknb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import com.renvatec.sdk.ReaderBooks;
import com.renvatec.sdk.bookreader.activity.BookReaderActivity;
import com.renvatec.sdk.data.TrackMode;
import com.renvatec.sdk.sdk_rj.R;
import com.valletix.host.Commands;
import com.valletix.host.StartApp;
import com.valletix.utils.UserUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** A magic book's listening challenge, started from its bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class MagicBookListeningChallengeTest {
  private ActivityController<BookReaderActivity> opened;

  @After
  public void close() {
    if (opened != null) {
      opened.pause().stop().destroy();
    }
    StartApp.close();
    UserUtils.logout(); // the stores of the MMKV shadow outlive a test
  }

  /** Whether the view is seen: shown, and neither it nor a parent faded out. */
  private static boolean seen(View view) {
    boolean seen = view.isShown();
    for (View v = view; seen && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) seen = v.getAlpha() == 1f;
    return seen;
  }

  @Test
  public void theBarsListeningChallengeButtonStartsTheChallenge() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage, with room for books
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
    String sentences = "";
    for (int i = 1; i <= 2; i++) { // page 1's two sentences: the first at the top, the second in the middle
      sentences += (i > 1 ? "," : "") + "{\"track_id\":" + i + ",\"track_index\":" + i + ",\"track_url\":\"" + ReaderBooks.serve("lc1", "s" + i + ".wav", "lc1", ReaderBooks.tone(1000))
          + "\",\"track_text\":\"Sentence " + i + "\",\"track_evaluation\":\"Sentence " + i + "\",\"is_evaluation\":\"1\",\"is_recite\":\"1\",\"track_duration\":1,"
          + "\"track_left\":0.1,\"track_top\":" + (i * 0.4 - 0.3) + ",\"track_right\":0.9,\"track_bottom\":" + (i * 0.4 - 0.1) + "}";
    }
    ReaderBooks.serve("lc1", "{\"bookinfo\":{\"bookid\":\"lc1\",\"bookname\":\"English 5A\",\"support\":{\"evaluation\":\"1\"}},\"bookpage\":["
        + "{\"page_id\":101,\"page_no\":1,\"page_url\":\"" + ReaderBooks.serve("lc1", "p1.png", "p1.png", ReaderBooks.png(600, 800)) + "\",\"track_info\":[" + sentences + "]},"
        + "{\"page_id\":102,\"page_no\":2},{\"page_id\":103,\"page_no\":3}]}");
    Commands web = new Commands();
    web.logIn("13912345678");
    Thread.sleep(1100); // the app drops an open within a second of the last (another test's)
    web.run("{\"command\":\"app_action_openbook\",\"begin_need_command_\":false,\"bookid\":\"lc1\",\"engine_type\":\"engine_v2_base\"}");
    opened = Robolectric.buildActivity(BookReaderActivity.class, Commands.nextStarted()).setup();
    BookReaderActivity reader = opened.get();
    ReaderBooks.firstPage(reader);

    View button = BookUserDataTest.shownWithText(reader, reader.getString(R.string.book_reader_listen_challenge_label));
    ReaderBooks.touch(reader, button, 0.5f, 0.5f);
    ReaderBooks.idle(30);
    TextView progress = reader.findViewById(R.id.tvProcess);
    assertNotNull(progress); // the challenge's screen
    assertEquals(reader.getString(R.string.label_study_process, 0, 2), progress.getText().toString());
    for (int i = 0; i < 100 && reader.findViewById(R.id.robot_text).isShown(); i++) {
      ReaderBooks.idle(2); // the welcome audio plays; its end has the robot read a sentence
    }
    assertFalse(reader.findViewById(R.id.robot_text).isShown());
    ReaderBooks.idle(10);
    boolean first = reader.getNormalPlayer().getCurrentPlayUrl().contains("s1.wav"); // the sentence heard
    ReaderBooks.touch(reader, reader.findViewById(R.id.fl_paster), 0.5f, first ? 0.2f : 0.6f);
    ReaderBooks.idle(10); // the tap confirmed (no second one), the bubble's answer given
    assertEquals(reader.getString(R.string.label_study_process, 1, 2), progress.getText().toString());

    ReaderBooks.touch(reader, BookUserDataTest.shownWithText(reader, reader.getString(R.string.pdp_exit)), 0.5f, 0.5f);
    ReaderBooks.idle(20);
    assertEquals(TrackMode.NORMAL, reader.viewModelValue().getCurrentTrackMode());
    assertTrue(seen(button)); // the bottom bar back
  }
}
