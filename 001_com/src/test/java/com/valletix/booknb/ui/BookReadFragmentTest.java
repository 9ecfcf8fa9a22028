/*
 * Opens an unbought book through the app's start link and checks what the reader screen assembles.
 * The served book JSON lists two pages. After the link starts the reader and the loop idles, the
 * test checks the page adapter, the read and order fragments, and the catalog's layout manager.
 * StartApp.close runs after the test.
 */
package com.valletix.booknb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Environment;
import androidx.recyclerview.widget.RecyclerView;
import com.renvatec.sdk.ReaderBooks;
import com.renvatec.sdk.bookreader.activity.BookReaderActivity;
import com.valletix.host.StartApp;
import java.net.URLEncoder;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class BookReadFragmentTest {
  @After
  public void after() {
    StartApp.close();
  }

  @Test
  public void unboughtMagicBookGetsTheReadAndOrderFragmentsAndTheBookComponents() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage, with room for books
    // Registers 1 << 20 for the total, free and available blocks, so the book download sees room.
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
    ReaderBooks.serve("m5", "{\"bookinfo\":{\"_bookid\":\"m5\"},\"bookpage\":[{\"page_id\":101,\"page_no\":1},{\"page_id\":102,\"page_no\":2}]}");
    // The start link carries the URL-encoded open-book command, with bookid m5 and engine_type
    // engine_v2_base.
    BookReaderActivity reader = (BookReaderActivity) StartApp.start("app://" + URLEncoder.encode("{\"command\":\"app_action_openbook\","
        + "\"begin_need_command_\":false,\"bookid\":\"m5\",\"engine_type\":\"engine_v2_base\"}", "UTF-8"));
    // Idles 40 rounds so the page download and fragment set-up can finish.
    ReaderBooks.idle(40);
    assertEquals(2, reader.getAdapter().getItemCount()); // the book's pages, downloaded from the server
    assertNotNull(BookReadFragment.Companion.bookFragmentOf(reader));
    // The order fragment is found by its class name, which is its tag.
    assertNotNull(reader.getSupportFragmentManager().findFragmentByTag("com.valletix.booknb.common.BookOrderFragment"));
    RecyclerView catalog = reader.findViewById(com.valletix.booknb.R.id.recyclerView);
    assertNotNull(catalog.getLayoutManager()); // the booknb catalog component set itself up
  }
}
