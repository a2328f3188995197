/*
 * Controls how MNCExtraCriteria.put stores a string: Replace stores it plain, and Merge wraps it
 * in MNCFieldValue.
 */
package com.yahoo.mobile.client.android.monocle.criteria

enum class MNCSetOption {
    Replace,
    Merge
}
