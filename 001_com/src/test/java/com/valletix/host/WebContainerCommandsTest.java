package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import com.valletix.webview.ui.BaseWebFragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebContainerCommandsTest {
  @Test
  public void backControlKeepsThePageAndCallsItBackUntilBackCloseWindow() throws Exception {
    FragmentActivity web = (FragmentActivity) StartApp.start("https://apps.portal.example/x");
    BaseWebFragment page = (BaseWebFragment) web.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof BaseWebFragment).findFirst().get();
    shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS); // past the start's short back intercept
    page.onJsPrompt("{\"command\":\"backcontrol\",\"action\":\"page_quit\"}", (code, result) -> { });
    Commands.idle();
    web.getOnBackPressedDispatcher().onBackPressed();
    Commands.idle();
    assertFalse(web.isFinishing());
    assertEquals("app_js_hanler('{\\\"command\\\":\\\"backcontrol_callback\\\",\\\"chooseindex\\\":2}')",
        shadowOf(page.getBaseWebView()).getLastEvaluatedJavascript());
    page.onJsPrompt("{\"command\":\"back_close_window\"}", (code, result) -> { });
    Commands.idle();
    web.getOnBackPressedDispatcher().onBackPressed();
    assertTrue(web.isFinishing());
  }
}
