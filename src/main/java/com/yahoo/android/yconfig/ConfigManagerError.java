/*
 * Pairs a failure Category with a free-text message for the onError and onForceFetchError
 * callbacks; toString joins the two, as in "IO: timeout".
 */
package com.yahoo.android.yconfig;

/** Why a config fetch failed. */
public class ConfigManagerError {
    public enum Category {
        IO(1), NOT_VALID_JSON(2), OTHER(3);

        /**
         * Fixed codes 1 to 3 that getCode exposes; unlike ordinal(), they don't start at 0.
         */
        final int code;

        Category(int code) {
            this.code = code;
        }
    }

    private final Category category;
    private final String message;

    public ConfigManagerError(Category category, String message) {
        this.category = category;
        this.message = message;
    }

    public Category getCategory() {
        return category;
    }

    /** The category's code: 1 IO, 2 invalid JSON, 3 other. */
    public int getCode() {
        return category.code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return category + ": " + message;
    }
}
