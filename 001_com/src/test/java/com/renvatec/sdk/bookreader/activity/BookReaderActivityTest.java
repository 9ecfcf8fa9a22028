/*
 * Robolectric tests that drive BookReaderActivity on a book already written to disk through
 * ReaderBooks, in the form the reader keeps after a download. Each UI test follows the same order.
 * It initialises PdpSDKManager, writes the book, and starts the activity with the book id plus an
 * init_info json naming the same json address. It then runs ReaderBooks.idle and finally asserts
 * on the view model's current page, the latest dialog or the toast count. Catalog jumps go through
 * clickEntry, which scrolls and taps the list as a user would. The last test checks BookPage
 * equality in a HashSet without any activity.
 */
package com.renvatec.sdk.bookreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.renvatec.sdk.ReaderBooks;
import com.renvatec.sdk.bookreader.data.BookPage;
import com.renvatec.sdk.data.PdpSDKConfig;
import com.renvatec.sdk.init.manager.PdpSDKManager;
import com.renvatec.sdk.nb_tools.moshi.NBMoshi;
import com.renvatec.sdk.sdk_rj.R;
import com.valletix.utils.BookDirHelper;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookReaderActivityTest {
  /**
   * Saved beside each book by ReaderBooks.save and repeated as jsonurl in every intent's
   * init_info, for both b9 and b10.
   */
  private static final String URL = "https://res.reader.example/b9/book.json";

  /** The book as the reader keeps it after a download: the zipped book json, and the address it came from. */
  private static void localBook(String bookId) throws Exception {
    // Eight pages with ids 101 to 108 and page_no 1 to 8; the first entry gets no leading comma,
    // so the array text is valid json.
    StringBuilder pages = new StringBuilder();
    for (int i = 1; i <= 8; i++) {
      pages.append(i > 1 ? "," : "").append("{\"page_id\":").append(100 + i).append(",\"page_no\":").append(i)
          .append(",\"page_name\":\"p").append(i).append("\"}");
    }
    // The catalog lists three lessons, on pages 1, 5 and 8, and the first test jumps to the last
    // two; no page has page_url or track_info.
    String book = "{\"bookinfo\":{\"_bookid\":\"" + bookId + "\",\"bookname\":\"English 3A\"},\"bookpage\":[" + pages + "],"
        + "\"bookaudio_v2\":[{\"title\":\"Lesson 1\",\"unit\":\"Unit 1\",\"page_id\":101,\"page_no\":1},"
        + "{\"title\":\"Lesson 5\",\"unit\":\"Unit 2\",\"page_id\":105,\"page_no\":5},"
        + "{\"title\":\"Lesson 8\",\"unit\":\"Unit 3\",\"page_id\":108,\"page_no\":8}]}";
    // Writes the zipped, encrypted json to the book's json file and records URL beside it.
    ReaderBooks.save(bookId, URL, book);
  }

  /** Scrolls the catalog list as a reader would until the entry shows, then taps it. */
  private static void clickEntry(RecyclerView list, String text) throws InterruptedException {
    // Gathers views whose text contains the entry's text; it stays empty until a matching row is
    // laid out.
    ArrayList<View> found = new ArrayList<>();
    // Stops at the first position that brings a match into the list, scrolling one position at a
    // time with two idles each, since findViewsWithText sees only the rows currently attached;
    // with no match at all, get(0) below throws.
    for (int i = 0; found.isEmpty() && i < list.getAdapter().getItemCount(); i++) {
      list.scrollToPosition(i);
      ReaderBooks.idle(2);
      list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    }
    View item = found.get(0);
    // Climbs from the matched text view to the list's direct child, so the click goes to the whole
    // row.
    while (item.getParent() != list) {
      item = (View) item.getParent();
    }
    item.performClick();
  }

  @Test
  public void readerShowsTheBookAndItsCatalogJumpsWithinTheTrialPagesOnly() throws Exception {
    PdpSDKManager.INSTANCE.init(RuntimeEnvironment.getApplication(), new PdpSDKConfig.Builder("key").build());
    localBook("b9");
    // The engine_type, the book id and the same URL the book was saved with travel in init_info.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookReaderActivity.class).putExtra("book_id", "b9")
        .putExtra("init_info", "{\"engine_info\":{\"engine_type\":\"engine_sdk_renjiao\",\"book_id\":\"b9\",\"jsonurl\":\"" + URL + "\"}}");
    // setup() takes the activity through create, start and resume; the 40 idles then give 2 s of
    // looper time and 0.4 s of real sleep for the book to load.
    BookReaderActivity reader = Robolectric.buildActivity(BookReaderActivity.class, intent).setup().get();
    ReaderBooks.idle(40);
    // All eight pages reach the adapter, and the reader opens on page id 101.
    assertEquals(8, reader.getAdapter().getItemCount());
    assertEquals(101, reader.viewModelValue().getCurrentBookPage().getPage_id());

    // Opens the catalog; the same list view is tapped again for the second jump below.
    reader.findViewById(R.id.iv_catalog).performClick();
    ReaderBooks.idle(10);
    RecyclerView catalog = reader.findViewById(R.id.recyclerView);
    assertTrue(catalog.isShown());
    clickEntry(catalog, "Lesson 5");
    ReaderBooks.idle(10);
    // Lesson 5 lands on page id 105 with no dialog showing.
    assertEquals(105, reader.viewModelValue().getCurrentBookPage().getPage_id());
    assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

    reader.findViewById(R.id.iv_catalog).performClick();
    ReaderBooks.idle(10);
    // Lesson 8 targets page id 108, and the assertions below expect a different page and a dialog
    // that is showing.
    clickEntry(catalog, "Lesson 8");
    ReaderBooks.idle(10);
    assertEquals(106, reader.viewModelValue().getCurrentBookPage().getPage_id()); // past the trial: back to its last page
    assertNotNull(ShadowDialog.getLatestDialog());
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void aSentenceWhoseAudioIsMissingShowsItsErrorAsOftenAfterPagesWereTurned() throws Exception {
    PdpSDKManager.INSTANCE.init(RuntimeEnvironment.getApplication(), new PdpSDKConfig.Builder("key").build());
    // Only page 1 gets an image: a 600x800 PNG encrypted under the key p1.png and stored at the
    // file BookDirHelper gives for this address.
    String image = "https://res.reader.example/b10/p1.png";
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    ReaderBooks.store(BookDirHelper.INSTANCE.getBookDetailResource("b10", image), "p1.png", png.toByteArray());
    String gone = Uri.fromFile(new File(BookDirHelper.INSTANCE.getBookStorageDir("b10"), "details/gone.wav")).toString(); // never downloaded
    StringBuilder pages = new StringBuilder(); // page 1: its image and a sentence whose audio is missing
    for (int i = 1; i <= 8; i++) {
      // Only i = 1 gets page_url and track_info; its one sentence spans 0.1 to 0.9 across and 0.1
      // to 0.3 down, so the tap at 0.2 down below falls inside it.
      pages.append(i > 1 ? "," : "").append("{\"page_id\":").append(100 + i).append(",\"page_no\":").append(i).append(i > 1 ? "" : ",\"page_url\":\""
          + image + "\",\"track_info\":[{\"track_id\":1,\"track_index\":1,\"track_url\":\"" + gone + "\",\"track_text\":\"Good morning\","
          + "\"track_duration\":1.5,\"track_left\":0.1,\"track_top\":0.1,\"track_right\":0.9,\"track_bottom\":0.3}]").append("}");
    }
    // Two catalog entries, on pages 1 and 5, give the route away from page 1 and back again.
    ReaderBooks.save("b10", URL, "{\"bookinfo\":{\"bookid\":\"b10\",\"bookname\":\"English 3A\"},\"bookpage\":[" + pages + "],\"bookaudio_v2\":["
        + "{\"title\":\"Lesson 1\",\"unit\":\"Unit 1\",\"page_id\":101,\"page_no\":1},{\"title\":\"Lesson 5\",\"unit\":\"Unit 2\",\"page_id\":105,\"page_no\":5}]}");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookReaderActivity.class).putExtra("book_id", "b10")
        .putExtra("init_info", "{\"engine_info\":{\"engine_type\":\"engine_sdk_renjiao\",\"book_id\":\"b10\",\"jsonurl\":\"" + URL + "\"}}");
    BookReaderActivity reader = Robolectric.buildActivity(BookReaderActivity.class, intent).setup().get();
    ReaderBooks.idle(40);
    // Toasts are counted as differences, since those raised at startup stay in the shown count.
    int before = ShadowToast.shownToastCount();
    ReaderBooks.touch(reader, reader.findViewById(R.id.fl_paster), 0.5f, 0.2f); // the sentence tapped
    ReaderBooks.idle(20);
    // errors is the number of toasts the first tap raised; the later tap must raise exactly the
    // same number.
    int errors = ShadowToast.shownToastCount() - before;
    assertEquals("播放错误", ShadowToast.getTextOfLatestToast());

    for (String lesson : new String[] {"Lesson 5", "Lesson 1"}) { // to page 5 through the catalog, and back
      reader.findViewById(R.id.iv_catalog).performClick();
      ReaderBooks.idle(10);
      clickEntry(reader.findViewById(R.id.recyclerView), lesson);
      ReaderBooks.idle(10);
    }
    assertEquals(101, reader.viewModelValue().getCurrentBookPage().getPage_id());
    // Counted afresh so only the second tap's toasts enter the comparison.
    before = ShadowToast.shownToastCount();
    ReaderBooks.touch(reader, reader.findViewById(R.id.fl_paster), 0.5f, 0.2f);
    ReaderBooks.idle(20);
    assertEquals(errors, ShadowToast.shownToastCount() - before); // only the pages shown hear the player
  }

  @Test
  public void aPageIsFoundInAHashSetWhateverItsMode() throws Exception {
    // Parses a page with only page_id set through the app's Moshi instance.
    BookPage page = NBMoshi.INSTANCE.getMoshi().adapter(BookPage.class).fromJson("{\"page_id\":101}");
    // The copy differs only in landscape mode, so contains passes only if equals and hashCode
    // ignore that mode.
    BookPage shown = page.copyPage();
    shown.setLandscapeMode(true);
    assertTrue(new HashSet<>(List.of(page)).contains(shown));
  }
}
