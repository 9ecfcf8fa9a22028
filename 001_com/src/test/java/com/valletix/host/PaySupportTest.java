/*
 * Asks query_all_support_pay before and after a pay app's package is installed in Robolectric's
 * package manager. It then compares the two client_support_pay replies: no flags are set at first,
 * and only alipay is set afterwards.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaySupportTest {
  @Test
  public void thePageIsOfferedOnlyThePayAppsThatAreInstalled() throws Exception {
    Commands c = new Commands();
    c.run("{\"command\":\"query_all_support_pay\"}");
    PackageInfo alipay = new PackageInfo();
    alipay.packageName = "com.eg.android.AlipayGphone";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    c.run("{\"command\":\"query_all_support_pay\"}");
    // Replies are read by index: the first was sent before the install, the second after it.
    JSONObject before = new JSONObject(c.sent.get(0).toString());
    JSONObject after = new JSONObject(c.sent.get(1).toString());
    assertEquals("client_support_pay", before.getString("command"));
    // The three flags are or-ed, so any single true flag fails the check.
    assertFalse(before.getBoolean("alipay") || before.getBoolean("wxpay") || before.getBoolean("chinapay"));
    assertTrue(after.getBoolean("alipay"));
    assertFalse(after.getBoolean("wxpay") || after.getBoolean("chinapay"));
  }
}
