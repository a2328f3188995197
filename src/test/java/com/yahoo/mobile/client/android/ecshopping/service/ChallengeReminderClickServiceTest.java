/*
 * Builds the challenge reminder's click PendingIntent, runs ChallengeReminderClickService on the
 * intent it wraps, and reads the data URL of the activity that was started. The faked API answers
 * every request with just a tos field, and the test changes that field between two taps.
 */
package com.yahoo.mobile.client.android.ecshopping.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient;
import com.yahoo.mobile.client.android.ecshopping.network.util.ECHttpClient;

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
import org.robolectric.RuntimeEnvironment;

/**
 * Tapping the check-in challenge reminder opens the flash sales for a member who agreed to the membership terms,
 * else the account page (where the terms are offered).
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeReminderClickServiceTest {

    /**
     * Puts the shared API client back after each test so the fake does not answer requests from
     * other tests.
     */
    @After
    public void restoreClient() {
        ECShoppingAPIClient.getInstance().setHttpClient(ECHttpClient.getInstance());
    }

    /**
     * getSavedIntent unwraps the PendingIntent. handleIntent runs the service's work synchronously
     * on the test thread. Each tap consumes one started activity from the shadow application.
     */
    private static String tap(Application app) {
        Intent click = shadowOf(ChallengeReminderClickService.Companion.newPendingIntent(app,
                ChallengeReminderClickService.ACTION_CLICK)).getSavedIntent();
        Robolectric.buildIntentService(ChallengeReminderClickService.class, click).create().handleIntent();
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    @Test
    public void tappingTheReminderOpensFlashSalesForMembersElseTheAccount() {
        ShpTestEnvironment.setUp();
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the interceptor lambda see a value changed after the client is
        // built. A Java lambda can only capture effectively final locals.
        String[] tos = {"disagreed"};
        // Every request, whatever its path, gets the same body, which carries the current tos
        // value.
        ECShoppingAPIClient.getInstance().setHttpClient(new OkHttpClient.Builder().addInterceptor(chain ->
                new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.get("application/json"), "{\"tos\":\"" + tos[0] + "\"}"))
                        .build()).build());

        // With "disagreed" the tap opens the account page. After the value changes to "agreed",
        // the next tap opens the flash sale list.
        assertEquals(WebConstants.URL_ACCOUNT, tap(app));
        tos[0] = "agreed";
        assertEquals(WebConstants.URL_FLASH_SALE_LIST, tap(app));
    }
}
