/*
 * Logs in with a verification code through the real login screens. Commands.askCode brings up the
 * code screen for the phone, and StandinServer.sentCode reads the code the server issued. The test
 * types a wrong code and waits for the refusal in the top snackbar. It then types the right code
 * and skips the password screen that a first login opens, waiting until the user counts as really
 * logged in with that phone.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.valletix.login.R;
import com.valletix.login.ui.activity.SetLoginPasswordActivity;
import com.valletix.login.widget.VerificationCodeView;
import com.valletix.utils.UserUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.server.StandinServer;

/** A page asks for login; the code the server sent to the phone logs the user in, through the login screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginByCodeTest {
  private static final String PHONE = "13912345678";

  @After
  public void after() {
    // Runs after the test whether it passed or failed.
    StartApp.close();
  }

  @Test
  public void theCodeSentToThePhoneLogsInAfterAWrongCodeIsRefused() throws Exception {
    Activity verify = new Commands().askCode(PHONE);
    String code = StandinServer.sentCode(PHONE);
    VerificationCodeView digits = verify.findViewById(R.id.verify_code);
    // The wrong code is 000000 unless that is the real code, in which case 111111, so the first
    // attempt cannot match.
    digits.setText("000000".equals(code) ? "111111" : "000000");
    // Idles up to 100 times until the top snackbar's text view exists; its text is then the
    // server's refusal.
    for (int i = 0; i < 100 && verify.findViewById(com.androidadvance.topsnackbar.R.id.snackbar_text) == null; i++) {
      Commands.idle();
    }
    assertEquals("code incorrect", ((TextView) verify.findViewById(com.androidadvance.topsnackbar.R.id.snackbar_text)).getText().toString());
    assertFalse(UserUtils.isRealLogin());

    // Cleared first so the view starts from no digits before the real code goes in.
    digits.setText("");
    digits.setText(code);
    View skip = Commands.opened(SetLoginPasswordActivity.class).findViewById(R.id.tv_skip); // a first login: the server asks for a password
    skip.performClick();
    // The login completes after the skip, not during the click, so this polls isRealLogin for up
    // to 100 idles.
    for (int i = 0; i < 100 && !UserUtils.isRealLogin(); i++) {
      Commands.idle();
    }
    assertTrue(UserUtils.isRealLogin());
    assertEquals(PHONE, UserUtils.getUserPhone());
  }
}
