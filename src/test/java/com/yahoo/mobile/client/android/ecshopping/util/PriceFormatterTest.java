/*
 * Checks that ESCampaigns.parse turns "NT$" into "$" in campaign titles and that PriceFormatter
 * groups thousands inside text. It also checks how PriceFormatter handles decimals, null and
 * non-numeric prices, HTML entities, and the upper-bound and up-to forms. A last test shows that
 * DealPromotionType.valueOf maps unknown keys to NONE.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import static org.junit.Assert.assertEquals;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.DealPromotionType;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESCampaigns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriceFormatterTest {

    @Test
    public void storeCampaignsAreReadWithTheAppsCurrencySign() {
        // The campaign title carries "NT$" amounts.
        String json = "{\"query\":{\"results\":{\"result\":{\"resultsTotal\":1,"
                + "\"campaigns\":[{\"title\":\"滿NT$1000折NT$100\",\"isShow\":1}]}}}}";

        ESCampaigns campaigns = ESCampaigns.parse(json);

        assertEquals(1, campaigns.resultsTotal);
        // Parsing has already replaced "NT$" with "$" while leaving 1000 ungrouped.
        assertEquals("滿$1000折$100", campaigns.campaigns.get(0).title);
        // format then groups 1000 as "1,000" inside the text.
        assertEquals("滿$1,000折$100", PriceFormatter.format(campaigns.campaigns.get(0).title).toString());
    }

    @Test
    public void pricesAreGroupedAndHtmlTextIsDecoded() {
        assertEquals("$12,345", PriceFormatter.format(12345).toString());
        // "1200.00" loses its zero fraction and gains grouping; a null price gives an empty
        // string.
        assertEquals("$1,200", PriceFormatter.formatPriceString("1200.00"));
        assertEquals("", PriceFormatter.formatPriceString(null));
        assertEquals("$10,000+", PriceFormatter.formatUpperBoundPrice(10000));
        assertEquals("~ $3,000", PriceFormatter.formatUpToPrice(3000));
        // A price string that is not a number is returned as it is.
        assertEquals("特價", PriceFormatter.formatPriceString("特價"));
        // "&amp;" decodes to "&", and 2500 becomes "$2,500".
        assertEquals("A&B $2,500", PriceFormatter.formatTitle("A&amp;B $2500").toString());
        // Only price and listPrice lose their zero fractions, "120.00" to "120" and 99.0 to 99;
        // the title value "1.00" is kept.
        assertEquals("{\"price\":\"120\",\"listPrice\":99,\"title\":\"1.00\"}",
                PriceFormatter.normalizePrice("{\"price\":\"120.00\",\"listPrice\":99.0,\"title\":\"1.00\"}"));
    }

    @Test
    public void dealKeysOutsideTheKnownTypesAreNone() {
        assertEquals(DealPromotionType.MIP, DealPromotionType.valueOf(1));
        // Keys outside the known types, such as 9 or -1, give NONE rather than throwing.
        assertEquals(DealPromotionType.NONE, DealPromotionType.valueOf(9));
        assertEquals(DealPromotionType.NONE, DealPromotionType.valueOf(-1));
    }
}
