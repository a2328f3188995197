/*
 * Tests IdToken.parse on tokens built by jwt(): claims in the payload are read, a missing alias
 * throws JSONException, a missing esid reads as null, and text that is not a JWT throws
 * IllegalArgumentException.
 */
package com.quatador.mobile.platform.phoenix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class IdTokenTest {
    private static String jwt(String claims) {
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        // Header, claims and the literal "sig", each joined by a dot, with the first two in
        // base64url.
        return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), flags) + ".sig";
    }

    @Test
    public void claimsOfTheTokensPayloadAreRead() throws Exception {
        IdToken token = IdToken.parse(jwt("{\"alias\":\"jo\",\"brand\":\"b\",\"elsid\":\"e1\"}"));
        assertEquals("jo", token.getAlias());
        assertEquals("b", token.getBrand());
        assertEquals("e1", token.getElsid());
        // Unlike alias, an absent esid gives null instead of an exception.
        assertNull(token.getEsid());
    }

    @Test(expected = JSONException.class)
    public void aTokenWithoutAliasFails() throws Exception {
        IdToken.parse(jwt("{\"brand\":\"b\"}"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void textThatIsNoJwtFails() throws Exception {
        // "no-token" has no dot-separated segments at all.
        IdToken.parse("no-token");
    }
}
