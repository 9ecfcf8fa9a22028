package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.renvatec.sdk.bookreader.activity.BookReaderActivity;
import com.valletix.core_book.R;
import com.valletix.core_book.event.RefreshHistoryStudyEvent;
import com.valletix.core_book.manager.bookstack.BookStackManager;
import com.valletix.data.UserInfoBean;
import com.valletix.json.MoshiUtil;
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

/** The book commands as a web page sends them; app_action_openbook: the book's engine comes from the server's open-book initialize. */
@RunWith(RobolectricTestRunner.class)
public class BookCommandsTest {
  @Before
  public void login() {
    UserUtils.loginSuccess(MoshiUtil.fromJsonWithType("{\"userid\":\"7\",\"status\":\"login\"}", UserInfoBean.class));
  }

  @After
  public void after() {
    StartApp.close();
  }

  private static String open(String bookId, String engine) {
    return "{\"command\":\"app_action_openbook\",\"begin_need_command_\":false,\"bookid\":\"" + bookId + "\",\"engine_type\":\"" + engine + "\"}";
  }

  private static Intent nextStarted() throws Exception {
    for (int i = 0; i < 100; i++) {
      Commands.idle();
      Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      if (next != null) {
        return next;
      }
    }
    return null;
  }

  @Test
  public void magicBookOpensInTheReaderUnbought() throws Exception {
    new Commands().run(open("bk9", "engine_v2_base"));
    Intent reader = nextStarted();
    assertEquals("com.renvatec.sdk.bookreader.activity.BookReaderActivity", reader.getComponent().getClassName());
    assertEquals("bk9", reader.getStringExtra("book_id"));
    assertFalse(new JSONObject(reader.getStringExtra("init_info")).getJSONObject("engine_info").getBoolean("is_buy"));
    assertEquals("bk9", BookStackManager.INSTANCE.getBookInitParams().getBookId()); // kept for the book stack
  }

  @Test
  public void rjBookStopsAtTheRefusedLicence() throws Exception {
    new Commands().run(open("bk8", "engine_sdk_renjiao"));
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
    c.run(open("", "engine_v2_base"));
    assertEquals("无法获取书本ID", Commands.toast());
    c.run(open("bk7", "engine_unknown"));
    c.run(open("bk6", "engine_v2_base")); // dropped: within a second of the last accepted open
    assertNull(nextStarted());
    assertNull(BookStackManager.INSTANCE.getBookInitParams());
  }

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
    c.run("{\"command\":\"open_audio_score\",\"book_id\":\"bk4\",\"page_no\":\"3\"}");
    Dialog prompt = ShadowDialog.getLatestDialog();
    prompt.findViewById(com.valletix.common.R.id.bt_single1).performClick(); // 打开书本
    Intent reader = nextStarted();
    assertEquals("bk4", reader.getStringExtra("book_id"));
    assertEquals("3", reader.getStringExtra("page_no"));
    assertFalse(prompt.isShowing());
    c.run("{\"command\":\"openTopbarCatelog\",\"bookid\":\"bk3\"}");
    assertEquals("bk3", nextStarted().getStringExtra("book_id"));
  }

  @Test
  public void refreshEngineAfterAPurchaseReopensTheTopBookStillAsTheServerSaysUnbought() throws Exception {
    Commands c = new Commands();
    c.run(open("bk9", "engine_v2_base"));
    Robolectric.buildActivity(BookReaderActivity.class, nextStarted()).setup();
    c.run("{\"command\":\"refresh_engine\",\"book_id\":\"bk9\"}");
    Intent reopened = nextStarted();
    assertEquals("bk9", reopened.getStringExtra("book_id"));
    assertFalse(new JSONObject(reopened.getStringExtra("init_info")).getJSONObject("engine_info").getBoolean("is_buy"));
  }

  @Test
  public void openHistoryReportedForTheSessionAsksTheShelfToRefresh() throws Exception {
    Reports reports = new Reports();
    EventBus.getDefault().register(reports);
    Commands c = new Commands();
    c.run("{\"command\":\"syscookie\",\"cookies\":{\"sessionid\":\"s7\"}}");
    c.run("{\"command\":\"report_open_history\",\"params\":{\"book_id\":12,\"type\":\"book\"}}");
    for (int i = 0; i < 50 && reports.events.isEmpty(); i++) {
      Commands.idle();
    }
    EventBus.getDefault().unregister(reports);
    assertEquals(1, reports.events.size());
  }

  @Test
  public void taskCoinTipShowsItsButtonThatRunsTheActionAndClosesItselfASecondLater() throws Exception {
    Commands c = new Commands();
    c.run("{\"command\":\"cointips\",\"tips_type\":\"task\",\"title\":\"task done\","
        + "\"button\":{\"text\":\"Go\",\"action\":{\"command\":\"changetitle\",\"title\":\"tasks\"}}}");
    Dialog tip = ShadowDialog.getLatestDialog();
    tip.findViewById(R.id.tv_button).performClick();
    Commands.idle();
    assertEquals("tasks", c.manager.getActivity().getTitle().toString());
    shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    assertFalse(tip.isShowing());
  }

  @Test
  public void vipAlertButtonRunsItsActionAndComputerUserDialogClosesOnItsButton() throws Exception {
    Commands c = new Commands();
    c.run("{\"command\":\"showvipalert\",\"title\":\"VIP only\",\"actions\":[{\"action\":{\"command\":\"changetitle\","
        + "\"title\":\"buying\",\"name\":\"Join\"}}]}");
    Dialog vip = ShadowDialog.getLatestDialog();
    assertEquals("VIP only", ((TextView) vip.findViewById(R.id.title)).getText().toString());
    vip.findViewById(R.id.tv_buy_vip).performClick();
    Commands.idle();
    assertEquals("buying", c.manager.getActivity().getTitle().toString());
    assertFalse(vip.isShowing());
    c.run("{\"command\":\"computeruser\"}");
    Dialog scan = ShadowDialog.getLatestDialog();
    assertTrue(scan.isShowing());
    assertEquals("success", c.lastResult().getString("description"));
    scan.findViewById(R.id.btn1).performClick();
    assertFalse(scan.isShowing());
  }
}
