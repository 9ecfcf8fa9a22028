/*
 * Checks the page's imgupload command end to end. The command opens the picture selector, and the
 * test then plays the selector's part by calling its result listener directly. A cancelled pick
 * comes first and must send nothing to the page. A real PNG is then picked, and it must reach
 * StandinServer's object store, with an imguploadret reply naming it sent back to the page. The
 * helper picker grants the media permission, waits out the selector's guard time, runs the command
 * and returns the listener held in the selector's shared config.
 */
package com.valletix.host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.server.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class ImageUploadCommandTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void imgUploadUploadsThePickedImageAndAnswersThePageWhileACancelledPickUploadsNothing() throws Exception {
    Commands c = new Commands();
    picker(c).onCancel();
    Commands.idle();
    // The sent list is the assertion message, so any unexpected reply is printed.
    assertTrue(String.valueOf(c.sent), c.sent.isEmpty());
    File png = new File(app.getCacheDir(), "avatar.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      // A real 120×120 PNG on disk, so the upload has bytes to read and the last assertion has
      // bytes to compare.
      Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    LocalMedia picked = LocalMedia.generateLocalMedia(png.getPath(), "image/png");
    // The real path is set to the same file as the generated path, so whichever one the upload
    // reads names the PNG.
    picked.setRealPath(png.getPath());
    picker(c).onResult(new ArrayList<>(List.of(picked)));
    JSONObject ret = null;
    // Up to 300 rounds 20 ms apart, about 6 s; sleeping between looper idles gives work outside
    // the main looper time to finish. The last message sent is taken as the reply as soon as any
    // has arrived.
    for (int i = 0; i < 300 && ret == null; i++, Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idle();
      ret = c.sent.isEmpty() ? null : new JSONObject(c.sent.get(c.sent.size() - 1).toString());
    }
    assertEquals("imguploadret", ret.getString("command"));
    assertEquals("a1", ret.getString("obj_id"));
    assertTrue(ret.getString("web_url"), ret.getString("web_url").startsWith("https://oss.service.example/user/camp/"));
    // The object_key named in the reply must hold, byte for byte, the PNG written above.
    assertArrayEquals(Files.readAllBytes(png.toPath()), StandinServer.object(ret.getString("object_key")));
  }

  /** Runs imgupload from the page; returns the picker's result listener once its activity has started. */
  private OnResultCallbackListener<LocalMedia> picker(Commands c) throws Exception {
    // Granted before the command so that the next started activity the assertion checks is the
    // selector.
    shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the selector drops an open within 600 ms of boot or of its last one
    c.run("{\"command\":\"imgupload\",\"obj_id\":\"a1\",\"type\":\"avatar\"}");
    // The listener is read from the selector's shared config after the start is checked, so each
    // call returns the listener of the latest open.
    assertEquals("com.luck.picture.lib.basic.PictureSelectorSupporterActivity",
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    return SelectorProviders.getInstance().getSelectorConfig().onResultCallListener;
  }
}
