/*
 * Base for condition data: a settable keyword, hint text, and self-copy.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

abstract class MNCConditionData {
    abstract var keyword: String?
    abstract val hintText: String?
    abstract fun clone(): MNCConditionData
}
