/*
 * Plain JUnit tests, with no Android runtime, of how MNCCategory builds cidPath from parent
 * categories, how it judges validity, and how its builder fails. The category helper calls
 * setLevel only for a non-null level, so a null argument builds a category whose level is never
 * set.
 */
package com.yahoo.mobile.client.android.monocle.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MNCCategoryTest {

    private fun category(id: String, level: Int?) =
        MNCCategory.Builder().setId(id).apply { if (level != null) setLevel(level) }.build()

    @Test
    fun categoryPathAddsEachLevelOnce() {
        val leaf = category("30", 3)
        leaf.addCategoryPath(category("10", 1))
        leaf.addCategoryPath(category("20", 2))
        leaf.addCategoryPath(category("20", 2))

        // Each parent becomes "level_id", the entries are joined with commas, and the second
        // level-2 parent is dropped as a duplicate.
        assertEquals("1_10,2_20", leaf.cidPath)
    }

    @Test
    fun categoryWithoutLevelAddsNoPath() {
        val leaf = category("30", 3)
        leaf.addCategoryPath(category("10", null))

        // A parent with no level adds nothing, so cidPath stays an empty string.
        assertEquals("", leaf.cidPath)
    }

    @Test
    fun originalPathIsCutBeforeOwnLevel() {
        val original = category("30", 3).apply { cidPath = "1_10,2_20,3_30" }
        val sibling = category("21", 2)
        sibling.setOriginalCategoryPath(original)

        // The original path is cut before the sibling's own level 2: "1_10,2_20,3_30" becomes
        // "1_10".
        assertEquals("1_10", sibling.cidPath)
    }

    @Test
    fun validCategoryNeedsIdAndPositiveLevel() {
        assertTrue(category("10", null).isValidCategory())
        // With no level set the category is valid, while an explicit level 0 makes it invalid.
        assertFalse(category("10", 0).isValidCategory())
    }

    @Test(expected = IllegalStateException::class)
    fun builderWithoutIdFails() {
        // Building without an id throws, even when a title is given.
        MNCCategory.Builder().setTitle("Books").build()
    }
}
