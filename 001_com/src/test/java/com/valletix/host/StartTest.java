package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import java.net.URLEncoder;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @After
  public void after() {
    StartApp.close();
  }

  @Test
  public void noArgumentShowsTheMainActivity() throws Exception {
    assertEquals("com.valletix.jalrorix.MainActivity", StartApp.start(null).getClass().getName());
  }

  @Test
  public void httpsLinkOpensTheWebViewWithThatAddress() throws Exception {
    Activity top = StartApp.start("https://apps.portal.example/x");
    assertEquals("com.valletix.webview.ui.WebViewActivity", top.getClass().getName());
    WebView page = VideoPlayerTest.find(top.getWindow().getDecorView(), WebView.class);
    assertEquals("https://apps.portal.example/x", shadowOf(page).getLastLoadedUrl()); // the params TheRouter injected
    // A one-element array lets the lambda record the answer; if it stays null, the client never
    // called back.
    Boolean[] granted = {null};
    shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://apps.portal.example", (o, allow, retain) -> granted[0] = allow);
    assertEquals(Boolean.FALSE, granted[0]); // a page asking for the location is refused
  }

  @Test
  public void appLinkWithOpenLoginViewOpensTheLoginScreen() throws Exception {
    Activity top = StartApp.start("app://" + URLEncoder.encode("{\"command\":\"openloginview\"}", "utf-8"));
    assertEquals("com.valletix.login.ui.activity.LoginDialogActivity", top.getClass().getName()); // page/login_dialog: needAlert defaults to true
  }

  @Test
  public void redirectPageLinkWithAnAnchorRunsTheAppActionOfItsQuery() throws Exception {
    // The anchor follows the query, so app_action must be parsed without the #top fragment
    // becoming part of its JSON.
    Activity top = StartApp.start("https://apps.portal.example/appnative/redirect_page?app_action="
        + URLEncoder.encode("{\"command\":\"openloginview\"}", "utf-8") + "#top");
    assertEquals("com.valletix.login.ui.activity.LoginDialogActivity", top.getClass().getName());
  }

  @Test
  public void pageLinkWithAnAnchorAskingForLoginOpensTheLoginScreen() throws Exception {
    // The login flag sits just before the anchor, so the query must be read without #top for the
    // flag to parse as true.
    Activity top = StartApp.start("https://apps.portal.example/x?_app_needloginalert=true#top");
    assertEquals("com.valletix.login.ui.activity.LoginDialogActivity", top.getClass().getName()); // nobody has logged in
  }
}
