/*
 * Builds a one-book library on disk before each test, points the SDK at it through a system
 * property and initialises the SDK. The tests check that the book list mirrors the folder tree and
 * that the listed download URL returns the file's bytes, and that book auth comes back with code
 * 403 and no book data.
 */
package com.renvatec.pepsdk;

import static com.valletix.host.Await.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.renvatec.pepsdk.data.PepBookItem;
import com.renvatec.pepsdk.data.PepGradeItem;
import com.renvatec.pepsdk.listener.OnAllBookListCallback;
import com.renvatec.pepsdk.repository.PepAuthRepository;
import com.renvatec.sdk.data.AuthResult;
import com.renvatec.sdk.data.OpenBookParam;
import com.renvatec.sdk.data.PdpSDKConfig;
import com.renvatec.sdk.init.manager.PdpSDKManager;
import com.renvatec.sdk.nb_tools.network.NBNetwork;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reader SDK's book list and book files from the book server (api.reader.example); its book auth is refused. */
@RunWith(RobolectricTestRunner.class)
public class PepBookHelperTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  /**
   * 13 bytes, compared later against the listed size and the downloaded body.
   */
  private final byte[] book = "PK-book-bytes".getBytes();

  @Before
  public void books() throws Exception {
    // grade3 becomes the grade name and bk301.zip the book with id bk301.
    File term = folder.newFolder("grade3", "term1");
    Files.write(new File(term, "bk301.zip").toPath(), book);
    System.setProperty("standin.books", folder.getRoot().getPath());
    PdpSDKManager.INSTANCE.init(RuntimeEnvironment.getApplication(), new PdpSDKConfig.Builder("pep_click").build());
  }

  @Test
  public void bookListIsTheFolderAndItsBooksDownload() throws Exception {
    AtomicReference<Object> out = new AtomicReference<>();
    PepBookHelper.INSTANCE.getAllBookList(new OnAllBookListCallback() {
      @Override public void onSuccess(List<PepGradeItem> grades) { out.set(grades); }
      @Override public void onFail(com.renvatec.sdk.nb_tools.data.SDKErrorCode error) { out.set(error.getDesc()); }
    });
    // Polls the main looper for up to 250 rounds of 20 ms until either callback fires; an onFail
    // text would then fail the cast to a list.
    for (int i = 0; i < 250 && out.get() == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    @SuppressWarnings("unchecked") List<PepGradeItem> grades = (List<PepGradeItem>) out.get();
    assertEquals("grade3", grades.get(0).getGradeName());
    PepBookItem item = grades.get(0).getTermList().get(0).getBookList().get(0);
    assertEquals("bk301", item.getBook_id());
    // The listed size is the file's byte length.
    assertEquals(book.length, item.getSize());
    // Downloaded through the SDK's own OkHttp client; try-with-resources closes the response.
    try (Response response = NBNetwork.INSTANCE.getOkHttpClient().newCall(new Request.Builder().url(item.getDownload_url()).build()).execute()) {
      assertArrayEquals(book, response.body().bytes());
    }
  }

  @Test
  public void bookAuthIsRefused() throws Exception {
    AuthResult result = await(c -> new PepAuthRepository().auth(new OpenBookParam("bk301"), c));
    assertNull(result.getBookInitialize());
    assertEquals(403, result.getCode());
  }
}
