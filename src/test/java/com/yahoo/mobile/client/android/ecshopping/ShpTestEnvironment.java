package com.yahoo.mobile.client.android.ecshopping;

import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment;
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.MNCImageLoaderImpl;
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.MboxImageLoaderImpl;
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.ShpImageLoaderImpl;
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.SwitchPropertyDeepLinkHandler;
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry;

import kotlin.jvm.functions.Function0;

import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;

/**
 * Does what ECMixApplication does at start for the shopping views: registers the application context
 * (planeswalker's dimension helpers read it) and sets ShpEnvironment up with the program's image
 * loaders (the shopping image views read their loader from it).
 */
public final class ShpTestEnvironment {

    private ShpTestEnvironment() {
    }

    public static void setUp() {
        ContextRegistry.INSTANCE.setApplicationContextRef(new WeakReference<>(RuntimeEnvironment.getApplication()));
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
}
