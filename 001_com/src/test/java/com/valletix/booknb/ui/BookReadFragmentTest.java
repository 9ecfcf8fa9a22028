package com.valletix.booknb.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.renvatec.sdk.ReaderBooks;
import com.renvatec.sdk.bookreader.activity.BookReaderActivity;
import com.therouter.TheRouter;
import com.valletix.core_book.manager.baseI.IPDPSDKManager;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookReadFragmentTest {
  private static final String URL = "https://res.reader.example/m5/book.json";

  @Test
  public void unboughtMagicBookGetsTheReadAndOrderFragmentsAndTheBookComponents() throws Exception {
    TheRouter.get(IPDPSDKManager.class); // the app's reader SDK set-up, with its book callbacks
    ReaderBooks.save("m5", URL, "{\"bookinfo\":{\"_bookid\":\"m5\"},\"bookpage\":[{\"page_id\":101,\"page_no\":1},{\"page_id\":102,\"page_no\":2}]}");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookReaderActivity.class).putExtra("book_id", "m5")
        .putExtra("init_info", "{\"engine_info\":{\"engine_type\":\"engine_v2_base\",\"book_id\":\"m5\",\"is_buy\":false,\"jsonurl\":\"" + URL + "\"}}");
    BookReaderActivity reader = Robolectric.buildActivity(BookReaderActivity.class, intent).setup().get();
    for (int i = 0; i < 40; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
    assertNotNull(BookReadFragment.Companion.bookFragmentOf(reader));
    assertNotNull(reader.getSupportFragmentManager().findFragmentByTag("com.valletix.booknb.common.BookOrderFragment"));
    RecyclerView catalog = reader.findViewById(com.valletix.booknb.R.id.recyclerView);
    assertNotNull(catalog.getLayoutManager()); // the booknb catalog component set itself up
  }
}
