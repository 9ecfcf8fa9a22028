package com.valletix.greendao;

import com.valletix.greendao.gen.DaoMaster;
import com.valletix.greendao.gen.DaoSession;
import com.valletix.utilkit.ContextHolder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * Holds the app's one greenDAO session, opened on first use, and hands out its DAOs by class.
 */
public class DaoManager {

    private static final String DB_NAME = "jalrorix.db";

    private static volatile DaoManager instance;

    private final DaoSession daoSession;

    private DaoManager() {
        // On a schema upgrade the stored rows are kept and only the tables still missing are created.
        daoSession = new DaoMaster(new DaoMaster.OpenHelper(ContextHolder.get(), DB_NAME) {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                DaoMaster.createAllTables(db, true);
            }
        }.getWritableDb()).newSession();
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
