/*
 * Writes one error entry through LOG, then polls its log directory every 100 ms for up to about 5
 * s. It passes once a file named as a yyyy-MM-dd date holds a line with a timestamp, a number in
 * angle brackets, E/H8 and the message.
 */
package com.valletix.logkit;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LOGTest {
  @Test
  public void entryIsWrittenToTheDailyLogFile() throws Exception {
    LOG.INSTANCE.e("H8", "to disk");
    // (?s) lets .* span newlines, so matches finds the entry anywhere in the file.
    String line = "(?s).*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d <\\d+> E/H8 : to disk.*";
    boolean found = false;
    for (int i = 0; i < 50 && !found; i++) {
      Thread.sleep(100);
      File[] files = LOG.INSTANCE.getLogDirFile().listFiles((d, n) -> n.matches("\\d{4}-\\d\\d-\\d\\d"));
      // A null listFiles result, as when the directory does not exist yet, counts as no files.
      for (File f : files == null ? new File[0] : files) found |= Files.readString(f.toPath()).matches(line);
    }
    assertTrue(found);
  }
}
