/*
 * Parses a search-assist answer with Gson and turns it into a suggestion result with
 * AssistResponseConverter. SearchAssistConverter then builds the rows shown while the user has
 * typed "coff". The check covers row order, the text of each row and the category that the
 * category row carries.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.google.gson.Gson
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchAssistSuggestionDataManager
import com.yahoo.mobile.client.android.monocle.model.assist.AssistWithCategoryResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchAssistConverterTest {

    @Test
    fun suggestionsWhileTypingListTheKeywordsThenSearchInTheirCategories() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        val answer = """{"data":{"searchAssistWithCategory":{
            "keywordSuggestions":[{"keyword":"coffee","productCount":2},{"keyword":"coffee beans","productCount":1}],
            "categorySuggestions":[{"id":"31","name":"Coffee","productCount":2}]}}}"""
        // The JSON nests the payload under data.searchAssistWithCategory, and that object is what
        // the converter receives.
        val result = AssistResponseConverter(Gson().fromJson(answer, AssistWithCategoryResult::class.java).data?.searchAssistWithCategory)
            .toSuggestionResult()

        // The separator passed here is the row with empty primary text, third in the expected
        // list.
        val rows = SearchAssistConverter(MNCAppProperty.Sas, MNCSearchAssistSuggestionDataManager.SECTION_SEPARATOR)
            .toDefaultSuggestionItems("coff", MNCSearchConditionData(), result)

        // the first keyword, the same keyword in each suggested category, a separator, then the other keywords
        assertEquals(listOf("coffee" to null, "coffee" to "Coffee", "" to null, "coffee beans" to null),
            rows.map { it.displayPrimaryText to it.displaySecondaryText })
        // The category row's action data is a search condition set to the suggested category, id
        // 31.
        assertEquals("31", (rows[1].actionData as MNCSearchConditionData).category?.id)
    }
}
