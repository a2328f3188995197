/*
 * Holds one questionnaire's id, time window, link, title and subtitle, each optional until isValid
 * checks them.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

data class MNCQuestionnaireConfig(
    var id: String? = null,
    var startTime: String? = null,
    var endTime: String? = null,
    var url: String? = null,
    var title: String? = null,
    var subTitle: String? = null
) {
    /**
     * True only when all six fields are non-null and non-empty; a blank string such as " " still
     * passes.
     */
    fun isValid(): Boolean =
        !id.isNullOrEmpty() &&
        !startTime.isNullOrEmpty() &&
        !endTime.isNullOrEmpty() &&
        !url.isNullOrEmpty() &&
        !title.isNullOrEmpty() &&
        !subTitle.isNullOrEmpty()
}
