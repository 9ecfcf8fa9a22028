package com.valletix.uikit;

import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.valletix.playlist.AudioListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A screen's state page: the audio list whose album the server doesn't give shows the error page, whose button asks again. */
@RunWith(RobolectricTestRunner.class)
public class MultiStatePageTest {
  @Test
  public void audioListShowsTheErrorPageWhenTheServerFailsAndItsButtonAsksAgain() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioListActivity.class)
        .putExtra("url", "https://apps.portal.example/album/1");
    Activity list = Robolectric.buildActivity(AudioListActivity.class, intent).setup().get();
    View refresh = errorPage(list, null);
    refresh.performClick();
    assertNotSame(refresh, errorPage(list, refresh)); // asked again, failed again: a new error page
  }

  /** The refresh button of the error page shown over the screen, once it is not the old one. */
  private static View errorPage(Activity screen, View old) throws InterruptedException {
    for (int i = 0; i < 250; i++, Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idle();
      View refresh = screen.findViewById(com.valletix.widget.R.id.btn_state_page_refresh);
      if (refresh != null && refresh != old && refresh.isShown()) {
        return refresh;
      }
    }
    throw new AssertionError("no error page");
  }
}
