/*
 * Tests ZipMD5Manager.unzipResourceFile under Robolectric by running it three times on one small
 * archive whose entries hold their own names as bytes. The first run must extract into the target
 * folder, and the entry named ../evil.bin must never land beside that folder. The second run must
 * leave an unchanged file alone, and the third must restore a file whose bytes were overwritten.
 */
package com.xs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class ZipMD5ManagerTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void unzipsOnceRestoresTamperedFilesAndSkipsEntriesOutsideTheTarget() throws Exception {
    // Reports 1 << 20 (1,048,576) blocks as total, free and available for external storage, so a
    // free-space query there sees ample room.
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
    File zip = tmp.newFile("res.zip");
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
      for (String name : new String[] {"a/one.bin", "two.bin", "../evil.bin"}) {
        out.putNextEntry(new ZipEntry(name));
        out.write(name.getBytes());
        out.closeEntry();
      }
    }
    File dir = new File(tmp.getRoot(), "out");
    ZipMD5Manager manager = new ZipMD5Manager(RuntimeEnvironment.getApplication());
    manager.unzipResourceFile("none", zip.getPath(), dir.getPath(), null, null);
    File one = new File(dir, "a/one.bin");
    assertArrayEquals("a/one.bin".getBytes(), Files.readAllBytes(one.toPath()));
    assertFalse(new File(tmp.getRoot(), "evil.bin").exists());
    // Moving the time back 5000 ms marks the file: a rewrite on the next run would give a fresh
    // time, so an unchanged stamp shows the run skipped it.
    long stamp = one.lastModified() - 5000;
    one.setLastModified(stamp);
    manager.unzipResourceFile("none", zip.getPath(), dir.getPath(), null, null);
    assertEquals(stamp, one.lastModified());
    Files.write(new File(dir, "two.bin").toPath(), "changed".getBytes());
    manager.unzipResourceFile("none", zip.getPath(), dir.getPath(), null, null);
    assertArrayEquals("two.bin".getBytes(), Files.readAllBytes(new File(dir, "two.bin").toPath()));
  }
}
