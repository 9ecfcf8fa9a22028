package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.Dao

@Dao
interface RoomBookInfoDao {
    suspend fun getBookInfo(bookId: String): RoomBookInfo?
    suspend fun getAllBooks(): List<RoomBookInfo>
    suspend fun insert(bookInfo: RoomBookInfo)
    suspend fun update(bookInfo: RoomBookInfo)
    suspend fun updateBookmark(bookId: String, bookmarkPageId: Long)
    suspend fun updateDownloadState(bookId: String, downloadState: Int)
    suspend fun delete(bookId: String)
    suspend fun deleteAllBooks()
}
