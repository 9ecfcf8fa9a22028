/*
 * Types a phone number into the login screen's phone field one character at a time. It checks the
 * 3-4-4 grouping, the digits the activity reads back, and when the get-code button becomes
 * enabled.
 */
package com.valletix.widget.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import com.valletix.login.R;
import com.valletix.login.ui.activity.LoginDialogActivity;
import com.valletix.login.widget.LoginEditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormatPhoneTextWatchTest {
  @Test
  public void phoneTypedOnTheLoginScreenIsGroupedThreeFourFourAndStillValid() {
    LoginDialogActivity login = Robolectric.buildActivity(LoginDialogActivity.class).setup().get();
    EditText phone = ((LoginEditText) login.findViewById(R.id.et_phone)).getBinding().etPhone;
    View getCode = login.findViewById(R.id.bt_get_verify_code);
    for (char c : "1381234567".toCharArray()) phone.append(String.valueOf(c));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("138 1234 567", phone.getText().toString());
    // Ten digits are too few, so the button stays disabled.
    assertFalse(getCode.isEnabled());
    phone.append("8");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("138 1234 5678", phone.getText().toString());
    // getInputPhone returns the digits without the grouping spaces.
    assertEquals("13812345678", login.getInputPhone());
    assertTrue(getCode.isEnabled());
    phone.getText().delete(4, 5);
    // Deleting index 4 removes the 1 after the first space and leaves the digits 1382345678, which
    // are regrouped from the start as 138 2345 678.
    assertEquals("138 2345 678", phone.getText().toString());
  }
}
