/*
 * Passes category results only when the category list is present and non-empty; a null list counts
 * as empty.
 */
package com.yahoo.mobile.client.android.ecauction.models

import io.reactivex.functions.Predicate

object NonEmptyCategoriesPredicate : Predicate<ECCategories> {
    override fun test(it: ECCategories): Boolean {
        return !(it.category?.isEmpty() ?: true)
    }
}
