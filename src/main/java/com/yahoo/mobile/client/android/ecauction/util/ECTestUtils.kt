package com.yahoo.mobile.client.android.ecauction.util

import com.yahoo.mobile.client.android.ecauction.fragments.AucFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ProductItemContainerFragment
import java.util.regex.Pattern

object ECTestUtils {
	/**
	 * For local testing: opens the item page from a keyword like ###item/123456,
	 * using the part after the last "/" (123456) as the item id.
	 */
	fun searchByPattern(keyword: String?): AucFragment? {
		return if (keyword.isNullOrEmpty()) {
			null
		} else {
			val pattern = "^###item/(\\d+)$"
			val compiledPattern = Pattern.compile(pattern)
			val matcher = compiledPattern.matcher(keyword!!.trim())
			if (matcher.find()) {
				val id = matcher.group(0)?.split("/")?.lastOrNull()
				id?.let { ProductItemContainerFragment.newInstance(it) } // use string format for itemId
			} else {
				null
			}
		}
	}
}
