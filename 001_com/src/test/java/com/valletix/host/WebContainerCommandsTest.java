/*
 * Starts a real web activity through StartApp and feeds commands to its BaseWebFragment through
 * onJsPrompt, as a page would. It then checks the effects on back handling, on speech synthesis
 * and recognition, and on the title bar. Replies to the page are read as the last JavaScript
 * evaluated on the fragment's web view, each an app_js_hanler call wrapping an escaped JSON
 * string. The helpers until and await advance the main looper in 20 ms steps and also sleep
 * between steps, so work the looper alone does not drive can progress. resample turns the audio
 * the speaker played into the 16 kHz input fed to the recorder shadow.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.valletix.webview.delegate.TTSDelegate;
import com.valletix.webview.R;
import com.valletix.webview.ui.BaseWebFragment;
import com.valletix.webview.widget.WebViewTitleBar;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class WebContainerCommandsTest {
  @Test
  public void backControlKeepsThePageAndCallsItBackUntilBackCloseWindow() throws Exception {
    FragmentActivity web = (FragmentActivity) StartApp.start("https://apps.portal.example/x");
    BaseWebFragment page = (BaseWebFragment) web.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof BaseWebFragment).findFirst().get();
    shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS); // past the start's short back intercept
    // backcontrol with page_quit makes the container keep back presses for the page; the prompt's
    // reply callback is ignored.
    page.onJsPrompt("{\"command\":\"backcontrol\",\"action\":\"page_quit\"}", (code, result) -> { });
    Commands.idle();
    web.getOnBackPressedDispatcher().onBackPressed();
    Commands.idle();
    // The back press did not finish the activity. Instead the page was called with a
    // backcontrol_callback carrying chooseindex 2, its quotes escaped inside the single-quoted
    // argument.
    assertFalse(web.isFinishing());
    assertEquals("app_js_hanler('{\\\"command\\\":\\\"backcontrol_callback\\\",\\\"chooseindex\\\":2}')",
        shadowOf(page.getBaseWebView()).getLastEvaluatedJavascript());
    // After back_close_window, the next back press finishes the activity.
    page.onJsPrompt("{\"command\":\"back_close_window\"}", (code, result) -> { });
    Commands.idle();
    web.getOnBackPressedDispatcher().onBackPressed();
    assertTrue(web.isFinishing());
  }

  @Test
  public void pageSpeechCommandsSpeakItsTextAndRecogniseTheSpeechBack() throws Exception {
    // Record-audio permission is granted up front so the asr commands can use the microphone.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    ByteArrayOutputStream played = new ByteArrayOutputStream();
    int[] playedRate = {0};
    // Every buffer the audio track plays is appended to played, under a lock on it, and its sample
    // rate is kept in the one-element array so the lambda can update it.
    ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
      synchronized (played) {
        played.write(data, 0, data.length);
        playedRate[0] = format.getSampleRate();
      }
    });
    FragmentActivity web = (FragmentActivity) StartApp.start("https://apps.portal.example/x");
    BaseWebFragment page = (BaseWebFragment) web.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof BaseWebFragment).findFirst().get();
    List<JSONObject> toPage = new ArrayList<>();
    page.onJsPrompt("{\"command\":\"tts_pre_start\"}", (code, result) -> { });
    until(() -> TTSDelegate.Companion.getToken() != null); // the server's token, decrypted
    shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS); // the engine starts 200 ms later
    // tts_start is sent with a single item, and its progress returns to the page as tts_result
    // commands that await collects into toPage.
    page.onJsPrompt("{\"command\":\"tts_start\",\"items\":[{\"id\":\"s1\",\"text\":\"你好 page\"}]}", (code, result) -> { });
    // Waits for the tts_result whose state is end; every command seen before it is also kept in
    // toPage.
    JSONObject end = await(page, toPage, r -> r.optString("command").equals("tts_result") && r.optString("state").equals("end"));
    // Some collected command must report state play with a duration over 1000.
    assertTrue(toPage.stream().anyMatch(r -> r.optString("state").equals("play") && r.optLong("duration") > 1000));
    assertEquals("s1", end.getJSONObject("item").getString("id"));

    byte[] heard = resample(played.toByteArray(), playedRate[0], 16000); // what the speaker played reaches the microphone
    int[] at = {0};
    // The recorder shadow reads heard in order, with at[0] marking how far it has got; once at[0]
    // reaches the end, n = min(size, 0) makes every read return 0.
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      @Override
      public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        int n = Math.min(size, heard.length - at[0]);
        System.arraycopy(heard, at[0], data, offset, n);
        at[0] += n;
        return n;
      }
    });
    page.onJsPrompt("{\"command\":\"asr_pre_start\",\"lang\":\"zh\"}", (code, result) -> { });
    int[] moment = {0};
    // Each false check costs a 20 ms looper step and a 20 ms sleep, and the 51st call is the first
    // where ++moment[0] exceeds 50. That is 50 steps, about one second of looper time.
    until(() -> ++moment[0] > 50); // the user taps record a moment later
    page.onJsPrompt("{\"command\":\"asr_record\"}", (code, result) -> { });
    // Waits until the recorder has consumed every byte of heard before stopping.
    until(() -> at[0] == heard.length);
    page.onJsPrompt("{\"command\":\"asr_stop\"}", (code, result) -> { });
    JSONObject asr = await(page, toPage, r -> r.optString("command").equals("asr_result"));
    assertEquals(0, asr.getInt("code"));
    // Code 0 and text equal to what was spoken show that the speech round trip recovered the
    // words.
    assertEquals("你好 page", asr.getJSONObject("data").getString("text"));
  }

  @Test
  public void aTitleColourWithAlphaKeepsItsChannels() throws Exception {
    // The address carries _app_template=fullscreen, and the title bar checked below is the one
    // shown under that template.
    FragmentActivity web = (FragmentActivity) StartApp.start("https://apps.portal.example/x?_app_template=fullscreen");
    BaseWebFragment page = (BaseWebFragment) web.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof BaseWebFragment).findFirst().get();
    // The title colour is given in rgba form with alpha 0.5.
    page.onJsPrompt("{\"command\":\"changetitle\",\"title_json\":{\"color\":\"rgba(255,0,0,0.5)\","
        + "\"contents\":[{\"text\":\"Unit 3\"}]}}", (code, result) -> { });
    Commands.idle();
    WebViewTitleBar bar = VideoPlayerTest.find(web.getWindow().getDecorView(), WebViewTitleBar.class);
    Spanned title = (Spanned) ((TextView) bar.findViewById(R.id.title)).getText();
    // Alpha 0.5 of 255 ends up as 0x7F in the top byte, while red keeps 0xFF, giving the span
    // colour 0x7FFF0000.
    assertEquals(0x7FFF0000, title.getSpans(0, title.length(), ForegroundColorSpan.class)[0].getForegroundColor());
    // The back icon is identified by the resource its drawable was created from, here the black
    // variant.
    assertEquals(R.drawable.nav_back_black, shadowOf(((ImageView) bar.findViewById(R.id.back)).getDrawable()).getCreatedFromResId());
  }

  /**
   * Checks the condition before each step, for up to 500 steps, each advancing 20 ms of looper
   * time and sleeping 20 ms, about 10 s in total. It then asserts the condition, so a timeout
   * fails at this point.
   */
  private static void until(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++, Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
    }
    assertTrue(done.getAsBoolean());
  }

  /** Runs the app until a command it sends to the page passes the check; returns that command. */
  private static JSONObject await(BaseWebFragment page, List<JSONObject> toPage, Predicate<JSONObject> done) throws Exception {
    // last keeps the previous script so that a reply still sitting on the web view is not
    // collected again on the next round.
    String last = null;
    for (int i = 0; i < 500; i++, Thread.sleep(10)) {
      shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
      String js = shadowOf(page.getBaseWebView()).getLastEvaluatedJavascript();
      if (js != null && !js.equals(last) && js.startsWith("app_js_hanler('")) {
        last = js;
        // Cuts off the app_js_hanler(' prefix and the closing ') (the final two characters) and
        // unescapes the rest into JSON.
        toPage.add(new JSONObject(unescape(js.substring("app_js_hanler('".length(), js.length() - 2))));
        if (done.test(toPage.get(toPage.size() - 1))) {
          return toPage.get(toPage.size() - 1);
        }
      }
    }
    // Reached after 500 rounds, about 5 s of sleep; the message lists every command the page
    // received.
    throw new AssertionError("page got " + toPage);
  }

  /**
   * Drops each backslash and keeps the character after it, so \" becomes " and \\ becomes \.
   */
  private static String unescape(String literal) {
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < literal.length(); i++) {
      char ch = literal.charAt(i);
      out.append(ch == '\\' ? literal.charAt(++i) : ch);
    }
    return out.toString();
  }

  /**
   * Resamples 16-bit little-endian mono PCM by linear interpolation; the output length scales by
   * to/from, so 24000 samples at 24000 Hz become 16000 samples at 16000 Hz.
   */
  private static byte[] resample(byte[] pcm, int from, int to) {
    ShortBuffer in = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
    // The multiplication is done in long so that sample count times rate cannot overflow int
    // before the division.
    int n = (int) ((long) in.limit() * to / from);
    ByteBuffer out = ByteBuffer.allocate(n * 2).order(ByteOrder.LITTLE_ENDIAN);
    for (int i = 0; i < n; i++) {
      // Output sample i sits at input position i*from/to; going from 24000 to 16000 Hz, i = 1 maps
      // to 1.5, halfway between input samples 1 and 2.
      double x = (double) i * from / to;
      int j = (int) x;
      // Both indices are clamped to the last input sample, so the final step reads within the
      // buffer.
      int a = in.get(Math.min(j, in.limit() - 1));
      int b = in.get(Math.min(j + 1, in.limit() - 1));
      out.putShort((short) Math.round(a + (b - a) * (x - j)));
    }
    return out.array();
  }
}
