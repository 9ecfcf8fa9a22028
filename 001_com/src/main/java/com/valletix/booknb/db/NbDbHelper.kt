package com.valletix.booknb.db

import android.content.Context

/**
 * Nb数据库Helper
 */
object NbDbHelper {

    /**
     * 获取数字教材状态信息 Dao
     */
    fun getDigitalBookStatusInfoDao(context: Context) =
        NbDataBase.getNbDatabase(context).getDigitalBookStatusInfoDao()
}
