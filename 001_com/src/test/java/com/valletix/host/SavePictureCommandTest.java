/*
 * Sends a red 30x20 PNG as a base64 data URL to the save_picture command and waits for its reply
 * and toast. It then reads the single image in the MediaStore back and checks its type, its size
 * and its centre colour. Native graphics mode gives the bitmaps real pixels to encode and decode.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavePictureCommandTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void after() {
    StartApp.close();
  }

  @Test
  public void savePictureSavesThePagesPngIntoTheAlbumAndAnswersSuccess() throws Exception {
    Bitmap red = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
    red.eraseColor(Color.RED);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    red.compress(Bitmap.CompressFormat.PNG, 100, png);
    // NO_WRAP keeps the base64 on one line, so the data URL has no line breaks inside the JSON
    // string.
    Commands c = new Commands();
    c.run("{\"command\":\"save_picture\",\"data\":\"data:image/png;base64,"
        + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}");
    JSONObject ret = null;
    // The save may complete off the main thread, so the loop idles the main looper and sleeps 20
    // ms, for up to 300 rounds or about 6 seconds, until a reply is sent.
    for (int i = 0; i < 300 && ret == null; i++, Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idle();
      ret = c.sent.isEmpty() ? null : new JSONObject(c.sent.get(c.sent.size() - 1).toString());
    }
    assertEquals("save_picture_results", ret.getString("command"));
    assertTrue(ret.toString(), ret.getBoolean("success"));
    // The success toast follows the reply, so one more idle lets it show.
    Commands.idle();
    assertEquals("保存成功", Commands.toast());

    try (Cursor images = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE}, null, null, null)) {
      // Exactly one row means the command wrote one image and nothing else.
      assertEquals(1, images.getCount());
      images.moveToFirst();
      // The album copy is stored as JPEG even though a PNG was sent.
      assertEquals("image/jpeg", images.getString(1));
      try (InputStream in = app.getContentResolver().openInputStream(
          ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.getLong(0)))) {
        Bitmap saved = BitmapFactory.decodeStream(in);
        assertEquals(30, saved.getWidth());
        assertEquals(20, saved.getHeight());
        // JPEG is lossy, so the centre pixel at 15,10 passes with red above 240 and green and blue
        // below 16; the pixel's hex value is the failure message.
        assertTrue(Integer.toHexString(saved.getPixel(15, 10)), Color.red(saved.getPixel(15, 10)) > 240
            && Color.green(saved.getPixel(15, 10)) < 16 && Color.blue(saved.getPixel(15, 10)) < 16);
      }
    }
  }
}
