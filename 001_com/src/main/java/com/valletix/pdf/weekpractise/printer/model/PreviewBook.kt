/*
 * Models a Moshi-decoded book preview and cuts its pages into chapters, giving an empty result
 * when either list is null. getChapterList uses the module split, which takes the first audio
 * entry of each unit as a chapter start and slices the page list there; a second split by page_no
 * ranges is also kept.
 */
package com.valletix.pdf.weekpractise.printer.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreviewBook(
    val bookpage: List<BookPage>? = null,
    val bookaudio_v2: List<PreviewBookAudio>? = null
){
    fun getChapterList(): List<List<BookPage>>{
        return getChapterListByModule()
    }

    // Splits the pages into chapters, each starting at the first audio page of a unit
    private  fun getChapterListByModule(): List<List<BookPage>>{
        val outData = mutableListOf<List<BookPage>>()
        // groupBy keeps units in first-appearance order, so the ids follow the order of the audio
        // list.
        val chapterPageIdList = bookaudio_v2?.groupBy { it.unit }?.values?.map { it.first().page_id }
        bookpage?.let {bookPageList->
            chapterPageIdList?.let {chapterIdList->
                // -1 means the chapter end is the end of the book
                var preIndex = -1
                // Walks the ids backwards, so each chapter ends where the next one begins. With
                // page ids 1..10 and chapter ids [3,7], it first adds 7..10 (indices 6 until 10),
                // then 3..6, and the block below adds 1..2, so chapters come out last-first.
                for (i in chapterIdList.lastIndex downTo 0){
                    val item = bookPageList.indexOfFirst { it.page_id ==  chapterIdList[i]}
                    if(preIndex == -1){
                        preIndex =  bookPageList.size
                    }
                    if (item in 0 until bookPageList.size
                        && preIndex-1 in 0 until bookPageList.size){
                        outData.add(bookPageList.subList(item,preIndex))
                    }
                    preIndex = item
                }

                // Pages before the first chapter start become their own chapter, appended last.
                if (bookPageList.isNotEmpty()
                    && chapterIdList.isNotEmpty()
                    && bookPageList.first().page_id != chapterIdList.first()
                    && preIndex-1 in 0 until bookPageList.size){
                    outData.add(bookPageList.subList(0,preIndex))
                }

            }
        }
        return outData
    }


    private  fun getChapterListByUnit(): List<List<BookPage>>{
        val outData = mutableListOf<List<BookPage>>()
        var start = 0
        val pageNo = bookaudio_v2?.filter { it.page_no != null }?.map { it.page_no ?: 0 }
        pageNo?.let {
            for(audioBook in pageNo){
                val tmpList = mutableListOf<BookPage>()
                bookpage?.forEach {item->
                    if( (item.page_no?:Int.MAX_VALUE) in start until audioBook){
                        tmpList.add(item)
                    }
                }
                outData.add(tmpList)
                start = audioBook
            }
            val lastTmpList = mutableListOf<BookPage>()
            bookpage?.forEach {item->
                if( (item.page_no?:Int.MAX_VALUE) >= start ){
                    lastTmpList.add(item)
                }
            }
            outData.add(lastTmpList)
        }
        return outData
    }
}
