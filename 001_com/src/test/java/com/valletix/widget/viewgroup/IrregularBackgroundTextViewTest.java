/*
 * Tests IrregularBackgroundTextView under Robolectric inside a 300 by 100 pixel frame. Setting top
 * and bottom rich text twice must leave only the two new rows as children, with no old text
 * anywhere. After an anchor row is added, the top row's bottom edge must equal the anchor's bottom
 * minus the top row's bottom margin.
 */
package com.valletix.widget.viewgroup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IrregularBackgroundTextViewTest {
  private static String rich(String text) {
    // Builds the smallest rich-text JSON, a contents array with one text item, e.g. rich("Top")
    // gives {"contents":[{"text":"Top"}]}; the text goes in unescaped, so callers pass plain words
    // without quotes or backslashes.
    return "{\"contents\":[{\"text\":\"" + text + "\"}]}";
  }

  private static IrregularBackgroundTextView shown(Activity activity) {
    IrregularBackgroundTextView view = new IrregularBackgroundTextView(activity);
    activity.setContentView(view, new FrameLayout.LayoutParams(300, 100));
    return view;
  }

  @Test
  public void textSetAgainShowsOnlyTheNewRows() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    IrregularBackgroundTextView view = shown(activity);
    view.setTopAndBottomRichText(rich("Old top"), rich("Old bottom"));
    view.setTopAndBottomRichText(rich("New top"), rich("New bottom"));
    // Runs the work queued on the main looper, so layout has finished before children and
    // positions are read.
    shadowOf(Looper.getMainLooper()).idle();
    ArrayList<View> old = new ArrayList<>();
    view.findViewsWithText(old, "Old", View.FIND_VIEWS_WITH_TEXT);
    assertEquals(0, old.size());
    assertEquals(2, view.getChildCount());
  }

  @Test
  public void topRowSitsOnTheAnchorOnceOneIsAdded() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    IrregularBackgroundTextView view = shown(activity);
    view.setTopAndBottomRichText(rich("Top"), rich("Bottom"));
    view.adjustMarginBottom(rich("Anchor"));
    shadowOf(Looper.getMainLooper()).idle();
    View top = view.getTopRichTextView();
    View anchor = view.getAnchorRichTextView();
    int margin = ((ViewGroup.MarginLayoutParams) top.getLayoutParams()).bottomMargin;
    assertEquals(anchor.getBottom() - margin, top.getBottom());
  }
}
