/*
 * Copies a list of error codes into a HashSet, dropping duplicates and list order.
 */
package com.yahoo.mobile.client.android.ecauction.client

import io.reactivex.functions.Function

import java.util.HashSet

object ErrorCodeSetMapper: Function<List<String>, HashSet<String>> {
    override fun apply(t: List<String>): HashSet<String> {
        return HashSet(t)
    }

}
