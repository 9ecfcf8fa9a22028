/*
 * Checks under Robolectric that two FlatTextView classes, this package's and the uikit package's,
 * each end up with a RippleDrawable background and a clickable view. The ripple switch is run once
 * before the view is attached and measured, and once more after layout.
 */
package com.valletix.widget.textview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.RippleDrawable;
import android.os.Looper;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlatTextViewTest {
  /** Turns the ripple on before the view is first measured, shows it, and turns it on again. */
  private static void rippleOnBeforeAndAfterMeasure(Activity activity, TextView view, Runnable activeEnable) {
    view.setText("Start");
    activeEnable.run();
    activity.setContentView(view);
    // Idling the main looper runs the queued layout pass, so the second switch call meets a view
    // that has already been measured.
    shadowOf(Looper.getMainLooper()).idle();
    activeEnable.run();
    assertTrue(view.getBackground() instanceof RippleDrawable);
    assertTrue(view.isClickable());
  }

  @Test
  public void rippleCanBeTurnedOnBeforeTheFirstMeasureAndAgainOnceItIsOn() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FlatTextView view = new FlatTextView(activity);
    rippleOnBeforeAndAfterMeasure(activity, view, view::setShapeActiveEnable);
    com.valletix.uikit.widget.textview.FlatTextView uikitView = new com.valletix.uikit.widget.textview.FlatTextView(activity);
    rippleOnBeforeAndAfterMeasure(activity, uikitView, uikitView::setShapeActiveEnable);
  }
}
