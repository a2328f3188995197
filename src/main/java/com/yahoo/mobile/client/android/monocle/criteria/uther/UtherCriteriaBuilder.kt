/*
 * Picks one of three criteria builders and returns its built UtherCriteria, making a new builder
 * per call. Only hostEnv persists between calls; merchant and product searches receive it, while
 * the one-EC product path gets a partner string instead.
 */
package com.yahoo.mobile.client.android.monocle.criteria.uther

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MNCUtherHostEnv
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * The default host environment is read from the shared config once, when this builder is created.
 */
class UtherCriteriaBuilder(private val hostEnv: MNCUtherHostEnv = MonocleEnvironment.config.utherHostEnvironment) {

    fun buildForOneEcProduct(partner: String, conditionData: MNCSearchConditionData): UtherCriteria {
        return OneEcProductUtherCriteriaBuilder(partner, conditionData).build()
    }

    fun buildForSearchMerchant(property: MNCAppProperty, conditionData: MNCSearchConditionData): UtherCriteria {
        return MerchantUtherCriteriaBuilder(property, conditionData, hostEnv).build()
    }

    fun buildForSearchProduct(property: MNCAppProperty, conditionData: MNCSearchConditionData): UtherCriteria {
        return ProductUtherCriteriaBuilder(property, conditionData, hostEnv).build()
    }

}
