// Stand-in for the AI classroom's websocket server (AIClassSocket): relays what a test sends to the connected app and records what the app sends.
package standin.server;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.json.JSONException;
import org.json.JSONObject;

public final class Classroom extends WebSocketListener {
  private final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
  private final List<String> received = new CopyOnWriteArrayList<>();

  Classroom() {}

  /** Sends a message to every app connected to the classroom; returns how many got it. */
  public int send(String json) {
    int sent = 0;
    for (WebSocket socket : sockets) {
      if (socket.send(json)) {
        sent++;
      }
    }
    return sent;
  }

  /** Waits up to the timeout for the app's first message of this type ({"type":..,"data":..}); its data, or null. */
  public JSONObject await(String type, long timeout, TimeUnit unit) throws InterruptedException {
    long end = System.nanoTime() + unit.toNanos(timeout);
    for (int seen = 0; ; Thread.sleep(20)) {
      for (; seen < received.size(); seen++) {
        try {
          JSONObject message = new JSONObject(received.get(seen));
          if (type.equals(message.optString("type"))) {
            return message.optJSONObject("data");
          }
        } catch (JSONException ignored) {
          // not a command message
        }
      }
      if (System.nanoTime() > end) {
        return null;
      }
    }
  }

  @Override
  public void onOpen(WebSocket socket, Response response) {
    sockets.add(socket);
  }

  @Override
  public void onMessage(WebSocket socket, String text) {
    received.add(text);
  }

  @Override
  public void onClosing(WebSocket socket, int code, String reason) {
    sockets.remove(socket);
    socket.close(code, null);
  }

  @Override
  public void onFailure(WebSocket socket, Throwable t, Response response) {
    sockets.remove(socket);
  }
}
