/*
 * Checks the AI camera assistant's login and logout round trip. A helper starts either call with a
 * callback that stores the ok flag and the JSON reply, then pumps the main looper until that reply
 * arrives. The test logs the same user in twice and out once, comparing session ids and the user
 * agent.
 */
package com.valletix.aibasic.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import com.valletix.aicamera.sdk.AICameraAssistant;
import com.valletix.utils.BuildConfig;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseAssistantTest {
  private final AICameraAssistant assistant = AICameraAssistant.INSTANCE;

  /**
   * Returns {ok, json}, or null if nothing arrived within 250 rounds. The 20 ms sleep sits in the
   * loop's update part, so it follows each idle.
   */
  private Object[] await(boolean login, AppCompatActivity activity, String user) throws InterruptedException {
    AtomicReference<Object[]> out = new AtomicReference<>();
    if (login) {
      assistant.login(activity, user, (ok, json) -> { out.set(new Object[] {ok, json}); return Unit.INSTANCE; });
    } else {
      assistant.logout(activity, user, (ok, json) -> { out.set(new Object[] {ok, json}); return Unit.INSTANCE; });
    }
    for (int i = 0; i < 250 && out.get() == null; i++, Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idle();
    }
    return out.get();
  }

  @Test
  public void loginSignsInAtTheAssistantServerWithTheAppsIdReusesTheSessionAndLogsOut() throws Exception {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    Object[] in = await(true, activity, "u1");
    assertTrue((Boolean) in[0]);
    String session = ((JSONObject) in[1]).getJSONObject("data").getString("sessionid");
    assertTrue(assistant.getUA().contains("/spoken/" + BuildConfig.AI_APP_ID + "/Android/"));
    // The second login for u1 answers with the first session's id under a top-level session_id.
    // The first reply nested it under data.sessionid.
    assertEquals(session, ((JSONObject) await(true, activity, "u1")[1]).getString("session_id"));

    Object[] out = await(false, activity, "u1");
    assertTrue((Boolean) out[0]);
    // The logout reply's data field echoes the user id it logged out.
    assertEquals("u1", ((JSONObject) out[1]).getString("data"));
  }
}
