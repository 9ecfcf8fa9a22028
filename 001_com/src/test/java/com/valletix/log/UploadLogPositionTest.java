package com.valletix.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.orhanobut.logger.Logger;
import com.valletix.data.UserInfoBean;
import com.valletix.json.MoshiUtil;
import com.valletix.manager.ActivityManager;
import com.valletix.preferences.AppPreferences;
import com.valletix.utils.FileUtilKt;
import com.valletix.utils.UserUtils;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.server.StandinServer;

/** An append at a position the stored object does not have is refused (409): the log starts a new object next time. */
@RunWith(RobolectricTestRunner.class)
public class UploadLogPositionTest {
  @Test
  public void refusedAppendPositionDropsTheObjectName() throws Exception {
    UserUtils.loginSuccess(MoshiUtil.fromJsonWithType("{\"userid\":\"7\",\"status\":\"login\"}", UserInfoBean.class));
    AppPreferences.INSTANCE.setPrivacyAgree(true);
    LogHelper.INSTANCE.saveRandomCode("r1");
    File part = new File(FileUtilKt.externalCacheDirOf(ActivityManager.application), "logs/" + LogHelper.INSTANCE.getCurDate() + "_0.txt");
    for (int i = 0; i < 100 && !part.exists(); i++, Thread.sleep(50)) {
      Logger.i("book bk9 closed");
    }
    int earlier = LogHelper.INSTANCE.getCurDate() - 1;
    java.nio.file.Files.write(new File(part.getParentFile(), earlier + "_1.txt").toPath(), "an earlier part\n".getBytes());
    LogPreferences.INSTANCE.setAppendPos(5L); // the app believes 5 bytes of that day's object are stored
    UploadLogControl.Companion.getInstance().upload();
    for (int i = 0; i < 200 && !"".equals(LogPreferences.INSTANCE.getRandomCodeKey()); i++) {
      Thread.sleep(50);
    }
    assertEquals("", LogPreferences.INSTANCE.getRandomCodeKey()); // a new code names a new object next time
    assertEquals(0L, LogPreferences.INSTANCE.getAppendPos());
    assertEquals("", LogPreferences.INSTANCE.getUploadSucFileName());
    assertNull(StandinServer.object("vschool/applog/android_Apps.words_" + earlier + "_r1.txt"));
  }
}
