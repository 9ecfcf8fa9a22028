package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.valletix.core_book.manager.BookDBManager;
import com.valletix.data.UserInfoBean;
import com.valletix.greendao.entity.BookListItem;
import com.valletix.json.MoshiUtil;
import com.valletix.utils.UserUtils;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A WY (engine_sdk_waiyan) book from app_action_openbook as a web page sends it. */
@RunWith(RobolectricTestRunner.class)
public class WYBookTest {
  @Test
  public void wyBookStopsAtTheRefusedBookAuthUnboughtAndOpensNoScreen() throws Exception {
    UserUtils.loginSuccess(MoshiUtil.fromJsonWithType("{\"userid\":\"7\",\"status\":\"login\"}", UserInfoBean.class));
    new Commands().run("{\"command\":\"app_action_openbook\",\"begin_need_command_\":false,\"bookid\":\"wy1\","
        + "\"engine_type\":\"engine_sdk_waiyan\",\"product_type\":\"F\"}");
    // the book auth is asked again after 1, 2, 4, 8 and 16 seconds before the open gives up
    for (int i = 0; i < 60 && !"打开外研书本失败：鉴权失败".equals(Commands.toast()); i++) {
      Commands.idle();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
    assertEquals("打开外研书本失败：鉴权失败", Commands.toast());
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    BookListItem book = Await.await(continuation -> BookDBManager.INSTANCE.getBook("wy1", continuation));
    assertFalse(book.getIsOrdered()); // kept unbought, as the server's initialize said
  }
}
