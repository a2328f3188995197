/*
 * Builds the root all-categories entry for the category picker, with its title taken from a string
 * resource. It also maps a category's showNoticeMessage value to whether a notice is shown and
 * which NoticeMessageType applies. Only the COAPrevention value counts; any other value gives
 * false and UNKNOWN.
 */
@file:JvmName("ECCategoryHelper")

package com.yahoo.mobile.client.android.ecauction.util.extension

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECCategory
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

// Helper extension functions for ECCategory.

const val KEY_COA_PREVENTION = "COAPrevention"

fun newRootCategoryInstance(): ECCategory {
    return ECCategory(
        -1,
        "0",
        R.string.auc_mainpost_categorypicker_allcategory.string(),
        false
    )
}

fun ECCategory.shouldShowNoticeMessage(): Boolean {
    return when (showNoticeMessage) {
        KEY_COA_PREVENTION -> true
        else -> false
    }
}

fun ECCategory.toNoticeMessageType(): NoticeMessageType {
    return when (showNoticeMessage) {
        KEY_COA_PREVENTION -> NoticeMessageType.COA_PREVENTION
        else -> NoticeMessageType.UNKNOWN
    }
}
