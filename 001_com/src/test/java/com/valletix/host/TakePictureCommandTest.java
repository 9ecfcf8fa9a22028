/*
 * Runs the take_ai_photo command and drives the camera screen it starts. With no camera, the
 * screen stays open for the album, and a picked gallery image is uploaded and handed to a web
 * result page. A unit picker web dialog sets the unit that the camera's top bar shows and that the
 * next picker loads with. Each test builds the started intent into an activity itself and idles
 * the main looper for the work that is posted. pickerPage opens the picker dialog and returns its
 * web view.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.JsPromptResult;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.valletix.aibasic.web.CommonWebActivity;
import com.valletix.aibasic.web.WebViewDialog;
import com.valletix.aibasic.web.data.WebIntentParams;
import com.valletix.aicamera.ui.camera.TakePictureMultiTypeActivity;
import com.valletix.webviewkit.BaseWebView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.server.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class TakePictureCommandTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void after() {
    StartApp.close();
  }

  @Test
  public void takeAiPhotoOpensTheCameraThatWithoutACameraStaysOpenAndUploadsAGalleryPictureToTheResultPage() throws Exception {
    // Exceptions not caught on the test thread are collected instead of ending the test, so the
    // assertion after the camera starts can report all of them as its message.
    List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
    Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
    // Both permissions are granted up front, so the camera and album paths run without a
    // permission prompt.
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    Commands c = new Commands();
    c.run("{\"command\":\"take_ai_photo\",\"type_name\":\"口算批改\",\"whole_page_mode\":true,\"max_count\":1,"
        + "\"result_web_url\":\"https://m-test.edu.example/homework-correction/#/correction-result\"}");
    Intent intent = shadowOf(app).getNextStartedActivity();
    // Robolectric does not launch the started intent, so the camera activity is built from it
    // here, and setup takes it through create, start and resume.
    TakePictureMultiTypeActivity camera = Robolectric.buildActivity(TakePictureMultiTypeActivity.class, intent).setup().get();
    Commands.idle();
    assertFalse(camera.isFinishing()); // no camera on this device: the page stays for the album
    assertTrue(String.valueOf(crashes), crashes.isEmpty());

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the selector ignores taps within 600 ms of boot
    camera.getBinding().bottomBar.btnAlbum.performClick();
    assertEquals("com.luck.picture.lib.basic.PictureSelectorSupporterActivity",
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    // A real 600 by 800 PNG is written to the cache, so the upload has a file with content to
    // send.
    File png = new File(app.getCacheDir(), "sums.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // The selector screen is not driven. Instead, the pick is passed straight to the result
    // listener in the selector's config, as if the user had chosen this one image.
    LocalMedia picked = LocalMedia.generateLocalMedia(png.getPath(), "image/png");
    picked.setRealPath(png.getPath());
    SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(picked)));

    Intent result = null;
    // Each pass idles the main looper and then sleeps 20 ms of real time, so work outside the
    // looper can move on. After 300 passes, about 6 s, result is still null and the next assertion
    // fails.
    for (int i = 0; i < 300 && result == null; i++, Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idle();
      result = shadowOf(app).getNextStartedActivity();
    }
    assertNotNull(result);
    assertEquals(CommonWebActivity.class.getName(), result.getComponent().getClassName());
    WebIntentParams params = result.getParcelableExtra("params");
    assertEquals("https://m-test.edu.example/homework-correction/#/correction-result", params.getUrl());
    // The photo URL handed to the result page must point into the upload folder. The part after
    // the host must name an object the local server now holds, which shows the image was really
    // sent.
    String url = params.getExtraParam().getAiPhotoUrls();
    assertTrue(url, url.startsWith("https://oss.service.example/user/imgupload"));
    assertNotNull(StandinServer.object(url.substring("https://oss.service.example/".length())));
  }

  @Test
  public void unitPickerDialogPageChoosesTheUnitThatTheCameraShowsAndTheNextPickerOpensAt() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    Commands c = new Commands();
    // A book_id with no unit makes the picker URL carry empty unit_id and unit_name fields, and
    // the next assertion checks for them.
    c.run("{\"command\":\"take_ai_photo\",\"type_name\":\"口算批改\",\"book_id\":\"tape3a_002010\"}");
    TakePictureMultiTypeActivity camera =
        Robolectric.buildActivity(TakePictureMultiTypeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    Commands.idle();
    BaseWebView page = pickerPage(camera);
    assertTrue(shadowOf(page).getLastLoadedUrl().contains("&book_id=tape3a_002010&unit_id=&unit_name=&"));
    // The page's prompt call is made directly through the chrome client, carrying
    // choose_unit_finish and the chosen unit as JSON. The JsPromptResult callback does nothing.
    shadowOf(page).getWebChromeClient().onJsPrompt(page, "", "{\"command\":\"choose_unit_finish\",\"unit_id\":\"u7\",\"unit_name\":\"Unit 7\"}",
        "", new JsPromptResult(r -> { }));
    Commands.idle();
    assertEquals("Unit 7", camera.getBinding().topBar.tvCurrentSubject.getText().toString());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // The picker is opened a second time, and its URL now carries the chosen unit's id and name.
    assertTrue(shadowOf(pickerPage(camera)).getLastLoadedUrl().contains("&unit_id=u7&unit_name=Unit 7&"));
  }

  @Test
  public void aUnitNameWithAnAmpersandReachesTheNextPickerWhole() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    new Commands().run("{\"command\":\"take_ai_photo\",\"type_name\":\"口算批改\",\"book_id\":\"tape3a_002010\"}");
    TakePictureMultiTypeActivity camera =
        Robolectric.buildActivity(TakePictureMultiTypeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    Commands.idle();
    BaseWebView page = pickerPage(camera);
    shadowOf(page).getWebChromeClient().onJsPrompt(page, "", "{\"command\":\"choose_unit_finish\",\"unit_id\":\"u8\",\"unit_name\":\"Read & Write\"}",
        "", new JsPromptResult(r -> { }));
    Commands.idle();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // The ampersand in the name is encoded as %26, so it cannot end the unit_name field early. The
    // space is left as it is.
    assertTrue(shadowOf(pickerPage(camera)).getLastLoadedUrl().contains("&unit_id=u8&unit_name=Read %26 Write&"));
  }

  /**
   * Taps the subject area of the top bar to open the picker, then returns the BaseWebView inside
   * the WebViewDialog fragment. If there are several such fragments, the last one in the manager's
   * list is used. If there are none, dialog stays null and requireView throws a
   * NullPointerException.
   */
  private static BaseWebView pickerPage(TakePictureMultiTypeActivity camera) throws Exception {
    camera.getBinding().topBar.llSubject.performClick();
    Commands.idle();
    WebViewDialog dialog = null;
    for (androidx.fragment.app.Fragment f : camera.getSupportFragmentManager().getFragments()) {
      dialog = f instanceof WebViewDialog ? (WebViewDialog) f : dialog;
    }
    return VideoPlayerTest.find(dialog.requireView(), BaseWebView.class);
  }
}
