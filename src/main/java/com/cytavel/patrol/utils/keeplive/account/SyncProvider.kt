/*
 * A content provider that stores nothing. Queries, inserts and type lookups return null, and
 * deletes and updates report 0 rows.
 */
package com.cytavel.patrol.utils.keeplive.account

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class SyncProvider : ContentProvider() {
    /**
     * Returning false tells the platform that the provider did not load successfully.
     */
    override fun onCreate(): Boolean = false

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
