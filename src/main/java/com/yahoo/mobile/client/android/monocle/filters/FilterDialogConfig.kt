/*
 * Stores two string arrays that callers provide through setters, then reads them back by index.
 * Calling typeCount, getType or getFormType before the matching setter throws
 * IllegalStateException from error(). An index out of range throws from the array access.
 */
package com.yahoo.mobile.client.android.monocle.filters

class FilterDialogConfig {

    private var formTypes: Array<out String>? = null
    private var types: Array<out String>? = null

    fun setFormTypes(formTypes: Array<out String>) {
        this.formTypes = formTypes
    }

    fun setTypes(types: Array<out String>) {
        this.types = types
    }

    val typeCount: Int
        get() = requireTypes().size

    private fun requireFormTypes(): Array<out String> = formTypes
        ?: error("formTypes is missing")

    private fun requireTypes(): Array<out String> = types
        ?: error("types is missing")

    fun getFormType(index: Int): String = requireFormTypes()[index]

    fun getType(index: Int): String = requireTypes()[index]

}
