/*
 * Checks, for both WaveRecordingView classes, the app's and the uikit one, that the ring left on
 * screen when a finished countdown is stopped is redrawn away about half a second later. The
 * shared helper drives each view through the same timeline, using method references to its
 * startCountDown and stopCountDown.
 */
package com.valletix.widget.progress;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import java.time.Duration;
import java.util.function.LongConsumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class WaveRecordingViewTest {
  /** A 1 s countdown runs out, then the caller stops it; the full ring it shows must be hidden 500 ms later. */
  private static void ringIsRedrawnWhenHiddenAfterStop(Activity activity, View view, LongConsumer startCountDown, Runnable stopCountDown) {
    activity.setContentView(view, new FrameLayout.LayoutParams(200, 100));
    shadowOf(Looper.getMainLooper()).idle();
    startCountDown.accept(1000);
    // 2000 ms is twice the 1000 ms countdown, so the countdown has run out before stop is called.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    stopCountDown.run();
    ShadowView shadow = shadowOf(view);
    // Clearing the flag here means only a redraw requested after the stop can satisfy the check.
    shadow.clearWasInvalidated();
    // 600 ms leaves 100 ms of margin over the 500 ms delay.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    assertTrue(shadow.wasInvalidated());
  }

  @Test
  public void ringShownByStopIsRedrawnAwayAfterHalfASecond() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    WaveRecordingView view = new WaveRecordingView(activity);
    ringIsRedrawnWhenHiddenAfterStop(activity, view, view::startCountDown, view::stopCountDown);
    com.valletix.uikit.widget.progress.WaveRecordingView uikitView = new com.valletix.uikit.widget.progress.WaveRecordingView(activity);
    ringIsRedrawnWhenHiddenAfterStop(activity, uikitView, uikitView::startCountDown, uikitView::stopCountDown);
  }
}
