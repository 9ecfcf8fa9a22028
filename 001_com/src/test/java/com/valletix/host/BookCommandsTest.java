package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.valletix.core_book.manager.bookstack.BookStackManager;
import com.valletix.data.UserInfoBean;
import com.valletix.json.MoshiUtil;
import com.valletix.utils.UserUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** app_action_openbook as a web page sends it: the book's engine comes from the server's open-book initialize. */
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
}
