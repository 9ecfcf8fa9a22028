/*
 * Tests the paper commands against a local HttpServer started before each test. /paper answers a
 * JSON naming a PDF URL and name, /papers/N.pdf serves a generated N-page PDF, and requests are
 * logged in asked or fetched. Each test runs a command, builds the started PDF activity from its
 * intent and waits until CustomPDFView reports a page count. That count is compared with the pages
 * the pdf helper wrote. send answers HEAD and GET alike with a Content-Length, and gives the body
 * only to GET.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.github.barteksc.pdfviewer.CustomPDFView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.therouter.TheRouter;
import com.valletix.data.UserInfoBean;
import com.valletix.json.MoshiUtil;
import com.valletix.pdf.weekpractise.bean.PdfFile;
import com.valletix.pdf.weekpractise.controller.PdfComponentController;
import com.valletix.pdf.weekpractise.ui.LearnMaterialsPdfActivity;
import com.valletix.pdf.weekpractise.ui.WeekPractisePDFActivity;
import com.valletix.service.IPdfUtilService;
import com.valletix.utils.UserUtils;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The paper commands open the PDF screens, which fetch the paper and show its pages. */
@RunWith(RobolectricTestRunner.class)
public class PdfPapersTest {
  /**
   * fetched holds the method and URI of each /papers request and asked the URI of each /paper
   * request; both are synchronized because the server's dispatcher thread adds to them while the
   * test thread reads.
   */
  private final List<String> fetched = Collections.synchronizedList(new ArrayList<>());
  private final List<String> asked = Collections.synchronizedList(new ArrayList<>());
  private HttpServer server;
  private String base;

  /** The paper server of a web page: /paper?paper=N gives paper N; /papers/N.pdf has N pages. */
  @Before
  public void serve() throws Exception {
    UserUtils.loginSuccess(MoshiUtil.fromJsonWithType("{\"userid\":\"7\",\"status\":\"login\"}", UserInfoBean.class)); // a logged-out reader is first asked to log in
    // Port 0 lets the system pick a free port; base is built from the port actually bound.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    server.createContext("/paper", ex -> {
      asked.add(ex.getRequestURI().toString());
      // Keeps the digits after paper= in the query, so paper=3 gives "3" and the reply points at
      // papers/3.pdf; a query without paper= is returned whole.
      String dir = ex.getRequestURI().getQuery().replaceAll(".*paper=(\\d+).*", "$1");
      try {
        send(ex, null, new JSONObject().put("code", 0).put("data", new JSONObject().put("pdf_url", base + "papers/" + dir + ".pdf")
            .put("pdf_name", "Week " + dir)).toString().getBytes(StandardCharsets.UTF_8));
      } catch (org.json.JSONException e) {
        // A handler may only throw IOException, so the JSON exception is wrapped in one.
        throw new java.io.IOException(e);
      }
    });
    // The page count is every digit in the path, so /papers/3.pdf gives 3; passing the method logs
    // the request, which is what lets the print test see HEAD then GET.
    server.createContext("/papers/", ex -> send(ex, ex.getRequestMethod(), pdf(Integer.parseInt(ex.getRequestURI().getPath().replaceAll("\\D", "")))));
    server.start();
  }

  @After
  public void stop() {
    // Stops at once, without waiting for open exchanges.
    server.stop(0);
    StartApp.close();
  }

  @Test
  public void openPdfShowsThePagesOfTheMaterialsTheObjectStoreHolds() throws Exception {
    Commands app = new Commands();
    String url = "https://oss.service.example/papers/materials5.pdf"; // the materials, held by the server's object store
    new OkHttpClient().newCall(new Request.Builder().url(url)
        .put(RequestBody.create(pdf(5), MediaType.get("application/pdf"))).build()).execute().close();
    assertTrue(app.run("{\"command\":\"openpdf\",\"pdfUrl\":\"" + url + "\",\"title\":\"Unit 5 materials\"}"));
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(LearnMaterialsPdfActivity.class.getName(), intent.getComponent().getClassName());
    Activity screen = Robolectric.buildActivity(LearnMaterialsPdfActivity.class, intent).setup().get();
    // pdf(5) was stored, so five pages shows the whole file was fetched and read.
    assertEquals(5, pages(screen));
    assertFalse(screen.isFinishing());
    assertNull(ShadowToast.getLatestToast()); // no "显示文件出错，请重试"
  }

  @Test
  public void openPaperInfoShowsThePagesOfThePaperAndRefreshAsksAgain() throws Exception {
    Commands app = new Commands();
    // paper=3 makes the server point at papers/3.pdf, a 3-page file.
    assertTrue(app.run("{\"command\":\"open_paperinfo\",\"url\":\"" + base + "paper?paper=3\",\"book_id\":\"b1\"}"));
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(WeekPractisePDFActivity.class.getName(), intent.getComponent().getClassName());
    Activity screen = Robolectric.buildActivity(WeekPractisePDFActivity.class, intent).setup().get();
    assertEquals(3, pages(screen));
    assertTrue(TheRouter.get(IPdfUtilService.class).isPdfActivity(screen));

    // Opening the screen made one /paper request; refresh must add a second.
    app.run("{\"command\":\"refresh_paperinfo\"}");
    for (int i = 0; i < 100 && asked.size() < 2; i++) {
      Commands.idle();
    }
    assertEquals(2, asked.size());
  }

  @Test
  public void printPaperOutsideThePaperScreenFetchesThePdfToItsFileForPrinting() throws Exception {
    Commands app = new Commands();
    String url = base + "papers/1.pdf";
    app.run("{\"command\":\"print_paper\",\"pdf_url\":\"" + url + "\"}");
    // The loop waits until this file has bytes, then idles once more before the request log and
    // the contents are checked.
    File file = PdfFile.INSTANCE.getPdfFile(url);
    for (int i = 0; i < 100 && file.length() == 0; i++) {
      Commands.idle();
    }
    Commands.idle();
    // The exact order, HEAD then GET, with no other /papers request, is required.
    assertEquals("[HEAD /papers/1.pdf, GET /papers/1.pdf]", fetched.toString());
    assertTrue(java.util.Arrays.equals(pdf(1), Files.readAllBytes(file.toPath())));
  }

  @Test
  public void taskFinishFromAWebPageMakesTheOpenPaperScreenAskForItsPaperAgain() throws Exception {
    Commands app = new Commands();
    assertTrue(app.run("{\"command\":\"open_paperinfo\",\"url\":\"" + base + "paper?paper=3\",\"book_id\":\"b1\"}"));
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    Activity screen = Robolectric.buildActivity(WeekPractisePDFActivity.class, intent).setup().get();
    assertEquals(3, pages(screen));
    // The single /paper request so far came from opening the screen; task_finish must make a
    // second.
    assertEquals(1, asked.size());

    app.run("{\"command\":\"task_finish\",\"task_id\":\"t1\"}"); // posted on EventBus to the paper screen
    for (int i = 0; i < 100 && asked.size() < 2; i++) {
      Commands.idle();
    }
    assertEquals(2, asked.size());
  }

  @Test
  public void directoryRowsShownInAReusedViewTakeTheirOwnStyle() throws Exception {
    // A context added to the running server for this test only; its reply also carries a directory
    // of one entry with a chapter and a title.
    server.createContext("/dirpaper", ex -> send(ex, null, ("{\"code\":0,\"data\":{\"pdf_url\":\"" + base + "papers/1.pdf\","
        + "\"contents\":{\"list\":[{\"chapter\":\"Unit 1\",\"title\":\"Week 1\",\"status\":\"上线\",\"selected\":1}]}}}").getBytes(StandardCharsets.UTF_8)));
    assertTrue(new Commands().run("{\"command\":\"open_paperinfo\",\"url\":\"" + base + "dirpaper\",\"book_id\":\"b1\"}"));
    Activity screen = Robolectric.buildActivity(WeekPractisePDFActivity.class,
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    PdfComponentController menus = VideoPlayerTest.find(screen.getWindow().getDecorView(), PdfComponentController.class);
    RecyclerView list = null;
    // showDir is called again each round while the list view is missing, and the loop also waits
    // for the adapter, up to 100 idles.
    for (int i = 0; i < 100 && (list == null || list.getAdapter() == null); i++) {
      if (list == null) {
        menus.showDir(); // the directory menu's action (again when a change of the screen's mode rebuilt the menus)
      }
      Commands.idle();
      list = screen.findViewById(com.valletix.core_book.R.id.rv_directory);
    }
    RecyclerView.Adapter adapter = list.getAdapter();
    // One holder of row 0's view type is bound to rows 0, 1 and 0 again, so a style set while
    // binding one row must be undone by the next bind.
    RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
    TextView text = row.itemView.findViewById(com.valletix.pdf.R.id.tv_content);
    adapter.bindViewHolder(row, 0); // "Unit 1", then the view reused for "Week 1" and back
    adapter.bindViewHolder(row, 1);
    assertEquals(0f, text.getPaint().getStrokeWidth(), 0f); // not drawn bold
    adapter.bindViewHolder(row, 0);
    assertEquals(0, text.getPaddingLeft()); // not indented
  }

  /**
   * Idles up to 200 times, searching the window for CustomPDFView each round, until it reports
   * pages, then returns that count.
   */
  private static int pages(Activity screen) throws Exception {
    CustomPDFView view = null;
    for (int i = 0; i < 200 && (view == null || view.getPageCount() == 0); i++) {
      Commands.idle();
      view = VideoPlayerTest.find(screen.getWindow().getDecorView(), CustomPDFView.class);
    }
    return view.getPageCount();
  }

  /**
   * A null method leaves the request out of the log; /paper replies pass null, so only /papers
   * fetches reach fetched.
   */
  private void send(HttpExchange ex, String method, byte[] body) throws java.io.IOException {
    if (method != null) {
      fetched.add(method + " " + ex.getRequestURI());
    }
    // Content-Length is set by hand so that a HEAD reply, sent with -1 and no body, still reports
    // the size.
    ex.getResponseHeaders().add("Content-Length", String.valueOf(body.length));
    if ("HEAD".equals(ex.getRequestMethod())) {
      ex.sendResponseHeaders(200, -1);
    } else {
      ex.sendResponseHeaders(200, body.length);
      ex.getResponseBody().write(body);
    }
    ex.close();
  }

  /** A plain PDF of n empty A4 pages. */
  static byte[] pdf(int n) {
    StringBuilder kids = new StringBuilder();
    StringBuilder objects = new StringBuilder();
    for (int i = 0; i < n; i++) {
      kids.append(3 + i).append(" 0 R ");
      objects.append(3 + i).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >> endobj\n");
    }
    return ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Kids [" + kids
        + "] /Count " + n + " >> endobj\n" + objects + "trailer << /Root 1 0 R >>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);
  }
}
