package com.valletix.core_book.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import com.renvatec.sdk.ReaderBooks;
import com.sun.net.httpserver.HttpServer;
import com.valletix.host.Await;
import com.valletix.network.download.listener.DownloadManagerListener;
import com.valletix.utils.AESUtil;
import com.valletix.utils.BookDirHelper;
import com.valletix.utils.MD5Util;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import kotlinx.coroutines.GlobalScope;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** P7 job 5: a book's resources and a tape are fetched from the book server and unpacked where the reader looks. */
@RunWith(RobolectricTestRunner.class)
public class BookDownloadTest {
  private final Map<String, byte[]> files = new HashMap<>();
  private final AtomicReference<String> outcome = new AtomicReference<>();
  private HttpServer server;
  private String base;

  @Before
  public void serve() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", ex -> {
      byte[] body = files.get(ex.getRequestURI().getPath());
      ex.getResponseHeaders().add("Content-Length", String.valueOf(body == null ? 0 : body.length));
      ex.sendResponseHeaders(body == null ? 404 : 200, "HEAD".equals(ex.getRequestMethod()) || body == null ? -1 : body.length);
      if (body != null && !"HEAD".equals(ex.getRequestMethod())) {
        ex.getResponseBody().write(body);
      }
      ex.close();
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void stop() {
    server.stop(0);
  }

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
        Thread.currentThread().interrupt();
      }
    });
    worker.start();
    for (int i = 0; i < 500 && (outcome.get() == null || worker.isAlive()); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    return outcome.get();
  }

  @Test
  public void bookPagesListedInTheBookFileAreFetchedIntoTheBookResources() throws Exception {
    byte[] page1 = "page one".getBytes(StandardCharsets.UTF_8);
    byte[] page2 = "page two".getBytes(StandardCharsets.UTF_8);
    files.put("/res/p1.jpg", page1);
    files.put("/res/p2.jpg", page2);
    String json = "{\"bookpage\":[{\"page_name\":\"p1\",\"page_url\":\"" + base + "/res/p1.jpg\"},"
        + "{\"page_name\":\"p2\",\"page_url\":\"" + base + "/res/p2.jpg\"}]}";
    files.put("/book/b7.json", ReaderBooks.seal(AESUtil.INSTANCE, "book.json", zip("book.json", json.getBytes(StandardCharsets.UTF_8))));

    BookDownload download = new BookDownload(base + "/book/b7.json", "b7", GlobalScope.INSTANCE, listener);
    assertEquals("completed", run(c -> download.startDownload(false, c)));
    File dir = BookDirHelper.INSTANCE.getBookResourceDir("b7");
    assertArrayEquals(page1, Files.readAllBytes(new File(dir, MD5Util.md5(base + "/res/p1.jpg")).toPath()));
    assertArrayEquals(page2, Files.readAllBytes(new File(dir, MD5Util.md5(base + "/res/p2.jpg")).toPath()));
  }

  @Test
  public void bookFileThatIsNotTheBookFormatFailsTheDownload() throws Exception {
    files.put("/book/bad.json", "{\"bookpage\":[]}".getBytes(StandardCharsets.UTF_8));
    BookDownload download = new BookDownload(base + "/book/bad.json", "b8", GlobalScope.INSTANCE, listener);
    assertEquals("error 下载失败", run(c -> download.startDownload(false, c)));
  }

  @Test
  public void tapeIsFetchedAndUnpackedInTheTapeFolder() throws Exception {
    byte[] audio = "tape audio".getBytes(StandardCharsets.UTF_8);
    files.put("/tape/t1.zip", zip("track1.mp3", audio));
    TapeDownload download = new TapeDownload(base + "/tape/t1.zip", "t1", listener);
    assertEquals("completed", run(download::startDownload));
    assertArrayEquals(audio, Files.readAllBytes(new File(BookDirHelper.INSTANCE.getTapeDir("t1"), "track1.mp3").toPath()));
  }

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
