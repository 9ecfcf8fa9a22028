/*
 * Exercises the common web screen and its dialog through Robolectric shadows. A helper opens the
 * assistant's article tutoring page from a host activity and builds the web activity from the
 * intent that call started. Tests read the loaded URL and user agent, then feed prompts and
 * geolocation requests straight to the view's chrome client. They check which activity starts
 * next, whether the prompt is answered and whether the page stays. The dialog test checks that
 * showing waits for onPageFinished.
 */
package com.valletix.aibasic.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.JsPromptResult;
import androidx.appcompat.app.AppCompatActivity;
import com.valletix.aibasic.R;
import com.valletix.aibasic.web.data.WebIntentParams;
import com.valletix.aicamera.sdk.AICameraAssistant;
import com.valletix.aicamera.ui.camera.TakePictureMultiTypeActivity;
import com.valletix.webviewkit.BaseWebView;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /** Opens the assistant's article tutoring page, as its SDK call does, and starts the web screen it asks for. */
  private CommonWebActivity openArticleTutoring() {
    AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    AICameraAssistant.INSTANCE.openArticleTutoring(host, "tape3a_002010");
    // getNextStartedActivity returns the intent queued by openArticleTutoring, so it must run
    // right after that call. The web activity is built from that exact intent.
    return Robolectric.buildActivity(CommonWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
  }

  @Test
  public void assistantPageLoadsWithTheSdkAgentAndItsTakeAiPhotoOpensTheCameraThroughTheCameraService() throws Exception {
    CommonWebActivity web = openArticleTutoring();
    BaseWebView view = web.findViewById(R.id.webView);
    String url = shadowOf(view).getLastLoadedUrl();
    // Passing the url as the message shows the full loaded address if the prefix or book_id check
    // fails.
    assertTrue(url, url.startsWith("https://m.edu.example/apps-common-page/#/product-home-page?"));
    assertTrue(url, url.contains("&book_id=tape3a_002010&"));
    // The web view's user agent equals the assistant's, so the page is sent the SDK's agent.
    assertEquals(AICameraAssistant.INSTANCE.getUA(), view.getSettings().getUserAgentString());

    // The result listener is empty because this command's outcome shows up as a started activity,
    // not through the result.
    JsPromptResult result = new JsPromptResult(r -> { });
    // The prompt's message text carries the command JSON, here take_ai_photo with max_count 3.
    shadowOf(view).getWebChromeClient().onJsPrompt(view, url, "{\"command\":\"take_ai_photo\",\"max_count\":3}", "", result);
    Intent camera = shadowOf(app).getNextStartedActivity();
    assertEquals(TakePictureMultiTypeActivity.class.getName(), camera.getComponent().getClassName());
    // The camera settings travel as a JSON string extra named data. max_count 3 appears in the
    // bottom tip text as the page limit, and the upload key is user/imgupload.
    JSONObject data = new JSONObject(camera.getStringExtra("data"));
    assertEquals("一次拍一页，支持拍多页，最多3页", data.getString("bottom_tip_text"));
    assertEquals("user/imgupload", data.getString("oss_object_key"));
  }

  @Test
  public void openViewOfAPageWithoutAQueryAddsTheStatusBarHeightAsItsQuery() throws Exception {
    CommonWebActivity web = openArticleTutoring();
    BaseWebView view = web.findViewById(R.id.webView);
    // The openview url has no query part, so the next web screen's url gets one starting with
    // statusBarHeight=.
    shadowOf(view).getWebChromeClient().onJsPrompt(view, "",
        "{\"command\":\"openview\",\"url\":\"https://m.edu.example/essay/result\"}", "", new JsPromptResult(r -> { }));
    // The next screen receives its url inside a WebIntentParams parcelable under the params key.
    WebIntentParams params = shadowOf(app).getNextStartedActivity().getParcelableExtra("params");
    assertTrue(params.getUrl(), params.getUrl().startsWith("https://m.edu.example/essay/result?statusBarHeight="));
  }

  @Test
  public void aPromptThatIsNotACommandIsAnsweredAndThePageStays() throws Exception {
    CommonWebActivity web = openArticleTutoring();
    BaseWebView view = web.findViewById(R.id.webView);
    AtomicBoolean answered = new AtomicBoolean();
    // A prompt text that is not a command still gets its result confirmed, which sets answered,
    // and the activity does not finish.
    shadowOf(view).getWebChromeClient().onJsPrompt(view, "", "Your name?", "", new JsPromptResult(r -> answered.set(true)));
    assertTrue(answered.get());
    assertFalse(web.isFinishing());
  }

  @Test
  public void aPageAskingForTheLocationIsRefused() throws Exception {
    CommonWebActivity web = openArticleTutoring();
    BaseWebView view = web.findViewById(R.id.webView);
    Boolean[] granted = {null};
    // The callback records the allow flag. FALSE rather than null shows the client answered and
    // refused.
    shadowOf(view).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://m.edu.example", (o, allow, retain) -> granted[0] = allow);
    assertEquals(Boolean.FALSE, granted[0]);
  }

  @Test
  public void aDialogShownWhenItsPageFinishesLoadsThePageAndAppearsOnceItFinishes() throws Exception {
    AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    WebViewDialog dialog = new WebViewDialog();
    Bundle args = new Bundle();
    args.putString("url", "https://m.edu.example/pop");
    dialog.setArguments(args);
    // Shown with the flag true, the dialog loads the url from its arguments but stays hidden until
    // the view client's onPageFinished runs.
    dialog.show(host, true);
    // Idling lets the fragment transaction run, so requireView and requireDialog have something to
    // return.
    shadowOf(Looper.getMainLooper()).idle();
    BaseWebView view = dialog.requireView().findViewById(R.id.webView);
    assertEquals("https://m.edu.example/pop", shadowOf(view).getLastLoadedUrl());
    assertFalse(dialog.requireDialog().isShowing());
    shadowOf(view).getWebViewClient().onPageFinished(view, "https://m.edu.example/pop");
    assertTrue(dialog.requireDialog().isShowing());
  }
}
