/*
 * Checks DialogQueue ordering: each page shows one dialog at a time, urgent messages jump ahead,
 * and a repeated single-instance id is replaced rather than queued twice. Each message's listener
 * records its id when shown, so the shown list gives the order.
 */
package com.valletix.common.dialogqueue;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogQueueTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final List<String> shown = new ArrayList<>();

  private DialogMessage message(String id, String page) {
    return new DialogMessage.Builder(context).dialogId(id).targetPage(page).singleInstance(true)
        .dialogListener(c -> shown.add(id)).build();
  }

  /** What a dialog's dismiss listener does: the shown one leaves, the next one for the page comes. */
  private void dismissOn(String page) {
    DialogQueue.clearDiscardQueue();
    DialogQueue.nextMessage(page);
  }

  @Test
  public void oneDialogAtATimeForItsOwnPageUrgentOnesFirstRepeatsReplaced() {
    // Trace: grade shows at once; the second notice replaces the first; urgent update goes ahead
    // of notice. Dismissals on MainActivity then give update and notice. buy waits until
    // BookActivity asks for its next dialog.
    DialogQueue.addMessage(message("grade", "MainActivity"));
    DialogQueue.addMessage(message("notice", "MainActivity"));
    DialogQueue.addMessage(message("buy", "BookActivity"));
    DialogQueue.addMessage(message("notice", "MainActivity"));
    DialogQueue.addMessage(message("update", "MainActivity"), true);
    assertEquals("[grade]", shown.toString());
    dismissOn("MainActivity");
    dismissOn("MainActivity");
    dismissOn("MainActivity");
    assertEquals("[grade, update, notice]", shown.toString());
    dismissOn("BookActivity");
    assertEquals("[grade, update, notice, buy]", shown.toString());
  }
}
