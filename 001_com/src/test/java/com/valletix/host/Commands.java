package com.valletix.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.valletix.common.command.CommandManager;
import com.valletix.common.command.ICommand;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

  static String toast() {
    return ShadowToast.getLatestToast() == null ? ShadowToast.getTextOfLatestToast()
        : ShadowToast.getLatestToast().getView() instanceof TextView
            ? ((TextView) ShadowToast.getLatestToast().getView()).getText().toString()
            : ShadowToast.getTextOfLatestToast();
  }
}
