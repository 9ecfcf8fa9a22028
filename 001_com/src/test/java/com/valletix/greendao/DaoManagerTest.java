package com.valletix.greendao;

import static org.junit.Assert.assertEquals;

import com.valletix.common.manager.ResourceExposureDaoManager;
import com.valletix.greendao.entity.ExposureDetailEntity;
import com.valletix.greendao.gen.ExposureDetailEntityDao;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {
  @Test
  public void exposureDetailIsInsertedThenCountedInTheAppDatabase() throws Exception {
    for (int i = 0; i < 3; i++) {
      ExposureDetailEntity detail = new ExposureDetailEntity(null, "book", "c1", "2024-05-01", 1);
      BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
          (scope, cont) -> ResourceExposureDaoManager.INSTANCE.updateCountOrInsertDetail(detail, cont));
    }
    ExposureDetailEntityDao dao = DaoManager.getInstance().getDao(ExposureDetailEntityDao.class);
    assertEquals(1, dao.count());
    assertEquals(3, dao.loadAll().get(0).getExposureCount());
  }
}
