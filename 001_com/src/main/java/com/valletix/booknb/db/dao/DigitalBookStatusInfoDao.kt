/*
 * Declares Room access to per-user, per-page rows in book_status_info; every method suspends and
 * must be called from a coroutine.
 */
package com.valletix.booknb.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface DigitalBookStatusInfoDao {
    /**
     * userid matches regardless of letter case, while bookid and page_id must match exactly; null
     * means no row was found.
     */
    @Query(
        """
        select * 
        from book_status_info 
        where userid COLLATE NOCASE = :userId 
        AND bookid = :bookId 
        AND page_id = :pageId limit 1
    """
    )
    suspend fun getPageStatusInfo(
        userId: String,
        bookId: String,
        pageId: Long
    ): RoomDigitalBookStatusInfo?

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(info: RoomDigitalBookStatusInfo)

    @Delete
    suspend fun delete(info: RoomDigitalBookStatusInfo)

    @Update(onConflict = OnConflictStrategy.IGNORE)
    suspend fun update(info: RoomDigitalBookStatusInfo)

    @Query("""
        delete from book_status_info where bookid = :bookId and page_id = :pageId
    """)
    /**
     * Matches on bookid and page_id only, so the rows for every userid on that page are removed.
     */
    suspend fun deleteById(bookId: String, pageId: Long)
}
