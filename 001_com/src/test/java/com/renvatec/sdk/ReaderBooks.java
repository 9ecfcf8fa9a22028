package com.renvatec.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.renvatec.sdk.bookreader.activity.BookReaderActivity;
import com.renvatec.sdk.bookreader.adapter.BookReaderViewHolder;
import com.valletix.utilkit.utils.AESUtil;
import com.valletix.utils.BookDirHelper;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/** The reader tests' book on disk or in the local server's book folder, and their wait. */
public final class ReaderBooks {
  private ReaderBooks() {}

  /** The book as the reader keeps it after a download: the zipped book json encrypted, and the address it came from. */
  public static void save(String bookId, String url, String book) throws Exception {
    store(BookDirHelper.INSTANCE.getJsonFile(bookId), "book.json", zip(book));
    BookDirHelper.INSTANCE.writeJsonUrlToFile(bookId, url);
  }

  /** The book as the book server ships it, placed in the local server's book folder: its book json, zipped and encrypted. */
  public static void serve(String bookId, String book) throws Exception {
    serve(bookId, "book.json", "book.json", zip(book));
  }

  /** A file of a book in the local server's book folder, encrypted with the key the app decrypts it with; its address. */
  public static String serve(String bookId, String name, String key, byte[] content) throws Exception {
    store(served(bookId, name), key, content);
    return address(bookId, name);
  }

  /** A file of a book in the local server's book folder (-Dstandin.magicbooks; a fresh folder for the test run when none is set). */
  public static File served(String bookId, String name) throws Exception {
    String folder = System.getProperty("standin.magicbooks");
    if (folder == null) {
      folder = Files.createTempDirectory("magicbooks").toString();
      System.setProperty("standin.magicbooks", folder);
    }
    File file = new File(new File(folder, bookId), name);
    file.getParentFile().mkdirs();
    return file;
  }

  /** The address at which the local server serves a file of a book it holds. */
  public static String address(String bookId, String name) {
    return "https://res.portal.example/magicbook/res/" + bookId + "/" + name;
  }

  private static byte[] zip(String book) throws Exception {
    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
      zip.putNextEntry(new ZipEntry("book.json"));
      zip.write(book.getBytes(StandardCharsets.UTF_8));
    }
    return zipped.toByteArray();
  }

  /** A sentence's audio in the downloaded book: a tone, encrypted with the book's key; its address. */
  public static String audio(String bookId, String name, int millis) throws Exception {
    File file = new File(new File(BookDirHelper.INSTANCE.getBookStorageDir(bookId), "details"), name);
    store(file, bookId, tone(millis));
    return Uri.fromFile(file).toString();
  }

  /** A finger's tap on a view at the given fractions of its size, through the activity's window. */
  public static void touch(Activity activity, View at, float fx, float fy) throws InterruptedException {
    int[] a = new int[2];
    at.getLocationInWindow(a);
    float x = a[0] + at.getWidth() * fx, y = a[1] + at.getHeight() * fy;
    long now = SystemClock.uptimeMillis();
    View root = activity.getWindow().getDecorView();
    root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    root.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
    idle(10);
  }

  /** The first page's image once the reader shows it with its resources loaded, waiting up to 300 idles (null when none comes). */
  public static Bitmap firstPage(BookReaderActivity reader) throws InterruptedException {
    for (int i = 0; i < 300; i++, idle(1)) {
      if (reader.viewModelValue().getCurrentBookPage() == null || !reader.viewModelValue().getCurrentBookPage().resourceLoadComplete()) {
        continue;
      }
      RecyclerView pages = (RecyclerView) reader.getBinding().viewpage2.getChildAt(0);
      RecyclerView.ViewHolder page = pages == null ? null : pages.findViewHolderForAdapterPosition(0);
      if (page instanceof BookReaderViewHolder && !((BookReaderViewHolder) page).getPageItemViewList().isEmpty()) {
        Drawable image = ((BookReaderViewHolder) page).getPageItemViewList().get(0).getPhotoView().getDrawable();
        if (image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap() != null) {
          return ((BitmapDrawable) image).getBitmap();
        }
      }
    }
    return null;
  }

  /** A page image as the book server ships it. */
  public static byte[] png(int width, int height) throws Exception {
    ByteArrayOutputStream image = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", image);
    return image.toByteArray();
  }

  /** A 16 kHz mono 16-bit WAV of a 440 Hz tone. */
  public static byte[] tone(int millis) {
    int samples = 16 * millis;
    ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
    b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
        .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
        .put("data".getBytes()).putInt(samples * 2);
    for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000)));
    return b.array();
  }

  /** A book file as the book server sends it, encrypted as the app's AESUtil decrypts it. */
  public static void store(File file, String key, byte[] content) throws Exception {
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), seal(AESUtil.INSTANCE, key, content));
  }

  /** The length (4 bytes, little-endian), then the content encrypted as the given AESUtil (the kit's or the app's) decrypts it. */
  public static byte[] seal(Object aesUtil, String key, byte[] content) throws Exception {
    Method keyBytes = aesUtil.getClass().getDeclaredMethod("getKey", String.class);
    keyBytes.setAccessible(true);
    Field iv = aesUtil.getClass().getDeclaredField("ivOffset2");
    iv.setAccessible(true);
    Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec((byte[]) keyBytes.invoke(aesUtil, key), "AES"),
        new IvParameterSpec(((String) iv.get(aesUtil)).getBytes(StandardCharsets.UTF_8)));
    byte[] sealed = cipher.doFinal(Arrays.copyOf(content, (content.length + 15) / 16 * 16));
    byte[] out = new byte[4 + sealed.length];
    for (int i = 0; i < 4; i++) {
      out[i] = (byte) (content.length >> (8 * i));
    }
    System.arraycopy(sealed, 0, out, 4, sealed.length);
    return out;
  }

  /** Runs the main looper in 50 ms steps, giving the reader's worker threads time between them. */
  public static void idle(int times) throws InterruptedException {
    for (int i = 0; i < times; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
  }
}
