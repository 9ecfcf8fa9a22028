/*
 * Logs a user in and records privacy agreement, then logs until the day's first part file exists.
 * It runs an upload and polls LogPreferences until an uploaded file name is recorded. The stored
 * object is then looked up under a name built from the date and the stored random code. Its text,
 * the append position and the recorded part name are checked.
 */
package com.valletix.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.orhanobut.logger.Logger;
import com.valletix.data.UserInfoBean;
import com.valletix.json.MoshiUtil;
import com.valletix.manager.ActivityManager;
import com.valletix.preferences.AppPreferences;
import com.valletix.utils.FileUtilKt;
import com.valletix.utils.UserUtils;
import java.io.File;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.server.StandinServer;

/** The disk log's closed parts are appended, with the device header, to the OSS object the log token names. */
@RunWith(RobolectricTestRunner.class)
public class UploadLogControlTest {
  @Test
  public void closedLogPartIsAppendedToTheObjectStore() throws Exception {
    UserUtils.loginSuccess(MoshiUtil.fromJsonWithType("{\"userid\":\"7\",\"status\":\"login\"}", UserInfoBean.class));
    AppPreferences.INSTANCE.setPrivacyAgree(true);
    // Part files are named date_index.txt under logs in the app's external cache; index 0 is the
    // day's first part.
    File part = new File(FileUtilKt.externalCacheDirOf(ActivityManager.application), "logs/" + LogHelper.INSTANCE.getCurDate() + "_0.txt");
    // Keeps logging up to 100 times, 50 ms apart, until the part file appears.
    for (int i = 0; i < 100 && !part.exists(); i++, Thread.sleep(50)) {
      Logger.i("book bk9 closed"); // the disk adapters of the manifest's LoggerInitializer
    }
    UploadLogControl.Companion.getInstance().upload();
    // An empty uploadSucFileName means the upload has not finished; waits up to 200 times 50 ms.
    for (int i = 0; i < 200 && LogPreferences.INSTANCE.getUploadSucFileName().isEmpty(); i++) {
      Thread.sleep(50);
    }
    byte[] stored = StandinServer.object("vschool/applog/android_Apps.words_" + LogHelper.INSTANCE.getCurDate() + "_"
        + LogPreferences.INSTANCE.getRandomCodeKey() + ".txt");
    assertNotNull(stored);
    String text = new String(stored, StandardCharsets.UTF_8);
    // The stored text opens with the device header and holds the logged line with its I/[NB-
    // prefix; on failure the assertion message is the text itself.
    assertTrue(text, text.startsWith("设备品牌:") && text.contains("I/[NB-") && text.contains("book bk9 closed"));
    assertEquals(stored.length, LogPreferences.INSTANCE.getAppendPos()); // the next append resumes there
    assertEquals(LogHelper.INSTANCE.getCurDate() + "_0", LogPreferences.INSTANCE.getUploadSucFileName());
  }
}
