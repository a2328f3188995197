package com.yahoo.mobile.client.android.monocle.fragment

/**
 * True only when all items share one key. An empty list gives false. Tag rows compare their
 * ordered spec lists, and any other type throws.
 */
fun List<Any>.hasSameSpec(): Boolean {
    val set = hashSetOf<Any>()
    return this.filter {
        val key = when(it) {
            is ProductCompareRowItem -> it.itemText
            is ProductCompareRowItemTags -> it.tagPresenters.map { tag -> tag.tagSpec }
            else -> throw IllegalStateException("Unsupported type ${it::class.java.simpleName}")
        }
        return@filter set.add(key)
    }.size == 1
}
