/*
 * Checks three things: UserUtils.loginSuccess stores the user in UserPreferences, logout clears it
 * again, and a saved city is turned into the city user-agent string.
 */
package com.valletix.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valletix.data.UserInfoBean;
import com.valletix.json.MoshiUtil;
import com.valletix.utils.UserUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPreferencesTest {
  @Test
  public void loginIsStoredInMmkvAndLogoutClearsIt() {
    UserPreferences prefs = UserPreferences.INSTANCE;
    UserInfoBean user = MoshiUtil.fromJsonWithType(
        "{\"userid\":\"7\",\"phonenum\":\"13800000000\",\"status\":\"login\",\"is_vip\":true}", UserInfoBean.class);
    UserUtils.loginSuccess(user);
    assertEquals(user, prefs.getUserInfo());
    assertEquals("13800000000", prefs.getLoginPhoneNumber());
    // A user with is_vip true and status login counts as really logged in and as VIP, but not as a
    // member.
    assertTrue(UserUtils.isRealLogin() && UserUtils.isVip() && !UserUtils.isMember());
    UserUtils.logout();
    assertNull(prefs.getUserInfo());
    assertFalse(UserUtils.isLogin() || UserUtils.isVip());
    prefs.saveUserCityInfo("北京市", null, 110000);
    assertEquals("北京市", prefs.getUserCity().getValue());
    // The expected value joins three parts with underscores: the URL-encoded city, the same city
    // again in place of the null second argument, and the code 110000.
    assertEquals("%E5%8C%97%E4%BA%AC%E5%B8%82_%E5%8C%97%E4%BA%AC%E5%B8%82_110000", prefs.getCityUaInfo());
  }
}
