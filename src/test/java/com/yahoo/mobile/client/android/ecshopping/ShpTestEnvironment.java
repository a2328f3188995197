package com.yahoo.mobile.client.android.ecshopping;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.util.Base64;

import com.quatador.mobile.platform.phoenix.core.AuthManager;
import com.quatador.mobile.platform.phoenix.core.CurrentAccount;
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
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;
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

    /**
     * Signs the account "jo" in as the sign-in SDK does when its token exchange ends (AuthManager.addAccount with the
     * server's tokens and cookies, then CurrentAccount), so that ECAccountUtils reads it as the signed-in account.
     */
    public static void signIn() {
        Context context = RuntimeEnvironment.getApplication();
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        String idToken = Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString("{\"alias\":\"jo\",\"sub\":\"guid-1\"}".getBytes(StandardCharsets.UTF_8), flags)
                + ".sig";
        Map<String, String> params = Map.of("expires_in", "3600", "add_account_flow", "add_account_by_sso",
                "cookies", "Y=v=1&n=jo\nT=z=1&a=jo");
        try {
            Method addAccount = AuthManager.class.getDeclaredMethod("addAccount", String.class, String.class,
                    String.class, Map.class);
            addAccount.setAccessible(true);
            addAccount.invoke(AuthManager.getInstance(context), idToken, "access-1", "refresh-1", params);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        CurrentAccount.set(context, "jo");
    }
}
