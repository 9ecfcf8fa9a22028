/*
 * Drives the grade-picking dialog in two Robolectric tests. The first picks a grade and a term
 * through the dialog's own views, then checks both the saved preferences and the single report
 * event posted on the default EventBus. The second opens the area page inside the dialog,
 * recreates the host activity and counts the pages in the dialog's web-view frame.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import androidx.appcompat.app.AppCompatActivity;
import com.valletix.app.R;
import com.valletix.app.ui.gradedialog.GradeDialogHelper;
import com.valletix.app.ui.gradedialog.ReportGradeChoiceEvent;
import com.valletix.preferences.UserPreferences;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GradeDialogTest {
  /**
   * Collects every ReportGradeChoiceEvent posted while it is registered; the list is read only
   * after the dialog closes, so a duplicate report would show as a size of two.
   */
  public static class Reports {
    final List<ReportGradeChoiceEvent> events = new ArrayList<>();

    @Subscribe
    public void on(ReportGradeChoiceEvent event) {
      events.add(event);
    }
  }

  @Test
  public void choosingAGradeAndTermSavesItAndReportsIt() throws Exception {
    Reports reports = new Reports();
    EventBus.getDefault().register(reports);
    Activity main = StartApp.start(null);
    // The callback ignores the dialog and returns Unit.INSTANCE, as a Kotlin function type needs;
    // Commands.idle() runs before getLatestDialog so that the latest dialog is the one this call
    // shows.
    GradeDialogHelper.INSTANCE.showGradeDialogByMessageQueue(main, false, dialog -> Unit.INSTANCE);
    Commands.idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    VideoPlayerTest.click(dialog.getWindow().getDecorView(), "一年级");
    dialog.findViewById(R.id.tvXueqiB).performClick();
    dialog.findViewById(R.id.ivConfirm).performClick();
    Commands.idle();
    assertFalse(dialog.isShowing());
    // Picking 一年级 with the second-term view gives the key "1b" and the name 一年级下, and the report
    // must carry the same key.
    assertEquals("1b", UserPreferences.INSTANCE.getGradleKeyText());
    assertEquals("一年级下", UserPreferences.INSTANCE.getGradleNameText());
    assertEquals(1, reports.events.size());
    assertTrue(reports.events.get(0).getUrl().endsWith("/appnative/report_grade"));
    // The whole param is the assertion message, so a failure prints the JSON that was reported.
    assertTrue(reports.events.get(0).getParam(), reports.events.get(0).getParam().contains("\"grade\":\"1b\""));
  }

  @Test
  public void theAreaPageIsAddedOnceWhenTheScreenIsRecreated() throws Exception {
    ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
    GradeDialogHelper.INSTANCE.showGradeDialog(host.get(), false, null);
    ShadowDialog.getLatestDialog().findViewById(R.id.np_choose_area).performClick();
    Commands.idle();
    host.recreate();
    Commands.idle();
    // After recreate, the latest dialog's fl_wv frame must hold exactly one child; a count of two
    // would mean the area page was added again on recreation.
    assertEquals(1, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.fl_wv)).getChildCount());
  }
}
