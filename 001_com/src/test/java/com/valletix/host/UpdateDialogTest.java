package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.valletix.app.R;
import com.valletix.app.ui.dialog.UpdateDialog;
import com.valletix.common.data.UpdateInfo;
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
  public void updateDialogShowsTheVersionHoldsTheQueueAndUpdatesThroughTheMarket() throws Exception {
    Activity main = StartApp.start(null);
    UpdateDialog.INSTANCE.showUpdateDialog((FragmentActivity) main, new UpdateInfo(false, true, null, null, null, "9.1.0"));
    Commands.idle();
    Dialog update = ShadowDialog.getLatestDialog();
    assertTrue(update.isShowing());
    assertEquals("V9.1.0", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
    List<String> later = new ArrayList<>();
    DialogQueue.addMessage(new DialogMessage.Builder(main).dialogId("grade").targetPage("MainActivity")
        .dialogListener(c -> later.add("grade")).build());
    assertEquals("[]", later.toString());

    update.findViewById(R.id.tv_update).performClick();
    Commands.idle();
    Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());
    assertFalse(update.isShowing());
    assertEquals("[grade]", later.toString());
  }
}
