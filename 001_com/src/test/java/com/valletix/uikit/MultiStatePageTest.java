package com.valletix.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import com.valletix.jalrorix.MainActivity;
import com.valletix.uikit.widget.multistatepage.MultiStatePage;
import com.valletix.uikit.widget.multistatepage.StatePageContainer;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiStatePageTest {
  @Test
  public void stateReplacesThePreviousOneOverTheContentAndErrorRefreshRetries() {
    Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    FrameLayout page = new FrameLayout(activity);
    View content = new View(activity);
    page.addView(content);
    StatePageContainer states = MultiStatePage.INSTANCE.bindFrameState(page);
    states.showLoading(null);
    AtomicInteger retries = new AtomicInteger();
    states.showError(() -> { retries.incrementAndGet(); return kotlin.Unit.INSTANCE; }, null);
    assertEquals(2, page.getChildCount());
    assertSame(content, page.getChildAt(0));
    View refresh = page.getChildAt(1).findViewById(R.id.btn_state_page_refresh);
    assertNotNull(refresh);
    refresh.performClick();
    assertEquals(1, retries.get());
  }
}
