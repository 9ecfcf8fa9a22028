package com.valletix.greendao;

import com.valletix.greendao.gen.DaoMaster;
import com.valletix.greendao.gen.DaoSession;
import com.valletix.utilkit.ContextHolder;

import org.greenrobot.greendao.AbstractDao;

/**
 * Holds the app's one greenDAO session, opened on first use, and hands out its DAOs by class.
 */
public class DaoManager {

    private static final String DB_NAME = "jalrorix.db";

    private static volatile DaoManager instance;

    private final DaoSession daoSession;

    private DaoManager() {
        daoSession = DaoMaster.newDevSession(ContextHolder.get(), DB_NAME);
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /** The session's DAO of the given class, or null if the schema has none. */
    public <T extends AbstractDao<?, ?>> T getDao(Class<T> clazz) {
        for (AbstractDao<?, ?> dao : daoSession.getAllDaos()) {
            if (clazz.isInstance(dao)) {
                return clazz.cast(dao);
            }
        }
        return null;
    }
}
