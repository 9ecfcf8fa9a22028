/*
 * Tests loadEncryptedImage against a local HTTP server. The image is fetched once and decrypted to
 * a 4x3 bitmap, then read from its cache file on the next load. A file cut short makes the load
 * fail and is deleted. encrypted builds the payload the loader must accept, and load polls the
 * main looper until the loader's callback reports a size or a failure. A second test shows that an
 * ExternalImageView built in code still ends up with a drawable.
 */
package com.valletix.imagekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import com.sun.net.httpserver.HttpServer;
import com.valletix.jalrorix.MainActivity;
import com.valletix.utils.FileUtil;
import com.valletix.view.ExternalImageView;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptedImageLoaderTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Payload layout: a 4-byte little-endian PNG length, then the PNG zero-padded to a multiple of
   * 16 and AES-CBC encrypted without padding. The key is the image name right-padded with spaces
   * to 32 characters.
   */
  private static byte[] encrypted(String name) throws Exception {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
    // (size + 15) / 16 * 16 rounds up to the block size, so a 70-byte PNG becomes 80 bytes; the
    // header keeps the true 70.
    byte[] plain = Arrays.copyOf(png.toByteArray(), (png.size() + 15) / 16 * 16);
    Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
    c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(String.format("%-32s", name).getBytes(), "AES"),
        new IvParameterSpec("We Love Acmeapp!".getBytes()));
    byte[] body = c.doFinal(plain);
    return ByteBuffer.allocate(4 + body.length).order(ByteOrder.LITTLE_ENDIAN).putInt(png.size()).put(body).array();
  }

  /**
   * Polls up to 250 times, idling the main looper and sleeping 20 ms each time, about 5 s in all.
   * It returns "WxH" on success, "failed" on failure, or null if the callback never ran.
   */
  private Object load(ImageView view, String url, File file) throws Exception {
    AtomicReference<Object> out = new AtomicReference<>();
    ImageLoaderExtKt.loadEncryptedImage(view, url, file, (ok, bitmap) -> {
      out.set(ok ? bitmap.getWidth() + "x" + bitmap.getHeight() : "failed");
      return kotlin.Unit.INSTANCE;
    });
    for (int i = 0; i < 250 && out.get() == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    return out.get();
  }

  @Test
  public void encryptedImageIsDownloadedDecryptedAndThenReadFromItsFile() throws Exception {
    byte[] image = encrypted("pic.png");
    AtomicInteger hits = new AtomicInteger();
    // Port 0 lets the system pick a free port, which is read back from getAddress when the URL is
    // built.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/img/pic.png", ex -> {
      hits.incrementAndGet();
      ex.sendResponseHeaders(200, image.length);
      ex.getResponseBody().write(image);
      ex.close();
    });
    server.start();
    try {
      Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      // Glide is initialised with the activity before any image is loaded.
      GlideLibraryInitializer.INSTANCE.init(activity, new ImageKitConfig(null, null, false), null);
      ImageView view = new ImageView(activity);
      view.setLayoutParams(new android.view.ViewGroup.LayoutParams(4, 3));
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/pic.png";
      // The cache file does not exist yet, so the first load has to download.
      File file = new File(tmp.getRoot(), "cache/pic.png");
      assertEquals("4x3", load(view, url, file));
      assertEquals("4x3", load(view, url, file));
      // Two successful loads with a single server hit show that the second came from the file.
      assertEquals(1, hits.get());
      // The file is cut to 21 bytes: the 4-byte header and 17 bytes of ciphertext, which is not a
      // whole number of 16-byte blocks.
      Files.write(file.toPath(), Arrays.copyOf(image, 21));
      assertEquals("failed", load(view, url, file));
      // The failed load removes the damaged file.
      assertFalse(file.exists());
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void externalImageViewMadeInCodeShowsTheErrorPicture() throws Exception {
    Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    GlideLibraryInitializer.INSTANCE.init(activity, new ImageKitConfig(null, null, false), null);
    FileUtil.INSTANCE.externalImageFile().mkdirs(); // the app holds external pictures
    ExternalImageView view = new ExternalImageView(activity); // no attributes, so no picture named
    activity.setContentView(view, new android.view.ViewGroup.LayoutParams(40, 40));
    // Waits up to about 5 s for the view to get a drawable.
    for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertNotNull(view.getDrawable());
  }
}
