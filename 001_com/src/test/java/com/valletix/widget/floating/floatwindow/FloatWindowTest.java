/*
 * Checks the floating button that the app builds from a JSON config, and the EnsureFloatingView
 * ball. The first test starts the app and advances the main looper in 100 ms steps with advance.
 * It checks when the button appears, that a click runs its configured command, that it also shows
 * on a web page opened later, and that it disappears from every screen at its end. The second test
 * saves the ball's view state, rebuilds the ball and restores that state before the new view's
 * first layout, then checks that the icon stays inside the ball.
 */
package com.valletix.widget.floating.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.valletix.common.command.ICommand;
import com.valletix.jalrorix.MainActivity;
import com.valletix.host.StartApp;
import com.valletix.webview.ui.WebViewActivity;
import com.valletix.widget.floating.easyfloat.view.EnsureFloatingView;
import com.valletix.widget.R;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
  private static void advance(long millis) {
    // Time advances in steps of 100 ms, so a value that is not a multiple of 100 is rounded up.
    for (long t = 0; t < millis; t += 100) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
  }

  @Test
  public void configuredFloatingButtonShowsAfterItsDelayRunsItsActionAndHidesAtItsEnd() throws Exception {
    System.setProperty("standin.floating_actionbar", "{\"action\":{\"command\":\"changetitle\",\"title\":\"from float\"},"
        + "\"show_countdown\":2,\"hide_countdown\":5,\"width\":36,\"height\":55}");
    MainActivity main = (MainActivity) StartApp.start(null);
    StartApp.agree(main);
    advance(500);
    // At 500 ms the button is still absent. By 2500 ms it exists, which fits the 2 s
    // show_countdown.
    assertNull(main.findViewById(R.id.float_icon_id));
    advance(2000);
    main.findViewById(R.id.float_icon_id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Clicking the button ran the changetitle command, which set this title on the main activity.
    assertEquals("from float", main.getTitle().toString());
    ((ICommand) main).getCommand().handleCommand(new JSONObject("{\"url\":\"https://apps.portal.example/x\"}"), null); // a web page
    // The command handler was given a url, so the next started activity is the web page, and its
    // Intent is taken here.
    Intent web = StartApp.nextStarted(RuntimeEnvironment.getApplication());
    Activity other = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
    advance(200);
    // At 2700 ms after start, the button is also shown on the newly opened web activity.
    assertNotNull(other.findViewById(R.id.iv_img));
    advance(3500);
    // By 6200 ms after start the button is gone from both activities, which fits a 5 s
    // hide_countdown counted from the same start as the show delay.
    assertNull(other.findViewById(R.id.iv_img));
    assertNull(main.findViewById(R.id.iv_img));
  }

  @Test
  public void floatingBallRestoredBeforeItsFirstLayoutStaysOnScreen() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout screen = new FrameLayout(activity);
    activity.setContentView(screen);
    ShapeDrawable picture = new ShapeDrawable();
    picture.setIntrinsicWidth(60);
    picture.setIntrinsicHeight(60);
    EnsureFloatingView ball = new EnsureFloatingView(activity);
    // View state is saved and restored by view id, so the ball needs an id, and the rebuilt ball
    // below gets the same one.
    ball.setId(View.generateViewId());
    ((ImageView) ball.getChildAt(0)).setImageDrawable(picture);
    screen.addView(ball);
    advance(200);
    SparseArray<Parcelable> state = new SparseArray<>();
    ball.saveHierarchyState(state);
    screen.removeView(ball);
    EnsureFloatingView again = new EnsureFloatingView(activity); // as the recreated screen makes it
    again.setId(ball.getId());
    ((ImageView) again.getChildAt(0)).setImageDrawable(picture);
    screen.addView(again);
    // The state is restored right after the view is attached and before any layout pass. The
    // advance below then runs that first layout.
    again.restoreHierarchyState(state);
    advance(200);
    View icon = again.getChildAt(0);
    // The icon must lie fully within the bounds of the rebuilt ball.
    assertTrue(icon.getLeft() >= 0 && icon.getTop() >= 0);
    assertTrue(icon.getRight() <= again.getWidth() && icon.getBottom() <= again.getHeight());
  }
}
