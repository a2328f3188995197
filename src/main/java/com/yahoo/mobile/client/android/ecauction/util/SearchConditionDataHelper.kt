/*
 * Builds search condition data through one hook, wrapWithDefaultSetting. That hook returns its
 * argument as is, so newInstance yields a default-constructed MNCSearchConditionData.
 */
package com.yahoo.mobile.client.android.ecauction.util

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class SearchConditionDataHelper {

    companion object {
        @JvmStatic
        fun newInstance(): MNCSearchConditionData {
            return wrapWithDefaultSetting(MNCSearchConditionData())
        }

        @JvmStatic
        fun wrapWithDefaultSetting(searchConditionData: MNCSearchConditionData): MNCSearchConditionData {
            return searchConditionData
        }
    }

}
