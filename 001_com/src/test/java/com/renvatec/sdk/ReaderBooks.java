package com.renvatec.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.valletix.utils.BookDirHelper;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The reader tests' book on disk and their wait. */
public final class ReaderBooks {
  private ReaderBooks() {}

  /** The book as the reader keeps it after a download: the zipped book json, and the address it came from. */
  public static void save(String bookId, String url, String book) throws Exception {
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(BookDirHelper.INSTANCE.getJsonFile(bookId)))) {
      zip.putNextEntry(new ZipEntry("book.json"));
      zip.write(book.getBytes(StandardCharsets.UTF_8));
    }
    BookDirHelper.INSTANCE.writeJsonUrlToFile(bookId, url);
  }

  /** Runs the main looper in 50 ms steps, giving the reader's worker threads time between them. */
  public static void idle(int times) throws InterruptedException {
    for (int i = 0; i < times; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
  }
}
