package com.yahoo.mobile.client.android.ecshopping.util

import android.net.Uri
import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The referral codes a link brings in (act, co_servername, c2) go onto the links the app opens afterwards; without
 * them the app names itself as the source.
 */
@RunWith(RobolectricTestRunner::class)
class ECReferralCodeUtilsTest {

    private fun appended() = Uri.parse(ECReferralCodeUtils.appendReferralCode("https://pay.shop.example/checkout"))

    @Test
    fun referralCodesOfALinkGoOntoLaterLinks() {
        ShpTestEnvironment.setUp()
        assertEquals("Shopping_App_Android", appended().getQueryParameter("co_servername"))
        assertNull(appended().getQueryParameter("c2"))

        val code = ECReferralCodeUtils.parseReferralCode("https://m.shop.example/x?act=spring&co_servername=line&c2=blog")!!
        ECReferralCodeUtils.setReferralCodes(code.actCode, code.coServerName1, code.coServerName2)

        val tagged = appended()
        assertEquals("spring", tagged.getQueryParameter("act"))
        assertEquals("Shopping_App_Android_line", tagged.getQueryParameter("co_servername"))
        assertEquals("blog", tagged.getQueryParameter("c2"))
    }
}
