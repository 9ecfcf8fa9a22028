/*
 * Checks the scan command's photo path end to end. The command starts QRScanActivity, the title
 * bar's right view asks for a picked image, and the test answers that request with a file URI. A
 * readable code holding an app link must run the command inside it. A file that cannot be opened
 * must end the loading dialog and leave the scanner open. Native graphics mode makes the bitmap
 * the test draws and compresses hold real pixels for the scanner to decode.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valletix.qrcode.QRScanActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanCommandTest {
  @Test
  public void scanningAnAppCodeFromAPhotoRunsItsCommand() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Camera and image-reading permissions are granted up front, so no permission prompt stands
    // between the command and the scanner.
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    Commands c = new Commands();
    c.run("{\"command\":\"nblocalScanQrCode\"}");
    // The command only starts the activity, so the test builds the scanner itself from the started
    // intent.
    Intent scan = shadowOf(app).getNextStartedActivity();
    QRScanActivity scanner = Robolectric.buildActivity(QRScanActivity.class, scan).setup().get();
    scanner.getBinding().titleBar.getRightView().performClick();
    ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
    String code = "app://" + URLEncoder.encode("{\"command\":\"changetitle\",\"title\":\"scanned\"}", "utf-8");
    shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qrPng(app, code))));
    // Decoding may finish later than the click, so the loop idles up to 100 rounds until the
    // scanner finishes; only then is the main activity's title checked.
    for (int i = 0; i < 100 && !scanner.isFinishing(); i++) {
      Commands.idle();
    }
    assertEquals("scanned", c.manager.getActivity().getTitle().toString());
  }

  @Test
  public void aPhotoThatCannotBeReadEndsTheLoadingAndKeepsTheScanner() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    Commands c = new Commands();
    c.run("{\"command\":\"nblocalScanQrCode\"}");
    QRScanActivity scanner = Robolectric.buildActivity(QRScanActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    scanner.getBinding().titleBar.getRightView().performClick();
    ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
    // The file is never created, so opening the picked URI fails the way a deleted photo would.
    File gone = new File(app.getCacheDir(), "gone.png"); // picked, then no longer there
    shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
    // Idles until the loading dialog closes, giving up after 100 rounds so a stuck dialog fails
    // the assert instead of hanging.
    for (int i = 0; i < 100 && scanner.getLoadingDialog().isShowing(); i++) {
      Commands.idle();
    }
    assertFalse(scanner.getLoadingDialog().isShowing());
    assertFalse(scanner.isFinishing());
  }

  /**
   * Encodes the text as a 300x300 QR matrix and paints each cell black or white into an ARGB
   * bitmap, then writes it as a PNG named code.png in the cache dir; a second call overwrites the
   * same file.
   */
  private static File qrPng(Application app, String text) throws Exception {
    BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
    Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
    // matrix.get takes x then y, the same order as setPixel, so the image is not transposed.
    for (int x = 0; x < 300; x++) {
      for (int y = 0; y < 300; y++) {
        bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
      }
    }
    File png = new File(app.getCacheDir(), "code.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return png;
  }
}
