/*
 * Drives OssTokenManager.getOssToken against a local server at /token to check token caching,
 * expiry and error reporting. The handler counts hits and answers according to the object key. The
 * key "bad" gets an error body, "old" gets a token whose expiration has long passed, and any other
 * key gets one that expires far in the future. The fetch helper reduces the listener callbacks to
 * one comparable value, and hits shows how often the manager actually went to the network.
 */
package com.valletix.osskit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import com.valletix.osskit.data.OssRequestParams;
import com.valletix.osskit.data.OssToken;
import com.valletix.osskit.listener.OnGetTokenResultListener;
import com.valletix.osskit.manager.OssTokenManager;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OssTokenManagerTest {
  private final AtomicInteger hits = new AtomicInteger();
  private HttpServer server;
  private String url;

  @Before
  public void serve() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/token", ex -> {
      hits.incrementAndGet();
      // The key is whatever follows objectKey= in the query, so the manager must send it as that
      // query parameter. getQuery returns the query already URL-decoded.
      String key = ex.getRequestURI().getQuery().replace("objectKey=", "");
      String body = key.equals("bad")
          ? "{\"errcode\":40001,\"description\":\"denied\"}"
          : "{\"errcode\":0,\"AccessKeyId\":\"id\",\"AccessKeySecret\":\"s\",\"SecurityToken\":\"t\",\"objectKey\":\"" + key
              + "\",\"Expiration\":\"" + (key.equals("old") ? "20000101000000" : "29990101000000") + "\"}";
      ex.sendResponseHeaders(200, body.getBytes().length);
      ex.getResponseBody().write(body.getBytes());
      ex.close();
    });
    server.start();
    url = "http://127.0.0.1:" + server.getAddress().getPort() + "/token";
  }

  @After
  public void stop() {
    server.stop(0);
  }

  /**
   * Returns the token's objectKey on success, "code:msg" on failure, or null if neither callback
   * fires within about 5 s of polling.
   */
  private Object fetch(String key) throws Exception {
    AtomicReference<Object> out = new AtomicReference<>();
    OssTokenManager.INSTANCE.getOssToken(new OssRequestParams(key, url), new OnGetTokenResultListener() {
      @Override public void onTokenSuccess(OssToken token) { out.set(token.getObjectKey()); }
      @Override public void onTokenFailed(int code, String msg) { out.set(code + ":" + msg); }
    });
    for (int i = 0; i < 250 && out.get() == null; i++) {
      // Callbacks posted to the main looper run only when Robolectric idles it. The sleep gives
      // the request thread time to finish.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    return out.get();
  }

  @Test
  public void tokenIsFetchedOnceThenServedFromTheCache() throws Exception {
    assertEquals("a/b.png", fetch("a/b.png"));
    assertEquals("a/b.png", fetch("a/b.png"));
    assertEquals(1, hits.get());
  }

  @Test
  public void expiredTokenIsFetchedAgainAndATokenWithoutKeysFailsWithItsCode() throws Exception {
    fetch("old");
    // The cached token for old has expired, so this second fetch must reach the server again.
    fetch("old");
    assertEquals(2, hits.get());
    // The error code and description from the response body reach onTokenFailed unchanged.
    assertEquals("40001:denied", fetch("bad"));
  }
}
