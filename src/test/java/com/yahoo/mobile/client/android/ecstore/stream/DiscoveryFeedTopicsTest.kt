/*
 * Replaces GraphQL answers with a fake keyed by query name and variables, then fetches the feed's
 * two stream sources and loads topic detail view models against the fake. The fake answers the
 * entries query whatever the topic is, returns an error body for any other query unless its topic
 * is summer-tees, and returns null for queries it does not know. The load helper builds a view
 * model and pumps the main looper until its page result is set.
 */
package com.yahoo.mobile.client.android.ecstore.stream

import android.os.Looper
import com.yahoo.mobile.client.android.ecstore.models.StoDiscoveryStreamItem
import com.yahoo.mobile.client.android.ecstore.network.StoFakeGraphQL
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoTopicDetailViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The discovery feed with topics: the feed's entries source gives the shortcuts card, and the topics source (from the
 * entries it keeps) the hot topics card; a topic's page loads its shelf and picks by the topic's name, and an unknown
 * topic's page fails.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoveryFeedTopicsTest {

    @Test
    fun feedShowsEntriesAndTopicsAndATopicOpensItsPage() {
        // The topic is read from a variable named topic or, failing that, topics; when neither
        // exists it is null, which the when below treats as unknown for every query but dsEntries.
        StoFakeGraphQL.answer { query, variables ->
            val topic = variables["topic"]?.asString ?: variables["topics"]?.asString
            when {
                query == "dsEntries" -> """{"data":{"entries":{"entries":[{"dsWording":"Cotton Day","dsLink":"yecstore://store/cottonday"}],
                    "topics":[{"hotTopicTitle":"Summer tees","hotTopicLink":"yecstore://app/topic/summer-tees"}]}}}"""
                topic != "summer-tees" -> """{"data":null,"errors":[{"message":"data not found"}]}"""
                query == "storeTopicList" -> """{"data":{"topics":[{"name":"summer-tees","appName":"Summer tees","rank":1}]}}"""
                query == "storeTopicPage" -> """{"data":{"page":{"main":[{"moduleId":"topic_item_9","fields":[{"f_title":"Summer tees",
                    "f_keyword":"T-shirt"}]},{"moduleId":"topic_texpic_1","fields":[{"f_pid":"p100101","f_title1":"Cotton T-shirt"}]}]}}}"""
                else -> null
            }
        }

        // Both fetches run blocking, with true here and false for the topics source; each result
        // must hold exactly one card, since single() throws on zero or several.
        val entries = runBlocking { ECStreamPool.EntriesStreamSource().fetch(true, 0) }.items.single() as StoDiscoveryStreamItem.EntriesCard
        assertEquals("Cotton Day", entries.dsEntries.entries?.single()?.dsWording)
        val topics = runBlocking { ECStreamPool.TopicEntriesStreamSource().fetch(false, 0) }.items.single() as StoDiscoveryStreamItem.TopicEntriesCard
        assertEquals("yecstore://app/topic/summer-tees", topics.dsEntries.topics?.single()?.hotTopicLink)

        // The category keyword comes from the topic_item module's fields, the product from the
        // topic_texpic module, and the topic's app name from the topic list answer.
        val page = load("summer-tees").pageResult.value as StoTopicDetailViewModel.PageResult.Success
        assertEquals("T-shirt", page.topicDetail.categories.single().f_keyword)
        assertEquals("Summer tees", page.topicDetail.topic?.appName)
        assertEquals("Cotton T-shirt", page.topicDetail.recommendedProducts.single().productName)
        // nosuch reaches the error answer, so the result is Failed rather than staying null.
        assertTrue(load("nosuch").pageResult.value is StoTopicDetailViewModel.PageResult.Failed)
    }

    private fun load(topic: String): StoTopicDetailViewModel {
        val viewModel = StoTopicDetailViewModel(null, topic)
        // At most 500 rounds of idling the main looper and sleeping 10 ms, about five seconds,
        // since the result can arrive after the looper is first idle; if it never does, the value
        // stays null and the casts above fail.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.pageResult.value != null) break
            Thread.sleep(10)
        }
        return viewModel
    }
}
