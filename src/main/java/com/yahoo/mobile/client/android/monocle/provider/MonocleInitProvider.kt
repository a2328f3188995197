/*
 * Registers the application context with ContextRegistry through a WeakReference as soon as the
 * platform creates this provider. The data operations insert, query, update and delete exist only
 * to refuse callers: each checks the calling package first and then throws, so no data is ever
 * served.
 */
package com.yahoo.mobile.client.android.monocle.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.lang.ref.WeakReference

class MonocleInitProvider : ContentProvider() {
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        checkPackageMatch(callingPackage)
        throw IllegalStateException("Not available operation. Do not call this operation")
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        checkPackageMatch(callingPackage)
        throw IllegalStateException("Not available operation. Do not call this operation")
    }

    override fun onCreate(): Boolean {
        // A null context stops provider creation with IllegalStateException rather than
        // registering nothing.
        ContextRegistry.setApplicationContextRef(
            WeakReference(context ?: throw IllegalStateException("Can't get context from content provider"))
        )

        return true
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        checkPackageMatch(callingPackage)
        throw IllegalStateException("Not available operation. Do not call this operation")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        checkPackageMatch(callingPackage)
        throw IllegalStateException("Not available operation. Do not call this operation")
    }

    /**
     * Unlike the other overrides, getType does no caller check and reports no MIME type.
     */
    override fun getType(uri: Uri): String? {
        return null
    }

    /**
     * A caller whose package name differs from this app's gets a SecurityException naming both
     * packages; a matching caller passes here and then reaches the IllegalStateException at the
     * call site.
     */
    private fun checkPackageMatch(callingPackage: String?) {
        if (context?.packageName != callingPackage) {
            throw SecurityException(
                String.format(
                    "Permission denied : Package %s cannot perform this operation for %s.",
                    callingPackage,
                    context?.packageName
                )
            )
        }
    }
}
