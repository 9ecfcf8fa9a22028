/*
 * Shows a CommonDialog built over a set-up MainActivity, then checks the result. The binding
 * carries the builder's title, and the content view is hidden when the content is null. The right
 * button's handler receives the builder's own dialog and leaves it open, and a tap on the title
 * view closes it.
 */
package com.valletix.dialogkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import com.valletix.dialogkit.base.BaseDialog;
import com.valletix.dialogkit.databinding.DialogkitDialogNbCommonBinding;
import com.valletix.dialogkit.dialog.common.CommonDialog;
import com.valletix.jalrorix.MainActivity;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {
  @Test
  public void dialogShowsItsTextsAndRoutesButtonTaps() {
    AtomicReference<BaseDialog> tapped = new AtomicReference<>();
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    CommonDialog.Builder builder = new CommonDialog.Builder(main.get())
        .setTitle("Title").setContent(null).setRightButton("OK", (d, v) -> { tapped.set(d); return kotlin.Unit.INSTANCE; });
    builder.show();
    // Showing posts work to the main looper, so the looper is drained before the binding and
    // isShowing are read.
    shadowOf(Looper.getMainLooper()).idle();
    DialogkitDialogNbCommonBinding b = builder.getBinding();
    assertTrue(builder.isShowing());
    assertEquals("Title", b.tvTitle.getText().toString());
    assertEquals(View.GONE, b.tvContent.getVisibility());
    b.btRight.performClick();
    assertSame(builder.getDialog(), tapped.get());
    // A right-button tap by itself does not dismiss the dialog.
    assertTrue(builder.isShowing());
    b.tvTitle.performClick();
    // The dismissal from the title tap settles only after the looper is drained again.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(builder.isShowing());
    main.destroy();
  }
}
