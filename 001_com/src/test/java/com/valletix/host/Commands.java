package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.valletix.common.command.CommandManager;
import com.valletix.common.command.ICommand;
import com.valletix.login.R;
import com.valletix.login.ui.activity.LoginDialogActivity;
import com.valletix.login.ui.activity.LoginVerifyActivity;
import com.valletix.login.ui.activity.SetLoginPasswordActivity;
import com.valletix.login.widget.VerificationCodeView;
import com.valletix.utils.UserUtils;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandinServer;

/** The main activity's command manager as the app dispatches to it, with what comes back. */
public final class Commands {
  final CommandManager manager;
  final List<Object> sent = new ArrayList<>();
  final List<Object> results = new ArrayList<>();

  public Commands() throws Exception {
    manager = ((ICommand) StartApp.start(null)).getCommand();
    manager.setSendCommandIntercept(message -> {
      sent.add(message);
      return Unit.INSTANCE;
    });
  }

  public boolean run(String json) throws Exception {
    boolean handled = manager.handleCommand(new JSONObject(json), (code, description) -> results.add(description));
    idle();
    return handled;
  }

  JSONObject lastResult() throws Exception {
    return new JSONObject(results.get(results.size() - 1).toString());
  }

  static void idle() throws InterruptedException {
    for (int i = 0; i < 10; i++, Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** The next activity the app started, waiting for it up to 100 idles (null when none comes). */
  public static Intent nextStarted() throws Exception {
    for (int i = 0; i < 100; i++) {
      idle();
      Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      if (next != null) {
        return next;
      }
    }
    return null;
  }

  /** The login screens a page opens: the phone typed, the agreement ticked, the code asked for; the code screen that opens. */
  public LoginVerifyActivity askCode(String phone) throws Exception {
    run("{\"command\":\"openloginview\",\"need_alert\":false}");
    Activity dialog = opened(LoginDialogActivity.class);
    VideoPlayerTest.find(dialog.findViewById(R.id.et_phone), EditText.class).setText(phone);
    dialog.findViewById(R.id.view_agree_area).performClick();
    dialog.findViewById(R.id.bt_get_verify_code).performClick();
    return opened(LoginVerifyActivity.class);
  }

  /** The user logs in with the code the server sent to the phone (a first login skips setting a password). */
  public void logIn(String phone) throws Exception {
    ((VerificationCodeView) askCode(phone).findViewById(R.id.verify_code)).setText(StandinServer.sentCode(phone));
    opened(SetLoginPasswordActivity.class).findViewById(R.id.tv_skip).performClick();
    for (int i = 0; i < 100 && !UserUtils.isRealLogin(); i++) {
      idle();
    }
  }

  /** The next screen the app starts, as Android would create it. */
  static <T extends Activity> T opened(Class<T> page) throws Exception {
    Intent intent = null;
    for (int i = 0; i < 10 && intent == null; i++) {
      intent = StartApp.nextStarted(RuntimeEnvironment.getApplication());
    }
    assertEquals(page.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(page, intent).setup().get();
  }

  static String toast() {
    return ShadowToast.getLatestToast() == null ? ShadowToast.getTextOfLatestToast()
        : ShadowToast.getLatestToast().getView() instanceof TextView
            ? ((TextView) ShadowToast.getLatestToast().getView()).getText().toString()
            : ShadowToast.getTextOfLatestToast();
  }
}
