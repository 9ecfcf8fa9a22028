/*
 * Checks the book stack that BookStackManager keeps for books opened over the main screen. Each
 * test logs in directly, starts the main screen and sets the reader SDK up through the router. It
 * stores init params for book m5, creates BookReaderActivity and opens a WebViewActivity through
 * the main command manager. The first test destroys the reader, then finishes the page, and
 * expects the book to be reopened and its old entry dropped. The second builds stack lists by hand
 * and checks that each of the two finish calls removes exactly one entry.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import com.renvatec.sdk.bookreader.activity.BookReaderActivity;
import com.therouter.TheRouter;
import com.valletix.common.command.ICommand;
import com.valletix.core_book.data.BookEngineParam;
import com.valletix.core_book.data.BookInitialize;
import com.valletix.core_book.data.BookStackParams;
import com.valletix.core_book.helper.EngineType;
import com.valletix.core_book.manager.baseI.IPDPSDKManager;
import com.valletix.core_book.manager.bookstack.BookStackManager;
import com.valletix.core_book.manager.bookstack.data.BookActivityStackList;
import com.valletix.core_book.manager.bookstack.data.BookStackData;
import com.valletix.data.UserInfoBean;
import com.valletix.json.MoshiUtil;
import com.valletix.utils.UserUtils;
import com.valletix.webview.ui.WebViewActivity;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The book stack: a book opened above the main screen is pushed; when a page it opened finishes after the book's own activity is gone, the book is opened again. */
@RunWith(RobolectricTestRunner.class)
public class BookStackTest {
  @Test
  public void pageClosingOverAGoneBookReopensTheBook() throws Exception {
    UserUtils.loginSuccess(MoshiUtil.fromJsonWithType("{\"userid\":\"7\",\"status\":\"login\"}", UserInfoBean.class));
    Activity main = StartApp.start(null);
    TheRouter.get(IPDPSDKManager.class); // the app's reader SDK set-up
    String info = "{\"engine_info\":{\"engine_type\":\"engine_v2_base\",\"book_id\":\"m5\",\"is_buy\":false}}";
    // The init params must be set before the reader is created, since its entry takes them from
    // the manager.
    BookStackManager.INSTANCE.setBookInitParams(new BookStackParams(
        MoshiUtil.fromJsonWithType(info, BookInitialize.class), new BookEngineParam("m5")));
    ActivityController<BookReaderActivity> book = Robolectric.buildActivity(BookReaderActivity.class,
        new Intent(main, BookReaderActivity.class).putExtra("book_id", "m5").putExtra("init_info", info)).create();
    // Creating the reader pushes an m5 entry on top of the stack.
    assertEquals("m5", BookStackManager.getBookStackList().getTopBookStackInfo().getBookId());
    assertNull(BookStackManager.INSTANCE.getBookInitParams()); // taken by the book's entry
    ((ICommand) main).getCommand().handleCommand(new JSONObject("{\"url\":\"https://apps.portal.example/x\"}"), null);
    ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, // a web page the book opens
        StartApp.nextStarted(RuntimeEnvironment.getApplication())).create().start().resume();
    book.pause().stop().destroy(); // the book's activity is gone, its entry stays
    // finish() only marks the page as finishing; pause() drives the lifecycle step in which the
    // stack sees the page close over the book that is gone.
    page.get().finish();
    page.pause();
    Intent reopened = null;
    // Polls up to 100 idle rounds for the reader intent that reopens the book.
    for (int i = 0; i < 100 && reopened == null; i++) {
      Commands.idle();
      reopened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
    assertEquals(BookReaderActivity.class.getName(), reopened.getComponent().getClassName());
    assertEquals("m5", reopened.getStringExtra("book_id"));
    assertNull(BookStackManager.getBookStackList().getTopBookStackInfo()); // the gone book's entry was dropped
  }

  @Test
  public void finishingAnRjBookTakesOnlyThePageItOpened() throws Exception {
    UserUtils.loginSuccess(MoshiUtil.fromJsonWithType("{\"userid\":\"7\",\"status\":\"login\"}", UserInfoBean.class));
    Activity main = StartApp.start(null);
    TheRouter.get(IPDPSDKManager.class);
    String info = "{\"engine_info\":{\"engine_type\":\"engine_v2_base\",\"book_id\":\"m5\",\"is_buy\":false}}";
    BookStackManager.INSTANCE.setBookInitParams(new BookStackParams(
        MoshiUtil.fromJsonWithType(info, BookInitialize.class), new BookEngineParam("m5")));
    ActivityController<BookReaderActivity> book = Robolectric.buildActivity(BookReaderActivity.class,
        new Intent(main, BookReaderActivity.class).putExtra("book_id", "m5").putExtra("init_info", info)).create();
    ((ICommand) main).getCommand().handleCommand(new JSONObject("{\"url\":\"https://apps.portal.example/x\"}"), null);
    ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, // a web page the book opens
        StartApp.nextStarted(RuntimeEnvironment.getApplication())).create().start().resume();
    for (int i = 0; i < 2; i++) { // an RJ book with that page above it and a book on top: advancing, then a refresh
      // Each pass builds a fresh four-entry stack: the main screen without a book, the RJ book r1
      // on the reader, the web page and book m6 on the main screen. The two calls are therefore
      // checked independently, and each must leave three entries.
      BookActivityStackList stack = new BookActivityStackList(new ArrayList<>());
      stack.add(entry(null, null, main));
      stack.add(entry("r1", EngineType.ENGINE_SDK_RENJIAO, book.get()));
      stack.add(entry(null, null, page.get()));
      stack.add(entry("m6", "engine_v2_base", main));
      if (i == 0) {
        stack.advanceFinishRjActivity("m6");
      } else {
        stack.finishStackTopOutsideActivity();
      }
      assertEquals(3, stack.size());
    }
  }

  /**
   * Wraps the activity in a SoftReference after a cast to FragmentActivity, which throws for any
   * other activity; the remaining fields are left false or null.
   */
  private static BookStackData entry(String bookId, String engineType, Activity activity) {
    return new BookStackData(bookId, engineType, new SoftReference<>((FragmentActivity) activity), false, null, null, null, null);
  }
}
