/*
 * Checks the study-camp finish dialog raised from a paper screen. The user is logged in by writing
 * user info directly, then open_paperinfo starts WeekPractisePDFActivity, which is built and
 * resumed from the started intent. task_finish is sent with finish_type task, 5 coins and two
 * buttons. The latest dialog must then contain a visible view whose text matches the first
 * button's name.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.valletix.data.UserInfoBean;
import com.valletix.json.MoshiUtil;
import com.valletix.pdf.weekpractise.ui.WeekPractisePDFActivity;
import com.valletix.utils.UserUtils;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The book service as its callers reach it: the study-camp dialogs. */
@RunWith(RobolectricTestRunner.class)
public class BookServiceTest {
  @Test
  public void taskFinishOnAPaperShowsTheStudyCampFinishDialogWithItsButtons() throws Exception {
    UserUtils.loginSuccess(MoshiUtil.fromJsonWithType("{\"userid\":\"7\",\"status\":\"login\"}", UserInfoBean.class));
    Commands app = new Commands();
    // run returns the handled flag from handleCommand; the command must be recognised.
    assertTrue(app.run("{\"command\":\"open_paperinfo\",\"url\":\"http://127.0.0.1:9/paper\",\"book_id\":\"b1\"}"));
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    Robolectric.buildActivity(WeekPractisePDFActivity.class, intent).setup();
    app.run("{\"command\":\"task_finish\",\"finish_type\":\"task\",\"coins\":5,\"buttons\":[{\"name\":\"Next task\"},{\"name\":\"Share\"}]}");
    ArrayList<View> buttons = new ArrayList<>();
    // findViewsWithText finds views whose text contains the given string, ignoring case; get(0)
    // throws when no button was shown.
    ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(buttons, "Next task", View.FIND_VIEWS_WITH_TEXT);
    assertEquals(View.VISIBLE, buttons.get(0).getVisibility());
  }
}
