/*
 * Passes text bytes, which are not a picture, to decodeSampledBitmapFromByteArray with a 200 x 100
 * target. It does this on both BitmapUtils objects, the app's and the utilkit one, and expects
 * each to return null.
 */
package com.valletix.utils;

import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded as on a device
public class BitmapUtilsTest {
  @Test
  public void bytesThatAreNoPictureDecodeToNothing() {
    byte[] notAPicture = "page text, not a picture".getBytes(StandardCharsets.UTF_8);
    assertNull(BitmapUtils.INSTANCE.decodeSampledBitmapFromByteArray(notAPicture, 200, 100));
    assertNull(com.valletix.utilkit.utils.BitmapUtils.INSTANCE.decodeSampledBitmapFromByteArray(notAPicture, 200, 100));
  }
}
