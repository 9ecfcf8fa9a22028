package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import com.valletix.constant.IntentExtraKey;
import com.valletix.webview.dialog.WebDialogFragment;
import java.net.URLEncoder;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebCommandsTest {
  @After
  public void after() {
    StartApp.close();
  }

  @Test
  public void openPopupLinkShowsAWebDialogWithTheAddress() throws Exception {
    String popup = "{\"command\":\"openpopup\",\"url\":\"https://apps.portal.example/pop\",\"view_name\":\"pop\"}";
    FragmentActivity main = (FragmentActivity) StartApp.start("app://" + URLEncoder.encode(popup, "utf-8"));
    // Takes the first WebDialogFragment among the activity's fragments; get() throws if the popup
    // produced none, which fails the test.
    WebDialogFragment dialog = (WebDialogFragment) main.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof WebDialogFragment).findFirst().get();
    assertEquals("https://apps.portal.example/pop", dialog.getLoadUrl());
  }

  @Test
  public void aLinkTappedTwiceAtOnceTellsThePageTheSecondIsRedundant() throws Exception {
    Commands c = new Commands();
    String open = "{\"command\":\"openview\",\"url\":\"https://apps.portal.example/page\"}";
    // The same openview command runs twice in a row, and only the second run's answer is checked.
    c.run(open);
    c.run(open);
    // lastResult holds the result of the most recent run, so this reads the answer to the second
    // call.
    assertEquals("data is redundant", c.lastResult().getString("description"));
  }

  @Test
  public void openAppWithoutTheAppRunsOpenViewActionAndOpenMarketOpensTheStore() throws Exception {
    Commands c = new Commands();
    // com.absent.app is not installed in the test environment, so openViewAction's changetitle
    // runs instead of openAppAction's, which leaves the title "web".
    c.run("{\"command\":\"openApp\",\"packageName\":\"com.absent.app\",\"openAppAction\":{\"command\":\"changetitle\",\"title\":\"app\"},"
        + "\"openViewAction\":{\"command\":\"changetitle\",\"title\":\"web\"}}");
    assertEquals("web", c.manager.getActivity().getTitle().toString());
    c.run("{\"command\":\"open_market\"}");
    // getNextStartedActivity removes and returns the next recorded intent, here the one
    // open_market started.
    Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // The store link names the app's own package, not one taken from the command.
    assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), market.getDataString());
  }

  @Test
  public void jumpTabOpensTheMainPageWithTheTab() throws Exception {
    new Commands().run("{\"command\":\"jump_tab\",\"tab\":\"study\"}");
    Intent jump = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("com.valletix.jalrorix.MainActivity", jump.getComponent().getClassName());
    // The tab travels as a JSON string extra under KEY_MAIN_JUMP_TAB, so the extra is parsed
    // before tab is read.
    assertEquals("study", new JSONObject(jump.getStringExtra(IntentExtraKey.KEY_MAIN_JUMP_TAB)).getString("tab"));
  }

  @Test
  public void messageReachesOnlyManagersThatRegisteredIt() throws Exception {
    Commands c = new Commands();
    c.run("{\"command\":\"register\",\"message_name\":[\"answer\"]}");
    c.run("{\"command\":\"message\",\"message\":\"answer\",\"score\":3}");
    c.run("{\"command\":\"unregister\",\"message_name\":[\"answer\"]}");
    c.run("{\"command\":\"message\",\"message\":\"answer\",\"score\":4}");
    // Only the message sent between register and unregister gets through; the score 4 message
    // comes after unregister, so sent holds one entry and its score is 3.
    assertEquals(1, c.sent.size());
    assertEquals(3, ((JSONObject) c.sent.get(0)).getInt("score"));
  }

  @Test
  public void actionsRunInOrderAndContextBecomesAContextCommand() throws Exception {
    Commands c = new Commands();
    // An actions command runs its list in order: view_config stores grade 5, then
    // query_view_config with an empty grade reads it back, so the last result carries "5".
    c.run("{\"command\":\"actions\",\"actions\":[{\"command\":\"view_config\",\"maps\":{\"grade\":\"5\"}},"
        + "{\"command\":\"query_view_config\",\"maps\":{\"grade\":\"\"}}]}");
    assertEquals("5", c.lastResult().getString("grade"));
    c.run("{\"command\":\"context\",\"operation\":\"nothing_here\"}");
    // An unknown context operation is reported under unsolve as context_ followed by the operation
    // name.
    assertEquals("context_nothing_here", c.lastResult().getString("unsolve"));
  }

  @Test
  public void sendMessageOpensTheSmsAppWithTheText() throws Exception {
    new Commands().run("{\"command\":\"sendmessage\",\"receiver\":\"10086\",\"message\":\"hello\"}");
    Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // The receiver becomes an smsto: address, and the text goes in the sms_body extra.
    assertEquals("smsto:10086", sms.getDataString());
    assertEquals("hello", sms.getStringExtra("sms_body"));
  }
}
