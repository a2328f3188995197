/*
 * Fetches image search groups for an image in the background and turns them into a category list.
 * A non-empty response yields a list that starts with a local "All" entry carrying the given
 * category ids. That entry is followed by each usable group, re-keyed with a prefix of its level
 * minus one. A null or empty response returns an empty list.
 */
package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.Category
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

class GetImageSearchGroupTask(
    private val imageId: String,
    private val categoryIds: String?,
    taskCompletedListener: OnTaskCompletedListener<List<Category>>?
) : ECAsyncTask<Void, Void, List<Category>>(taskCompletedListener) {

    override fun doInBackground(vararg params: Void): List<Category> {
        val imageSearchGroupList = client.getImageSearchGroups(imageId, categoryIds, 3)
        val categoryList = mutableListOf<Category>()

        if (!imageSearchGroupList.isNullOrEmpty()) {
            // Add an "All" category locally.
            categoryList.add(Category(categoryIds, string(R.string.sto_promotion_category_all)))

            for (category in imageSearchGroupList) {
                // Entries lacking the category, its id or its level are skipped without logging.
                if (category != null && category.categoryId != null && category.level != null) {
                    // A level that fails integer parsing is logged, and only that entry is
                    // dropped.
                    try {
                        // Prefix the category id with its level minus one.
                        val id = "${category.level!!.toInt() - 1}-${category.categoryId}"
                        // A level of 3 and a category id of 123 give the id "2-123".
                        categoryList.add(
                            category.copy(id)
                        )
                    } catch (e: NullPointerException) {
                        YCrashManager.logHandledException(e)
                    } catch (e: NumberFormatException) {
                        YCrashManager.logHandledException(e)
                    }
                }
            }
        }
        return categoryList
    }
}
