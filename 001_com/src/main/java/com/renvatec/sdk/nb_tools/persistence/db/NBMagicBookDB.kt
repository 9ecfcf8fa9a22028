/*
 * Returns each DAO from the single shared database, which is built on the first call using the
 * given context, so callers never handle the database object itself.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import android.content.Context

object NBMagicBookDB {

    fun getFollowDao(context: Context): FollowEvaluationDao {
        return NBMagicBookDatabase.getDatabase(context).followEvaluationDao()
    }

    fun getReciteDao(context: Context): ReciteEvaluationDao {
        return NBMagicBookDatabase.getDatabase(context).reciteEvaluationDao()
    }

    fun getBookInfoDao(context: Context): RoomBookInfoDao {
        return NBMagicBookDatabase.getDatabase(context).bookInfoDao()
    }
}
