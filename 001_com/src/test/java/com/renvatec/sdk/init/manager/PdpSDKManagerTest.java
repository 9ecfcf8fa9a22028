package com.renvatec.sdk.init.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import com.renvatec.sdk.callback.DownloadCallback;
import com.renvatec.sdk.callback.OpenBookCallback;
import com.renvatec.sdk.data.OpenBookParam;
import com.renvatec.sdk.data.PdpSDKConfig;
import com.renvatec.sdk.nb_tools.data.SDKErrorCode;
import com.valletix.utils.BookDirHelper;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PdpSDKManagerTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final PdpSDKManager sdk = PdpSDKManager.INSTANCE;

  @Before
  public void init() {
    sdk.init(app, new PdpSDKConfig.Builder("pep_click").build());
  }

  @Test
  public void openBookStopsAtTheRefusedLicenceForTheLoggedInUser() throws Exception {
    sdk.login("u7");
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    AtomicReference<SDKErrorCode> failed = new AtomicReference<>();
    sdk.openBook(activity, new OpenBookParam("bk301"), new OpenBookCallback() {
      @Override public void onSuccess(String description) { }
      @Override public void onFail(SDKErrorCode error) { failed.set(error); }
    });
    waitFor(() -> failed.get() != null);
    assertEquals(403, failed.get().getCode());
    assertNull(shadowOf(app).getNextStartedActivity());
    assertEquals("u7", sdk.configValue().getUserId("bk301"));
    sdk.logout();
    assertEquals("guest", sdk.configValue().getUserId("bk301"));
  }

  @Test
  public void downloadWithoutALicenceFailsAndLocalBooksAreMeasuredAndDeleted() throws Exception {
    AtomicReference<String> error = new AtomicReference<>();
    sdk.downloadBook("bk302", new DownloadCallback() {
      @Override public void onDownloadError(String bookId, com.valletix.download.error.DownloadError e) { error.set(bookId + ":" + e); }
    });
    waitFor(() -> error.get() != null);
    assertTrue(error.get(), error.get().startsWith("bk302:"));
    AtomicReference<Boolean> downloaded = new AtomicReference<>();
    sdk.bookIsDownloaded("bk302", done -> { downloaded.set(done); return kotlin.Unit.INSTANCE; });
    waitFor(() -> downloaded.get() != null);
    assertFalse(downloaded.get());

    Files.write(new File(BookDirHelper.INSTANCE.getBookStorageDir("bk1"), "page1.png").toPath(), new byte[300]);
    Files.write(new File(BookDirHelper.INSTANCE.getBookOtherDir("bk2"), "a.mp3").toPath(), new byte[200]);
    assertEquals(500, sdk.getBookCacheDirSize());
    assertTrue(sdk.deleteBook("bk1"));
    assertEquals(200, sdk.getBookCacheDirSize());
    sdk.deleteAllBookAndCacheDir();
    assertEquals(0, sdk.getBookCacheDirSize());
  }

  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }
}
