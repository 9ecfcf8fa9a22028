/*
 * Runs the app's Retrofit instance against a local JDK HttpServer to check its retry, cookie and
 * decryption behaviour. Each handler can echo the Cookie header of the incoming request as the
 * data field of an ApiBaseResult, so the parsed body shows which cookies the client sent. The api
 * helper keeps the configured client but points the base URL at the server's port. Every test
 * stops its server in a finally block.
 */
package com.valletix.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valletix.network.annotation.Decryption;
import com.valletix.network.di.NetworkModule;
import com.valletix.network.model.ApiBaseResult;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Call;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class NetworkModuleTest {
  /**
   * Both methods call the same path; the second also carries the Decryption annotation naming
   * book.json.
   */
  interface Api {
    @GET("u")
    Call<ApiBaseResult<String>> get();

    @Decryption("book.json")
    @GET("u")
    Call<ApiBaseResult<String>> getDecrypted();
  }

  /** A started server on 127.0.0.1 answering every path with handler. */
  private static HttpServer serve(HttpHandler handler) throws Exception {
    // Port 0 lets the operating system pick a free port, which is read back through getAddress
    // when the base URL is built.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", handler);
    server.start();
    return server;
  }

  /** The app's Retrofit, pointed at server. */
  private static Api api(HttpServer server) {
    return NetworkModule.INSTANCE.getRetrofit().newBuilder()
        .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/").build().create(Api.class);
  }

  @Test
  public void failedGetIsRetriedAndServerCookieIsSentBack() throws Exception {
    AtomicInteger hits = new AtomicInteger();
    HttpServer server = serve(ex -> {
      // With no Cookie header, getFirst returns null, and the string concatenation writes the text
      // "null" into the JSON.
      byte[] body = ("{\"code\":0,\"data\":\"" + ex.getRequestHeaders().getFirst("Cookie") + "\"}").getBytes();
      if (hits.incrementAndGet() == 1) {
        // A length of -1 sends the 503 with no body. Only the first hit fails; every later hit
        // succeeds.
        ex.sendResponseHeaders(503, -1);
      } else {
        ex.getResponseHeaders().add("Set-Cookie", "sid=7");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
      }
      ex.close();
    });
    try {
      Api api = api(server);
      // A single execute call produces two hits, so the client retried the 503 by itself. The
      // retry still carried no cookie, which is why the data is "null".
      assertEquals("null", api.get().execute().body().getResponseData());
      assertEquals(2, hits.get());
      // The sid=7 cookie set by the successful retry is sent back on the next request.
      assertEquals("sid=7", api.get().execute().body().getResponseData());
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void everyCookieTheServerSetsIsSentBack() throws Exception {
    HttpServer server = serve(ex -> {
      byte[] body = ("{\"code\":0,\"data\":\"" + ex.getRequestHeaders().getFirst("Cookie") + "\"}").getBytes();
      ex.getResponseHeaders().add("Set-Cookie", "uid=3");
      ex.getResponseHeaders().add("Set-Cookie", "token=9");
      ex.sendResponseHeaders(200, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    try {
      Api api = api(server);
      // The first call only collects the two cookies. The Cookie header echoed by the second call
      // must contain both of them.
      api.get().execute();
      String cookie = api.get().execute().body().getResponseData();
      assertTrue(cookie, cookie.contains("uid=3") && cookie.contains("token=9"));
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void bodyThatCannotBeDecryptedReachesTheCallerAsSent() throws Exception {
    HttpServer server = serve(ex -> {
      byte[] body = "{\"code\":0,\"data\":\"plain\"}".getBytes();
      ex.sendResponseHeaders(200, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    try {
      Api api = api(server);
      // The plain JSON body must reach the caller unchanged even though the method asks for
      // decryption.
      assertEquals("plain", api.getDecrypted().execute().body().getResponseData());
    } finally {
      server.stop(0);
    }
  }
}
