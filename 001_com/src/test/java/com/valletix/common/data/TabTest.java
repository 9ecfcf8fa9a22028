/*
 * Checks four behaviours: how Moshi-parsed tabs compare, how a stroke text redraws after a new
 * text or a table's text size, and how a table-driven shaking animation stops. Helpers build a
 * plain FragmentActivity screen, lay out and draw a fixed-size StrokePaintTextView, and render any
 * view to a bitmap. Drawing tests compare a changed view with a fresh one built in its final
 * state, pixel for pixel.
 */
package com.valletix.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import com.valletix.json.MoshiUtil;
import com.valletix.widget.textview.StrokePaintTextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class TabTest {
  @Test
  public void equalTabsAreOneInAHashSet() {
    // The two tabs differ only in loadmode, so the test expects equals and hashCode to ignore that
    // field.
    String tab = "{\"title\":{\"name\":\"Home\"},\"view_name\":\"home\",\"url\":\"https://apps.portal.example/h\",\"loadmode\":\"%s\"}";
    Tab web = MoshiUtil.fromJsonWithType(String.format(tab, "web"), Tab.class);
    Tab local = MoshiUtil.fromJsonWithType(String.format(tab, "native"), Tab.class);
    assertEquals(web, local);
    assertEquals(1, new HashSet<>(List.of(web, local)).size());
  }

  /** A stroke text of a fixed 400x200, laid out and drawn once in a plain screen. */
  private static StrokePaintTextView stroke(FrameLayout screen, String text, Table table) {
    // The view is drawn once before the caller changes it, so a later comparison shows whether it
    // redraws after the change.
    StrokePaintTextView view = new StrokePaintTextView(screen.getContext());
    view.setText(text);
    if (table != null) {
      table.setTextViewProperty(view, 1F);
    }
    // A fixed 400x200 size keeps the measured size the same across text changes; that fixed size
    // is the case these tests cover.
    screen.addView(view, new FrameLayout.LayoutParams(400, 200));
    // Idling the main looper runs the pending layout, so the view has a nonzero width and height
    // before drawing.
    shadowOf(Looper.getMainLooper()).idle();
    drawn(view);
    return view;
  }

  private static Bitmap drawn(View view) {
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  private static FrameLayout screen() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    FrameLayout screen = new FrameLayout(activity);
    activity.setContentView(screen);
    return screen;
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void newTextOnAStrokeTextOfFixedSizeIsDrawn() {
    FrameLayout screen = screen();
    // The changed view must match a view built with "Lesson two" from the start; a stale draw of
    // "Lesson one" would fail sameAs.
    StrokePaintTextView shown = stroke(screen, "Lesson one", null);
    shown.setText("Lesson two");
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(drawn(stroke(screen, "Lesson two", null)).sameAs(drawn(shown)));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void aTablesTextSizeOnAShownStrokeTextIsDrawnAtThatSize() {
    // A single cell pair, 字号 to 40px, is the text size applied to the view that is already shown.
    Table table = MoshiUtil.fromJsonWithType("{\"Cells\":[[\"字号\",\"40px\"]]}", Table.class);
    FrameLayout screen = screen();
    StrokePaintTextView shown = stroke(screen, "Lesson one", null);
    table.setTextViewProperty(shown, 1F);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(drawn(stroke(screen, "Lesson one", table)).sameAs(drawn(shown)));
  }

  @Test
  public void aPromptViewDoesNotShakeOnceRemovedFromItsScreen() {
    Table table = MoshiUtil.fromJsonWithType("{\"Cells\":[[\"动画类型\",\"旋转动画_optional\"]]}", Table.class);
    FrameLayout screen = screen(); // its lifecycle runs the shaking
    List<Float> turns = new ArrayList<>();
    // Overriding setRotation records every angle the animation sets, so the list shows whether
    // shaking still runs.
    View prompt = new View(screen.getContext()) {
      @Override public void setRotation(float rotation) {
        turns.add(rotation);
        super.setRotation(rotation);
      }
    };
    screen.addView(prompt, new FrameLayout.LayoutParams(100, 100));
    table.setViewProperty(prompt, 1F, (ViewGroup.MarginLayoutParams) prompt.getLayoutParams());
    // One second is enough for at least one rotation; after removal, eleven more seconds must
    // record none.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(turns.size() > 0);
    screen.removeView(prompt);
    turns.clear();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    assertEquals(List.of(), turns);
  }
}
