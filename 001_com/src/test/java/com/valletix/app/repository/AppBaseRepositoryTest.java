/*
 * Calls the app and common repositories against the app's host, blocking on each callback with the
 * shared await helper. One test reads the sys config and the IP info; the other submits two
 * feedback forms and compares their replies.
 */
package com.valletix.app.repository;

import static com.valletix.host.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.valletix.app.AppUtil;
import com.valletix.app.data.UserIpData;
import com.valletix.common.data.SysConfigData;
import com.valletix.common.repository.CommonRepository;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sys-config and update check, the IP lookup and the feedback form, through the app's host. */
@RunWith(RobolectricTestRunner.class)
public class AppBaseRepositoryTest {
  @Test
  public void sysConfigReportsNoUpdateForTheRunningVersion() throws Exception {
    AppBaseRepository repo = new AppBaseRepository();
    // requestSysConfig gets null as its first argument. The update info then reports no update and
    // carries the running version name.
    SysConfigData config = await(c -> repo.requestSysConfig(null, c));
    assertFalse(config.getUpdate_info().getHas_update());
    assertEquals(AppUtil.INSTANCE.getVersionName(), config.getUpdate_info().getVersion());
    // The method reference hands await's callback in as requestUserIpInfo's only argument.
    UserIpData ip = await(repo::requestUserIpInfo);
    assertEquals("127.0.0.1", ip.getIp());
  }

  @Test
  public void feedbackIsAcceptedWithAnIdOfItsContent() throws Exception {
    CommonRepository repo = new CommonRepository();
    JSONObject one = new JSONObject().put("content", "page 3 is blank");
    JSONObject two = new JSONObject().put("content", "no sound");
    JSONObject a = await(c -> repo.submitFeedbackData(one, c));
    JSONObject b = await(c -> repo.submitFeedbackData(two, c));
    // Each submission is answered with retcode SUCC and a data object holding its feedback_id.
    assertEquals("SUCC", a.getString("retcode"));
    // Two different contents yield different feedback ids, so one id is not handed out for both.
    assertNotEquals(a.getJSONObject("data").getString("feedback_id"), b.getJSONObject("data").getString("feedback_id"));
  }
}
