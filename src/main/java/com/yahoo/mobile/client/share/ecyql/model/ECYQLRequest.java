/*
 * Builds a request in steps: the builder gathers a template, parameters, a method and a body, and
 * build passes them to the private constructor, which copies the builder's fields as they are.
 * Parameters keep the order they were added in, and any pair with a null key or value is dropped.
 */
package com.yahoo.mobile.client.share.ecyql.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call of a named statement of {@link com.yahoo.mobile.client.share.ecyql.YQLConfig}: a query
 * parameter named like $KEY$ fills that placeholder of the statement, the others go to the query string.
 */
public class ECYQLRequest {
    private final String template;
    private final Map<String, String> queryParams;
    private final String queryMethod;
    private final String body;

    private ECYQLRequest(ECYQLRequestBuilder builder) {
        template = builder.template;
        queryParams = builder.queryParams;
        queryMethod = builder.queryMethod;
        body = builder.body;
    }

    public String getTemplate() {
        return template;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public String getQueryMethod() {
        return queryMethod;
    }

    public String getBody() {
        return body;
    }

    public static class ECYQLRequestBuilder {
        private final String template;
        private final Map<String, String> queryParams = new LinkedHashMap<>();
        /**
         * GET unless setQueryMethod changes it, and setQueryMethod stores whatever it is given,
         * null included.
         */
        private String queryMethod = "GET";
        private String body;

        public ECYQLRequestBuilder(String template) {
            this.template = template;
        }

        /**
         * Replaces all earlier parameters, including ones added through addQueryParams. Each value
         * is turned into text with toString, and null values are then dropped, so {ID: 42, q:
         * null} leaves only ID="42".
         */
        public ECYQLRequestBuilder setQueryParams(Map<String, ?> params) {
            queryParams.clear();
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    addQueryParams(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
                }
            }
            return this;
        }

        /**
         * A repeated key keeps its first position in the LinkedHashMap but takes the new value.
         */
        public ECYQLRequestBuilder addQueryParams(String key, String value) {
            if (key != null && value != null) queryParams.put(key, value);
            return this;
        }

        public ECYQLRequestBuilder setQueryMethod(String method) {
            queryMethod = method;
            return this;
        }

        public ECYQLRequestBuilder setBody(String body) {
            this.body = body;
            return this;
        }

        public ECYQLRequest build() {
            return new ECYQLRequest(this);
        }
    }
}
