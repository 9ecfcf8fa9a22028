package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.valletix.share.QQEntryActivity;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountShareCommandsTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void after() {
    StartApp.close();
  }

  @Test
  public void forceLoginCommandWhileLoggedOutOpensLoginInsteadOfRunning() throws Exception {
    Commands c = new Commands();
    String title = c.manager.getActivity().getTitle().toString();
    c.run("{\"command\":\"changetitle\",\"title\":\"members\",\"forcelogin\":\"true\"}");
    assertEquals("com.valletix.login.ui.activity.LoginDialogActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertEquals(title, c.manager.getActivity().getTitle().toString());
  }

  @Test
  public void wechatShareWithoutWechatRunsTheNoWechatAction() throws Exception {
    Commands c = new Commands();
    c.run("{\"command\":\"context\",\"operation\":\"sharefriend\",\"wxshare\":{\"url_link\":\"https://apps.portal.example/s\","
        + "\"no_wechat_action\":{\"command\":\"showtips\",\"content\":\"install WeChat\"}}}");
    assertEquals("install WeChat", Commands.toast());
  }

  @Test
  public void qqShareReportsTheSdkErrorBackToThePage() throws Exception {
    PackageInfo qq = new PackageInfo();
    qq.packageName = "com.tencent.mobileqq";
    shadowOf(app.getPackageManager()).installPackage(qq);
    Commands c = new Commands();
    c.run("{\"command\":\"context\",\"operation\":\"qq\",\"wxshare\":{\"url_link\":\"https://apps.portal.example/s\",\"share_title\":\"T\"}}");
    Intent entry = shadowOf(app).getNextStartedActivity();
    Robolectric.buildActivity(QQEntryActivity.class, entry).setup();
    Commands.idle();
    JSONObject result = (JSONObject) c.sent.get(0);
    assertEquals("nmshareresult", result.getString("command"));
    assertEquals("false", result.getString("success"));
    assertEquals("qq", result.getString("type"));
  }

  @Test
  public void payCommandsWithoutThePayAppsEndUnpaid() throws Exception {
    Commands c = new Commands();
    c.run("{\"command\":\"alipay\",\"paydata\":{\"order_info\":\"o1\",\"return_url\":\"https://r/a\"}}");
    c.run("{\"command\":\"wxpayReq\",\"payreq\":{\"prepayid\":\"p1\",\"return_url\":\"https://r/w\"}}");
    c.run("{\"command\":\"chinapay\",\"paydata\":{\"MerPageUrl\":\"https://r/c\"}}");
    String[] replies = {"alipay_result", "wxpayRsp", "chinapay_result"};
    for (int i = 0; i < replies.length; i++) {
      JSONObject reply = new JSONObject(c.sent.get(i).toString());
      assertEquals(replies[i], reply.getString("command"));
      assertEquals("9999", reply.getString("return_code"));
    }
    assertEquals("https://r/c", new JSONObject(c.sent.get(2).toString()).getString("return_url"));
  }

  @Test
  public void paySuccessBroadcastsTheProduct() throws Exception {
    List<String> products = new ArrayList<>();
    LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        products.add(intent.getStringExtra("product_id"));
      }
    }, new IntentFilter("jalrorix.action.pay_result"));
    new Commands().run("{\"command\":\"paysuccess\",\"product_id\":\"vip_month\"}");
    assertEquals("[vip_month]", products.toString());
  }
}
