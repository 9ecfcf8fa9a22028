/*
 * Drives two page commands through Commands and checks what they start. One is the
 * information-collection list opened for a logged-in user, with a second list opened from one of
 * its rows. The other is a calendar insert intent built from a title and a begin time. The @After
 * step closes the app and logs the user out, so each test begins with no user.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valletix.app.R;
import com.valletix.app.ui.activity.infocollect.InfoCollectListActivity;
import com.valletix.utils.UserUtils;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StudyPagesCommandsTest {
  @After
  public void after() {
    StartApp.close();
    UserUtils.logout(); // the stores of the MMKV shadow outlive a test
  }

  @Test
  public void infoCollectListOpensForTheLoggedInUserWithTheRowsOfItsAsset() throws Exception {
    Commands c = new Commands();
    // The number given here is the one expected masked in the rows: 13912345678 keeps its first
    // three and last four digits, giving 139****5678.
    c.logIn("13912345678");
    c.run("{\"command\":\"open_info_collect_list\"}");
    Activity list = Commands.opened(InfoCollectListActivity.class);
    assertEquals("个人信息收集清单", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
    List<String> rows = rows(list);
    // Index 0 is skipped, so these seven texts come from rows 1 to 7. The user ID is read from
    // UserUtils when the assertion runs rather than written out.
    assertEquals(List.of("基本信息", "用户ID", UserUtils.getUserId(), "手机号", "139****5678", "设备信息", "设备标识"), rows.subList(1, 8));
    RecyclerView recycler = list.findViewById(R.id.recyclerView);
    // Only rows the RecyclerView has laid out are its children, so the row to click must be among
    // them. Every child whose left text matches is clicked.
    for (int i = 0; i < recycler.getChildCount(); i++) {
      TextView left = recycler.getChildAt(i).findViewById(R.id.tv_left);
      if (left != null && left.getText().toString().equals("设备标识")) {
        recycler.getChildAt(i).performClick();
      }
    }
    Activity ids = Commands.opened(InfoCollectListActivity.class); // the row's own list on its screen (the device id is the Android ID here: no IMEI)
    assertEquals(List.of("设备标识", "IMEI", "未收集", "Android ID", "已收集"), rows(ids));
  }

  @Test
  public void pmeCalendarAddsTheEvent() throws Exception {
    Commands c = new Commands();
    c.run("{\"command\":\"open_pme_calendar\",\"title\":\"Unit 3\",\"beginTime\":1700000000000}");
    // The insert intent is taken from the application's queue of started activities instead of
    // being built into an activity.
    Intent calendar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_INSERT, calendar.getAction());
    assertEquals("Unit 3", calendar.getStringExtra(CalendarContract.Events.TITLE));
    assertEquals(1700000000000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
  }

  /** The texts of the rows the list shows, once it has read them. */
  private static List<String> rows(Activity screen) throws Exception {
    RecyclerView recycler = screen.findViewById(R.id.recyclerView);
    // The rows appear later than the activity itself, so the looper is idled up to 100 times until
    // a child exists. If none appears, an empty list is returned and the caller's assertions fail.
    for (int i = 0; i < 100 && recycler.getChildCount() == 0; i++) {
      Commands.idle();
    }
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < recycler.getChildCount(); i++) {
      // StartApp.texts appends each row's texts to the same list in order, so one row can add
      // several entries, such as the paired label and value entries the first test checks.
      StartApp.texts(recycler.getChildAt(i), texts);
    }
    return texts;
  }
}
