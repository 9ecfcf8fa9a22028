package com.valletix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.TextView;
import com.valletix.app.AppUtil;
import com.valletix.utils.UserUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Runs the app: the launcher activity, or DeepLinkActivity with -Dstart.uri (with -Dstart.agree, after the launcher's privacy text is agreed to); prints the screen on top and any dialog over it, writes both to target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  private static final List<ActivityController<?>> started = new ArrayList<>();

  @Test
  public void start() throws Exception {
    Activity top = null;
    if (Boolean.getBoolean("start.agree")) {
      agree(top = start(null));
      shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS); // the privacy text fades out
    }
    if (top == null || System.getProperty("start.uri") != null) {
      top = start(System.getProperty("start.uri"));
    }
    System.out.println("Activity on top: " + top.getClass().getName());
    for (String text : texts(top.getWindow().getDecorView(), new ArrayList<>())) {
      System.out.println("  " + text);
    }
    View root = top.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    root.draw(canvas);
    for (Dialog dialog : ShadowDialog.getShownDialogs()) { // a dialog showing over the activity, dimmed behind
      if (!dialog.isShowing()) {
        continue;
      }
      System.out.println("Dialog: " + dialog.getClass().getName());
      View window = dialog.getWindow().getDecorView();
      for (String text : texts(window, new ArrayList<>())) {
        System.out.println("  " + text);
      }
      WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
      canvas.drawColor(Color.argb((int) (255 * params.dimAmount), 0, 0, 0));
      Rect frame = new Rect();
      Gravity.apply(params.gravity == 0 ? Gravity.CENTER : params.gravity, window.getWidth(), window.getHeight(),
          new Rect(0, 0, root.getWidth(), root.getHeight()), params.x, params.y, frame);
      canvas.save();
      canvas.translate(frame.left, frame.top);
      window.draw(canvas);
      canvas.restore();
    }
    File png = new File("target/start.png");
    png.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Window: " + png.getAbsolutePath());
  }

  /** Starts the launcher activity (uri null) or DeepLinkActivity with the uri, follows the activities started, returns the one on top. */
  public static Activity start(String uri) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = uri == null
        ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    intent.setPackage(app.getPackageName());
    Activity top = null;
    Deque<Intent> pending = new ArrayDeque<>();
    while (intent != null) {
      String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
      ActivityController<?> controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
      started.add(controller);
      Activity activity = controller.setup().get();
      if (!activity.isFinishing()) {
        top = activity;
      }
      List<Intent> batch = new ArrayList<>(); // Robolectric hands the most recent first: taken in the order started
      for (Intent next = nextStarted(app); next != null; next = shadowOf(app).getNextStartedActivity()) {
        batch.add(0, next);
      }
      pending.addAll(batch);
      intent = pending.poll();
    }
    return top;
  }

  /** Taps "agree" on the main activity's privacy text and runs the main looper until the app's start has logged in a tourist (the server's session cookie is the session the app keeps). */
  public static void agree(Activity main) throws InterruptedException {
    main.findViewById(com.valletix.app.R.id.agree).performClick();
    for (int i = 0; i < 500 && !UserUtils.getSessionId().equals(session()); i++, Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** The session cookie the app's requests carry, or null. */
  public static String session() {
    String cookies = String.valueOf(CookieManager.getInstance().getCookie(AppUtil.INSTANCE.getBaseHttpsHost()));
    return cookies.matches(".*\\bsessionid=.*") ? cookies.replaceAll(".*\\bsessionid=([^;]*).*", "$1") : null;
  }

  @After
  public void after() {
    close();
  }

  /** Destroys the activities started, so that the next test's app finds none of them. */
  public static void close() {
    for (int i = started.size() - 1; i >= 0; i--) {
      started.get(i).pause().stop().destroy();
    }
    started.clear();
  }

  /** The next activity the app started, once the main looper has run it (null when none comes). */
  public static Intent nextStarted(Application app) throws InterruptedException {
    for (int i = 0; i < 50; i++, Thread.sleep(20)) { // TheRouter loads its route map off the main thread
      shadowOf(Looper.getMainLooper()).idle();
      Intent next = shadowOf(app).getNextStartedActivity();
      if (next != null) {
        return next;
      }
    }
    return null;
  }

  static List<String> texts(View view, List<String> out) {
    if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
      out.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), out);
      }
    }
    return out;
  }
}
