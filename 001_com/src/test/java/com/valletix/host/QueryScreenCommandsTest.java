/*
 * Runs JSON commands through Commands and checks their replies and effects. It covers the system,
 * status-bar and network queries, the screen commands that act on the main activity's window and
 * title, and a list of commands that only need a success reply. StartApp.close runs after each
 * test to destroy any activities StartApp started.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import com.valletix.app.AppUtil;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueryScreenCommandsTest {
  @After
  public void after() {
    StartApp.close();
  }

  @Test
  public void queriesAnswerWithTheDeviceAppAndNetwork() throws Exception {
    Commands c = new Commands();
    c.run("{\"command\":\"querysys\"}");
    JSONObject sys = c.lastResult();
    assertEquals("Android", sys.getJSONObject("sys_env").getString("os_name"));
    assertTrue(sys.getJSONObject("app_env").getInt("app_version_code") > 0);
    // The resolution must read as width x height with both parts positive and no leading zero,
    // such as 1080x1920.
    assertTrue(sys.getJSONObject("hardware").getString("resolution").matches("[1-9]\\d*x[1-9]\\d*"));
    c.run("{\"command\":\"statusBarHeight\"}");
    // The reply must equal the dip value AppUtil computes, so the command reports dip rather than
    // pixels.
    assertEquals(AppUtil.statusHeightDip(), c.lastResult().getInt("statusBarHeight"));
    c.run("{\"command\":\"netstatus\"}");
    // Comparing the whole JSON string also fixes the key order and means no extra keys may be
    // sent.
    assertEquals("{\"command\":\"netstatus\",\"status\":true}", c.lastResult().toString());
  }

  @Test
  public void screenCommandsKeepTheScreenOnRetitleAndShowTips() throws Exception {
    Commands c = new Commands();
    c.run("{\"command\":\"keeplight\"}");
    c.run("{\"command\":\"changetitle\",\"title\":\"Unit 3\"}");
    c.run("{\"command\":\"showtips\",\"content\":\"saved\"}");
    // The keep-screen-on flag is tested as one bit because other window flags may be set as well.
    assertTrue((c.manager.getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    assertEquals("Unit 3", c.manager.getActivity().getTitle().toString());
    assertEquals("saved", Commands.toast());
  }

  @Test
  public void webOnlyCommandsAreAcceptedAndCsMsgAnswersNoneUnread() throws Exception {
    Commands c = new Commands();
    for (String name : new String[] {"goback", "menuclicked", "popgesture", "mobclick", "nmshareresult", "viewstate",
        "audionotification", "add_bookshelf", "close_web_loading", "query_support_pay", "refresh_main_page",
        "report_study_time", "save_picture_results", "webview_popup"}) {
      // The command name doubles as the assert message, so a failure shows which command was not
      // accepted or answered without success.
      assertTrue(name, c.run("{\"command\":\"" + name + "\"}"));
      assertEquals(name, "success", c.lastResult().getString("description"));
    }
    c.run("{\"command\":\"query_csmsg\"}");
    assertEquals(0, c.lastResult().getInt("unread"));
    assertEquals(0, c.lastResult().getInt("im_unread"));
  }
}
