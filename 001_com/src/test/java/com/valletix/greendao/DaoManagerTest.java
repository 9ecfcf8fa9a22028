/*
 * Checks the app's greenDAO database through DaoManager in two ways. Repeated exposure records for
 * the same item fold into one row with a summed count. A database file left one schema version
 * lower keeps its rows when DaoManager opens it. The second test clears DaoManager's static
 * instance by reflection before and after, so the singleton opens the file anew instead of reusing
 * a connection.
 */
package com.valletix.greendao;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import com.valletix.common.manager.ResourceExposureDaoManager;
import com.valletix.greendao.entity.ExposureDetailEntity;
import com.valletix.greendao.gen.DaoMaster;
import com.valletix.greendao.gen.ExposureDetailEntityDao;
import java.io.File;
import java.lang.reflect.Field;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {
  @Test
  public void exposureDetailIsInsertedThenCountedInTheAppDatabase() throws Exception {
    for (int i = 0; i < 3; i++) {
      ExposureDetailEntity detail = new ExposureDetailEntity(null, "book", "c1", "2024-05-01", 1);
      // runBlocking waits for each suspending call, so every update or insert is finished before
      // the next round and before the counts are read.
      BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
          (scope, cont) -> ResourceExposureDaoManager.INSTANCE.updateCountOrInsertDetail(detail, cont));
    }
    ExposureDetailEntityDao dao = DaoManager.getInstance().getDao(ExposureDetailEntityDao.class);
    assertEquals(1, dao.count());
    // Three identical calls with count 1 give one row whose count is 1 + 1 + 1 = 3.
    assertEquals(3, dao.loadAll().get(0).getExposureCount());
  }

  @Test
  public void storedRowsStayWhenAnAppUpdateRaisesTheSchemaVersion() throws Exception {
    // the database the previous app version left, one schema version lower, with a stored row
    File file = RuntimeEnvironment.getApplication().getDatabasePath("jalrorix.db");
    file.getParentFile().mkdirs();
    SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
    // false asks for plain CREATE TABLE statements without an existence check, since the file has
    // just been created.
    DaoMaster.createAllTables(new StandardDatabase(old), false);
    new DaoMaster(old).newSession().getExposureDetailEntityDao()
        .insert(new ExposureDetailEntity(null, "book", "c1", "2024-05-01", 2));
    // The stored version is set below DaoMaster.SCHEMA_VERSION, so DaoManager meets an older
    // database when it opens the file.
    old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
    old.close();
    Field instance = DaoManager.class.getDeclaredField("instance"); // the updated app's new process
    instance.setAccessible(true);
    instance.set(null, null);
    try {
      ExposureDetailEntityDao dao = DaoManager.getInstance().getDao(ExposureDetailEntityDao.class);
      assertEquals(1, dao.count());
      assertEquals(2, dao.loadAll().get(0).getExposureCount());
    } finally {
      // Clears the singleton again, so later tests do not reuse the connection opened on this
      // file.
      instance.set(null, null);
    }
  }
}
