/*
 * Base RecyclerView list adapter whose diffing runs on the AsyncTask thread pool during functional
 * tests and on the library's default background executor otherwise, with positional item lookups.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.os.AsyncTask
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.tripledots.Constants

abstract class ListAdapterCompat<T> internal constructor(diffCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, RecyclerView.ViewHolder>(
        AsyncDifferConfig.Builder<T>(diffCallback)
            .setBackgroundThreadExecutor(if (Constants.isFunctionalTest()) AsyncTask.THREAD_POOL_EXECUTOR else null)
            .build()
    ) {

    fun getItemAt(position: Int): T {
        return currentList[position]
    }

    /**
     * Returns null for any out-of-range position, where getItemAt throws.
     */
    fun getItemAtOrNull(position: Int): T? {
        return currentList.getOrNull(position)
    }

}
