/*
 * Declares the suspend reads and writes on the book_Info table for stored book records. The
 * lookup, the single-column updates and the single delete pick rows by bookId, but the
 * whole-object update matches on the id column instead.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface RoomBookInfoDao {
    @Query("SELECT * FROM book_Info WHERE bookId = :bookId")
    suspend fun getBookInfo(bookId: String): RoomBookInfo?
    @Query("SELECT * FROM book_Info")
    suspend fun getAllBooks(): List<RoomBookInfo>
    /**
     * REPLACE means a row that clashes on a unique constraint is removed and the new one stored,
     * so insert can overwrite.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(bookInfo: RoomBookInfo)
    @Update
    suspend fun update(bookInfo: RoomBookInfo)
    @Query("UPDATE book_Info SET bookmarkPageId = :bookmarkPageId WHERE bookId = :bookId")
    suspend fun updateBookmark(bookId: String, bookmarkPageId: Long)
    @Query("UPDATE book_Info SET downloadState = :downloadState WHERE bookId = :bookId")
    suspend fun updateDownloadState(bookId: String, downloadState: Int)
    @Query("DELETE FROM book_Info WHERE bookId = :bookId")
    suspend fun delete(bookId: String)
    @Query("DELETE FROM book_Info")
    suspend fun deleteAllBooks()
}
