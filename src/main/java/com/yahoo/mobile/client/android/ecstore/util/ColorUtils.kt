/*
 * Turns a category id into a text colour: its index in the sto_categories_id string array picks a
 * ColorGenerator.L1_CATEGORY_TEXT colour, while null, empty or unlisted ids give 0.
 */
package com.yahoo.mobile.client.android.ecstore.util

import androidx.annotation.ColorInt

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.stringArray

object ColorUtils {
    @ColorInt
    fun getCategoryTextColor(categoryId: String?): Int {
        return if (categoryId.isNullOrEmpty()) 0
        else
            stringArray(R.array.sto_categories_id).indexOf(categoryId).let {
                if (it == -1) 0
                else ColorGenerator.L1_CATEGORY_TEXT.getColor(it)
            }
    }
}
