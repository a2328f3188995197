package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The sign-in server's traps for an account (pages the user must go through, each with its type
 * and url) and when they are to be checked again: {"traps": [{"type", "url"}], "expiration": epoch
 * seconds}. toString gives back that JSON, as the account data keeps it.
 */
class AccountTraps {
    private final List<Trap> traps;
    private final Date expirationDate;

    private AccountTraps(List<Trap> traps, Date expirationDate) {
        this.traps = traps;
        this.expirationDate = expirationDate;
    }

    /**
     * @throws JSONException when the text is not such a JSON object
     */
    @NonNull
    static AccountTraps fromJson(@NonNull String json) throws JSONException {
        final JSONObject object = new JSONObject(json);
        final List<Trap> traps = new ArrayList<>();
        final JSONArray array = object.optJSONArray("traps");
        for (int i = 0; array != null && i < array.length(); i++) {
            final JSONObject trap = array.getJSONObject(i);
            traps.add(new Trap(trap.optString("type"), trap.optString("url")));
        }
        return new AccountTraps(traps, new Date(object.optLong("expiration") * 1000));
    }

    @NonNull
    List<Trap> getTraps() {
        return Collections.unmodifiableList(traps);
    }

    @NonNull
    Date getExpirationDate() {
        return expirationDate;
    }

    @NonNull
    @Override
    public String toString() {
        try {
            final JSONArray array = new JSONArray();
            for (Trap trap : traps) {
                array.put(new JSONObject().put("type", trap.type).put("url", trap.url));
            }
            return new JSONObject().put("traps", array).put("expiration", expirationDate.getTime() / 1000).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static class Trap {
        private final String type;
        private final String url;

        Trap(String type, String url) {
            this.type = type;
            this.url = url;
        }

        String getType() {
            return type;
        }

        String getUrl() {
            return url;
        }
    }
}
