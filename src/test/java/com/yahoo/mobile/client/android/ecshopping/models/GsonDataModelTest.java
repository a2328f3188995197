/*
 * Exercises GsonDataModel's static helpers: unwrapping the query, results and result envelope,
 * returning null for text of another shape, reading lower-case enum values, and reading
 * LoyaltyBanner from its wrapper object.
 */
package com.yahoo.mobile.client.android.ecshopping.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.membership.ATos;
import com.yahoo.mobile.client.android.ecshopping.models.sas.LoyaltyBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonDataModelTest {

    @Test
    public void theEnvelopeIsUnwrappedToQueryResultsAndItsResult() {
        String json = "{\"query\":{\"results\":{\"total\":3,\"result\":{\"promotion\":{\"id\":\"p1\"}}}}}";

        // getResults stops at query.results, where total is 3. getResultsInResult goes one level
        // deeper to result, which holds the promotion.
        assertEquals(3, GsonDataModel.getResults(json).get("total").getAsInt());
        JsonObject result = GsonDataModel.getResultsInResult(json);
        assertEquals("p1", result.getAsJsonObject("promotion").get("id").getAsString());
    }

    @Test
    public void textOfAnotherShapeGivesNull() {
        // Neither text that is not JSON nor a JSON array yields an object.
        assertNull(GsonDataModel.toJsonObject("<html>maintenance</html>"));
        assertNull(GsonDataModel.toJsonObject("[1, 2]"));
        // A results member that is an array, or a results object with no result member, gives null
        // rather than an empty object.
        assertNull(GsonDataModel.getResults("{\"query\":{\"results\":[]}}"));
        assertNull(GsonDataModel.getResultsInResult("{\"query\":{\"results\":{}}}"));
        assertTrue(GsonDataModel.checkNull(null, "Result"));
    }

    @Test
    public void enumsAreReadInLowerCase() {
        ATos upgrade = GsonDataModel.parse("{\"tos\":\"upgrade\",\"url\":\"https://example.com/tos\"}", ATos.class);
        assertTrue(upgrade.isInMembershipProgram());
        assertTrue(upgrade.isUpgradeRequired());
        assertTrue(upgrade.isUrlAvailable());

        // The lower-case "empty" with agreeRegion "HK" reads as outside the membership program and
        // flags a region mismatch.
        ATos regionMismatch = GsonDataModel.parse("{\"tos\":\"empty\",\"agreeRegion\":\"HK\"}", ATos.class);
        assertFalse(regionMismatch.isInMembershipProgram());
        assertTrue(regionMismatch.shouldAlertRegionMismatched());
    }

    @Test
    public void theLoyaltyBannerIsReadFromItsWrapperAndWrittenBack() {
        LoyaltyBanner banner = GsonDataModel.parse(
                "{\"loyaltyBanner\":{\"imgUrl\":\"https://example.com/b.png\",\"url\":\"https://example.com\"}}",
                LoyaltyBanner.class);
        assertTrue(banner.isAvailable());
        // Writing the banner with sGson and parsing it again must give an equal banner, so
        // serialization puts the wrapper back.
        assertEquals(banner, GsonDataModel.parse(GsonDataModel.sGson.toJson(banner), LoyaltyBanner.class));

        // Without a loyaltyBanner member, the parse returns the shared NOT_FOUND instance itself.
        assertSame(LoyaltyBanner.NOT_FOUND, GsonDataModel.parse("{\"data\":{}}", LoyaltyBanner.class));
    }
}
