/*
 * Holds one DAO per entity type for a single unit of work. The constructor takes the master's
 * configuration map and clones each entry, so this session gets its own identity scope of the
 * requested type. It builds each DAO on its clone with a reference back to the session, then
 * registers the DAO under its entity class. The config fields are kept so clear can empty every
 * scope at once, and the DAO fields are fixed after construction and returned by the getters. With
 * IdentityScopeType.Session, loading the same row twice through one session yields the same object
 * until clear runs.
 */
package com.valletix.greendao.gen;

import com.valletix.greendao.entity.AudioInfo;
import com.valletix.greendao.entity.BookListItem;
import com.valletix.greendao.entity.CacheEntity;
import com.valletix.greendao.entity.ClickReadEvaluationInfo;
import com.valletix.greendao.entity.DigitalBookStatusInfo;
import com.valletix.greendao.entity.ExposureDetailEntity;
import com.valletix.greendao.entity.PlayHistoryBean;
import com.valletix.greendao.entity.PushTag;
import com.valletix.greendao.entity.ReciteEvaluationInfo;
import com.valletix.greendao.entity.ResourceExposureEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-private copies of the master's configs. Each one owns the identity scope its DAO
     * uses, and clear reaches the scopes only through these fields.
     */
    private final DaoConfig audioInfoDaoConfig;
    private final DaoConfig bookListItemDaoConfig;
    private final DaoConfig cacheEntityDaoConfig;
    private final DaoConfig clickReadEvaluationInfoDaoConfig;
    private final DaoConfig digitalBookStatusInfoDaoConfig;
    private final DaoConfig exposureDetailEntityDaoConfig;
    private final DaoConfig playHistoryBeanDaoConfig;
    private final DaoConfig pushTagDaoConfig;
    private final DaoConfig reciteEvaluationInfoDaoConfig;
    private final DaoConfig resourceExposureEntityDaoConfig;

    /**
     * Created once in the constructor and returned unchanged by the getters, so all callers of one
     * session share the same DAO and cache.
     */
    private final AudioInfoDao audioInfoDao;
    private final BookListItemDao bookListItemDao;
    private final CacheEntityDao cacheEntityDao;
    private final ClickReadEvaluationInfoDao clickReadEvaluationInfoDao;
    private final DigitalBookStatusInfoDao digitalBookStatusInfoDao;
    private final ExposureDetailEntityDao exposureDetailEntityDao;
    private final PlayHistoryBeanDao playHistoryBeanDao;
    private final PushTagDao pushTagDao;
    private final ReciteEvaluationInfoDao reciteEvaluationInfoDao;
    private final ResourceExposureEntityDao resourceExposureEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps sessions from sharing a scope: two sessions from one DaoMaster each
        // start with an empty cache. If the master never registered this DAO class, get returns
        // null and the clone call throws a NullPointerException. initIdentityScope(type) sets up a
        // cache for Session and none for IdentityScopeType.None.
        audioInfoDaoConfig = daoConfigMap.get(AudioInfoDao.class).clone();
        audioInfoDaoConfig.initIdentityScope(type);

        bookListItemDaoConfig = daoConfigMap.get(BookListItemDao.class).clone();
        bookListItemDaoConfig.initIdentityScope(type);

        cacheEntityDaoConfig = daoConfigMap.get(CacheEntityDao.class).clone();
        cacheEntityDaoConfig.initIdentityScope(type);

        clickReadEvaluationInfoDaoConfig = daoConfigMap.get(ClickReadEvaluationInfoDao.class).clone();
        clickReadEvaluationInfoDaoConfig.initIdentityScope(type);

        digitalBookStatusInfoDaoConfig = daoConfigMap.get(DigitalBookStatusInfoDao.class).clone();
        digitalBookStatusInfoDaoConfig.initIdentityScope(type);

        exposureDetailEntityDaoConfig = daoConfigMap.get(ExposureDetailEntityDao.class).clone();
        exposureDetailEntityDaoConfig.initIdentityScope(type);

        playHistoryBeanDaoConfig = daoConfigMap.get(PlayHistoryBeanDao.class).clone();
        playHistoryBeanDaoConfig.initIdentityScope(type);

        pushTagDaoConfig = daoConfigMap.get(PushTagDao.class).clone();
        pushTagDaoConfig.initIdentityScope(type);

        reciteEvaluationInfoDaoConfig = daoConfigMap.get(ReciteEvaluationInfoDao.class).clone();
        reciteEvaluationInfoDaoConfig.initIdentityScope(type);

        resourceExposureEntityDaoConfig = daoConfigMap.get(ResourceExposureEntityDao.class).clone();
        resourceExposureEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after each config has its scope, because a DAO takes its config,
        // and with it the cache, at construction. Passing this lets a DAO reach the session.
        audioInfoDao = new AudioInfoDao(audioInfoDaoConfig, this);
        bookListItemDao = new BookListItemDao(bookListItemDaoConfig, this);
        cacheEntityDao = new CacheEntityDao(cacheEntityDaoConfig, this);
        clickReadEvaluationInfoDao = new ClickReadEvaluationInfoDao(clickReadEvaluationInfoDaoConfig, this);
        digitalBookStatusInfoDao = new DigitalBookStatusInfoDao(digitalBookStatusInfoDaoConfig, this);
        exposureDetailEntityDao = new ExposureDetailEntityDao(exposureDetailEntityDaoConfig, this);
        playHistoryBeanDao = new PlayHistoryBeanDao(playHistoryBeanDaoConfig, this);
        pushTagDao = new PushTagDao(pushTagDaoConfig, this);
        reciteEvaluationInfoDao = new ReciteEvaluationInfoDao(reciteEvaluationInfoDaoConfig, this);
        resourceExposureEntityDao = new ResourceExposureEntityDao(resourceExposureEntityDaoConfig, this);

        // Maps each entity class to its DAO, so the base session's generic calls, such as insert
        // or delete given only an entity, can find the right DAO from the object's class.
        registerDao(AudioInfo.class, audioInfoDao);
        registerDao(BookListItem.class, bookListItemDao);
        registerDao(CacheEntity.class, cacheEntityDao);
        registerDao(ClickReadEvaluationInfo.class, clickReadEvaluationInfoDao);
        registerDao(DigitalBookStatusInfo.class, digitalBookStatusInfoDao);
        registerDao(ExposureDetailEntity.class, exposureDetailEntityDao);
        registerDao(PlayHistoryBean.class, playHistoryBeanDao);
        registerDao(PushTag.class, pushTagDao);
        registerDao(ReciteEvaluationInfo.class, reciteEvaluationInfoDao);
        registerDao(ResourceExposureEntity.class, resourceExposureEntityDao);
    }
    
    /**
     * Empties every identity scope but keeps the DAOs and the database. Entities callers already
     * hold stay valid objects, but the next load of, say, id 5 reads the row again and returns a
     * new instance instead of the cached one.
     */
    public void clear() {
        audioInfoDaoConfig.clearIdentityScope();
        bookListItemDaoConfig.clearIdentityScope();
        cacheEntityDaoConfig.clearIdentityScope();
        clickReadEvaluationInfoDaoConfig.clearIdentityScope();
        digitalBookStatusInfoDaoConfig.clearIdentityScope();
        exposureDetailEntityDaoConfig.clearIdentityScope();
        playHistoryBeanDaoConfig.clearIdentityScope();
        pushTagDaoConfig.clearIdentityScope();
        reciteEvaluationInfoDaoConfig.clearIdentityScope();
        resourceExposureEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance made in the constructor, never a new one.
     */
    public AudioInfoDao getAudioInfoDao() {
        return audioInfoDao;
    }

    public BookListItemDao getBookListItemDao() {
        return bookListItemDao;
    }

    public CacheEntityDao getCacheEntityDao() {
        return cacheEntityDao;
    }

    public ClickReadEvaluationInfoDao getClickReadEvaluationInfoDao() {
        return clickReadEvaluationInfoDao;
    }

    public DigitalBookStatusInfoDao getDigitalBookStatusInfoDao() {
        return digitalBookStatusInfoDao;
    }

    public ExposureDetailEntityDao getExposureDetailEntityDao() {
        return exposureDetailEntityDao;
    }

    public PlayHistoryBeanDao getPlayHistoryBeanDao() {
        return playHistoryBeanDao;
    }

    public PushTagDao getPushTagDao() {
        return pushTagDao;
    }

    public ReciteEvaluationInfoDao getReciteEvaluationInfoDao() {
        return reciteEvaluationInfoDao;
    }

    public ResourceExposureEntityDao getResourceExposureEntityDao() {
        return resourceExposureEntityDao;
    }

}
