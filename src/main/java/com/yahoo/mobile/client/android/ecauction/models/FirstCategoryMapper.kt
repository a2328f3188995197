/*
 * Picks the first category of an ECCategories result; an empty list makes get(0) throw, and
 * NonEmptyCategoriesPredicate rejects such results.
 */
package com.yahoo.mobile.client.android.ecauction.models

import io.reactivex.functions.Function

object FirstCategoryMapper : Function<ECCategories, ECCategory> {
    override fun apply(it: ECCategories): ECCategory {
        return it.category.get(0)
    }

}
