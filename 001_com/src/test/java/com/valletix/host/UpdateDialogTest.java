/*
 * Checks the update flow when the server reports a newer version. After the user agrees at
 * start-up, the update dialog shows and holds back a dialog queued behind it. Its update button
 * opens the market page for the app's package, and only then does the queued dialog run.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.valletix.app.R;
import com.valletix.common.dialogqueue.DialogMessage;
import com.valletix.common.dialogqueue.DialogQueue;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
  @Test
  public void aNewerVersionOnTheServerShowsTheUpdateDialogAfterConsentHoldsTheQueueAndUpdatesThroughTheMarket() throws Exception {
    // The property is set before the app starts, so the version check sees 9.1.0, which the dialog
    // shows with a V prefix.
    System.setProperty("standin.latest_version", "9.1.0");
    Activity main = StartApp.start(null);
    StartApp.agree(main);
    Dialog update = ShadowDialog.getLatestDialog();
    assertTrue(update.isShowing());
    assertEquals("V9.1.0", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
    List<String> later = new ArrayList<>();
    // A second dialog is queued for MainActivity while the update dialog is showing. Its listener
    // records its id when the queue lets it run, so an empty list means it is still waiting.
    DialogQueue.addMessage(new DialogMessage.Builder(main).dialogId("grade").targetPage("MainActivity")
        .dialogListener(c -> later.add("grade")).build());
    assertEquals("[]", later.toString());

    // Tapping update starts the market intent and closes the dialog. Idling then lets the queue
    // move on to the held message.
    update.findViewById(R.id.tv_update).performClick();
    Commands.idle();
    Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());
    assertFalse(update.isShowing());
    assertEquals("[grade]", later.toString());
  }
}
