/*
 * Records item impressions and clicks for search results, category pages, booths, live rooms and
 * social items, and sends them through Y13NTracker. Each add call stores a model in its surface's
 * SparseArray, keyed by list position. Once an array holds ten entries, the matching flush joins
 * their fields into comma-separated lists, logs the event and clears the array. Click logging
 * sends at once and touches none of this stored state. A batch of fewer than ten is sent only when
 * its flush method is called directly.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

import android.util.SparseArray
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.monocle.model.MNCAd
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlin.jvm.JvmStatic

object ImpressionTrackingManager {

        /**
         * Sent when an ad type or category path is missing; ImpressionModel also reads it.
         */
        const val NOT_AVAILABLE = "NA"
        /**
         * Batch threshold: addModel calls the surface's flush once its array holds this many
         * entries.
         */
        private const val MAX_FLUSH_SIZE = 10

        private const val AD_TYPE_TOP_AD = "MFF"
        private const val AD_TYPE_AD = "MFC"
        private const val AD_TYPE_LIVE = "LIVE"
        private const val AD_TYPE_SOCIAL_DD = "SPP"

        /**
         * One array per surface, keyed by item position. Putting a model at a position already
         * held replaces the earlier model, so a repeated position adds no second entry before the
         * flush.
         */
        private val srpImpressionModels = SparseArray<ImpressionModel.Srp>()
        private val categoryImpressionModels = SparseArray<ImpressionModel.Category>()
        private val boothImpressionModels = SparseArray<ImpressionModel.Booth>()
        private val liveImpressionModels = SparseArray<ImpressionModel.Live>()
        private val socialDdImpressionModels = SparseArray<ImpressionModel.SocialDd>()

        /**
         * keyword may be null. On flush only the keyword of the lowest-position model is sent for
         * the whole batch.
         */
        fun addSocialDdImpression(
            position: Int,
            keyword: String?,
            sellerId: String,
            catId: String?
        ) {

            addModel(
                position,
                socialDdImpressionModels,
                ImpressionModel.SocialDd(keyword, sellerId, catId)
        ) { flushSocialDdImpressions() }

        }

        /**
         * isTopAD is checked first, so an ad flagged both isTopAD and isAD maps to MFF. A null ad,
         * or one with neither flag, gives NA.
         */
        fun getAdTypeString(adType: MNCAd?): String =
            adType?.let {
                when {
                    it.isTopAD -> AD_TYPE_TOP_AD
                    it.isAD -> AD_TYPE_AD
                    else -> NOT_AVAILABLE
                }

            } ?: NOT_AVAILABLE

        /**
         * Logged at once rather than batched. The category list is composed the same way as
         * impressions compose it, so ["1", "", "3"] is sent as "1_3" and an empty list as NA.
         */
        fun logSrpItemClick(
            query: String?,
            adType: String?,
            listingId: String?,
            sellerId: String?,
            categoryPaths: List<String>
        ) {
            Y13NTracker.logEvent(
                "sdclk-srp",
                ECY13NParams()
                    .setQuery(query)
                    .setAdType(adType)
                    .setItmId(listingId)
                    .setSeller(sellerId)
                    .setCat(buildComposedCategoryPath(categoryPaths))
        )

        }

        /**
         * Takes Any. Anything other than an MNCProduct, or a product with no seller id, logs
         * nothing.
         */
        @JvmStatic
        fun logBoothPageItemClicked(itemData: Any) {
            if (itemData is MNCProduct) {
                val sellerId = itemData.extra?.seller?.id
                sellerId?.let {
                    Y13NTracker.logEvent(
                        "sdclk-booth",
                        ECY13NParams()
                            .setItmId(itemData.id)
                            .setSeller(sellerId)
                            .setCat(buildComposedCategoryPath(itemData.categoryIds))
        )
                }
            }
        }

        /**
         * Logs only when both the host id and the category name are present. The category name,
         * not an id, is sent as cat.
         */
        @JvmStatic
        fun logLiveRoomItemClicked(liveRoom: ECLiveRoom) {
            val seller = liveRoom.host?.id
            val category = liveRoom.category?.name

            if (seller != null && category != null) {
                Y13NTracker.logEvent(
                    "sdclk-live",
                    ECY13NParams()
                        .setSeller(seller)
                        .setCat(category)
        )
            }
        }

        /**
         * Same event shape as logSrpItemClick without the query, logged under the category-page
         * event name.
         */
        fun logCategoryPageItemClick(
            adType: String?,
            listingId: String?,
            sellerId: String?,
            categoryPaths: List<String>
        ) {
            Y13NTracker.logEvent(
                "sdclk-cate",
                ECY13NParams()
                    .setAdType(adType)
                    .setItmId(listingId)
                    .setSeller(sellerId)
                    .setCat(buildComposedCategoryPath(categoryPaths))
    )
        }

        /**
         * The model is stored under position. The SRP event is sent once ten distinct positions
         * are held, or when flushSrpImpressions is called.
         */
        fun addSrpImpressionModel(
            position: Int,
            query: String?,
            adType: String,
            listingId: String,
            sellerId: String,
            categoryPath: List<String>
        ) {

            addModel(
                position,
                srpImpressionModels,
                ImpressionModel.Srp(query, adType, listingId, sellerId, categoryPath)
        ) { flushSrpImpressions() }

        }

        fun addCategoryImpressionModel(
            position: Int,
            adType: String,
            listingId: String,
            sellerId: String,
            categoryPath: List<String>
        ) {
            addModel(
                position,
                categoryImpressionModels,
                ImpressionModel.Category(adType, listingId, sellerId, categoryPath)
        ) { flushCategoryImpressions() }

        }

        @JvmStatic
        fun addLiveImpression(position: Int, sellerId: String, catId: String) {
            addModel(
                position,
                liveImpressionModels,
                ImpressionModel.Live(sellerId, catId)
        ) { flushLiveImpressions() }

        }

        /**
         * Public entry for booth items. It filters like logBoothPageItemClicked, dropping
         * non-products and products without a seller id, then hands the product's id and
         * categoryIds to the private overload.
         */
        @JvmStatic
        fun addBoothImpressionModel(position: Int, itemData: Any) {
            if (itemData is MNCProduct) {
            val sellerId = itemData.extra?.seller?.id

            sellerId?.let {
                addBoothImpressionModel(
                    position,
                    itemData.id,
                    sellerId,
                    itemData.categoryIds
            )
            }
        }
    }

        /**
         * Overload with typed fields. Being private, it is reached only through the Any-taking
         * entry above.
         */
        private fun addBoothImpressionModel(
            position: Int,
            listingId: String,
            sellerId: String,
            categoryPath: List<String>
        ) {

            addModel(
                position,
                boothImpressionModels,
                ImpressionModel.Booth(listingId, sellerId, categoryPath)
        ) { flushBoothImpressions() }

        }

        // Stores the model at its position and flushes the batch once it is full.
        private inline fun <reified T : ImpressionModel> addModel(
            position: Int,
            list: SparseArray<T>,
            model: T,
            flushAction: () -> Unit
        ) {
            // SparseArray keeps its keys sorted, so the flush methods read models in ascending
            // position order, not in insertion order.
            list.put(position, model)

        // The check is >= because replacing an existing key does not grow the size. The flush
        // therefore runs on the tenth distinct position, and the array is empty afterwards.
        if (list.size() >= MAX_FLUSH_SIZE) {
                flushAction()
        }
    }

        /**
         * Builds parallel comma-separated columns with one entry per model in position order, so
         * the i-th entry of every column belongs to the same item. Example: models at positions 3
         * and 1 with listing ids a and b give itmLst "b,a".
         */
        fun flushSrpImpressions() {
            // An empty batch logs nothing, so an extra flush call sends no empty event.
            if (srpImpressionModels.size() == 0) {
                return
            }
            val query = StringBuilder()
            val adType = StringBuilder()
            val itemsId = StringBuilder()
            val sellerId = StringBuilder()
            val categoryPath = StringBuilder()

            for (i in 0 until srpImpressionModels.size()) {
                val model = srpImpressionModels.valueAt(i)
                // The first entry gets no leading comma; every later entry is prefixed with one.
                if (i == 0) {
                    query.append(model.query)
                    adType.append(model.adType)
                    itemsId.append(model.listingId)
                    sellerId.append(model.sellerId)
                    // Category paths are joined with "_" inside each item and with "," between
                    // items. Example: ["1","2"] and ["5"] give "1_2,5".
                    categoryPath.append(model.composedCategoryPath)
                } else {
                    query.append(",").append(model.query)
                    adType.append(",").append(model.adType)
                    itemsId.append(",").append(model.listingId)
                    sellerId.append(",").append(model.sellerId)
                    categoryPath.append(",").append(model.composedCategoryPath)
                }
            }

            Y13NTracker.logEvent(
                "sdimp-srp",
                ECY13NParams()
                    .setQuery(query.toString())
                    .setAdType(adType.toString())
                    .setItmLst(itemsId.toString())
                    .setSlLst(sellerId.toString())
                    .setCatLst(categoryPath.toString())
    )

            // Cleared only after logging, so the next add starts a fresh batch.
            srpImpressionModels.clear()
        }

        /**
         * Same column building as flushSrpImpressions without the query column.
         */
        fun flushCategoryImpressions() {
            if (categoryImpressionModels.size() == 0) {
                return
            }

            val adType = StringBuilder()
            val itemsId = StringBuilder()
            val sellerId = StringBuilder()
            val categoryPath = StringBuilder()

            for (i in 0 until categoryImpressionModels.size()) {
                val model = categoryImpressionModels.valueAt(i)
                if (i == 0) {
                    adType.append(model.adType)
                    itemsId.append(model.listingId)
                    sellerId.append(model.sellerId)
                    categoryPath.append(model.composedCategoryPath)
                } else {
                    adType.append(",").append(model.adType)
                    itemsId.append(",").append(model.listingId)
                    sellerId.append(",").append(model.sellerId)
                    categoryPath.append(",").append(model.composedCategoryPath)
                }
            }

            Y13NTracker.logEvent(
                "sdimp-cate",
                ECY13NParams()
                    .setAdType(adType.toString())
                    .setItmLst(itemsId.toString())
                    .setSlLst(sellerId.toString())
                    .setCatLst(categoryPath.toString())
    )

            categoryImpressionModels.clear()
        }

        /**
         * Booth events carry no ad type or query, only item, seller and category lists.
         */
        @JvmStatic
        fun flushBoothImpressions() {
            if (boothImpressionModels.size() == 0) {
                return
            }
            val itemsId = StringBuilder()
            val sellerId = StringBuilder()
            val categoryPath = StringBuilder()

            for (i in 0 until boothImpressionModels.size()) {
                val model = boothImpressionModels.valueAt(i)
                if (i == 0) {
                    itemsId.append(model.listingId)
                    sellerId.append(model.sellerId)
                    categoryPath.append(model.composedCategoryPath)
                } else {
                    itemsId.append(",").append(model.listingId)
                    sellerId.append(",").append(model.sellerId)
                    categoryPath.append(",").append(model.composedCategoryPath)
                }
            }

            Y13NTracker.logEvent(
                "sdimp-booth",
                ECY13NParams()
                    .setItmLst(itemsId.toString())
                    .setSlLst(sellerId.toString())
                    .setCatLst(categoryPath.toString())
    )
            boothImpressionModels.clear()
        }

        /**
         * Unlike the other surfaces, this sends one event per stored model, each with a single
         * seller and category and the ad type fixed to LIVE.
         */
        @JvmStatic
        fun flushLiveImpressions() {
            if (liveImpressionModels.size() == 0) {
                return
            }

            for (i in 0 until liveImpressionModels.size()) {
                val model = liveImpressionModels.valueAt(i)
                Y13NTracker.logEvent(
                    "sdimp-live",
                    ECY13NParams()
                        .setAdType(AD_TYPE_LIVE)
                        .setSeller(model.sellerId)
                        .setCat(model.composedCategoryPath)
        )
            }
            // Cleared after every model has been logged, as in the batched flushes.
            liveImpressionModels.clear()
        }

        @JvmStatic
        fun flushSocialDdImpressions() {
            if (socialDdImpressionModels.size() == 0) {
                return
            }

            // The whole batch shares one query, taken from the lowest-position model; the queries
            // of the other models are not sent.
            val query = socialDdImpressionModels.valueAt(0).query
            val sellerId = StringBuilder()
            val categoryPath = StringBuilder()

            for (i in 0 until socialDdImpressionModels.size()) {
                val model = socialDdImpressionModels.valueAt(i)
                if (i == 0) {
                    sellerId.append(model.sellerId)
                    categoryPath.append(model.composedCategoryPath)
                } else {
                    sellerId.append(",").append(model.sellerId)
                    categoryPath.append(",").append(model.composedCategoryPath)
                }
            }

            // The ad type is fixed to the social constant instead of being collected per model.
            Y13NTracker.logEvent(
                "sdimp-socialdd",
                ECY13NParams()
                    .setQuery(query)
                    .setAdType(AD_TYPE_SOCIAL_DD)
                    .setSlLst(sellerId.toString())
                    .setCatLst(categoryPath.toString())
    )

            socialDdImpressionModels.clear()
        }

        /**
         * Same rule as ImpressionModel.composedCategoryPath, applied to raw lists for the click
         * events.
         */
        private fun buildComposedCategoryPath(categoryPaths: List<String>): String {
            return if (categoryPaths.isNotEmpty())
            categoryPaths.filter { it.isNotEmpty() }.joinToString("_")
        else
            NOT_AVAILABLE
    }

        /**
         * Logged at once. Seller and category ids may be null, and they are passed on as they are.
         */
        fun logSrpSocialDdClick(conditionData: MNCSearchConditionData) {

            Y13NTracker.logEvent(
                "sdclk-socialdd",
                    ECY13NParams()
                    .setQuery(conditionData.keyword)
                    .setAdType(AD_TYPE_SOCIAL_DD)
                    .setSeller(conditionData.seller?.id)
                    .setCat(conditionData.category?.id)

        )
    }
}
