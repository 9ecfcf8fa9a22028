/*
 * Takes one phone number through the login flow against the app's server. It gets a user key,
 * sends a captcha, fails and then passes a captcha login, sets a password, reads user info in the
 * resulting session, and logs in by password. Await.await blocks on each suspend call.
 * StandinServer.sentCode returns the code issued for the phone, so the test can enter it.
 */
package com.valletix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.valletix.host.Await.await;

import com.valletix.data.UserInfoBean;
import com.valletix.host.Await;
import com.valletix.login.apiservice.LoginApiService;
import com.valletix.login.repository.LoginRepository;
import com.valletix.network.di.NetworkModule;
import com.valletix.network.model.RetApiResponse;
import com.valletix.login.data.SmsVerifyCodeBean;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.server.StandinServer;

/** Login by code, setting a password, login by password and the user info, through the app's host (apps.portal.example). */
@RunWith(RobolectricTestRunner.class)
public class LoginRepositoryTest {
  private static final String PHONE = "13800138000";

  @Test
  public void codeLoginSetsAPasswordThenPasswordLoginAndUserInfoFollowTheSession() throws Exception {
    LoginRepository repo = new LoginRepository();
    // The user key is returned in the response's description field.
    RetApiResponse<Object> ukAnswer = await(repo::getCapUk);
    String uk = ukAnswer.getDescription();
    Map<String, String> send = new HashMap<>();
    send.put("username", PHONE);
    send.put("user_key", uk);
    assertEquals("SEND", Await.<SmsVerifyCodeBean>await(
        c -> repo.sendCaptcha("captcha_login", send, null, null, c)).getMsg());
    String code = StandinServer.sentCode(PHONE);

    Map<String, String> login = new HashMap<>();
    login.put("phone", PHONE);
    // The wrong code is chosen to differ from the real one: 1111 if the real code is 0000,
    // otherwise 0000.
    login.put("captcha", "0000".equals(code) ? "1111" : "0000");
    assertEquals("CAPTCHA_ERROR", Await.<UserInfoBean>await(c -> repo.captchaLogin(login, c)).getMsg());
    login.put("captcha", code);
    UserInfoBean first = await(c -> repo.captchaLogin(login, c));
    // The first correct captcha login answers SUCC_PWD, and the next call adds a password to
    // finish logging in.
    assertEquals("SUCC_PWD", first.getRetcode());
    login.put("password", "enc-secret");
    UserInfoBean user = await(c -> repo.captchaLogin(login, c));
    assertTrue(user.isSuccess());
    assertEquals(PHONE, user.getPhonenum());

    LoginApiService api = NetworkModule.INSTANCE.getRetrofit().create(LoginApiService.class);
    // A LoginApiService is built from the shared NetworkModule Retrofit; the same session id as
    // the login shows this call runs in that login's session.
    UserInfoBean info = await(c -> api.getUserInfo(null, c));
    assertEquals(PHONE, info.getPhonenum());
    assertEquals(user.getSessionid(), info.getSessionid());

    Map<String, String> byPassword = new HashMap<>();
    byPassword.put("username", PHONE);
    byPassword.put("pwd", "enc-wrong");
    // A wrong password is answered with ERROR.
    assertEquals("ERROR", Await.<UserInfoBean>await(c -> repo.passwordLogin(byPassword, c)).getMsg());
    byPassword.put("pwd", "enc-secret");
    UserInfoBean again = await(c -> repo.passwordLogin(byPassword, c));
    assertTrue(again.isSuccess());
    assertEquals(user.getUserid(), again.getUserid());
    // A password login gives the same user a new session id.
    assertNotEquals(user.getSessionid(), again.getSessionid());
    assertFalse(again.is_vip());
  }
}
