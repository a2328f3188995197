package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.gson.converter.GraphQLConverterFactory
import com.yahoo.mobile.client.android.ecstore.network.GraphQLRepository
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLApi
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.DefaultImageLoader
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.lang.ref.WeakReference
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The store's image search results: the image id and categories that the crop and category steps gave are asked
 * for, and the list shows the products answered, under a header with the category and the count.
 */
@RunWith(RobolectricTestRunner::class)
class ECImageSearchResultFragmentTest {

    @Test
    fun resultListShowsTheProductsOfTheCroppedImagesCategories() {
        val app = RuntimeEnvironment.getApplication()
        ContextRegistry.setApplicationContextRef(WeakReference(app))
        ECSuperEnvironment.setup(ECSuperConfig().apply {
            imageLoader = DefaultImageLoader()
            buildType = ECSuperBuildType.Release
        })
        val asked = mutableListOf<String>()
        answerGraphQL { query, variables ->
            asked += "$query ${variables.get("imageId")?.asString} ${variables.get("categoryIds")?.asString}"
            when (query) {
                "imageSearchProducts" -> """{"data":{"imageSearchProducts":{"total":2,"imageStatus":200,"products":[
                    {"id":"p1","product":{"productId":"p1","productName":"Cast iron pan","price":"1890"}},
                    {"id":"p2","product":{"productId":"p2","productName":"Frying pan","price":"1290"}}]}}}"""
                else -> """{"data":{"imageSearchGroupProducts":[]}}"""
            }
        }
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_ECStore)
        val activity = controller.setup().get()
        val fragment = ECImageSearchResultFragment.newInstance(
            bundleOf("imageId" to "7", "categoryIds" to "c21", "categoryName" to "Cookware")
        )
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val deadline = System.currentTimeMillis() + 10_000
        while (texts(fragment.requireView()).none { it == "Frying pan" } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val shown = texts(fragment.requireView())
        assertEquals("imageSearchProducts 7 c21", asked.first())
        assertEquals(listOf("Cast iron pan", "Frying pan"), shown.filter { it.endsWith("pan") })
        assertEquals(true, shown.contains("Cookware"))
        assertEquals(true, shown.contains(app.getString(R.string.sto_image_search_result_count, 2)))
    }

    private fun texts(view: View): List<String> = when {
        view is TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** GraphQLRepository's API on a client whose interceptor answers each query from its name and variables. */
    private fun answerGraphQL(answer: (String, JsonObject) -> String) {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val body = Buffer().also { request.body?.writeTo(it) }.readUtf8().ifEmpty { "{}" }
            val variables = JsonParser.parseString(body).asJsonObject.getAsJsonObject("variables") ?: JsonObject()
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("")
                .body(answer(request.url.pathSegments.last(), variables).toResponseBody("application/json".toMediaType()))
                .build()
        }.build()
        val api = GraphQLApi.create(ECConstants.gqlUrl, client, listOf(GraphQLConverterFactory(), GsonConverterFactory.create(GraphQLApi.gson)))
        val lazy = GraphQLRepository::class.java.getDeclaredField("graphQLApi\$delegate").apply { isAccessible = true }.get(null)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, api)
    }
}
