package com.valletix.widget.flow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomFlowLabelLayoutTest {
  /** Both copies of the layout, with the given span count, in a new plain Activity. */
  private static ViewGroup[] flows(Activity activity, int spanCount) {
    CustomFlowLabelLayout flow = new CustomFlowLabelLayout(activity);
    flow.setFlowSpanCount(spanCount);
    com.valletix.uikit.widget.flow.CustomFlowLabelLayout uikitFlow = new com.valletix.uikit.widget.flow.CustomFlowLabelLayout(activity);
    uikitFlow.setFlowSpanCount(spanCount);
    return new ViewGroup[] {flow, uikitFlow};
  }

  /** Shows the flow in a 300 x 200 px frame with the given size, and lays it out. */
  private static void show(Activity activity, ViewGroup flow, int width) {
    FrameLayout frame = new FrameLayout(activity);
    frame.addView(flow, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    activity.setContentView(frame, new ViewGroup.LayoutParams(300, 200));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void childInflatedWithALeftMarginIsPlacedThatFarIn() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The attributes of a label written in XML, as the inflater hands them to the parent.
    AttributeSet attrs = Robolectric.buildAttributeSet()
        .addAttribute(android.R.attr.layout_width, "50px")
        .addAttribute(android.R.attr.layout_height, "20px")
        .addAttribute(android.R.attr.layout_marginLeft, "10px")
        .build();
    for (ViewGroup flow : flows(activity, 0)) {
      View label = new View(activity);
      flow.addView(label, flow.generateLayoutParams(attrs));
      show(activity, flow, ViewGroup.LayoutParams.MATCH_PARENT);
      assertEquals(10, label.getLeft());
    }
  }

  @Test
  public void withASpanCountEachChildIsMeasuredAndPlacedAtTheSpanWidth() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // A 30 px label in two spans of a 200 px wide flow.
    for (ViewGroup flow : flows(activity, 2)) {
      View label = new View(activity);
      flow.addView(label, new ViewGroup.LayoutParams(30, 20));
      show(activity, flow, 200);
      assertEquals("100/100", label.getMeasuredWidth() + "/" + label.getWidth());
    }
    // One label in three spans of a flow that wraps its content in 300 px.
    for (ViewGroup flow : flows(activity, 3)) {
      View label = new View(activity);
      flow.addView(label, new ViewGroup.LayoutParams(30, 20));
      show(activity, flow, ViewGroup.LayoutParams.WRAP_CONTENT);
      assertEquals("100/100", label.getMeasuredWidth() + "/" + label.getWidth());
    }
  }
}
