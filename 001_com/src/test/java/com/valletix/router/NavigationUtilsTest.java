package com.valletix.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.therouter.router.RouteItem;
import com.therouter.router.RouteMapKt;
import com.valletix.host.P1Start;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationUtilsTest {
  @Test
  public void pathOpensItsActivityWithTheParams() throws Exception {
    Application app = P1Start.boot();
    RouteMapKt.addRouteItem(new RouteItem(RouterPath.PATH_SETTING, Activity.class.getName(), "", ""));
    Map<String, Object> params = new HashMap<>();
    params.put("from", "me");
    params.put("n", 2);
    params.put("skip", null);
    NavigationUtils.navigate(RouterPath.PATH_SETTING, params);
    Intent intent = null;
    for (int i = 0; i < 100 && intent == null; i++, Thread.sleep(20)) { // the route map loads off the main thread
      shadowOf(Looper.getMainLooper()).idle();
      intent = shadowOf(app).getNextStartedActivity();
    }
    assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
    assertEquals(Arrays.asList("me", 2, false),
        Arrays.asList(intent.getStringExtra("from"), intent.getIntExtra("n", 0), intent.hasExtra("skip")));
  }
}
