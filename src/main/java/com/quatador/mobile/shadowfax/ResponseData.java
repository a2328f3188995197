/*
 * Parsers for endpoint answers. Each response class pulls one top-level array out of the body, and
 * its getter returns a new empty array when that key is missing or is not an array, so callers can
 * loop without a null check. A body that is not a JSON object throws JSONException from the
 * constructor.
 */
package com.quatador.mobile.shadowfax;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The JSON answers of a notification endpoint. */
final class ResponseData {
    private ResponseData() {
    }

    static class RegistrationResponse {
        String registrationId;
    }

    static class GetAssociationsResponse {
        private final JSONArray associations;

        GetAssociationsResponse(String response) throws JSONException {
            associations = new JSONObject(response).optJSONArray("associations");
        }

        JSONArray getAssociations() {
            return associations == null ? new JSONArray() : associations;
        }
    }

    static class GetSubscriptionsResponse {
        private final JSONArray subscriptions;

        GetSubscriptionsResponse(String response) throws JSONException {
            subscriptions = new JSONObject(response).optJSONArray("subscriptions");
        }

        JSONArray getSubscriptions() {
            return subscriptions == null ? new JSONArray() : subscriptions;
        }
    }
}
