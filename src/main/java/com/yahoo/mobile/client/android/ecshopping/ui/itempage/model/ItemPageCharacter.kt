/*
 * Turns a product's description into a list of non-blank lines.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model

import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product

class ItemPageCharacter(
        val characters: List<String>
) {
    companion object {
        @JvmStatic
        fun from(product: Product): ItemPageCharacter {
            val description = product.description ?: ""
            // Splits on \n, \r and <BR> in any case. A \r\n pair leaves an empty piece between its
            // two characters, and the blank filter drops it. A null description gives an empty
            // list.
            val list = description.split("\n", "\r", "<BR>", ignoreCase = true).filterNot {
                it.isBlank()
            }
            return ItemPageCharacter(list)
        }
    }
}
