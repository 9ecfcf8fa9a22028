/*
 * Sends two tga_event commands, one with a properties object and one without. It reads the
 * messages logged under the Analytics tag to check that only the event with properties was
 * tracked, written as its name followed by its properties JSON.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TgaEventCommandTest {
  @Test
  public void tgaEventFromThePageReachesTheAnalyticsThroughTheAppsTracker() throws Exception {
    Commands c = new Commands();
    c.run("{\"command\":\"tga_event\",\"event_name\":\"open_book\",\"properties\":{\"book\":\"b1\"}}");
    c.run("{\"command\":\"tga_event\",\"event_name\":\"no_properties\"}");
    List<String> tracked = new ArrayList<>();
    // ShadowLog keeps the log lines written during the test, so the tracked events are read back
    // from it by tag, in the order they were logged.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
      tracked.add(item.msg);
    }
    assertEquals("[open_book{\"book\":\"b1\"}]", tracked.toString()); // an event without properties is not sent
  }
}
