// Stand-in for the app's servers (*.example): an HTTPS tunnelling proxy on 127.0.0.1 (okhttp MockWebServer) that the JVM's proxy and trust store point those hosts at.
package standin.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.math.BigInteger;
import java.util.Collections;
import java.util.List;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.ByteString;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandinServer {
  /** The host names of the code, by second-level name: each gets its bare name and a wildcard. */
  private static final String[] DOMAINS = {"portal", "edu", "site", "app", "reader", "service", "vendor", "lumora", "api",
      "test", "audio-storage", "clio", "speech"};
  private static MockWebServer server;
  private static final Classroom classroom = new Classroom();

  private StandinServer() {}

  /** Starts the server once and points the JVM's proxy (for *.example) and trust store at it; returns its port. */
  public static synchronized int start() {
    if (server != null) {
      return server.getPort();
    }
    try {
      HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0).commonName("standin root").build();
      HeldCertificate.Builder leaf = new HeldCertificate.Builder().signedBy(root).commonName("standin");
      for (String domain : DOMAINS) {
        leaf.addSubjectAlternativeName(domain + ".example").addSubjectAlternativeName("*." + domain + ".example");
      }
      HandshakeCertificates certificates = new HandshakeCertificates.Builder()
          .heldCertificate(leaf.build(), root.certificate()).build();
      MockWebServer mws = new MockWebServer();
      mws.useHttps(certificates.sslSocketFactory(), true);
      // HTTP/1.1, a connection per request: the app's clients keep no idle connection (pool of 0), and evicting a shared
      // HTTP/2 connection would reset the other streams on it
      mws.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
      mws.setDispatcher(new Routes());
      mws.start(InetAddress.getByName("127.0.0.1"), 0);
      trust(root);
      route(mws.getPort());
      server = mws;
      return mws.getPort();
    } catch (Exception e) {
      throw new IllegalStateException("stand-in server", e);
    }
  }

  /** The verification code the server last sent to this phone, as its SMS would carry it. */
  public static String sentCode(String phone) {
    return AccountApi.sentCode(phone);
  }

  /** The AI classroom's server: what a test sends reaches the connected app; what the app sent is kept. */
  public static Classroom classroom() {
    return classroom;
  }

  /** The bytes the object store holds under this key, or null. */
  public static byte[] object(String key) {
    return StorageApi.object(key);
  }

  private static void trust(HeldCertificate root) throws Exception {
    KeyStore store = KeyStore.getInstance("PKCS12");
    store.load(null, null);
    File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
    if (cacerts.exists()) {
      try (InputStream in = new FileInputStream(cacerts)) {
        KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType());
        jdk.load(in, "changeit".toCharArray());
        for (String alias : Collections.list(jdk.aliases())) {
          store.setCertificateEntry(alias, jdk.getCertificate(alias));
        }
      }
    }
    store.setCertificateEntry("standin-root", root.certificate());
    File file = File.createTempFile("standin-trust", ".p12");
    file.deleteOnExit();
    try (OutputStream out = new FileOutputStream(file)) {
      store.store(out, "standin".toCharArray());
    }
    System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
    System.setProperty("javax.net.ssl.trustStorePassword", "standin");
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
  }

  private static void route(int port) {
    ProxySelector previous = ProxySelector.getDefault();
    Proxy here = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port));
    ProxySelector.setDefault(new ProxySelector() {
      @Override
      public List<Proxy> select(URI uri) {
        String host = uri.getHost();
        if (host != null && host.toLowerCase().endsWith(".example")) {
          return Collections.singletonList(here);
        }
        return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
      }

      @Override
      public void connectFailed(URI uri, SocketAddress address, IOException e) {}
    });
  }

  /** Every connection opens with CONNECT, then TLS; the tunnelled requests go to the part that serves their host. */
  private static final class Routes extends Dispatcher {
    @Override
    public MockResponse peek() {
      return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
      if ("CONNECT".equals(request.getMethod())) {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
      }
      String host = host(request);
      String path = request.getPath();
      if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
        return new MockResponse().withWebSocketUpgrade(path.startsWith("/speech/proxy/wss") ? new SpeechSocket() : classroom);
      }
      try {
        MockResponse answer = host.endsWith(".reader.example") ? ReaderApi.answer(host, path, request)
            : host.endsWith("service.example") || path.startsWith("/vschool/get_oss_utoken") ? StorageApi.answer(host, path, request)
            : AccountApi.answer(path, request);
        answer = answer != null ? answer : BookApi.answer(path, request);
        answer = answer != null ? answer : BookUserDataApi.answer(path, request);
        answer = answer != null ? answer : AIClassApi.answer(path, request);
        answer = answer != null ? answer : WebSpeechApi.answer(path, request);
        answer = answer != null ? answer : DiaryApi.answer(path, request);
        return answer != null ? answer : new MockResponse().setResponseCode(404);
      } catch (Exception e) {
        return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
      }
    }
  }

  static MockResponse json(JSONObject body) {
    return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
  }

  /** The request's fields: its JSON body, or its form fields, or its query. */
  static JSONObject form(RecordedRequest request) throws JSONException {
    String text = request.getBody().clone().readUtf8();
    if (text.trim().startsWith("{")) {
      return new JSONObject(text);
    }
    JSONObject fields = new JSONObject();
    HttpUrl url = request.getRequestUrl();
    HttpUrl all = url.newBuilder().encodedQuery(text.isEmpty() ? url.encodedQuery() : text).build();
    for (String name : all.queryParameterNames()) {
      fields.put(name, all.queryParameter(name));
    }
    return fields;
  }

  /** The host the request was sent to. */
  static String host(RecordedRequest request) {
    String authority = request.getHeader("Host") != null ? request.getHeader("Host") : request.getHeader(":authority");
    return String.valueOf(authority).replaceFirst(":\\d+$", "");
  }

  static String cookie(RecordedRequest request, String name) {
    for (String part : String.valueOf(request.getHeader("Cookie")).split(";\\s*")) {
      if (part.startsWith(name + "=")) {
        return part.substring(name.length() + 1);
      }
    }
    return null;
  }

  /** A hex SHA-256 of the parts. */
  static String digest(String... parts) {
    return ByteString.encodeUtf8(String.join("\n", parts)).sha256().hex();
  }

  /** The first n decimal digits drawn from a hex digest. */
  static String digits(String hex, int n) {
    return new BigInteger(hex, 16).toString().substring(0, n);
  }
}
