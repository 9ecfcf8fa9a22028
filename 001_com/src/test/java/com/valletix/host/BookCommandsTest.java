/*
 * Exercises the book commands through the main screen's CommandManager after a login done on the
 * app's own login screens. Each test sends command JSON through Commands and then checks what
 * results: the started Intent, dialogs, toasts, preference records, the book stack or EventBus
 * events. Tests that need book data publish it first through ReaderBooks.serve. after() closes the
 * app and logs out so that login and stored state do not reach the next test.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.renvatec.sdk.ReaderBooks;
import com.renvatec.sdk.bookreader.activity.BookReaderActivity;
import com.renvatec.sdk.bookreader.dialog.BookReaderFailDialog;
import com.valletix.booknb.data.CorrectRecordFailData;
import com.valletix.booknb.preference.NBBookPreference;
import com.valletix.core_book.R;
import com.valletix.core_book.event.RefreshHistoryStudyEvent;
import com.valletix.core_book.manager.bookstack.BookStackManager;
import com.valletix.utils.UserUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The book commands as a web page sends them; app_action_openbook: the book's engine and address come from the server's open-book initialize, its files from the server's book folder. */
@RunWith(RobolectricTestRunner.class)
public class BookCommandsTest {
  @Before
  public void login() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage, with room for books
    // registerStats takes total, free and available block counts; 1 << 20 = 1,048,576 for each, so
    // any free-space check on external storage sees room.
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
    // Logs in through the login screens by typing the phone number and entering the code the
    // server sent.
    new Commands().logIn("13912345678");
  }

  @After
  public void after() {
    StartApp.close();
    UserUtils.logout(); // the stores of the MMKV shadow outlive a test
  }

  /**
   * The book id and engine are inserted without escaping, so they must not contain quotes. For
   * example, open("bk9", "engine_v2_base") yields a command with bookid bk9, engine_type
   * engine_v2_base and begin_need_command_ false.
   */
  private static String open(String bookId, String engine) {
    return "{\"command\":\"app_action_openbook\",\"begin_need_command_\":false,\"bookid\":\"" + bookId + "\",\"engine_type\":\"" + engine + "\"}";
  }

  @Test
  public void magicBookOfTheServerDownloadsAndShowsItsFirstPageUnbought() throws Exception {
    // serve returns the address of the served file; it becomes page 1's page_url, and the track's
    // track_url is built the same way.
    String page = ReaderBooks.serve("bk9", "p1.png", "p1.png", ReaderBooks.png(300, 400));
    String track = "{\"track_id\":1,\"track_url\":\"" + ReaderBooks.serve("bk9", "t1.wav", "bk9", ReaderBooks.tone(800))
        + "\",\"track_text\":\"Hello.\",\"track_left\":0.1,\"track_top\":0.1,\"track_right\":0.6,\"track_bottom\":0.2}";
    StringBuilder pages = new StringBuilder();
    // Builds eight pages with page_id 101 to 108 and page_no 1 to 8, where only page 1 carries
    // page_url and track_info. For example, i = 1 gives
    // {"page_id":101,"page_no":1,"page_url":...,"track_info":[...]} and i = 2 gives
    // ,{"page_id":102,"page_no":2}.
    for (int i = 1; i <= 8; i++) {
      pages.append(i > 1 ? "," : "").append("{\"page_id\":").append(100 + i).append(",\"page_no\":").append(i)
          .append(i == 1 ? ",\"page_url\":\"" + page + "\",\"track_info\":[" + track + "]" : "").append("}");
    }
    // Serves the book data itself: bookinfo, the eight pages and one bookaudio_v2 lesson pointing
    // at page 101.
    ReaderBooks.serve("bk9", "{\"bookinfo\":{\"bookid\":\"bk9\",\"bookname\":\"English 5A\"},\"bookpage\":[" + pages + "],"
        + "\"bookaudio_v2\":[{\"title\":\"Lesson 1\",\"unit\":\"Unit 1\",\"page_id\":101,\"page_no\":1}]}");
    new Commands().run(open("bk9", "engine_v2_base"));
    Intent intent = Commands.nextStarted();
    assertEquals("com.renvatec.sdk.bookreader.activity.BookReaderActivity", intent.getComponent().getClassName());
    // init_info is a JSON string extra; engine_info.is_buy false is the unbought state the test
    // name expects.
    assertFalse(new JSONObject(intent.getStringExtra("init_info")).getJSONObject("engine_info").getBoolean("is_buy"));
    assertEquals("bk9", BookStackManager.INSTANCE.getBookInitParams().getBookId()); // kept for the book stack
    BookReaderActivity reader = Robolectric.buildActivity(BookReaderActivity.class, intent).setup().get();
    Bitmap image = ReaderBooks.firstPage(reader); // the page image, from the server and decrypted
    // The adapter count matches the eight served pages, the current page is page 1's id 101, and
    // the bitmap has the 300 x 400 size given to png().
    assertEquals(8, reader.getAdapter().getItemCount());
    assertEquals(101, reader.viewModelValue().getCurrentBookPage().getPage_id());
    assertEquals(300, image.getWidth());
    assertEquals(400, image.getHeight());
  }

  @Test
  public void bookTheServerDoesNotHoldEndsInTheReadersFailureDialog() throws Exception {
    new Commands().run(open("bk0", "engine_v2_base"));
    BookReaderActivity reader = Robolectric.buildActivity(BookReaderActivity.class, Commands.nextStarted()).setup().get();
    // Nothing is served for bk0, so opening fails; after idling, the latest dialog must be the
    // reader's failure dialog with the open-failed text exactly once.
    ReaderBooks.idle(40);
    Dialog failed = ShadowDialog.getLatestDialog();
    assertTrue(failed instanceof BookReaderFailDialog && failed.isShowing());
    ArrayList<View> message = new ArrayList<>();
    failed.getWindow().getDecorView().findViewsWithText(message, reader.getString(com.renvatec.sdk.sdk_rj.R.string.pdp_open_failed), View.FIND_VIEWS_WITH_TEXT);
    assertEquals(1, message.size());
  }

  @Test
  public void rjBookStopsAtTheRefusedLicence() throws Exception {
    new Commands().run(open("bk8", "engine_sdk_renjiao"));
    // Polls up to 100 idle rounds for a toast, then requires the licence refusal text and that no
    // activity was started.
    for (int i = 0; i < 100 && Commands.toast() == null; i++) {
      Commands.idle();
    }
    assertEquals("403:book not licensed on this device", Commands.toast());
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }

  @Test
  public void openWithoutBookIdOrTwiceWithinASecondOrOfAnUnknownEngineOpensNothing() throws Exception {
    Commands c = new Commands();
    Thread.sleep(1100); // past any earlier test's open
    // An empty bookid is refused with a toast before anything opens.
    c.run(open("", "engine_v2_base"));
    assertEquals("无法获取书本ID", Commands.toast());
    // An unknown engine type opens nothing.
    c.run(open("bk7", "engine_unknown"));
    c.run(open("bk6", "engine_v2_base")); // dropped: within a second of the last accepted open
    // nextStarted waits up to 100 idle rounds and returns null; the book init params also stay
    // null, so none of the three opens got as far as storing them.
    assertNull(Commands.nextStarted());
    assertNull(BookStackManager.INSTANCE.getBookInitParams());
  }

  @Test
  public void campReportResubmittedAfterAFailureIsNotKeptToSendAgainOnceTheServerTakesIt() throws Exception {
    Commands c = new Commands();
    // A failed report for activity ca1, stored with type type_report, is what the resubmit command
    // sends.
    NBBookPreference.INSTANCE.setCorrectRecordFailData("ca1", new CorrectRecordFailData("type_report", "{\"activityid\":\"ca1\"}")); // an earlier report that failed
    c.run("{\"command\":\"camp_eva_result_resubmit\",\"activityid\":\"ca1\"}");
    // Waits up to 50 idle rounds for the message caught by the send intercept in Commands.
    for (int i = 0; i < 50 && c.sent.isEmpty(); i++) {
      Commands.idle();
    }
    assertEquals(1, new JSONObject(c.sent.get(0).toString()).getInt("success")); // the server took it
    // Once the server accepts the report, its stored failure record for ca1 is removed.
    assertNull(NBBookPreference.INSTANCE.getCorrectRecordFailData("ca1"));
  }

  /**
   * Collects RefreshHistoryStudyEvent posts; the class and method are public so EventBus can
   * register and call them.
   */
  public static class Reports {
    final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(RefreshHistoryStudyEvent event) {
      events.add(event);
    }
  }

  @Test
  public void audioScorePromptAndTopbarCatalogOpenTheBookInTheReader() throws Exception {
    Commands c = new Commands();
    // page_no is sent as the string "3" and arrives unchanged in the reader intent's page_no
    // extra.
    c.run("{\"command\":\"open_audio_score\",\"book_id\":\"bk4\",\"page_no\":\"3\"}");
    Dialog prompt = ShadowDialog.getLatestDialog();
    prompt.findViewById(com.valletix.common.R.id.bt_single1).performClick(); // 打开书本
    Intent reader = Commands.nextStarted();
    assertEquals("bk4", reader.getStringExtra("book_id"));
    assertEquals("3", reader.getStringExtra("page_no"));
    assertFalse(prompt.isShowing());
    // This command uses the key bookid, yet the reader intent carries it as book_id.
    c.run("{\"command\":\"openTopbarCatelog\",\"bookid\":\"bk3\"}");
    assertEquals("bk3", Commands.nextStarted().getStringExtra("book_id"));
  }

  @Test
  public void refreshEngineAfterAPurchaseReopensTheTopBookStillAsTheServerSaysUnbought() throws Exception {
    Commands c = new Commands();
    c.run(open("bk9", "engine_v2_base"));
    // The reader is set up so that bk9 is open when refresh_engine asks to reopen it.
    Robolectric.buildActivity(BookReaderActivity.class, Commands.nextStarted()).setup();
    c.run("{\"command\":\"refresh_engine\",\"book_id\":\"bk9\"}");
    Intent reopened = Commands.nextStarted();
    assertEquals("bk9", reopened.getStringExtra("book_id"));
    // The reopened book's init_info still has is_buy false, as the server reports it.
    assertFalse(new JSONObject(reopened.getStringExtra("init_info")).getJSONObject("engine_info").getBoolean("is_buy"));
  }

  @Test
  public void openHistoryReportedForTheSessionAsksTheShelfToRefresh() throws Exception {
    Reports reports = new Reports();
    // Registered before the commands and unregistered before the assertion, so the subscriber does
    // not outlive this test.
    EventBus.getDefault().register(reports);
    Commands c = new Commands();
    // The report is sent after a syscookie that sets the session cookie.
    c.run("{\"command\":\"syscookie\",\"cookies\":{\"sessionid\":\"s7\"}}");
    c.run("{\"command\":\"report_open_history\",\"params\":{\"book_id\":12,\"type\":\"book\"}}");
    for (int i = 0; i < 50 && reports.events.isEmpty(); i++) {
      Commands.idle();
    }
    EventBus.getDefault().unregister(reports);
    // Exactly one refresh event, so the report led to a single shelf refresh.
    assertEquals(1, reports.events.size());
  }

  @Test
  public void taskCoinTipShowsItsButtonThatRunsTheActionAndClosesItselfASecondLater() throws Exception {
    Commands c = new Commands();
    // The tip's button carries a nested changetitle command as its action.
    c.run("{\"command\":\"cointips\",\"tips_type\":\"task\",\"title\":\"task done\","
        + "\"button\":{\"text\":\"Go\",\"action\":{\"command\":\"changetitle\",\"title\":\"tasks\"}}}");
    Dialog tip = ShadowDialog.getLatestDialog();
    // Clicking runs the nested command; after idling, the main activity's title is the one the
    // action set.
    tip.findViewById(R.id.tv_button).performClick();
    Commands.idle();
    assertEquals("tasks", c.manager.getActivity().getTitle().toString());
    // One more second of looper time must close the tip by itself.
    shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    assertFalse(tip.isShowing());
  }

  @Test
  public void vipAlertButtonRunsItsActionAndComputerUserDialogClosesOnItsButton() throws Exception {
    Commands c = new Commands();
    // The first action's object holds both the command to run and the button name.
    c.run("{\"command\":\"showvipalert\",\"title\":\"VIP only\",\"actions\":[{\"action\":{\"command\":\"changetitle\","
        + "\"title\":\"buying\",\"name\":\"Join\"}}]}");
    Dialog vip = ShadowDialog.getLatestDialog();
    assertEquals("VIP only", ((TextView) vip.findViewById(R.id.title)).getText().toString());
    // The buy button runs the first action and dismisses the alert.
    vip.findViewById(R.id.tv_buy_vip).performClick();
    Commands.idle();
    assertEquals("buying", c.manager.getActivity().getTitle().toString());
    assertFalse(vip.isShowing());
    c.run("{\"command\":\"computeruser\"}");
    Dialog scan = ShadowDialog.getLatestDialog();
    assertTrue(scan.isShowing());
    // lastResult parses the description of the last callback; computeruser reports success while
    // its dialog shows.
    assertEquals("success", c.lastResult().getString("description"));
    scan.findViewById(R.id.btn1).performClick();
    assertFalse(scan.isShowing());
  }
}
