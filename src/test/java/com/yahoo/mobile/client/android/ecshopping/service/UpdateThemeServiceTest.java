/*
 * Fakes both the network and image loading for UpdateThemeService. The image loader is a dynamic
 * proxy that returns a 4x4 bitmap from loadAsBitmap and null from every other method. The
 * interceptor answers with a single cover record. Both fakes append to one list, so its order
 * shows that the cover was requested before either image and that the second run made no request.
 * The test then checks the saved start time and both theme image files.
 */
package com.yahoo.mobile.client.android.ecshopping.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment;
import com.yahoo.mobile.client.android.ecshopping.base.imageloader.ShpImageLoader;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient;
import com.yahoo.mobile.client.android.ecshopping.network.util.ECHttpClient;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ThemeFileType;
import com.yahoo.mobile.client.android.ecshopping.util.ThemeManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The daily theme check: a cover published later than the current theme has its two images saved as the theme
 * files, and its publish time becomes the theme's start; a second check on the same day asks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateThemeServiceTest {

    @After
    public void restoreClient() {
        ECShoppingAPIClient.getInstance().setHttpClient(ECHttpClient.getInstance());
    }

    @Test
    public void aNewerCoverBecomesTheThemeOnceADay() {
        // Sets the shadow SystemClock to the wall-clock time, so times the service reads from
        // either clock agree.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        List<String> asked = new ArrayList<>();
        ShpTestEnvironment.setUp((ShpImageLoader) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ShpImageLoader.class}, (proxy, method, args) -> {
                    // Any other method returns null. That works only for methods that return an
                    // object or void; a method with a primitive return type would throw here.
                    if (!method.getName().equals("loadAsBitmap")) {
                        return null;
                    }
                    // args[0] is the URL passed to loadAsBitmap, recorded after the cover request.
                    asked.add((String) args[0]);
                    return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
                }));
        ECShoppingAPIClient.getInstance().setHttpClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            // Only the path is recorded, without the host.
            asked.add(chain.request().url().encodedPath());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), "{\"data\":{\"coverImage\":{"
                            + "\"backgroundImageUrl\":\"https://img.example/bg.png\","
                            + "\"foregroundImageUrl\":\"https://img.example/fg.png\",\"publishTime\":\"1700000000\"}}}"))
                    .build();
        }).build());

        UpdateThemeService service = Robolectric.buildService(UpdateThemeService.class).create().get();
        // Two runs on the same day. The recorded list holds only the first run's three entries, so
        // the second run requested neither the cover nor any image.
        service.onHandleWork(new Intent());
        service.onHandleWork(new Intent());

        assertEquals(List.of("/app/store/v1/coverImage", "https://img.example/bg.png", "https://img.example/fg.png"), asked);
        assertEquals(1700000000000L, PreferenceUtils.getThemeStartTimestamp());
        // Both theme files have to exist after the images were loaded and saved.
        assertNotNull(ThemeManager.getThemeImageUri(ThemeFileType.COVER_BACKGROUND_IMAGE, null));
        assertNotNull(ThemeManager.getThemeImageUri(ThemeFileType.COVER_FOREGROUND_IMAGE, null));
    }
}
