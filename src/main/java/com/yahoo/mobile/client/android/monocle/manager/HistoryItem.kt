/*
 * Represents a suggestion history entry whose optional action payload is kept as Gson JSON plus
 * the payload's class name, so the entry holds only plain values and can be turned back into an
 * object later. Builder fills the fields and encodes the payload; getActionData decodes it.
 */
package com.yahoo.mobile.client.android.monocle.manager

import android.util.Log
import androidx.annotation.Keep
import com.google.gson.Gson
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType

@Keep
data class HistoryItem (val type: MNCSuggestionType? = null, val keyword: String? = null, val classOf: String? = null, val actionData: String? = null) {

    class Builder {

        private var type: MNCSuggestionType? = null
        private var keyword: String? = null
        private var classOf: String? = null
        private var actionData: String? = null

        fun setType(type: MNCSuggestionType): Builder {
            this.type = type
            return this
        }

        fun setKeyword(keyword: String): Builder {
            this.keyword = keyword
            return this
        }

        /**
         * Payload and class name are set only when both arguments are non-null; otherwise any
         * earlier values are left as they were.
         */
        fun setActionData(data: Any?, classOf: Class<*>?): Builder {
            data?.let { actionData ->
                classOf?.let { cls ->
                    this.classOf = cls.name
                    this.actionData = Gson().toJson(actionData)
                }
            }
            return this
        }

        fun build(): HistoryItem {
            return HistoryItem(type, keyword, classOf, actionData)
        }
    }

    fun getActionData(): Any? {
        return if (actionData != null && classOf != null) {
            try {
                // Class.forName needs the stored fully qualified name; if that class cannot be
                // found, the error is logged and null is returned.
                Gson().fromJson(actionData, Class.forName(classOf))
            } catch (e: ClassNotFoundException) {
                Log.e(this.javaClass.simpleName,"getActionData: $e")
                null
            }
        } else {
            null
        }
    }
}
