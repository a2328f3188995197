package com.yahoo.mobile.client.android.ecauction.navigation

import com.yahoo.mobile.client.android.ecauction.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The bottom tabs: each menu item has its tab id, and only chat, post and cart need a signed-in user.
 */
class AucTabConfigTest {

    @Test
    fun menuItemsMapToTabIds() {
        assertEquals("tab_myaccount", AucTabConfig.getTabId(R.id.tab_my_account))
        assertEquals("tab_cart", AucTabConfig.getTabId(R.id.tab_cart))
        assertEquals("tab_chat", AucTabConfig.getTabId(R.id.tab_chat))
    }

    @Test(expected = IllegalStateException::class)
    fun anItemThatIsNoTabFails() {
        AucTabConfig.getTabId(0)
    }

    @Test
    fun onlyChatPostAndCartNeedLogin() {
        listOf("tab_chat", "tab_post", "tab_cart").forEach { assertTrue(AucTabConfig.isLoginRequired(it)) }
        listOf("tab_feeds", "tab_category", "tab_myaccount", null).forEach { assertFalse(AucTabConfig.isLoginRequired(it)) }
    }
}
