/*
 * Opens the photo viewer through startPreview on its companion, with three image paths and start
 * index 2. It then checks the pager's position and the result the viewer returns when it closes.
 */
package com.valletix.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import androidx.viewpager2.widget.ViewPager2;
import com.valletix.jalrorix.MainActivity;
import com.valletix.widget.photoview.PhotoViewerActivity;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerActivityTest {
  @Test
  public void previewOpensAtTheChosenImageAndReportsThePageLeftOn() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    PhotoViewerActivity.Companion.startPreview(main, new ArrayList<>(Arrays.asList("a.png", "b.png", "c.png")), 2, null);
    // startPreview only starts an Intent. The viewer is built from that Intent so its extras pass
    // through as they would on a device.
    Intent intent = shadowOf(main).getNextStartedActivity();
    PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, intent).setup().get();
    ViewPager2 pager = viewer.findViewById(R.id.view_pager);
    assertEquals(3, pager.getAdapter().getItemCount());
    assertEquals(2, pager.getCurrentItem());
    pager.setCurrentItem(1, false);
    // Idling delivers the page change before the viewer closes and reports its position.
    shadowOf(Looper.getMainLooper()).idle();
    viewer.finishAfterTransition();
    ShadowActivity shadow = shadowOf(viewer);
    assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    // With -1 as the default, a missing extra fails the check instead of reading as page 0.
    assertEquals(1, shadow.getResultIntent().getIntExtra("current_position", -1));
  }
}
