package com.valletix.host;

import static org.junit.Assert.assertEquals;

import com.valletix.app.AbsTgaEvent;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TgaEventCommandTest {
  @After
  public void after() {
    AbsTgaEvent.Companion.setInstance(null);
    StartApp.close();
  }

  @Test
  public void tgaEventFromThePageIsQueuedUntilTheTrackerIsSetThenSentOnce() throws Exception {
    List<String> tracked = new ArrayList<>();
    Commands c = new Commands();
    c.run("{\"command\":\"tga_event\",\"event_name\":\"open_book\",\"properties\":{\"book\":\"b1\"}}");
    c.run("{\"command\":\"tga_event\",\"event_name\":\"no_properties\"}");
    AbsTgaEvent tracker = new AbsTgaEvent() {
      @Override
      protected void event(String name, JSONObject properties) {
        tracked.add(name + properties);
      }
    };
    AbsTgaEvent.Companion.setInstance(tracker);
    AbsTgaEvent.Companion.setInstance(tracker);
    assertEquals("[open_book{\"book\":\"b1\"}]", tracked.toString());
  }
}
