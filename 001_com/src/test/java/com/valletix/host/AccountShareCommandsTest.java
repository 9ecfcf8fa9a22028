/*
 * Feeds JSON commands to Commands and checks the account, share and pay paths they take. The cases
 * are a forcelogin command while logged out, shares with and without the target apps installed,
 * and pay commands with no pay app. The file also covers a pay success broadcast and phone binding
 * through the login pages, using the code StandinServer sent. Replies to the page are read from
 * c.sent in order, and started activities are built with Robolectric from the captured intents.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.valletix.login.ui.activity.LoginVerifyActivity;
import com.valletix.login.widget.VerificationCodeView;
import com.valletix.share.NbShareDialogActivity;
import com.valletix.share.QQEntryActivity;
import com.valletix.share.data.ShareWebPage;
import com.valletix.utils.UserUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.server.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class AccountShareCommandsTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void after() {
    StartApp.close();
    UserUtils.logout(); // the stores of the MMKV shadow outlive a test
  }

  @Test
  public void forceLoginCommandWhileLoggedOutOpensLoginInsteadOfRunning() throws Exception {
    Commands c = new Commands();
    // The title is saved first, so the test can show that the changetitle command did not run.
    String title = c.manager.getActivity().getTitle().toString();
    c.run("{\"command\":\"changetitle\",\"title\":\"members\",\"forcelogin\":\"true\"}");
    // With no user logged in, a forcelogin of "true" starts the login dialog activity instead.
    assertEquals("com.valletix.login.ui.activity.LoginDialogActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertEquals(title, c.manager.getActivity().getTitle().toString());
  }

  @Test
  public void wechatShareWithoutWechatRunsTheNoWechatAction() throws Exception {
    Commands c = new Commands();
    c.run("{\"command\":\"context\",\"operation\":\"sharefriend\",\"wxshare\":{\"url_link\":\"https://apps.portal.example/s\","
        + "\"no_wechat_action\":{\"command\":\"showtips\",\"content\":\"install WeChat\"}}}");
    // No app for this share is installed in the test package manager, so the nested
    // no_wechat_action runs as a command of its own, and its showtips content becomes the toast.
    assertEquals("install WeChat", Commands.toast());
  }

  @Test
  public void qqShareReportsTheSdkErrorBackToThePage() throws Exception {
    // Registering a package under this name makes the share see the app as installed, so the share
    // goes on to QQEntryActivity.
    PackageInfo qq = new PackageInfo();
    qq.packageName = "com.tencent.mobileqq";
    shadowOf(app.getPackageManager()).installPackage(qq);
    Commands c = new Commands();
    c.run("{\"command\":\"context\",\"operation\":\"qq\",\"wxshare\":{\"url_link\":\"https://apps.portal.example/s\",\"share_title\":\"T\"}}");
    Intent entry = shadowOf(app).getNextStartedActivity();
    Robolectric.buildActivity(QQEntryActivity.class, entry).setup();
    // Idling lets the entry activity's result come back; it reaches the page as the first sent
    // message.
    Commands.idle();
    JSONObject result = (JSONObject) c.sent.get(0);
    assertEquals("nmshareresult", result.getString("command"));
    assertEquals("false", result.getString("success"));
    assertEquals("qq", result.getString("type"));
  }

  @Test
  public void shareCommandWithAFriendNameButNoTitleSharesAWebPageTitledWithThatName() throws Exception {
    Commands c = new Commands();
    c.run("{\"command\":\"wxshare\",\"url_link\":\"https://apps.portal.example/s\",\"share_friend\":\"Lily\"}");
    Intent dialog = Commands.nextStarted();
    assertEquals(NbShareDialogActivity.class.getName(), dialog.getComponent().getClassName());
    // The share data reaches the dialog activity as a Serializable extra under shareData, and its
    // class must be exactly ShareWebPage.
    Object shared = dialog.getSerializableExtra("shareData");
    assertEquals(ShareWebPage.class, shared.getClass());
    assertEquals("Lily", ((ShareWebPage) shared).getShare_title());
  }

  @Test
  public void payCommandsWithoutThePayAppsEndUnpaid() throws Exception {
    Commands c = new Commands();
    c.run("{\"command\":\"alipay\",\"paydata\":{\"order_info\":\"o1\",\"return_url\":\"https://r/a\"}}");
    c.run("{\"command\":\"wxpayReq\",\"payreq\":{\"prepayid\":\"p1\",\"return_url\":\"https://r/w\"}}");
    c.run("{\"command\":\"chinapay\",\"paydata\":{\"MerPageUrl\":\"https://r/c\"}}");
    // Each pay command gets its own reply, in the order sent, with 9999 as return_code when its
    // pay app is missing; the chinapay reply also echoes MerPageUrl as return_url.
    String[] replies = {"alipay_result", "wxpayRsp", "chinapay_result"};
    for (int i = 0; i < replies.length; i++) {
      // Converting to a string and parsing again works whether c.sent holds JSONObjects or
      // strings.
      JSONObject reply = new JSONObject(c.sent.get(i).toString());
      assertEquals(replies[i], reply.getString("command"));
      assertEquals("9999", reply.getString("return_code"));
    }
    assertEquals("https://r/c", new JSONObject(c.sent.get(2).toString()).getString("return_url"));
  }

  @Test
  public void paySuccessBroadcastsTheProduct() throws Exception {
    List<String> products = new ArrayList<>();
    // Registered before the command runs, so the broadcast has a receiver to reach.
    LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        products.add(intent.getStringExtra("product_id"));
      }
    }, new IntentFilter("jalrorix.action.pay_result"));
    new Commands().run("{\"command\":\"paysuccess\",\"product_id\":\"vip_month\"}");
    // Exactly one broadcast carrying the command's product_id; a second one would show as
    // [vip_month, vip_month].
    assertEquals("[vip_month]", products.toString());
  }

  @Test
  public void bindPhoneWithTheCodeSentToItShowsThePhoneInTheUserInfoAndAWrongCodeIsRefused() throws Exception {
    Commands c = new Commands();
    c.run("{\"command\":\"openbindphoneview\"}");
    Activity bind = next();
    String phone = "13912345678";
    // et_phone is cast to ViewGroup, so editText searches inside it for the actual input.
    ViewGroup field = bind.findViewById(com.valletix.login.R.id.et_phone);
    editText(field).setText(phone);
    bind.findViewById(com.valletix.login.R.id.bt_login).performClick();
    Activity verify = next();
    assertEquals(LoginVerifyActivity.class, verify.getClass());
    VerificationCodeView code = verify.findViewById(com.valletix.login.R.id.verify_code);
    // StandinServer returns the code it sent. The wrong code is chosen to differ from it: 111111
    // when the sent code is 000000, and 000000 otherwise.
    String sent = StandinServer.sentCode(phone);
    code.setText(sent.equals("000000") ? "111111" : "000000");
    // The refusal is shown as a top snackbar, so the test waits until its text view exists.
    until(() -> verify.findViewById(com.androidadvance.topsnackbar.R.id.snackbar_text) != null);
    assertEquals("验证码错误或已过期", ((TextView) verify.findViewById(com.androidadvance.topsnackbar.R.id.snackbar_text)).getText().toString());
    // A refused code leaves the user with no phone.
    assertEquals("", UserUtils.getUserPhone());
    // After the refusal, the view is cleared and the sent code entered, which completes
    // verification and loads the user info.
    code.setText("");
    code.setText(sent);
    until(verify::isFinishing); // the login pages close once the user info is loaded
    assertEquals(phone, UserUtils.getUserPhone());
    assertTrue(UserUtils.isRealLogin());
    assertTrue(bind.isFinishing());
  }

  /**
   * Builds and sets up the activity named by the last started intent, resolving its class by name.
   */
  private Activity next() throws Exception {
    Intent intent = StartApp.nextStarted(app);
    return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
  }

  /**
   * Depth-first search for the first EditText, starting with the view itself; returns null when
   * none is found.
   */
  private static EditText editText(View view) {
    if (view instanceof EditText) {
      return (EditText) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      EditText found = editText(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * Checks the condition before each pump, sleeping 20 ms between rounds, for up to 250 rounds
   * (about 5 s). The final assertion makes a condition that never holds fail here rather than
   * later in the caller.
   */
  private static void until(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 250 && !done.getAsBoolean(); i++, Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }
}
