package com.valletix.booknb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.renvatec.sdk.ReaderBooks;
import com.renvatec.sdk.bookreader.activity.BookReaderActivity;
import com.therouter.TheRouter;
import com.valletix.booknb.R;
import com.valletix.booknb.common.BookOrderFragment;
import com.valletix.core_book.manager.baseI.IPDPSDKManager;
import com.valletix.data.UserInfoBean;
import com.valletix.json.MoshiUtil;
import com.valletix.utils.BookDirHelper;
import com.valletix.utils.UserUtils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

/** A magic book's user data as the local server keeps it per user and book: follow-read scores back on the next open, cleaned; wrong questions counted. */
@RunWith(RobolectricTestRunner.class)
public class BookUserDataTest {
  private ActivityController<BookReaderActivity> opened;

  @Before
  public void pupil() {
    UserUtils.loginSuccess(MoshiUtil.fromJsonWithType("{\"userid\":\"7\",\"status\":\"login\"}", UserInfoBean.class));
    TheRouter.get(IPDPSDKManager.class); // the app's reader SDK set-up, with its book callbacks
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() { // the pupil reads aloud
      @Override public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
        for (int i = 0; i + 1 < len; i += 2) b[off + i + 1] = (byte) (60 * Math.sin(i / 8.0));
        try { Thread.sleep(len / 32); } catch (InterruptedException e) { return 0; }
        return len;
      }
    });
  }

  /** The downloaded book: page 1 has its image, a sentence with audio (track 1) and a blank to fill in (track 2); unit 11 covers it. */
  private static void book(String id) throws Exception {
    String page = "https://res.reader.example/" + id + "/p1.png";
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    ReaderBooks.store(BookDirHelper.INSTANCE.getBookDetailResource(id, page), "p1.png", png.toByteArray());
    String tracks = "{\"track_id\":1,\"track_index\":1,\"track_url\":\"" + ReaderBooks.audio(id, "s1.wav", 1500) + "\",\"track_text\":\"Good morning\","
        + "\"track_evaluation\":\"Good morning\",\"is_evaluation\":\"1\",\"is_recite\":\"1\",\"track_duration\":1.5,"
        + "\"track_left\":0.1,\"track_top\":0.1,\"track_right\":0.9,\"track_bottom\":0.3},"
        + "{\"track_id\":2,\"track_index\":2,\"track_left\":0.1,\"track_top\":0.5,\"track_right\":0.9,\"track_bottom\":0.7}";
    StringBuilder pages = new StringBuilder();
    for (int i = 1; i <= 4; i++) {
      pages.append(i > 1 ? "," : "").append("{\"page_id\":").append(100 + i).append(",\"page_no\":").append(i)
          .append(i == 1 ? ",\"page_url\":\"" + page + "\",\"track_info\":[" + tracks + "]" : "").append("}");
    }
    ReaderBooks.save(id, "https://res.reader.example/" + id + "/book.json", "{\"bookinfo\":{\"bookid\":\"" + id + "\",\"bookname\":\"English 5A\",\"support\":{\"evaluation\":\"1\"}},"
        + "\"bookpage\":[" + pages + "],\"bookaudio_v2\":[{\"audio_id\":11,\"title\":\"Lesson 1\",\"page_id\":101,\"page_no\":1}]}");
  }

  @After
  public void close() {
    if (opened != null) {
      opened.pause().stop().destroy();
      opened = null;
    }
  }

  /** Opens the unbought book as the app's open hands it to the reader, its wrong-question button (from the book's initialise) in the bottom bar. */
  private BookReaderActivity open(String id) throws Exception {
    close();
    String wrongBook = new JSONObject().put("action", new JSONObject().put("tools", new JSONArray()
        .put(new JSONObject().put("title", "错题本").put("tip_number", 0).put("action", new JSONObject().put("command", "openview"))))).toString();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookReaderActivity.class).putExtra("book_id", id)
        .putExtra("extra_info", new JSONObject().put("key_extra_center_button", wrongBook).toString())
        .putExtra("init_info", "{\"engine_info\":{\"engine_type\":\"engine_v2_base\",\"book_id\":\"" + id
            + "\",\"is_buy\":false,\"jsonurl\":\"https://res.reader.example/" + id + "/book.json\"}}");
    opened = Robolectric.buildActivity(BookReaderActivity.class, intent).setup();
    ReaderBooks.idle(40);
    return opened.get();
  }

  /** A finger's tap on a view at the given fractions of its size, through the window. */
  private static void touch(BookReaderActivity reader, View at, float fx, float fy) throws InterruptedException {
    int[] a = new int[2];
    at.getLocationInWindow(a);
    float x = a[0] + at.getWidth() * fx, y = a[1] + at.getHeight() * fy;
    long now = SystemClock.uptimeMillis();
    View root = reader.getWindow().getDecorView();
    root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    root.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
    ReaderBooks.idle(10);
  }

  private static View shownWithText(BookReaderActivity reader, String text) {
    ArrayList<View> found = new ArrayList<>();
    reader.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    return found.stream().filter(View::isShown).findFirst().orElse(null);
  }

  private static void tap(BookReaderActivity reader, String text) throws InterruptedException {
    touch(reader, shownWithText(reader, text), 0.5f, 0.5f);
  }

  private static View page(BookReaderActivity reader) {
    return reader.findViewById(com.renvatec.sdk.sdk_rj.R.id.fl_paster);
  }

  /** The score shown beside the page's sentence in follow-read mode, or null. */
  private static String scoreTag(BookReaderActivity reader) {
    ViewGroup tags = reader.findViewById(com.renvatec.sdk.sdk_rj.R.id.trackInfoContainer);
    for (int i = 0; i < tags.getChildCount(); i++) {
      View tag = tags.getChildAt(i);
      if (Integer.valueOf(1).equals(tag.getTag(com.renvatec.sdk.sdk_rj.R.id.tag_element_score_view)) && tag.isShown()) {
        return ((TextView) tag).getText().toString();
      }
    }
    return null;
  }

  /** Whether the follow-read button shows its progress bar. */
  private static boolean followProgressShown(BookReaderActivity reader) {
    View button = shownWithText(reader, "follow reading");
    while (button.getId() != R.id.button) {
      button = (View) button.getParent();
    }
    return ((View) button.getParent()).findViewById(R.id.textProgress).isShown();
  }

  @Test
  public void followReadScoreComesBackOnTheNextOpenAndCleanEmptiesIt() throws Exception {
    book("ud5");
    BookReaderActivity reader = open("ud5");
    tap(reader, "follow reading");
    touch(reader, page(reader), 0.5f, 0.2f); // the sentence plays, then the pupil reads it
    for (int i = 0; i < 300 && scoreTag(reader) == null; i++) ReaderBooks.idle(1);
    String score = scoreTag(reader);
    assertTrue(score.matches("\\d+"));
    tap(reader, "exit");

    reader = open("ud5");
    assertTrue(followProgressShown(reader)); // the page's follow reading done
    tap(reader, "follow reading");
    assertEquals(score, scoreTag(reader));
    tap(reader, "exit");

    BookOrderFragment.orderFragmentOf(reader).getCommand().handleCommand(new JSONObject("{\"command\":\"cleanUserData\"}"), null); // as the book's page sends it
    ReaderBooks.idle(10);
    reader = open("ud5");
    assertFalse(followProgressShown(reader)); // neither the app nor the server holds it now
    tap(reader, "follow reading");
    assertNull(scoreTag(reader));
  }

  @Test
  public void aWrongQuestionAddedIsCountedOnTheNextOpen() throws Exception {
    book("ud6");
    String folder = System.getProperty("standin.magicbooks"); // the server's book folder
    if (folder == null) {
      folder = Files.createTempDirectory("magicbooks").toString();
      System.setProperty("standin.magicbooks", folder);
    }
    File content = new File(folder, "ud6/ai_content/11.json"); // the book's AI content for unit 11: the blank may go into the wrong-question book
    content.getParentFile().mkdirs();
    Files.write(content.toPath(), ("{\"ai_product_id\":\"ai-ud6\",\"page_data\":{\"101\":{\"2\":{\"in_wrong_book\":false,\"wrong_book_action\":"
        + "{\"parameters\":{\"item_id\":\"q1\",\"ai_product_id\":\"ai-ud6\",\"book_id\":\"ud6\"}}}}}}").getBytes(StandardCharsets.UTF_8));
    BookReaderActivity reader = open("ud6");
    reader.findViewById(R.id.ivGuideOk).performClick(); // the blanks' guide, seen
    ReaderBooks.idle(5);
    touch(reader, page(reader), 0.5f, 0.6f); // the blank
    ReaderBooks.idle(10);
    assertNotNull(shownWithText(reader, "x1")); // the wrong-question button's count

    reader = open("ud6");
    assertNull(shownWithText(reader, "x1"));
    opened.pause().resume(); // the pupil comes back to the book: the count is asked for
    ReaderBooks.idle(10);
    assertNotNull(shownWithText(reader, "x1"));
  }
}
