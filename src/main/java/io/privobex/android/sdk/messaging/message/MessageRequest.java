/*
 * Immutable paging parameters, made only through the Builder. By default it asks for page 1 with
 * 20 per page, in descending order and without date bounds.
 */
package io.privobex.android.sdk.messaging.message;

/** A page of a chatroom's history: 1-based page, page size, optional time bounds (ms) and "asc"/"desc" order. */
public class MessageRequest {
    private final int page;
    private final int perPage;
    private final Long oldestDate;
    private final Long latestDate;
    private final String order;

    private MessageRequest(Builder builder) {
        page = builder.page;
        perPage = builder.perPage;
        oldestDate = builder.oldestDate;
        latestDate = builder.latestDate;
        order = builder.order;
    }

    public int getPage() {
        return page;
    }

    public int getPerPage() {
        return perPage;
    }

    public Long getOldestDate() {
        return oldestDate;
    }

    public Long getLatestDate() {
        return latestDate;
    }

    public String getOrder() {
        return order;
    }

    /**
     * Setters chain in any order, and build() copies the current values, so one builder can
     * produce several requests.
     */
    public static class Builder {
        private int page = 1;
        private int perPage = 20;
        /**
         * The date bounds stay null until set, and null means no bound.
         */
        private Long oldestDate;
        private Long latestDate;
        private String order = "desc";

        public Builder page(int page) {
            this.page = page;
            return this;
        }

        public Builder perPage(int perPage) {
            this.perPage = perPage;
            return this;
        }

        /**
         * Takes a primitive long, so a bound that has been set cannot be cleared back to null on
         * the same builder.
         */
        public Builder oldestDate(long oldestDate) {
            this.oldestDate = oldestDate;
            return this;
        }

        public Builder latestDate(long latestDate) {
            this.latestDate = latestDate;
            return this;
        }

        public Builder order(String order) {
            this.order = order;
            return this;
        }

        public MessageRequest build() {
            return new MessageRequest(this);
        }
    }
}
