package com.yahoo.mobile.client.android.monocle.criteria

import android.os.Bundle
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes the backing Bundle as its only property, so every stored entry crosses process
 * or screen boundaries with the criteria.
 */
@Parcelize
data class MNCExtraCriteria @JvmOverloads constructor(
    private val args: Bundle = Bundle()
) : Parcelable {
    /**
     * Returns the raw stored object, which may be an Int, Boolean, Long, String or MNCFieldValue.
     * It is null when the key is absent.
     */
    internal operator fun get(key: String): Any? {
        return args[key]
    }

    internal fun keySet(): Set<String> = args.keySet()

    /**
     * All put overloads share one Bundle, so writing a key replaces any earlier value of any type
     * under it.
     */
    fun put(key: String, value: Int) {
        args.putInt(key, value)
    }

    fun put(key: String, value: Boolean) {
        args.putBoolean(key, value)
    }

    fun put(key: String, value: Long) {
        args.putLong(key, value)
    }

    /**
     * JvmOverloads lets Java callers omit option, which defaults to Replace.
     */
    @JvmOverloads
    fun put(key: String, value: String, option: MNCSetOption = MNCSetOption.Replace) {
        when (option) {
            MNCSetOption.Replace -> args.putString(key, value)
            // Merge stores a wrapper instead of a plain String, so a reader can tell merge entries
            // apart by type. For example, put("q", "x", Merge) makes get("q") return
            // MNCFieldValue("x", Merge).
            MNCSetOption.Merge -> args.putParcelable(key, MNCFieldValue(value, option))
        }
    }
}
