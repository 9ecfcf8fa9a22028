/*
 * Checks that both OffsetLinearLayoutManager classes, the app's and the uikit one, report the
 * exact vertical scroll offset of a list whose rows differ in height. The offsetAfterScroll helper
 * builds a 20-row list in a 100 x 350 px frame. It scrolls the list, lays it out again, and
 * returns computeVerticalScrollOffset.
 */
package com.valletix.widget.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OffsetLinearLayoutManagerTest {
  /** Rows of 100 and 200 px in turn in a 350 px list, scrolled by 450 px and laid out again. */
  private static int offsetAfterScroll(LinearLayoutManager manager) {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    RecyclerView list = new RecyclerView(activity);
    list.setLayoutManager(manager);
    list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
      }
      @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Even positions get 100 px rows and odd positions 200 px rows, so the offset cannot be
        // worked out by multiplying a single row height.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(100, position % 2 == 0 ? 100 : 200));
      }
      @Override public int getItemCount() { return 20; }
    });
    activity.setContentView(list, new FrameLayout.LayoutParams(100, 350));
    shadowOf(Looper.getMainLooper()).idle();
    // Scrolling 450 px passes rows 0, 1 and 2 (100 + 200 + 100 = 400 px) and goes 50 px into row
    // 3. An exact offset is therefore 400 + 50 = 450.
    list.scrollBy(0, 450);
    // The fresh layout checks that the offset still holds after the manager lays the list out
    // again, not only right after the scroll.
    list.requestLayout();
    shadowOf(Looper.getMainLooper()).idle();
    return list.computeVerticalScrollOffset();
  }

  @Test
  public void offsetAfterScrollingPastRowsOfDifferentHeightsIsTheDistanceScrolled() {
    // Each call builds its own activity and list, so the two managers cannot affect each other's
    // result.
    assertEquals(450, offsetAfterScroll(new OffsetLinearLayoutManager(RuntimeEnvironment.getApplication())));
    assertEquals(450, offsetAfterScroll(new com.valletix.uikit.widget.recyclerview.OffsetLinearLayoutManager(RuntimeEnvironment.getApplication())));
  }
}
