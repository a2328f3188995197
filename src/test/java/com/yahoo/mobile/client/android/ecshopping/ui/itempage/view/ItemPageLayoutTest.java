/*
 * Inflates the item page binding under the shopping theme, then inflates each ViewStub and checks
 * that the inflated layout contains the expected view id. Two stubs have no binding field and are
 * reached through findViewById on the root. The last two checks cover views that sit in the main
 * layout directly, not behind a stub.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewStub;

import androidx.appcompat.view.ContextThemeWrapper;

import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpFragmentItemPageBinding;
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpLayoutItemPageStoreModuleBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemPageLayoutTest {

    @Before
    public void setUpEnvironment() {
        ShpTestEnvironment.setUp();
    }

    @Test
    public void itemPageBindsAndEveryStubInflatesWhatTheFragmentLooksUp() {
        // Wrapping the application in the shopping theme lets the theme attributes referenced by
        // these layouts resolve during inflation.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Shopping_Light);
        ShpFragmentItemPageBinding binding = ShpFragmentItemPageBinding.inflate(LayoutInflater.from(context));

        // bind throws if a view the store module binding requires is missing from the inflated
        // layout, so this line is the check for that stub.
        ShpLayoutItemPageStoreModuleBinding.bind(binding.viewstubItemPageStoreModule.inflate());
        assertNotNull(binding.viewstubItemPageCharacter.inflate().findViewById(R.id.item_page_characters));
        assertNotNull(binding.viewstubItemPagePolicyAnnouncement.inflate().findViewById(R.id.productitem_policy_announcement_container));
        assertNotNull(binding.viewstubItemPageSimilarProduct.inflate().findViewById(R.id.productitem_similar_container));
        assertNotNull(binding.viewstubItemPageRecommendProducts.inflate().findViewById(R.id.productitem_recommend_products));
        // A ViewStub removes itself from the hierarchy once inflated, so each stub here is looked
        // up and inflated only once.
        ViewStub cobranded = binding.getRoot().findViewById(R.id.viewstub_item_page_cobranded_card_promotion);
        assertNotNull(cobranded.inflate().findViewById(R.id.cobranded_card_promotion));
        ViewStub banner = binding.getRoot().findViewById(R.id.viewstub_item_page_promotion_banner);
        assertNotNull(banner.inflate().findViewById(R.id.cross_promotion_image));
        assertNotNull(binding.getRoot().findViewById(R.id.no_result_view));
        assertNotNull(binding.getRoot().findViewById(R.id.productitem_product_details_webview));
    }
}
