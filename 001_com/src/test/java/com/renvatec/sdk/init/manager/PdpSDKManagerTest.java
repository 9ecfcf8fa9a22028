/*
 * Drives the reader SDK's manager singleton through Robolectric, covering login, opening a book,
 * downloading, the downloaded check and the local book storage calls. Results come back through
 * callbacks that write into an AtomicReference. waitFor pumps the main looper until that reference
 * is set, so each assertion runs only once a result has arrived. The ReaderBooks helper serves the
 * book JSON and zip files that the download test fetches.
 */
package com.renvatec.sdk.init.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import com.renvatec.sdk.ReaderBooks;
import com.renvatec.sdk.bookreader.download.BookDownloadManager;
import com.renvatec.sdk.callback.DownloadCallback;
import com.renvatec.sdk.callback.OpenBookCallback;
import com.renvatec.sdk.data.OpenBookParam;
import com.renvatec.sdk.data.PdpSDKConfig;
import com.renvatec.sdk.nb_tools.data.SDKErrorCode;
import com.valletix.utils.BookDirHelper;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class PdpSDKManagerTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The same INSTANCE object serves every test, which is why init runs again before each one
   * instead of a fresh manager being built.
   */
  private final PdpSDKManager sdk = PdpSDKManager.INSTANCE;

  @Before
  public void init() {
    // Every test calls the manager only after this set-up with a config built from the "pep_click"
    // string.
    sdk.init(app, new PdpSDKConfig.Builder("pep_click").build());
  }

  @Test
  public void openBookStopsAtTheRefusedLicenceForTheLoggedInUser() throws Exception {
    // Logging in as u7 makes the licence check run for that user, and the config then reports u7
    // as the user id for the book.
    sdk.login("u7");
    // openBook takes a FragmentActivity, so a real one is built and taken through its lifecycle
    // with setup().
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    AtomicReference<SDKErrorCode> failed = new AtomicReference<>();
    sdk.openBook(activity, new OpenBookParam("bk301"), new OpenBookCallback() {
      @Override public void onSuccess(String description) { }
      // Only onFail records anything. A success would leave failed null until waitFor gives up,
      // and getCode() would then throw on null.
      @Override public void onFail(SDKErrorCode error) { failed.set(error); }
    });
    waitFor(() -> failed.get() != null);
    // The refusal arrives as code 403 and no activity was started, so opening stopped before any
    // reader screen.
    assertEquals(403, failed.get().getCode());
    assertNull(shadowOf(app).getNextStartedActivity());
    assertEquals("u7", sdk.configValue().getUserId("bk301"));
    sdk.logout();
    // After logout, the same book's user id falls back to "guest".
    assertEquals("guest", sdk.configValue().getUserId("bk301"));
  }

  @Test
  public void downloadWithoutALicenceFailsAndLocalBooksAreMeasuredAndDeleted() throws Exception {
    AtomicReference<String> error = new AtomicReference<>();
    sdk.downloadBook("bk302", new DownloadCallback() {
      @Override public void onDownloadError(String bookId, com.valletix.download.error.DownloadError e) { error.set(bookId + ":" + e); }
    });
    waitFor(() -> error.get() != null);
    // The message argument shows the actual error text if the bookId prefix check fails.
    assertTrue(error.get(), error.get().startsWith("bk302:"));
    AtomicReference<Boolean> downloaded = new AtomicReference<>();
    // bookIsDownloaded takes a Kotlin function, so the Java lambda must return Unit.INSTANCE.
    sdk.bookIsDownloaded("bk302", done -> { downloaded.set(done); return kotlin.Unit.INSTANCE; });
    waitFor(() -> downloaded.get() != null);
    assertFalse(downloaded.get());

    // 300 bytes go into bk1's storage dir and 200 into bk2's other dir, so the size is 300 + 200 =
    // 500. After deleting bk1, 200 remains, and the full delete brings it to 0.
    Files.write(new File(BookDirHelper.INSTANCE.getBookStorageDir("bk1"), "page1.png").toPath(), new byte[300]);
    Files.write(new File(BookDirHelper.INSTANCE.getBookOtherDir("bk2"), "a.mp3").toPath(), new byte[200]);
    assertEquals(500, sdk.getBookCacheDirSize());
    assertTrue(sdk.deleteBook("bk1"));
    assertEquals(200, sdk.getBookCacheDirSize());
    sdk.deleteAllBookAndCacheDir();
    assertEquals(0, sdk.getBookCacheDirSize());
  }

  @Test
  public void aFullDownloadOfABookWithoutVideosFinishes() throws Exception {
    // Registers 1 << 20 = 1,048,576 for the total, free and available block counts of external
    // storage, so the download sees free space.
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
    ByteArrayOutputStream show = new ByteArrayOutputStream();
    // Builds the show zip in memory with one 64-byte entry, bookshow/p1. Its size is read back as
    // the filesize in the book JSON.
    try (ZipOutputStream zip = new ZipOutputStream(show)) {
      zip.putNextEntry(new ZipEntry("bookshow/p1"));
      zip.write(new byte[64]);
    }
    Files.write(ReaderBooks.served("bk303", "show.zip").toPath(), show.toByteArray());
    StringBuilder pages = new StringBuilder();
    // Builds 100 page entries, with a comma before every entry but the first. For i = 1 the entry
    // is {"page_id":1,"page_name":"p1","page_url":...p1.png}.
    for (int i = 1; i <= 100; i++) {
      pages.append(i > 1 ? "," : "").append("{\"page_id\":").append(i).append(",\"page_name\":\"p").append(i)
          .append("\",\"page_url\":\"").append(ReaderBooks.address("bk303", "p" + i + ".png")).append("\"}");
    }
    String url = ReaderBooks.address("bk303", "book.json");
    // The video resource has filesize 0, which is the book "without videos" this test downloads.
    ReaderBooks.save("bk303", url, "{\"bookinfo\":{\"bookid\":\"bk303\"},\"bookpage\":[" + pages + "],\"resource\":{"
        + "\"show\":{\"url\":\"" + ReaderBooks.address("bk303", "show.zip") + "\",\"filesize\":" + show.size() + "},"
        + "\"video\":{\"url\":\"" + ReaderBooks.address("bk303", "video.zip") + "\",\"filesize\":0}}}");
    AtomicReference<String> end = new AtomicReference<>();
    DownloadCallback callback = new DownloadCallback() {
      @Override public void onDownloadFinish(String bookId) { end.set("finish:" + bookId); }
      @Override public void onDownloadError(String bookId, com.valletix.download.error.DownloadError e) { end.set("error:" + e); }
    };
    // Goes straight to BookDownloadManager with the served book.json address instead of through
    // the SDK manager.
    BookDownloadManager.Companion.getInstance().downloadBook("bk303", url, callback);
    waitFor(() -> end.get() != null);
    // The "finish:" or "error:" prefix makes a failure show which callback fired.
    assertEquals("finish:bk303", end.get());
  }

  /**
   * Runs at most 250 rounds of idle plus a 20 ms sleep, about 5 seconds. It returns quietly on
   * timeout and leaves the failure to the next assertion.
   */
  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }
}
