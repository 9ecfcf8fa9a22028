package com.valletix.booknb.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.renvatec.sdk.bookreader.activity.BookReaderActivity;
import com.therouter.TheRouter;
import com.valletix.common.pay.PaySuccessManger;
import com.valletix.core_book.manager.baseI.IPDPSDKManager;
import com.valletix.data.UserInfoBean;
import com.valletix.json.MoshiUtil;
import com.valletix.utils.UserUtils;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An unbought book in the reader: the order fragment shows the server's buy offer; a page's pay-success claim is dispatched, but the book stays unbought. */
@RunWith(RobolectricTestRunner.class)
public class BookOrderFragmentTest {
  private static void idle() throws InterruptedException {
    for (int i = 0; i < 40; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
  }

  @Test
  public void buyOfferShowsAndAPaySuccessClaimLeavesTheBookUnbought() throws Exception {
    UserUtils.loginSuccess(MoshiUtil.fromJsonWithType("{\"userid\":\"7\",\"status\":\"login\"}", UserInfoBean.class));
    TheRouter.get(IPDPSDKManager.class); // the app's reader SDK set-up, with its book callbacks
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookReaderActivity.class).putExtra("book_id", "m6")
        .putExtra("init_info", "{\"engine_info\":{\"engine_type\":\"engine_v2_base\",\"book_id\":\"m6\",\"is_buy\":false}}");
    BookReaderActivity reader = Robolectric.buildActivity(BookReaderActivity.class, intent).setup().get();
    idle();
    BookOrderFragment order = BookOrderFragment.orderFragmentOf(reader);
    assertEquals(View.GONE, reader.findViewById(com.valletix.booknb.R.id.ctlVip).getVisibility()); // the sale offer came: buy only
    assertEquals(View.VISIBLE, reader.findViewById(com.valletix.booknb.R.id.ctlBuy).getVisibility());

    List<String> paid = new ArrayList<>();
    PaySuccessManger.addPaySuccessListener((bookId, type, paySuccessType) -> paid.add(bookId));
    order.getCommand().handleCommand(new JSONObject("{\"command\":\"paysuccess\",\"bookid\":\"m6\",\"sdkid\":\"\"}"), null);
    idle();
    assertEquals(List.of("m6"), paid); // IPaySuccess dispatched the claim
    assertFalse(reader.getViewModel().isBuy()); // only the server's book initialise can unlock it, and it does not
  }
}
