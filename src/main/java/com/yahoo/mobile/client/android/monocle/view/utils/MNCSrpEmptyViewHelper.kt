/*
 * Derives yes/no flags from a search condition to decide how an empty search-result page should
 * look. Every flag is computed once, when the object is built. The base checks are keyword,
 * category, filter, campaign, NDD group, bar code and seller. These are combined into page
 * situations such as a booth home page, a campaign home page or a no-content query, and
 * shouldDisplayEmptyMsgBox is the final combination of them.
 */
package com.yahoo.mobile.client.android.monocle.view.utils

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterChangedExceptSortType

class MNCSrpEmptyViewHelper(conditionData: MNCSearchConditionData) {
    val withKeyword = conditionData.hasKeyword
    val withoutKeyword = !withKeyword

    val withCategory = conditionData.isInCategoryOrCluster()
    val withoutCategory = !withCategory

    val withFilters = conditionData.isFilterChangedExceptSortType()
    val withoutFilters = !withFilters

    val withCampaign = conditionData.campaign != null
    @Suppress("unused")
    val withoutCampaign = !withCampaign

    val withNddGroupId = conditionData.nddGroupId != null
    @Suppress("unused")
    val withoutNddGroupId = !withNddGroupId

    /**
     * Although withBarCode is declared var, every flag below is fixed at construction, so
     * assigning withBarCode later does not change withoutBarCode, isEmptyQuery or isNoContent.
     */
    var withBarCode = conditionData.barCode != null
    @Suppress("unused")
    val withoutBarCode = !withBarCode

    val withSeller = conditionData.hasSeller
    val withoutSeller = !withSeller

    val searchInBooth = withSeller && withKeyword
    @Suppress("unused")
    val searchInBoothCategory = searchInBooth && withCategory
    val searchInCategory = withCategory && withKeyword

    val inBoothHomePage = withSeller && withoutKeyword && withoutCategory && withoutFilters
    @Suppress("unused")
    val inCategory = withCategory && withoutKeyword
    @Suppress("unused")
    val inBoothCategory = withCategory && withSeller && withoutKeyword
    val inCampaignHomePage = withCampaign && withoutKeyword && withoutFilters

    @Suppress("unused")
    val isEmptyQuery = withoutKeyword &&
            withoutCampaign &&
            withoutNddGroupId &&
            withoutBarCode &&
            withoutCategory &&
            withoutSeller &&
            withoutFilters
    /**
     * This is true only for a plain query without seller, category or filters. For example, a
     * keyword alone gives true here, which hides the message box.
     */
    val isNoContent = withoutSeller && withoutCategory && withoutFilters &&
            (withKeyword || withCampaign || withNddGroupId || withBarCode)
    /**
     * The box also needs the UI spec flag. A seller with no keyword, category or filters is a
     * booth home page and hides it, as does any filter change.
     */
    val shouldDisplayEmptyMsgBox = conditionData.uiSpec.isShowEmptyViewMsgBox &&
            withoutFilters &&
            !inBoothHomePage &&
            !inCampaignHomePage &&
            !isNoContent
}
