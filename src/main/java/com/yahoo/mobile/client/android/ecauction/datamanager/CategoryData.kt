/*
 * Defines a fixed catalogue of 21 auction categories, each pairing an ID with a title string
 * resource and an icon drawable, plus a separate all-categories entry. A private array of these
 * elements is built lazily once and feeds both public views: resourceMap looks elements up by ID,
 * and topCategories wraps them as ECCategory models in array order. Because resourceMap reaches
 * the array by index, the array order and those indices must be changed together.
 */
package com.yahoo.mobile.client.android.ecauction.datamanager

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECCategories
import com.yahoo.mobile.client.android.ecauction.models.ECCategory
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.share.logging.Log
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import org.threeten.bp.Instant

/**
 * Has no instance state; all data and lookups live in the companion object.
 */
class CategoryData {

    /**
     * With SOURCE retention this marker is discarded at compile time, so it documents ID values
     * but enforces nothing at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CategoryId

    /**
     * As a data class, equality and hashCode cover id, titleTextRes and iconDrawableRes; title,
     * declared in the body, is left out.
     */
    data class CategoryElement(
        val id: String,
        @StringRes private val titleTextRes: Int,
        @DrawableRes val iconDrawableRes: Int
    ) {

        /**
         * Resolved once when the element is constructed. Elements are built inside the lazy
         * category array, so the text stays whatever string() returned on that first access.
         */
        val title: String = string(titleTextRes)
    }

    companion object {

        /**
         * Only resourceMap contains this ID; it is absent from category, so topCategories never
         * lists it.
         */
        const val CATEGORY_ID_ALL = "-1"

        // Ordered group 1
        const val CATEGORY_ID_CLOTHING_WOMEN = "23000"
        const val CATEGORY_ID_SHOES_BAGS = "2092101501"
        const val CATEGORY_ID_COSMETICS = "24698"
        const val CATEGORY_ID_CLOTHING_MEN = "2092072041"
        const val CATEGORY_ID_ACCESSORIES = "2092073491"

        // Ordered group 2
        const val CATEGORY_ID_BABY = "2092096354"
        const val CATEGORY_ID_CAMERAS = "2092077887"
        const val CATEGORY_ID_CELLPHONES = "2092042954"
        const val CATEGORY_ID_HOME_ENTERTAINMENT = "2092101502"
        const val CATEGORY_ID_GAMES = "2092107360"
        const val CATEGORY_ID_COMPUTERS_TABLETS = "23336"

        // Ordered group 3
        const val CATEGORY_ID_CARS = "2092105204"
        const val CATEGORY_ID_GARDEN_TOOLS_FURNITURE = "24198"
        const val CATEGORY_ID_SPORTS = "2092077888"
        const val CATEGORY_ID_FOOD = "2092101503"
        const val CATEGORY_ID_PETS = "2092104053"
        const val CATEGORY_ID_TOYS = "25464"

        // Ordered group 4
        const val CATEGORY_ID_ANTIQUES = "20000"
        const val CATEGORY_ID_SPORT_CARDS_STAMPS = "2092107302"
        const val CATEGORY_ID_BOOKS = "3994318"
        const val CATEGORY_ID_HANDICRAFT = "18028718"

        /**
         * Tag for the debug log that reports how long building category took.
         */
        private val TAG = CategoryData::class.java.simpleName

        /**
         * Holds 22 entries: the 21 array elements keyed by their IDs, plus CATEGORY_ID_ALL. First
         * access forces category to be built. Each index must point at the element built with the
         * same ID. For example, CATEGORY_ID_BABY maps to category[5], the sixth array entry.
         * Reordering the array without updating these indices pairs IDs with the wrong title and
         * icon.
         */
        @JvmStatic
        val resourceMap: Map<String, CategoryElement> by lazy {
            // The ALL entry is built here instead of taken from the array, with 0 passed as its
            // drawable resource.
            mapOf(
                CATEGORY_ID_CLOTHING_WOMEN to category[0],
                CATEGORY_ID_SHOES_BAGS to category[1],
                CATEGORY_ID_COSMETICS to category[2],
                CATEGORY_ID_CLOTHING_MEN to category[3],
                CATEGORY_ID_ACCESSORIES to category[4],
                CATEGORY_ID_BABY to category[5],
                CATEGORY_ID_CAMERAS to category[6],
                CATEGORY_ID_CELLPHONES to category[7],
                CATEGORY_ID_HOME_ENTERTAINMENT to category[8],
                CATEGORY_ID_GAMES to category[9],
                CATEGORY_ID_COMPUTERS_TABLETS to category[10],
                CATEGORY_ID_CARS to category[11],
                CATEGORY_ID_GARDEN_TOOLS_FURNITURE to category[12],
                CATEGORY_ID_SPORTS to category[13],
                CATEGORY_ID_FOOD to category[14],
                CATEGORY_ID_PETS to category[15],
                CATEGORY_ID_TOYS to category[16],
                CATEGORY_ID_ANTIQUES to category[17],
                CATEGORY_ID_SPORT_CARDS_STAMPS to category[18],
                CATEGORY_ID_BOOKS to category[19],
                CATEGORY_ID_HANDICRAFT to category[20],
                CATEGORY_ID_ALL to CategoryElement(
                    CATEGORY_ID_ALL,
                    R.string.auc_all_categories,
                    0
                )
            )
        }

        /**
         * Lists the 21 array elements in array order without CATEGORY_ID_ALL, and is built once on
         * first access.
         */
        @JvmStatic
        val topCategories: ECCategories by lazy {
            val list = category.asSequence().map {
                // Each model takes the element's id and already-resolved title; the first and last
                // arguments are the same constant for every entry.
                ECCategory(0, it.id, it.title, false)
            }.toList()
            ECCategories().apply {
                // Inside apply this name resolves to the ECCategories property, not to the
                // companion's private category array of the same name, which is a val and could
                // not be assigned.
                category = list
            }
        }

        /**
         * Single source for both resourceMap and topCategories. Kotlin's default lazy is
         * synchronized, so concurrent first accesses build the array once.
         */
        private val category: Array<CategoryElement> by lazy {
            // The timing brackets the whole array construction, which includes a string() lookup
            // for each of the 21 titles.
            val start = Instant.now().toEpochMilli()

            // This local shadows the property name inside the initializer. Its order is the order
            // both public views depend on.
            val category = arrayOf(
                CategoryElement(
                    CATEGORY_ID_CLOTHING_WOMEN,
                    R.string.auc_clothing_women,
                    R.drawable.auc_clothing_men
                ),
                CategoryElement(
                    CATEGORY_ID_SHOES_BAGS,
                    R.string.auc_shoes_bags,
                    R.drawable.auc_shoes_bags
                ),
                CategoryElement(
                    CATEGORY_ID_COSMETICS,
                    R.string.auc_cosmetics,
                    R.drawable.auc_cosmetics
                ),
                CategoryElement(
                    CATEGORY_ID_CLOTHING_MEN,
                    R.string.auc_clothing_men,
                    R.drawable.auc_clothing_men
                ),
                CategoryElement(
                    CATEGORY_ID_ACCESSORIES,
                    R.string.auc_accessories,
                    R.drawable.auc_icon_accessories
                ),
                CategoryElement(
                    CATEGORY_ID_BABY,
                    R.string.auc_baby,
                    R.drawable.auc_icon_baby
                ),
                CategoryElement(
                    CATEGORY_ID_CAMERAS,
                    R.string.auc_cameras,
                    R.drawable.auc_cameras
                ),
                CategoryElement(
                    CATEGORY_ID_CELLPHONES,
                    R.string.auc_cellphones,
                    R.drawable.auc_cellphones
                ),
                CategoryElement(
                    CATEGORY_ID_HOME_ENTERTAINMENT,
                    R.string.auc_home_entertainment,
                    R.drawable.auc_home_entertainment
                ),
                CategoryElement(
                    CATEGORY_ID_GAMES,
                    R.string.auc_games,
                    R.drawable.auc_games
                ),
                CategoryElement(
                    CATEGORY_ID_COMPUTERS_TABLETS,
                    R.string.auc_computers_tablets,
                    R.drawable.auc_computers_tablets
                ),
                CategoryElement(
                    CATEGORY_ID_CARS,
                    R.string.auc_cars,
                    R.drawable.auc_cars
                ),
                CategoryElement(
                    CATEGORY_ID_GARDEN_TOOLS_FURNITURE,
                    R.string.auc_gardentools_furniture,
                    R.drawable.auc_gardentools_furniture
                ),
                CategoryElement(
                    CATEGORY_ID_SPORTS,
                    R.string.auc_sports,
                    R.drawable.auc_sports
                ),
                CategoryElement(
                    CATEGORY_ID_FOOD,
                    R.string.auc_food,
                    R.drawable.auc_food
                ),
                CategoryElement(
                    CATEGORY_ID_PETS,
                    R.string.auc_pets,
                    R.drawable.auc_pets
                ),
                CategoryElement(
                    CATEGORY_ID_TOYS,
                    R.string.auc_toys,
                    R.drawable.auc_toys
                ),
                CategoryElement(
                    CATEGORY_ID_ANTIQUES,
                    R.string.auc_antiques,
                    R.drawable.auc_icon_antiques
                ),
                CategoryElement(
                    CATEGORY_ID_SPORT_CARDS_STAMPS,
                    R.string.auc_sportcards_stamps,
                    R.drawable.auc_sportcards_stamps
                ),
                CategoryElement(
                    CATEGORY_ID_BOOKS,
                    R.string.auc_books,
                    R.drawable.auc_icon_books
                ),
                CategoryElement(
                    CATEGORY_ID_HANDICRAFT,
                    R.string.auc_handicraft,
                    R.drawable.auc_handicraft
                )
            )

            val end = Instant.now().toEpochMilli()
            // Logs the elapsed wall-clock milliseconds at debug level, only on the first access.
            Log.d(TAG, "initialization cost: ${end - start} millis")

            // The block's last expression becomes the cached lazy value.
            category
        }
    }
}
