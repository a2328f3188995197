package com.yahoo.mobile.client.android.ecshopping;

import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment;
import com.yahoo.mobile.client.android.ecshopping.base.imageloader.ShpImageLoader;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.MNCImageLoaderImpl;
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.MboxImageLoaderImpl;
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.ShpImageLoaderImpl;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.DefaultImageLoader;
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType;
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig;
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.SwitchPropertyDeepLinkHandler;
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry;

import kotlin.jvm.functions.Function0;

import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Set;

/**
 * Does what ECMixApplication does at start for the shopping views: registers the application context
 * (planeswalker's dimension helpers read it), sets ECSuperEnvironment up with ShpApplication's properties and ShpEnvironment up with the program's image
 * loaders (the shopping image views read their loader from it).
 */
public final class ShpTestEnvironment {

    private ShpTestEnvironment() {
    }

    public static void setUp() {
        setUp(new ShpImageLoaderImpl(0, 0));
    }

    /** With the given image loader in place of the program's (Glide's) one. */
    public static void setUp(ShpImageLoader imageLoader) {
        // A fresh process has not opened the preference files yet (PreferenceUtils keeps them once opened).
        try {
            for (String name : new String[]{"sPreference", "sSettingPreference"}) {
                Field field = PreferenceUtils.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ContextRegistry.INSTANCE.setApplicationContextRef(new WeakReference<>(RuntimeEnvironment.getApplication()));
        // ShpApplication's properties: Shopping hosts Auction and Store; a release build.
        ECSuperConfig superConfig = new ECSuperConfig();
        superConfig.setHostProperty(ECSuperProperty.Shopping.INSTANCE);
        superConfig.setMemberProperties(Set.of(ECSuperProperty.Auction.INSTANCE, ECSuperProperty.Store.INSTANCE));
        superConfig.setBuildType(ECSuperBuildType.Release);
        superConfig.setImageLoader(new DefaultImageLoader());
        ECSuperEnvironment.INSTANCE.setup(superConfig);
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
        ShpEnvironment.INSTANCE.setup(new ShpEnvironment.Config(imageLoader, new MboxImageLoaderImpl(),
                new MNCImageLoaderImpl(0), noSwitch, null, null, null, null, null, null));
    }
}
