/*
 * Follows an enter_class_room command into AIClassActivity and through its socket exchange with
 * the Classroom server. The command's http_urls value is a JSON string nested inside the JSON, and
 * it must turn into the activity's http_urls map. The room message later adds its links to that
 * same map. The file also checks where ScoreView draws a score after its column count changes.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import com.valletix.feature.aiclass.AIClassActivity;
import com.valletix.feature.aiclass.view.ScoreView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.server.Classroom;
import standin.server.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class AIClassRoomTest {
  @Test
  public void enteredClassroomAsksForItsRoomAndTakesTheRoomTheServerSends() throws Exception {
    Commands app = new Commands();
    assertTrue(app.run("{\"command\":\"enter_class_room\",\"ws_url\":\"wss://class.edu.example/ws/room/101\","
        + "\"http_urls\":\"{\\\"pk_info\\\":\\\"https://edu.example/pk\\\"}\"}"));
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(AIClassActivity.class.getName(), intent.getComponent().getClassName());
    // The activity is built from the very intent the command started, so it receives whatever the
    // command put in it.
    AIClassActivity classroom = Robolectric.buildActivity(AIClassActivity.class, intent).setup().get();

    Classroom server = StandinServer.classroom();
    JSONObject asked = null;
    for (int i = 0; i < 100 && asked == null; i++) {
      Commands.idle(); // the socket's callbacks reach the activity on the main thread
      // Each poll waits up to 50 ms for get_room, so the loop gives the activity about 5 s to
      // connect and ask.
      asked = server.await("get_room", 50, TimeUnit.MILLISECONDS);
    }
    assertNotNull(asked);
    assertEquals("https://edu.example/pk", classroom.getHttp_urls().get("pk_info"));

    server.send("{\"type\":\"room\",\"data\":{\"class\":{\"class_name\":\"Class 3\"},\"links\":{\"submit_result\":\"https://edu.example/submit\"}}}");
    // getRoom stays null until the server's push has been handled on the main thread.
    for (int i = 0; i < 100 && classroom.getRoom() == null; i++) {
      Commands.idle();
    }
    assertEquals("Class 3", classroom.getRoom().getCls().getClass_name());
    assertEquals("https://edu.example/submit", classroom.getHttp_urls().get("submit_result"));
  }

  @Test
  public void scoreCellsFollowANewColumnCountAtTheSameWidth() {
    ScoreView view = new ScoreView(RuntimeEnvironment.getApplication());
    view.layout(0, 0, 500, 40); // laid out with its 5 columns
    // The column count changes after layout, which is the case under test; the width stays 500.
    view.setSize(2);
    view.showScoreAtIndex(1, "90", 0);
    List<Float> xs = new ArrayList<>();
    // A Canvas subclass that only records the x position of each drawText, so the test can read
    // where a score is placed.
    view.draw(new Canvas() {
      @Override public void drawText(String text, float x, float y, Paint paint) { xs.add(x); }
    });
    // xs.get(1) is the second text drawn. A cell is 500 / 2.1 ≈ 238.1 wide, so the last cell's
    // centre is 500 − 119.0 ≈ 381.0, accepted within 1 px.
    assertEquals(500 - 500 / 2.1f / 2, xs.get(1), 1f); // the last cell ends at the right edge
  }
}
