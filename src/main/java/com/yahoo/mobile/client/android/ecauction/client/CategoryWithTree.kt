/*
 * Sets a category tree on an ECCategory model.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECCategories
import com.yahoo.mobile.client.android.ecauction.models.ECCategory

import io.reactivex.functions.BiFunction

internal object CategoryWithTree : BiFunction<ECCategory, ECCategories, ECCategory> {

    /**
     * The tree is set on the passed instance and that same instance is returned, so no new model
     * is built.
     */
    override fun apply(model: ECCategory, tree: ECCategories) = model.also { it.categoryTree = tree }

}
