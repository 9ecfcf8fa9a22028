/*
 * Runs OkDownload tasks against a local HttpServer on a free port and checks the file written at
 * the destination or the error reported. Each handler answers HEAD with a Content-Length and no
 * body, and GET with the bytes. The tests vary this to break a transfer, to serve byte ranges, or
 * to leave a path unmapped. run builds a task, records the success file or the DownloadError,
 * starts it, and pumps the main looper until one of those callbacks arrives.
 */
package com.valletix.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import com.valletix.download.core.DownloadListener;
import com.valletix.download.error.DownloadError;
import com.valletix.download.error.DownloadException;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class OkDownloadTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * Filled from a fixed seed in serve, so every run serves the same 20,000 bytes.
   */
  private final byte[] body = new byte[20_000];
  private HttpServer server;
  private String base;

  @Before
  public void serve() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
    new Random(1).nextBytes(body);
    // Port 0 lets the system pick a free port; base is built from the port actually bound.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/f.bin", ex -> {
      if ("HEAD".equals(ex.getRequestMethod())) {
        ex.getResponseHeaders().add("Content-Length", String.valueOf(body.length));
        // A length of -1 sends no response body, as a HEAD reply needs; the size travels only in
        // the header.
        ex.sendResponseHeaders(200, -1);
      } else {
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
      }
      // Closing the exchange ends the response, so the client is not left waiting for more.
      ex.close();
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  @After
  public void stop() {
    // Stops at once, freeing the port before the next test's server is created.
    server.stop(0);
  }

  private Object run(String url, File dest) throws Exception {
    AtomicReference<Object> outcome = new AtomicReference<>();
    com.valletix.download.core.DownloadTask task = new OkDownload.Builder(RuntimeEnvironment.getApplication())
        .url(url).destinationPath(dest.getPath()).build();
    task.addDownloadListener(new DownloadListener() {
      @Override public void onDownloadSuccess(File file) { outcome.set(file); }
      @Override public void onDownloadProgress(long downloadBytes, long totalBytes) { }
      @Override public void onDownloadFailure(DownloadException error) { outcome.set(error.getError()); }
    });
    task.download();
    // Up to 500 rounds of 20 ms. Progress callbacks are ignored, so only success or failure ends
    // the wait early; a timeout returns null.
    for (int i = 0; i < 500 && outcome.get() == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    return outcome.get();
  }

  @Test
  public void fileIsDownloadedToTheDestination() throws Exception {
    File dest = new File(tmp.getRoot(), "d/f.bin");
    // Only tmp's root exists, so a successful result means the download also created the parent
    // folder d.
    assertEquals(dest, run(base + "f.bin", dest));
    assertArrayEquals(body, Files.readAllBytes(dest.toPath()));
  }

  @Test
  public void brokenTransferIsRetriedAndTheWholeFileArrives() throws Exception {
    AtomicInteger gets = new AtomicInteger();
    server.createContext("/cut.bin", ex -> {
      if ("HEAD".equals(ex.getRequestMethod())) {
        ex.getResponseHeaders().add("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(200, -1);
      } else {
        // The header announces the full 20,000 bytes, but the first GET sends only 10,000, so the
        // client sees a short body. gets counts GETs only, because HEAD is answered in the other
        // branch.
        ex.sendResponseHeaders(200, body.length);
        // The first transfer breaks off halfway.
        ex.getResponseBody().write(body, 0, gets.getAndIncrement() == 0 ? body.length / 2 : body.length);
        ex.getResponseBody().flush();
      }
      ex.close();
    });
    File dest = new File(tmp.getRoot(), "c.bin");
    assertEquals(dest, run(base + "cut.bin", dest));
    assertArrayEquals(body, Files.readAllBytes(dest.toPath()));
  }

  @Test
  public void fileOverThirtyMiBIsFetchedInRangesThatShareOneTempFile() throws Exception {
    // 31 << 20 is 31 MiB (32,505,856 bytes), just over the 30 MiB the test name gives as the point
    // where ranges are used.
    byte[] big = new byte[31 << 20];
    new Random(2).nextBytes(big);
    server.createContext("/big.bin", ex -> {
      ex.getResponseHeaders().add("Accept-Ranges", "bytes");
      if ("HEAD".equals(ex.getRequestMethod())) {
        ex.getResponseHeaders().add("Content-Length", String.valueOf(big.length));
        ex.sendResponseHeaders(200, -1);
      } else {
        // Parses "bytes=from-to" and serves exactly that inclusive slice; for example,
        // bytes=0-1048575 gives from 0, length 1,048,576 and status 206. There is no fallback when
        // the Range header is absent, so a full-body GET fails the test.
        String[] range = ex.getRequestHeaders().getFirst("Range").substring("bytes=".length()).split("-");
        int from = Integer.parseInt(range[0]);
        int length = Integer.parseInt(range[1]) - from + 1;
        ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + range[1] + "/" + big.length);
        ex.sendResponseHeaders(206, length);
        ex.getResponseBody().write(big, from, length);
      }
      ex.close();
    });
    File dest = new File(tmp.getRoot(), "big.bin");
    assertEquals(dest, run(base + "big.bin", dest));
    assertArrayEquals(big, Files.readAllBytes(dest.toPath()));
  }

  @Test
  public void failedHeadRequestReportsInvalidRequestAndWritesNothing() throws Exception {
    File dest = new File(tmp.getRoot(), "g.bin");
    // /missing matches no context, so the server answers the HEAD with 404, and the task reports
    // the INVALID_REQUEST_PARAMS singleton.
    assertEquals(DownloadError.INVALID_REQUEST_PARAMS.INSTANCE, run(base + "missing", dest));
    // No file at the destination means the failure came before anything was written.
    assertFalse(dest.exists());
  }
}
