/*
 * Sends general bridge commands through Commands and checks their visible effects. delaycommand
 * must run its nested action only after its delay, and cookies written by syscookie must come back
 * from getcookie, with quotes kept. A request made with no active network shows its offline_tip as
 * a toast, and showalert with an empty actions list still shows its title. after() closes the app
 * between tests.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BridgeCommandsTest {
  @After
  public void after() {
    StartApp.close();
  }

  @Test
  public void delayCommandRunsItsActionOnlyAfterTheDelay() throws Exception {
    Commands c = new Commands();
    // The delay is 3000 ms: at 2900 ms of looper time the title is unchanged, and after 200 ms
    // more, at 3100 ms, the action has run.
    c.run("{\"command\":\"delaycommand\",\"delay\":3000,\"action\":{\"command\":\"changetitle\",\"title\":\"later\"}}");
    shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
    assertNotEquals("later", c.manager.getActivity().getTitle().toString());
    shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
    Commands.idle();
    assertEquals("later", c.manager.getActivity().getTitle().toString());
  }

  @Test
  public void cookiesSyncedByThePageAreReadBack() throws Exception {
    Commands c = new Commands();
    // The cookies object becomes name=value pairs; getcookie returns them in the result's cookie
    // field, here token=t42.
    c.run("{\"command\":\"syscookie\",\"cookies\":{\"token\":\"t42\"}}");
    c.run("{\"command\":\"getcookie\"}");
    assertEquals("token=t42", c.lastResult().getString("cookie"));
  }

  @Test
  public void requestOfflineShowsTheOfflineTipInstead() throws Exception {
    Commands c = new Commands();
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network makes the app offline, so the request shows offline_tip as a toast.
    shadowOf(cm).setActiveNetworkInfo(null);
    c.run("{\"command\":\"request\",\"url\":\"https://apps.portal.example/api/x\",\"method\":\"get\",\"offline_tip\":\"no network\"}");
    assertEquals("no network", Commands.toast());
  }

  @Test
  public void aQuotedCookieValueIsReadBackWhole() throws Exception {
    Commands c = new Commands();
    // The escaped quotes put "t42", quotes included, into the cookie value, and getcookie returns
    // the quotes unchanged.
    c.run("{\"command\":\"syscookie\",\"cookies\":{\"token\":\"\\\"t42\\\"\"}}");
    c.run("{\"command\":\"getcookie\"}");
    assertEquals("token=\"t42\"", c.lastResult().getString("cookie"));
  }

  @Test
  public void anAlertWithNoButtonsShowsItsTitle() throws Exception {
    Commands c = new Commands();
    // An empty actions array still yields a shown alert carrying the given title.
    c.run("{\"command\":\"showalert\",\"title\":\"Saved\",\"content\":\"done\",\"actions\":[]}");
    Dialog alert = ShadowDialog.getLatestDialog();
    assertTrue(alert.isShowing());
    assertEquals("Saved", ((TextView) alert.findViewById(com.valletix.common.R.id.tv_title)).getText().toString());
  }
}
