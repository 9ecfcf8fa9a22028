/*
 * Ties the ten generated DAOs to one SQLite database at schema version 140. createAllTables and
 * dropAllTables run each DAO's own table statement in turn. OpenHelper creates the tables when a
 * database is first opened, and DevOpenHelper handles a version change by dropping and recreating
 * them. A DaoMaster built on an open database registers each DAO class, and newSession passes that
 * configuration to a DaoSession, where DAOs are obtained.
 */
package com.valletix.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 140): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper, which compares it with the version stored in the database file. A
     * difference triggers onUpgrade, so raising this number empties every table for databases
     * opened through DevOpenHelper.
     */
    public static final int SCHEMA_VERSION = 140;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // onCreate calls this with ifNotExists false, so each CREATE runs without IF NOT EXISTS
        // and errors on a table that already exists. A new entity DAO needs a line here and in
        // dropAllTables.
        AudioInfoDao.createTable(db, ifNotExists);
        BookListItemDao.createTable(db, ifNotExists);
        CacheEntityDao.createTable(db, ifNotExists);
        ClickReadEvaluationInfoDao.createTable(db, ifNotExists);
        DigitalBookStatusInfoDao.createTable(db, ifNotExists);
        ExposureDetailEntityDao.createTable(db, ifNotExists);
        PlayHistoryBeanDao.createTable(db, ifNotExists);
        PushTagDao.createTable(db, ifNotExists);
        ReciteEvaluationInfoDao.createTable(db, ifNotExists);
        ResourceExposureEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AudioInfoDao.dropTable(db, ifExists);
        BookListItemDao.dropTable(db, ifExists);
        CacheEntityDao.dropTable(db, ifExists);
        ClickReadEvaluationInfoDao.dropTable(db, ifExists);
        DigitalBookStatusInfoDao.dropTable(db, ifExists);
        ExposureDetailEntityDao.dropTable(db, ifExists);
        PlayHistoryBeanDao.dropTable(db, ifExists);
        PushTagDao.dropTable(db, ifExists);
        ReciteEvaluationInfoDao.dropTable(db, ifExists);
        ResourceExposureEntityDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * The helper calls this only for a database with no stored version yet, so plain CREATE
         * statements are enough.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps the drop from failing on tables the older schema never had. onCreate
            // then rebuilds each table at the new version, empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * 获取可读写数据库
     */
    public static DaoSession newDevSession(Context context,String name){
        // Each call creates a fresh helper, DaoMaster and session with its own identity scope, so
        // entities loaded through one returned session are not shared with another.
        Database db = new DaoMaster.DevOpenHelper(context,name)
                .getWritableDb();
        return  new DaoMaster(db).newSession();

    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration builds the per-DAO configuration kept in daoConfigMap. DaoSession looks
        // each of these classes up there, so a DAO left out of this list would make that lookup
        // return null.
        registerDaoClass(AudioInfoDao.class);
        registerDaoClass(BookListItemDao.class);
        registerDaoClass(CacheEntityDao.class);
        registerDaoClass(ClickReadEvaluationInfoDao.class);
        registerDaoClass(DigitalBookStatusInfoDao.class);
        registerDaoClass(ExposureDetailEntityDao.class);
        registerDaoClass(PlayHistoryBeanDao.class);
        registerDaoClass(PushTagDao.class);
        registerDaoClass(ReciteEvaluationInfoDao.class);
        registerDaoClass(ResourceExposureEntityDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
