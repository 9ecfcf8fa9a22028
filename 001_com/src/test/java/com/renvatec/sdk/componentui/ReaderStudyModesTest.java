/*
 * Drives the reader's study modes on book b7, which is written again before each test:
 * follow-reading assessment, recite, repeat, and leaving a mode with back. openReader first grants
 * the record permission and feeds ShadowAudioRecord a synthetic voice. It then writes the book and
 * opens the reader. Each test taps a bottom-bar label by its text, taps the page's sentence
 * through window touch events, and waits with awaitShown until the expected view appears. The last
 * test finishes this reader and opens a second book, b8, whose first page holds two sentences.
 */
package com.renvatec.sdk.componentui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.renvatec.sdk.ReaderBooks;
import com.renvatec.sdk.bookreader.activity.BookReaderActivity;
import com.renvatec.sdk.data.PdpSDKConfig;
import com.renvatec.sdk.data.TrackMode;
import com.renvatec.sdk.init.manager.PdpSDKManager;
import com.renvatec.sdk.sdk_rj.R;
import com.valletix.utils.BookDirHelper;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

/** The reader's study modes as a pupil uses them: bottom button, a tap on the page's sentence, the result shown. */
@RunWith(RobolectricTestRunner.class)
public class ReaderStudyModesTest {
  /**
   * Saved beside the book and passed again as jsonurl in init_info.
   */
  private static final String URL = "https://res.reader.example/b7/book.json";
  /**
   * Appears in the json as page 1's page_url and names the file the page image is stored in.
   */
  private static final String PAGE = "https://res.reader.example/b7/p1.png";
  /**
   * Set by openReader before each test; the last test replaces it with a reader for b8.
   */
  private BookReaderActivity reader;

  /** The downloaded book (as BookReaderActivityTest makes it): page 1 has its image and one sentence with audio, all encrypted. */
  private static void localBook(String bookId) throws Exception {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // A blank 600x800 ARGB PNG, encrypted under the key p1.png.
    Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    ReaderBooks.store(BookDirHelper.INSTANCE.getBookDetailResource(bookId, PAGE), "p1.png", png.toByteArray());
    // The sentence's audio is a 1500 ms tone, matching track_duration 1.5, and the sentence is
    // marked for evaluation and recite.
    String track = "{\"track_id\":1,\"track_index\":1,\"track_url\":\"" + ReaderBooks.audio(bookId, "s1.wav", 1500) + "\",\"track_text\":\"Good morning\","
        + "\"track_evaluation\":\"Good morning\",\"is_evaluation\":\"1\",\"is_recite\":\"1\",\"track_duration\":1.5,"
        + "\"track_left\":0.1,\"track_top\":0.1,\"track_right\":0.9,\"track_bottom\":0.3}";
    StringBuilder pages = new StringBuilder();
    for (int i = 1; i <= 8; i++) {
      // Eight pages; only page 1 gets page_url and the sentence.
      pages.append(i > 1 ? "," : "").append("{\"page_id\":").append(100 + i).append(",\"page_no\":").append(i)
          .append(",\"page_name\":\"p").append(i).append("\"").append(i == 1 ? ",\"page_url\":\"" + PAGE + "\",\"track_info\":[" + track + "]" : "").append("}");
    }
    // The support block sets evaluation and autoread to 1; the catalog has one lesson, on page 1.
    String book = "{\"bookinfo\":{\"bookid\":\"" + bookId + "\",\"bookname\":\"English 3A\",\"support\":{\"evaluation\":\"1\",\"autoread\":\"1\"}},"
        + "\"bookpage\":[" + pages + "],\"bookaudio_v2\":[{\"title\":\"Lesson 1\",\"unit\":\"Unit 1\",\"page_id\":101,\"page_no\":1}]}";
    ReaderBooks.save(bookId, URL, book);
  }

  @Before
  public void openReader() throws Exception {
    PdpSDKManager.INSTANCE.init(RuntimeEnvironment.getApplication(), new PdpSDKConfig.Builder("key").build());
    // Granted before the reader opens, since the scoring modes record the pupil.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() { // the pupil reads aloud
      @Override public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
        // Fills only the second byte of each two-byte pair with 60·sin(i/8); the first bytes keep
        // what the buffer held.
        for (int i = 0; i + 1 < len; i += 2) b[off + i + 1] = (byte) (60 * Math.sin(i / 8.0));
        // Sleeps len/32 ms, which is real time for 16-bit mono at 16 kHz (32 bytes per
        // millisecond): 3200 bytes sleep 100 ms. An interrupt reads 0 bytes.
        try { Thread.sleep(len / 32); } catch (InterruptedException e) { return 0; }
        return len;
      }
    });
    localBook("b7");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookReaderActivity.class).putExtra("book_id", "b7")
        .putExtra("init_info", "{\"engine_info\":{\"engine_type\":\"engine_sdk_renjiao\",\"book_id\":\"b7\",\"jsonurl\":\"" + URL + "\"}}");
    reader = Robolectric.buildActivity(BookReaderActivity.class, intent).setup().get();
    // 40 idles give 2 s of looper time and 0.4 s of real sleep for the book to load.
    ReaderBooks.idle(40);
  }

  /** A finger's tap on the middle of a view, through the window. */
  private void touch(View at) throws InterruptedException {
    touch(at, 0.5f, 0.5f);
  }

  private void touch(View at, float fx, float fy) throws InterruptedException {
    ReaderBooks.touch(reader, at, fx, fy);
  }

  private void tap(String text) throws InterruptedException {
    ArrayList<View> found = new ArrayList<>();
    // Searches the whole window for views whose text contains the given text; tap touches the
    // first one, and with none found, get(0) throws.
    reader.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    touch(found.get(0));
  }

  /** Taps the sentence on page 1's image (its area: 0.1-0.9 across, 0.1-0.3 down). */
  private void tapSentence() throws InterruptedException {
    // The fractions are of fl_paster's own size.
    touch(reader.findViewById(R.id.fl_paster), 0.5f, 0.2f);
  }

  /** The first shown view with this id (several layouts share ids). */
  private static View shown(View v, int id) {
    // isShown is false when any ancestor is hidden, so skipping a hidden view's subtree loses no
    // match.
    if (!v.isShown()) return null;
    if (v.getId() == id) return v;
    if (v instanceof ViewGroup) {
      // Depth first, in child order.
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = shown(((ViewGroup) v).getChildAt(i), id);
        if (found != null) return found;
      }
    }
    return null;
  }

  private View awaitShown(int id) throws InterruptedException {
    // Up to 300 idles, about 15 s of looper time and 3 s of sleep, before failing with the id's
    // resource name.
    for (int i = 0; i < 300; i++) {
      View v = shown(reader.getWindow().getDecorView(), id);
      if (v != null) return v;
      ReaderBooks.idle(1);
    }
    throw new AssertionError("not shown: " + reader.getResources().getResourceEntryName(id));
  }

  private String text(int id) throws InterruptedException {
    return ((TextView) awaitShown(id)).getText().toString();
  }

  @Test
  public void followReadingPlaysTheSentenceThenScoresThePupilsReading() throws Exception {
    tap(reader.getString(R.string.pdp_assessment));
    tapSentence(); // the sentence plays; recording starts once the player reports it playing
    // tv_fluency appears once scoring ends and must hold digits only.
    assertTrue(text(R.id.tv_fluency).matches("\\d+"));
    ArrayList<View> words = new ArrayList<>();
    // The result view must show the word morning exactly once.
    awaitShown(R.id.tv_result).findViewsWithText(words, "morning", View.FIND_VIEWS_WITH_TEXT);
    assertEquals(1, words.size());
    // The view model's score for the page's first sentence, which must appear rounded beside it:
    // 87.6 would show as 88.
    Float score = reader.viewModelValue().getCurrentBookPage().getTrack_info().get(0).getFollowScore();
    ViewGroup page = reader.findViewById(R.id.trackInfoContainer);
    View tag = null;
    // Picks the child of trackInfoContainer whose tag under tag_element_score_view is 1; if
    // several match, the last one wins.
    for (int i = 0; i < page.getChildCount(); i++) if (Integer.valueOf(1).equals(page.getChildAt(i).getTag(R.id.tag_element_score_view))) tag = page.getChildAt(i);
    assertEquals(String.valueOf(Math.round(score)), ((TextView) tag).getText().toString()); // the score beside the sentence
  }

  @Test
  public void reciteRecordsTheChosenSentencesAndShowsTheScores() throws Exception {
    tap(reader.getString(R.string.pdp_recite));
    ReaderBooks.idle(20); // the page's sentences come up one by one, each chosen
    assertEquals("1/1", text(R.id.tv_check_count)); // the page's sentences, all chosen
    // Starting recite records the pupil; the next wait ends when the results title shows.
    touch(awaitShown(R.id.btn_start_recite));
    assertEquals(reader.getString(R.string.pdp_recite_result_title), text(R.id.tv_title));
    // The score must start with digits; anything may follow.
    assertTrue(text(R.id.tv_score).matches("\\d+.*"));
    // The view model keeps a recite score on the sentence.
    assertTrue(reader.viewModelValue().getCurrentBookPage().getTrack_info().get(0).getReciteScore() != null);
  }

  @Test
  public void repeatReadingLoopsTheSentencesBetweenTheTwoChosenOnes() throws Exception {
    tap(reader.getString(R.string.pdp_repeat));
    // Repeat mode first asks for the start sentence, then for the end; both taps choose the same
    // sentence, so the loop spans only it.
    assertEquals(reader.getString(R.string.pdp_repeat_position_start), text(R.id.tv_repeat_hint));
    tapSentence();
    assertEquals(reader.getString(R.string.pdp_repeat_position_end), text(R.id.tv_repeat_hint));
    tapSentence();
    awaitShown(R.id.iv_play_state);
    // Polls up to 100 idles for the player to start.
    for (int i = 0; i < 100 && !reader.getPlayer().isPlaying(); i++) ReaderBooks.idle(1);
    assertTrue(reader.getPlayer().isPlaying()); // the chosen sentence plays
  }

  @Test
  public void studyModesHoldThePageAndBringTheBottomBarBackWhenLeft() throws Exception {
    androidx.viewpager2.widget.ViewPager2 pages = reader.findViewById(R.id.viewpage2);
    // The bottom bar is view_bg's parent; its alpha tells whether it shows.
    View bar = (View) awaitShown(R.id.view_bg).getParent();
    assertEquals(1f, bar.getAlpha(), 0f);
    tap(reader.getString(R.string.pdp_assessment));
    // A study mode holds the page: swiping is off and the bar fades to alpha 0.
    assertFalse(pages.isUserInputEnabled());
    assertEquals(0f, bar.getAlpha(), 0f);
    // Back leaves the mode, so the track mode is NORMAL again, swiping is on and the bar is at
    // full alpha.
    reader.getOnBackPressedDispatcher().onBackPressed();
    ReaderBooks.idle(10);
    assertEquals(TrackMode.NORMAL, reader.viewModelValue().getCurrentTrackMode());
    assertTrue(pages.isUserInputEnabled());
    assertEquals(1f, bar.getAlpha(), 0f);
  }

  /** A recite run goes past a chosen sentence whose split parts have nothing to score, on to the scores. */
  @Test
  public void reciteGoesPastASentenceWithNothingToScoreToTheScores() throws Exception {
    // Finishes the b7 reader that openReader opened, so the b8 reader replaces it.
    reader.finish();
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    ReaderBooks.store(BookDirHelper.INSTANCE.getBookDetailResource("b8", PAGE), "p1.png", png.toByteArray());
    // The first sentence, index 1, is a title with an 800 ms tone and one sentence_evaluating
    // part; recite must go past it and still reach the scores.
    String title = "{\"track_id\":2,\"track_index\":1,\"track_url\":\"" + ReaderBooks.audio("b8", "s2.wav", 800) + "\",\"track_text\":\"Unit 1\","
        + "\"track_evaluation\":\"Unit 1\",\"is_evaluation\":\"1\",\"is_recite\":\"1\",\"track_duration\":0.8,"
        + "\"sentence_evaluating\":[{\"id\":1,\"text\":\"Unit 1\"}],\"track_left\":0.1,\"track_top\":0.02,\"track_right\":0.9,\"track_bottom\":0.08}";
    String track = "{\"track_id\":1,\"track_index\":2,\"track_url\":\"" + ReaderBooks.audio("b8", "s1.wav", 1500) + "\",\"track_text\":\"Good morning\","
        + "\"track_evaluation\":\"Good morning\",\"is_evaluation\":\"1\",\"is_recite\":\"1\",\"track_duration\":1.5,"
        + "\"track_left\":0.1,\"track_top\":0.1,\"track_right\":0.9,\"track_bottom\":0.3}";
    // Only evaluation is in support; page 1 holds both sentences, page 2 none.
    String book = "{\"bookinfo\":{\"bookid\":\"b8\",\"bookname\":\"English 3A\",\"support\":{\"evaluation\":\"1\"}},\"bookpage\":["
        + "{\"page_id\":101,\"page_no\":1,\"page_name\":\"p1\",\"page_url\":\"" + PAGE + "\",\"track_info\":[" + title + "," + track + "]},"
        + "{\"page_id\":102,\"page_no\":2,\"page_name\":\"p2\"}],\"bookaudio_v2\":[{\"title\":\"Lesson 1\",\"unit\":\"Unit 1\",\"page_id\":101,\"page_no\":1}]}";
    ReaderBooks.save("b8", "https://res.reader.example/b8/book.json", book);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookReaderActivity.class).putExtra("book_id", "b8")
        .putExtra("init_info", "{\"engine_info\":{\"engine_type\":\"engine_sdk_renjiao\",\"book_id\":\"b8\",\"jsonurl\":\"https://res.reader.example/b8/book.json\"}}");
    reader = Robolectric.buildActivity(BookReaderActivity.class, intent).setup().get();
    ReaderBooks.idle(40);
    tap(reader.getString(R.string.pdp_recite));
    ReaderBooks.idle(20);
    // Both of the page's sentences start out chosen.
    assertEquals("2/2", text(R.id.tv_check_count));
    touch(awaitShown(R.id.btn_start_recite));
    assertEquals(reader.getString(R.string.pdp_recite_result_title), text(R.id.tv_title));
  }
}
