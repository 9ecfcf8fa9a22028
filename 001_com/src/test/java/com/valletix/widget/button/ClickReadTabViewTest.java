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
import com.sun.net.httpserver.HttpServer;
import com.valletix.jalrorix.MainActivity;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickReadTabViewTest {
  /** Size of the picture the tab shows after setImage, once its load has ended. */
  private static String shown(ViewGroup tab) throws Exception {
    for (int i = 0; i < 250; i++) {
      shadowOf(Looper.getMainLooper()).idle();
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
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/img/", ex -> {
      ex.sendResponseHeaders(200, png.size());
      ex.getResponseBody().write(png.toByteArray());
      ex.close();
    });
    server.start();
    try {
      Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/";
      ClickReadTabView tab = new ClickReadTabView(activity);
      activity.addContentView(tab, new FrameLayout.LayoutParams(60, 40));
      tab.setImage(url + "a.png");
      assertEquals("60x40", shown(tab));
      com.valletix.uikit.widget.button.ClickReadTabView uikitTab = new com.valletix.uikit.widget.button.ClickReadTabView(activity);
      activity.addContentView(uikitTab, new FrameLayout.LayoutParams(60, 40));
      uikitTab.setImage(url + "b.png");
      assertEquals("60x40", shown(uikitTab));
    } finally {
      server.stop(0);
    }
  }
}
