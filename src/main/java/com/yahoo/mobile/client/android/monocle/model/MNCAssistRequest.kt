/*
 * Carries a keyword that may be null, together with condition data for an assist request.
 */
package com.yahoo.mobile.client.android.monocle.model

import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData

class MNCAssistRequest(val keyword: String?, val conditionData: MNCConditionData)
