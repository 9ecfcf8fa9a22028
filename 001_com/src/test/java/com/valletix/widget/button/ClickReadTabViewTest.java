/*
 * Checks that both ClickReadTabView classes, the app's and the uikit one, show a local PNG given
 * to setImage at its true pixel size. ImageIO writes the picture to the cache directory, and each
 * tab is attached to a live activity. The shown helper waits for the asynchronous load to finish
 * before reading the drawable's size.
 */
package com.valletix.widget.button;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.valletix.jalrorix.MainActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickReadTabViewTest {
  /** Size of the picture the tab shows after setImage, once its load has ended. */
  private static String shown(ViewGroup tab) throws Exception {
    // The wait is up to 250 rounds of 20 ms, about 5 s. It returns null if no BitmapDrawable ever
    // appears.
    for (int i = 0; i < 250; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      // The tab's first child is read as the ImageView. Until that child exists and holds a
      // bitmap, the round just sleeps and tries again.
      Drawable d = tab.getChildCount() > 0 ? ((ImageView) tab.getChildAt(0)).getDrawable() : null;
      if (d instanceof BitmapDrawable) {
        return d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight();
      }
      Thread.sleep(20);
    }
    return null;
  }

  @Test
  public void staticPictureSetAsTheTabImageIsShownNotTheErrorPicture() throws Exception {
    File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tab.png"); // a picture as the page's data gives it
    ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
    Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ClickReadTabView tab = new ClickReadTabView(activity);
    activity.addContentView(tab, new FrameLayout.LayoutParams(60, 40));
    tab.setImage(png.getPath());
    // A 60x40 result can only come from the written 60 x 40 file, so a picture of any other size
    // shown in its place fails here.
    assertEquals("60x40", shown(tab));
    com.valletix.uikit.widget.button.ClickReadTabView uikitTab = new com.valletix.uikit.widget.button.ClickReadTabView(activity);
    activity.addContentView(uikitTab, new FrameLayout.LayoutParams(60, 40));
    uikitTab.setImage(png.getPath());
    assertEquals("60x40", shown(uikitTab));
  }
}
