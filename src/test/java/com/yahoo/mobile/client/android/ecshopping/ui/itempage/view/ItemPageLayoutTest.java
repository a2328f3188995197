package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewStub;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpFragmentItemPageBinding;
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpLayoutItemPageStoreModuleBinding;
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.MNCImageLoaderImpl;
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.MboxImageLoaderImpl;
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.ShpImageLoaderImpl;
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.SwitchPropertyDeepLinkHandler;

import kotlin.jvm.functions.Function0;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemPageLayoutTest {

    /** The image views of the page read their loader from ShpEnvironment, which the application sets up. */
    @Before
    public void setUpEnvironment() {
        SwitchPropertyDeepLinkHandler noSwitch = new SwitchPropertyDeepLinkHandler() {
            @Override
            public ECSuperProperty getCurrentProperty() {
                return ECSuperProperty.Shopping.INSTANCE;
            }

            @Override
            public boolean shouldSwitchToOtherProperty(String url) {
                return false;
            }

            @Override
            public boolean handleSwitchPropertyDeepLink(FragmentActivity activity, String url, Function0<Boolean> handle) {
                return false;
            }
        };
        ShpEnvironment.INSTANCE.setup(new ShpEnvironment.Config(new ShpImageLoaderImpl(0, 0), new MboxImageLoaderImpl(),
                new MNCImageLoaderImpl(0), noSwitch, null, null, null, null, null, null));
    }

    @Test
    public void itemPageBindsAndEveryStubInflatesWhatTheFragmentLooksUp() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Shopping_Light);
        ShpFragmentItemPageBinding binding = ShpFragmentItemPageBinding.inflate(LayoutInflater.from(context));

        ShpLayoutItemPageStoreModuleBinding.bind(binding.viewstubItemPageStoreModule.inflate());
        assertNotNull(binding.viewstubItemPageCharacter.inflate().findViewById(R.id.item_page_characters));
        assertNotNull(binding.viewstubItemPagePolicyAnnouncement.inflate().findViewById(R.id.productitem_policy_announcement_container));
        assertNotNull(binding.viewstubItemPageSimilarProduct.inflate().findViewById(R.id.productitem_similar_container));
        assertNotNull(binding.viewstubItemPageRecommendProducts.inflate().findViewById(R.id.productitem_recommend_products));
        ViewStub cobranded = binding.getRoot().findViewById(R.id.viewstub_item_page_cobranded_card_promotion);
        assertNotNull(cobranded.inflate().findViewById(R.id.cobranded_card_promotion));
        ViewStub banner = binding.getRoot().findViewById(R.id.viewstub_item_page_promotion_banner);
        assertNotNull(banner.inflate().findViewById(R.id.cross_promotion_image));
        assertNotNull(binding.getRoot().findViewById(R.id.no_result_view));
        assertNotNull(binding.getRoot().findViewById(R.id.productitem_product_details_webview));
    }
}
