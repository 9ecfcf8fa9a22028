/*
 * Content provider whose only work is storing the Application in a static field during its
 * onCreate, for the log kit to read. It serves no data: queries, inserts and types return null,
 * and deletes and updates return 0.
 */
package com.valletix.logkit.provider

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * Started by the system before Application.onCreate; keeps the application for [com.valletix.logkit.LOG].
 */
class NBLogInitProvider : ContentProvider() {

    companion object {
        @JvmStatic
        var application: Application? = null
    }

    override fun onCreate(): Boolean {
        // Stays null if the context is missing or its application context is not an Application.
        application = context?.applicationContext as? Application
        // Returning true reports that the provider loaded.
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
