/*
 * Calls setMenuFeedback twice on one FeedbackButton and checks that the second call replaces the
 * first button instead of adding another one beside it.
 */
package com.valletix.widget.feedback;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackButtonTest {
  @Test
  public void feedbackSetAgainShowsOnlyTheNewButton() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FeedbackButton button = new FeedbackButton(activity);
    activity.setContentView(button);
    button.setMenuFeedback(false, new JSONObject("{\"title\":\"Feedback\",\"tips\":\"old tip\"}"), null);
    button.setMenuFeedback(false, new JSONObject("{\"title\":\"Feedback\",\"tips\":\"new tip\"}"), null);
    ArrayList<View> buttons = new ArrayList<>();
    // FIND_VIEWS_WITH_TEXT matches any view whose text contains the search string, ignoring case.
    // A leftover first button would therefore be counted here too.
    button.findViewsWithText(buttons, "Feedback", View.FIND_VIEWS_WITH_TEXT);
    ArrayList<View> oldTips = new ArrayList<>();
    button.findViewsWithText(oldTips, "old tip", View.FIND_VIEWS_WITH_TEXT);
    assertEquals(1, buttons.size());
    // No view may still hold the first call's tip text.
    assertEquals(0, oldTips.size());
  }
}
