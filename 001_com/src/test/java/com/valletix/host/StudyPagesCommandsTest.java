package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import com.valletix.data.UserInfoBean;
import com.valletix.json.MoshiUtil;
import com.valletix.utils.UserUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StudyPagesCommandsTest {
  @Test
  public void infoCollectListOpensItsPageForTheUserAndPmeCalendarAddsTheEvent() throws Exception {
    UserUtils.loginSuccess(MoshiUtil.fromJsonWithType("{\"userid\":\"7\",\"status\":\"login\"}", UserInfoBean.class));
    Commands c = new Commands();
    c.run("{\"command\":\"open_info_collect_list\"}");
    assertEquals("com.valletix.app.ui.activity.infocollect.InfoCollectListActivity",
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    c.run("{\"command\":\"open_pme_calendar\",\"title\":\"Unit 3\",\"beginTime\":1700000000000}");
    Intent calendar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_INSERT, calendar.getAction());
    assertEquals("Unit 3", calendar.getStringExtra(CalendarContract.Events.TITLE));
    assertEquals(1700000000000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
  }
}
