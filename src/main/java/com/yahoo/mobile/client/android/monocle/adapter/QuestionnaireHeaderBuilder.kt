/*
 * Tags a product builder as the questionnaire header by setting only its id.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

internal object QuestionnaireHeaderBuilder : (MNCProduct.Builder) -> Unit {
    override fun invoke(builder: MNCProduct.Builder) {
        builder.id = "questionnaire"
    }
}
