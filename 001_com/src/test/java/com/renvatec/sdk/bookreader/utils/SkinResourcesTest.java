/*
 * Checks which colours and drawables ResourcesUtil returns for a BookReaderActivity, depending on
 * the engine_type in its init_info. The reader helper only creates the activity. It then polls
 * until getSkinResources is non-null or 50 rounds have run, so the test with no skin pack still
 * returns, after about 1 s of looper time and 1 s of sleep. Each test then compares
 * ResourcesUtil's values with fixed colours or with the activity's own colour.
 */
package com.renvatec.sdk.bookreader.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import com.renvatec.sdk.sdk_rj.R;
import android.os.Looper;
import com.renvatec.sdk.bookreader.activity.BookReaderActivity;
import com.renvatec.sdk.data.PdpSDKConfig;
import com.renvatec.sdk.init.manager.PdpSDKManager;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkinResourcesTest {
  private BookReaderActivity reader(String engine) throws Exception {
    PdpSDKManager.INSTANCE.init(RuntimeEnvironment.getApplication(), new PdpSDKConfig.Builder("key").build());
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookReaderActivity.class)
        .putExtra("init_info", "{\"engine_info\":{\"engine_type\":\"" + engine + "\",\"book_id\":\"b1\"}}").putExtra("book_id", "b1");
    // Only create() runs; the loop below waits for the skin resources to be set.
    BookReaderActivity activity = Robolectric.buildActivity(BookReaderActivity.class, intent).create().get();
    // Each of up to 50 rounds is 20 ms of looper time and a 20 ms sleep; when getSkinResources
    // stays null, all 50 rounds run.
    for (int i = 0; i < 50 && activity.getSkinResources() == null; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(20);
    }
    return activity;
  }

  @Test
  public void readerTakesColoursAndDrawablesFromTheSkinPack() throws Exception {
    BookReaderActivity activity = reader("engine_v2_pro");
    assertNotNull(activity.getSkinResources());
    // With the skin pack, pdp_main_color and the close drawable's fill come out as the fixed
    // colours asserted here.
    assertEquals(Color.parseColor("#00B9FF"), ResourcesUtil.INSTANCE.getSkinColor(activity, R.color.pdp_main_color));
    GradientDrawable close = (GradientDrawable) ResourcesUtil.INSTANCE.getSkinDrawable(activity, R.drawable.pdp_ic_close);
    assertEquals(Color.parseColor("#3F51B5"), close.getColor().getDefaultColor());
    // The test expects pdp_theme to equal the activity's own colour even with the pack loaded.
    assertEquals(activity.getColor(R.color.pdp_theme), ResourcesUtil.INSTANCE.getSkinColor(activity, R.color.pdp_theme));
  }

  @Test
  public void renJiaoBooksKeepTheAppsOwnColours() throws Exception {
    BookReaderActivity activity = reader("engine_sdk_renjiao");
    // For engine_sdk_renjiao there are no skin resources, and pdp_main_color is expected as
    // #D861B1 instead.
    assertNull(activity.getSkinResources());
    assertEquals(Color.parseColor("#D861B1"), ResourcesUtil.INSTANCE.getSkinColor(activity, R.color.pdp_main_color));
  }
}
