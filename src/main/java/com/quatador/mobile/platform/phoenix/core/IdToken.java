/*
 * Parses the payload of a JWT into a JSON object through Utils.JwtUtils.parsePayload, then copies
 * selected claims into fields that package-private getters expose. Instances are created only
 * through parse, which builds an empty object and fills it in one step, and the whole claims
 * object stays reachable in the claims field. A missing optional claim becomes either an empty
 * string or null, depending on whether a null fallback is passed to optString. The alias claim is
 * read strictly, so a payload without it makes parsing fail.
 */
package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

class IdToken {
    JSONObject claims;
    private String issuer = null;
    private String subject = null;
    private String nonce = null;
    private String name = null;
    private String email = null;
    private String givenName = null;
    private String familyName = null;
    private String alias = null;
    private String brand = null;
    private String elsid = null;
    private String esid = null;
    private String yid = null;
    private String profileImage = null;
    private String reg = null;
    private String dsHash = null;
    private String attestationNonce = null;
    private boolean verifyPhone;
    private String nickname = null;
    private String iafClaim = null;

    /**
     * Throws JSONException when the payload cannot be parsed or has no alias claim, so callers
     * never receive a half-filled token from a malformed payload.
     */
    static IdToken parse(@NonNull String idTokenString) throws JSONException, IllegalArgumentException {
        IdToken idToken = new IdToken();
        idToken.populateFields(idTokenString);
        return idToken;
    }

    private void populateFields(@NonNull final String idTokenString) throws JSONException, IllegalArgumentException {
        // The claims are assigned before any field is read, so if parsePayload throws, no field is
        // set.
        claims = Utils.JwtUtils.parsePayload(idTokenString);
        issuer = claims.optString("iss");
        subject = claims.optString("sub");
        String audience = claims.optString("aud");
        long expirationTime = claims.optLong("exp");
        long issueTime = claims.optLong("iat");
        // With a null fallback, an absent nonce stays null. The plain optString calls above return
        // an empty string instead, so getIssuer yields "" rather than null when iss is missing.
        nonce = claims.optString("nonce", null);
        String atHash = claims.optString("at_hash", null);

        name = claims.optString("name");
        givenName = claims.optString("given_name");
        familyName = claims.optString("family_name");
        email = claims.optString("email");
        // getString throws JSONException when alias is absent, and unlike every other claim here
        // this aborts the whole parse.
        alias = claims.getString("alias");
        brand = claims.optString("brand");
        elsid = claims.optString("elsid", null);
        esid = claims.optString("esid", null);
        yid = claims.optString("yid", null);
        // profileImage stays null when there is no profile_images object. If the object exists but
        // lacks image192, the field becomes an empty string.
        JSONObject profileImageObj = claims.optJSONObject("profile_images");
        if (profileImageObj != null) {
            profileImage = profileImageObj.optString("image192");
        }
        reg = claims.optString("reg");
        dsHash = claims.optString("ds_hash");
        attestationNonce = claims.optString("attestation_nonce");
        // An absent or non-boolean verify_phone claim reads as false.
        verifyPhone = claims.optBoolean("verify_phone");
        nickname = claims.optString("nickname");
        iafClaim = claims.optString("urn:x-vz:oidc:claim:iaf");
    }

    String getAlias() {
        return alias;
    }

    String getAttestationNonce() {
        return attestationNonce;
    }

    String getBrand() {
        return brand;
    }

    String getDsHash() {
        return dsHash;
    }

    String getEsid() {
        return esid;
    }

    String getElsid() {
        return elsid;
    }

    String getEmail() {
        return email;
    }

    String getFamilyName() {
        return familyName;
    }

    String getGivenName() {
        return givenName;
    }

    String getProfileImage() {
        return profileImage;
    }

    String getIafClaim() {
        return iafClaim;
    }

    String getIssuer() {
        return issuer;
    }

    String getName() {
        return name;
    }

    String getNickname() {
        return nickname;
    }

    String getNonce() {
        return nonce;
    }

    String getReg() {
        return reg;
    }

    String getSubject() {
        return subject;
    }

    String getYid() {
        return yid;
    }

    boolean isVerifyPhone() {
        return verifyPhone;
    }
}
