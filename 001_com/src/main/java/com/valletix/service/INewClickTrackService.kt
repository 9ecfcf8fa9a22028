/*
 * Singleton contract for tracking one button click by book, object and value.
 */
package com.valletix.service

import com.therouter.inject.Singleton

@Singleton
interface INewClickTrackService {
    fun trackButton(bookid: String, objectid: String, objectvalue: String)
}
