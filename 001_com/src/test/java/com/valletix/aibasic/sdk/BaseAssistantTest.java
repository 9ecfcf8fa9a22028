package com.valletix.aibasic.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import androidx.appcompat.app.AppCompatActivity;
import com.valletix.aicamera.sdk.AICameraAssistant;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseAssistantTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final AICameraAssistant assistant = AICameraAssistant.INSTANCE;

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
  public void loginNeedsInitThenSignsInAtTheAssistantServerReusesTheSessionAndLogsOut() throws Exception {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    Object[] early = await(true, activity, "u1");
    assertFalse((Boolean) early[0]);
    assertEquals("请先初始化SDK", ((JSONObject) early[1]).getString("msg"));

    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef"); // as a device has
    assistant.init(app, "standin-app", "standin-secret", true);
    Object[] in = await(true, activity, "u1");
    assertTrue((Boolean) in[0]);
    String session = ((JSONObject) in[1]).getJSONObject("data").getString("sessionid");
    assertTrue(assistant.getUA().contains("/spoken/standin-app/Android/"));
    assertEquals(session, ((JSONObject) await(true, activity, "u1")[1]).getString("session_id"));

    Object[] out = await(false, activity, "u1");
    assertTrue((Boolean) out[0]);
    assertEquals("u1", ((JSONObject) out[1]).getString("data"));
  }
}
