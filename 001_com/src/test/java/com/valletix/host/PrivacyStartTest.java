/*
 * Drives the launcher activity through its privacy prompt using StartApp. One test agrees, then
 * checks the session cookie, the update flag and that the prompt stays gone. The other declines
 * and confirms in the exit dialog. Each test starts with the agreement flag cleared, and
 * StartApp.close destroys the started activities after each test, so every start rebuilds the
 * screen from the stored flag alone.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import com.valletix.app.R;
import com.valletix.app.manager.AppSysConfigManger;
import com.valletix.preferences.AppPreferences;
import com.valletix.utils.UserUtils;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyStartTest {
  @Before
  public void firstRun() {
    AppPreferences.INSTANCE.setPrivacyAgree(false); // the stores of the MMKV shadow outlive a test
  }

  @After
  public void after() {
    StartApp.close();
  }

  @Test
  public void agreeingStartsTheAppWithATouristSessionNoUpdateAndHidesThePrivacyOverlayForGood() throws Exception {
    Activity main = StartApp.start(null);
    StartApp.agree(main);
    assertNotNull(StartApp.session()); // the app's start logged in a tourist, the user logged in nowhere
    assertEquals(StartApp.session(), UserUtils.getSessionId());
    assertFalse(AppSysConfigManger.INSTANCE.getSysConfigData().getUpdate_info().getHas_update()); // the server holds no newer version
    assertNull(ShadowDialog.getLatestDialog());
    // Runs 500 ms of main-looper time so the prompt's fade-out finishes before the agree view is
    // looked up.
    shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    assertNull(main.findViewById(R.id.agree));
    // Closing and starting again builds a fresh launcher activity, which reads the stored
    // agreement and so shows no agree view.
    StartApp.close();
    assertNull(StartApp.start(null).findViewById(R.id.agree));
  }

  @Test
  public void decliningAndConfirmingClosesTheApp() throws Exception {
    Activity main = StartApp.start(null);
    // Declining opens a confirmation dialog instead of closing at once, and idling lets that
    // dialog show.
    main.findViewById(R.id.cancel_exit).performClick();
    Commands.idle();
    ArrayList<View> buttons = new ArrayList<>();
    // The confirm button is found by its localized disagree text rather than by a view id, so the
    // test follows the language resource.
    ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(buttons,
        main.getString(com.valletix.language.R.string.privacy_policy_disagree), View.FIND_VIEWS_WITH_TEXT);
    assertFalse(main.isFinishing());
    buttons.get(0).performClick();
    assertTrue(main.isFinishing());
    StartApp.close();
    // Declining never stored an agreement, so a fresh start shows the prompt again.
    assertNotNull(StartApp.start(null).findViewById(R.id.agree));
  }
}
