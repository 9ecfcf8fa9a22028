/*
 * Drives BookDownload and TapeDownload against files placed in ReaderBooks' served folders, then
 * checks what lands in the book resource or tape directory. Each test writes the served bytes
 * first, builds a download from the served address, then hands it to run. run awaits the
 * suspending start call on a worker thread and pumps the main looper, so the listener's callbacks
 * can record an outcome. A book file is accepted zipped and sealed with AESUtil; plain JSON, or a
 * bookpage value that is not a list, ends in the listener's error callback.
 */
package com.valletix.core_book.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import com.renvatec.sdk.ReaderBooks;
import com.valletix.host.Await;
import com.valletix.network.download.listener.DownloadManagerListener;
import com.valletix.utils.AESUtil;
import com.valletix.utils.BookDirHelper;
import com.valletix.utils.MD5Util;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import kotlinx.coroutines.GlobalScope;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** A book's resources and a tape are fetched from the book server (the local server's book folder) and unpacked where the reader looks. */
@RunWith(RobolectricTestRunner.class)
public class BookDownloadTest {
  /**
   * Holds the last listener outcome, either "completed" or "error " plus the message. JUnit builds
   * a new test instance per test, so it starts null in each one.
   */
  private final AtomicReference<String> outcome = new AtomicReference<>();

  @Before
  public void storage() {
    // By default the shadow environment has no mounted volume, so these two calls give the
    // download code a mounted external directory with 1 << 20 (1,048,576) blocks registered as
    // total, free and available.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
  }

  /**
   * Each callback overwrites the shared outcome, so run returns whichever callback came last.
   */
  private final DownloadManagerListener listener = new DownloadManagerListener() {
    @Override public void onCompleted(String url) { outcome.set("completed"); }
    @Override public void onError(String url, String errorMessage) { outcome.set("error " + errorMessage); }
  };

  /** Runs a download off the main thread (its callbacks come back to the main looper) and waits for its outcome. */
  private String run(Await.Suspend download) throws Exception {
    Thread worker = new Thread(() -> {
      try {
        Await.await(download);
      } catch (InterruptedException e) {
        // Restores the interrupt flag; the worker then ends, and run returns only what the
        // listener may already have set.
        Thread.currentThread().interrupt();
      }
    });
    worker.start();
    // The loop stops after 500 rounds of 20 ms (about 10 s), or once an outcome is set and the
    // worker has returned. Waiting for both keeps the download from still running when the
    // assertions read its files. On timeout run returns whatever is set, possibly null, and the
    // assertEquals fails.
    for (int i = 0; i < 500 && (outcome.get() == null || worker.isAlive()); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    return outcome.get();
  }

  @Test
  public void bookPagesListedInTheBookFileAreFetchedIntoTheBookResources() throws Exception {
    // serve returns each page's address, and the JSON lists those addresses as page_url. The
    // assertions below look for each saved page under MD5Util.md5 of that same address.
    String page1 = ReaderBooks.serve("b7", "p1.jpg", "p1.jpg", "page one".getBytes(StandardCharsets.UTF_8));
    String page2 = ReaderBooks.serve("b7", "p2.jpg", "p2.jpg", "page two".getBytes(StandardCharsets.UTF_8));
    String json = "{\"bookpage\":[{\"page_name\":\"p1\",\"page_url\":\"" + page1 + "\"},"
        + "{\"page_name\":\"p2\",\"page_url\":\"" + page2 + "\"}]}";
    // The book file is zipped under the entry name book.json and then sealed with AESUtil, the
    // form this download completes with; the plain-JSON test below fails with the same list shape
    // left out.
    Files.write(ReaderBooks.served("b7", "book.json").toPath(),
        ReaderBooks.seal(AESUtil.INSTANCE, "book.json", zip("book.json", json.getBytes(StandardCharsets.UTF_8))));

    BookDownload download = new BookDownload(ReaderBooks.address("b7", "book.json"), "b7", GlobalScope.INSTANCE, listener);
    // startDownload(false, c) is a suspending call; the lambda passes on the continuation c that
    // Await.await supplies.
    assertEquals("completed", run(c -> download.startDownload(false, c)));
    File dir = BookDirHelper.INSTANCE.getBookResourceDir("b7"); // each page as the server ships it, for the reader to decrypt
    assertArrayEquals(Files.readAllBytes(ReaderBooks.served("b7", "p1.jpg").toPath()), Files.readAllBytes(new File(dir, MD5Util.md5(page1)).toPath()));
    assertArrayEquals(Files.readAllBytes(ReaderBooks.served("b7", "p2.jpg").toPath()), Files.readAllBytes(new File(dir, MD5Util.md5(page2)).toPath()));
  }

  @Test
  public void bookFileThatIsNotTheBookFormatFailsTheDownload() throws Exception {
    // Plain JSON with an empty list, neither zipped nor sealed; the expected error shows the
    // download rejects it rather than completing with no pages.
    Files.write(ReaderBooks.served("b8", "book.json").toPath(), "{\"bookpage\":[]}".getBytes(StandardCharsets.UTF_8));
    BookDownload download = new BookDownload(ReaderBooks.address("b8", "book.json"), "b8", GlobalScope.INSTANCE, listener);
    assertEquals("error 下载失败", run(c -> download.startDownload(false, c)));
  }

  @Test
  public void bookFileWhosePagesAreNotAListFailsTheDownload() throws Exception {
    // Zipped and sealed as the download accepts, but bookpage is a string, so only the shape of
    // the content can cause this error.
    String json = "{\"bookpage\":\"p1\"}";
    Files.write(ReaderBooks.served("b9", "book.json").toPath(),
        ReaderBooks.seal(AESUtil.INSTANCE, "book.json", zip("book.json", json.getBytes(StandardCharsets.UTF_8))));
    BookDownload download = new BookDownload(ReaderBooks.address("b9", "book.json"), "b9", GlobalScope.INSTANCE, listener);
    assertEquals("error 下载失败", run(c -> download.startDownload(false, c)));
  }

  @Test
  public void tapeIsFetchedAndUnpackedInTheTapeFolder() throws Exception {
    byte[] audio = "tape audio".getBytes(StandardCharsets.UTF_8);
    // The tape archive is a plain zip, not sealed like the book file.
    Files.write(ReaderBooks.served("t1", "t1.zip").toPath(), zip("track1.mp3", audio));
    // TapeDownload takes no coroutine scope, and its startDownload fits Await.Suspend directly as
    // a method reference.
    TapeDownload download = new TapeDownload(ReaderBooks.address("t1", "t1.zip"), "t1", listener);
    assertEquals("completed", run(download::startDownload));
    // The zip entry name track1.mp3 becomes the file name inside the tape directory for "t1".
    assertArrayEquals(audio, Files.readAllBytes(new File(BookDirHelper.INSTANCE.getTapeDir("t1"), "track1.mp3").toPath()));
  }

  /**
   * Builds an in-memory zip with one entry. Closing the ZipOutputStream at the end of the try
   * block writes the central directory before toByteArray reads the bytes; without it the archive
   * would be incomplete.
   */
  private static byte[] zip(String name, byte[] content) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream out = new ZipOutputStream(bytes)) {
      out.putNextEntry(new ZipEntry(name));
      out.write(content);
      out.closeEntry();
    }
    return bytes.toByteArray();
  }
}
