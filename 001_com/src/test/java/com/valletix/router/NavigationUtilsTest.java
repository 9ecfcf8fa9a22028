/*
 * Passes NavigationUtils.navigate a router path and a map of parameters, then checks the Intent it
 * starts. The test then builds the target activity from that Intent to check that the parameters
 * arrive in the activity's fields.
 */
package com.valletix.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.valletix.pdf.weekpractise.printer.PDFPreviewActivity;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationUtilsTest {
  @Test
  public void pathOpensItsActivityWithTheParams() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Map<String, Object> params = new HashMap<>();
    params.put("bookId", "b1");
    params.put("currentPageNo", 2);
    // A null value must be dropped instead of being stored as an extra; hasExtra below checks
    // this.
    params.put("skip", null);
    NavigationUtils.navigate(RouterPath.PATH_PDF_PRINTER_PREVIEW, params);
    Intent intent = null;
    // The check polls up to 100 times, 20 ms apart, because the activity is started only after
    // routing completes.
    for (int i = 0; i < 100 && intent == null; i++, Thread.sleep(20)) { // the route map loads off the main thread
      shadowOf(Looper.getMainLooper()).idle();
      intent = shadowOf(app).getNextStartedActivity();
    }
    assertEquals(PDFPreviewActivity.class.getName(), intent.getComponent().getClassName());
    // The Integer 2 must arrive as an int extra for getIntExtra to return it and not the default
    // 0.
    assertEquals(Arrays.asList("b1", 2, false),
        Arrays.asList(intent.getStringExtra("bookId"), intent.getIntExtra("currentPageNo", 0), intent.hasExtra("skip")));
    PDFPreviewActivity preview = Robolectric.buildActivity(PDFPreviewActivity.class, intent).setup().get();
    assertEquals(Arrays.asList("b1", 2), Arrays.asList(preview.getBookId(), preview.getCurrentPageNo())); // injected by TheRouter
  }
}
