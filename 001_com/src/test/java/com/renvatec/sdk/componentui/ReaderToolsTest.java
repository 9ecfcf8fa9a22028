/*
 * Exercises reader tools on book b7, which openReader writes fresh in each test. The tools are
 * showing a tapped sentence's translation, turning that off in settings, and the listening
 * challenge. The last test checks the toast raised when the challenge is asked for on a page
 * without sentences. openReader makes every shadow audio track block for the real duration of the
 * data written to it, then writes the book json and page image and opens the reader. tapSentence
 * aims its touch at the centre of the sentence's rectangle as the photo view currently shows it,
 * rather than at fixed fractions of a view.
 */
package com.renvatec.sdk.componentui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.renvatec.sdk.ReaderBooks;
import com.renvatec.sdk.bookreader.activity.BookReaderActivity;
import com.renvatec.sdk.bookreader.adapter.BookReaderViewHolder;
import com.renvatec.sdk.bookreader.data.TrackInfo;
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView;
import com.renvatec.sdk.data.PdpSDKConfig;
import com.renvatec.sdk.data.TrackMode;
import com.renvatec.sdk.init.manager.PdpSDKManager;
import com.renvatec.sdk.sdk_rj.R;
import com.valletix.utils.BookDirHelper;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

/** The reader's tools on a test-made English book in its trial: translation, settings, listening challenge. */
@RunWith(RobolectricTestRunner.class)
public class ReaderToolsTest {
  private static final String URL = "https://res.reader.example/b7/book.json";
  private static final String PAGE = "https://res.reader.example/b7/p1.png";
  private BookReaderActivity reader;

  /** Opens the reader on a downloaded book: page 1 (its image on disk) holds one sentence with its translation. */
  private void openReader() throws Exception {
    PdpSDKManager.INSTANCE.init(RuntimeEnvironment.getApplication(), new PdpSDKConfig.Builder("key").build());
    // the speaker sounds the sentence in real time (a shadow audio track counts audio played once written)
    ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
      try {
        // Sleeps for the bytes' playing time at two bytes per sample: bytes × 1000 ÷ (rate ×
        // channels × 2) ms, in long arithmetic; 32000 bytes at 16 kHz mono sleep 1000 ms.
        Thread.sleep(data.length * 1000L / (format.getSampleRate() * format.getChannelCount() * 2));
      } catch (InterruptedException e) {
        // Sets again the interrupt flag that catching the exception cleared.
        Thread.currentThread().interrupt();
      }
    });
    // A 3 s tone; track_genre holds the translation text the tests look for, and the box spans 0.1
    // to 0.6 across and 0.1 to 0.2 down.
    String track = "{\"track_id\":1,\"track_url\":\"" + ReaderBooks.audio("b7", "t1.wav", 3000) + "\",\"track_text\":\"Hello, Tom.\","
        + "\"track_genre\":\"你好，汤姆。\",\"track_evaluation\":\"Hello, Tom.\",\"is_recite\":\"1\",\"is_evaluation\":\"1\","
        + "\"track_left\":0.1,\"track_top\":0.1,\"track_right\":0.6,\"track_bottom\":0.2}";
    String book = "{\"bookinfo\":{\"bookid\":\"b7\",\"bookname\":\"English 4A\",\"support\":{\"evaluation\":\"1\"}},"
        + "\"bookpage\":[{\"page_id\":101,\"page_no\":1,\"page_url\":\"" + PAGE + "\",\"track_info\":[" + track + "]},"
        + "{\"page_id\":102,\"page_no\":2}],\"bookaudio_v2\":[{\"title\":\"Lesson 1\",\"unit\":\"Unit 1\",\"page_id\":101,\"page_no\":1}]}";
    ReaderBooks.save("b7", URL, book);
    ByteArrayOutputStream image = new ByteArrayOutputStream();
    // A blank 300x400 image made with ImageIO, encrypted under the key p1.png.
    ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", image);
    ReaderBooks.store(BookDirHelper.INSTANCE.getBookDetailResource("b7", PAGE), "p1.png", image.toByteArray());
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookReaderActivity.class).putExtra("book_id", "b7")
        .putExtra("init_info", "{\"engine_info\":{\"engine_type\":\"engine_sdk_renjiao\",\"book_id\":\"b7\",\"jsonurl\":\"" + URL + "\"}}");
    reader = Robolectric.buildActivity(BookReaderActivity.class, intent).setup().get();
    // 60 idles give 3 s of looper time and 0.6 s of real sleep.
    ReaderBooks.idle(60);
  }

  /** Taps the screen where page 1 shows its sentence, as a finger would. */
  private void tapSentence() throws InterruptedException {
    // The ViewPager2's first child is its inner RecyclerView, and adapter position 0 is page 1.
    RecyclerView pages = (RecyclerView) reader.getBinding().viewpage2.getChildAt(0);
    ClickReadPhotoView photo = ((BookReaderViewHolder) pages.findViewHolderForAdapterPosition(0)).getPageItemViewList().get(0).getPhotoView();
    TrackInfo track = reader.viewModelValue().getCurrentBookPage().getTrack_info().get(0);
    // The rect is treated as relative to the shown image: x = window left + padding + display rect
    // left + rect centre, and likewise for y.
    RectF at = track.getShowRect(null);
    int[] on = new int[2];
    photo.getLocationInWindow(on);
    float x = on[0] + photo.getPaddingLeft() + photo.getDisplayRect().left + at.centerX();
    float y = on[1] + photo.getPaddingTop() + photo.getDisplayRect().top + at.centerY();
    long now = SystemClock.uptimeMillis();
    View window = reader.getWindow().getDecorView();
    window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    // UP comes 50 ms after DOWN at the same point, making a short tap.
    window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    ReaderBooks.idle(12);
  }

  private boolean shows(String text) {
    ArrayList<View> found = new ArrayList<>();
    reader.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    // Only shown views count, so a hidden view holding the text gives false.
    return found.stream().anyMatch(View::isShown);
  }

  /** The row of a list (bottom bar, settings) that shows the text. */
  private View row(String text) {
    ArrayList<View> found = new ArrayList<>();
    reader.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    View item = found.get(0);
    // Climbs to the direct child of the nearest RecyclerView ancestor, which is the row to click.
    while (!(item.getParent() instanceof RecyclerView)) {
      item = (View) item.getParent();
    }
    return item;
  }

  @Test
  public void aTappedSentenceShowsItsTranslation() throws Exception {
    openReader();
    // The translation is hidden until the sentence is tapped.
    assertFalse(shows("你好，汤姆。"));
    tapSentence();
    assertTrue(shows("你好，汤姆。"));
  }

  @Test
  public void settingsSwitchTheTranslationOff() throws Exception {
    openReader();
    reader.findViewById(R.id.iv_setting).performClick();
    ReaderBooks.idle(10);
    View row = row(reader.getString(R.string.pdp_show_translation));
    View translation = row.findViewById(R.id.iv_switch);
    // Translation starts on, and one click turns the switch off.
    assertTrue(translation.isActivated());
    translation.performClick();
    ReaderBooks.idle(5);
    assertFalse(translation.isActivated());
    ((View) row.getParent().getParent()).findViewById(R.id.iv_close).performClick();
    ReaderBooks.idle(10);
    tapSentence();
    // The tap still plays sentence 1; only its translation stays hidden.
    assertEquals(1, reader.viewModelValue().getCurrentPlayTrack().getTrack_id());
    assertFalse(shows("你好，汤姆。"));
  }

  @Test
  public void listeningChallengeTakesTheSentenceHeard() throws Exception {
    openReader();
    // The challenge is started from its bottom-bar row.
    row(reader.getString(R.string.book_reader_listen_challenge_label)).performClick();
    ReaderBooks.idle(30);
    TextView progress = reader.findViewById(R.id.tvProcess);
    assertTrue(progress.isShown());
    // Progress starts at 0 of the page's one sentence.
    assertEquals("0/1", progress.getText().toString());
    for (int i = 0; i < 100 && reader.findViewById(R.id.robot_text).isShown(); i++) {
      ReaderBooks.idle(2); // the welcome audio plays; its end has the robot read a sentence
    }
    // The robot's text must have gone within 100 rounds of two idles.
    assertFalse(reader.findViewById(R.id.robot_text).isShown());
    ReaderBooks.idle(10);
    tapSentence(); // the sentence the robot read
    ReaderBooks.idle(10);
    // Tapping the sentence that was read counts as correct: progress 1/1 and the tick shows.
    assertEquals("1/1", progress.getText().toString());
    assertTrue(reader.findViewById(R.id.ivCorrect).isShown());
  }

  @Test
  public void aPageWithoutSentencesOffersNoListeningChallenge() throws Exception {
    openReader();
    // Jumps without animation to page 2, which has no sentences.
    reader.getBinding().viewpage2.setCurrentItem(1, false);
    ReaderBooks.idle(10);
    String label = reader.getString(R.string.book_reader_listen_challenge_label);
    row(label).performClick();
    ReaderBooks.idle(5);
    // The toast is pdp_page_not_supported formatted with the tool's label, and the mode stays
    // NORMAL.
    assertEquals(reader.getString(R.string.pdp_page_not_supported, label), ShadowToast.getTextOfLatestToast());
    assertEquals(TrackMode.NORMAL, reader.viewModelValue().getCurrentTrackMode());
  }
}
