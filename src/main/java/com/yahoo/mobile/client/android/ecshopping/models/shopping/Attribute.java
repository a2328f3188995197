package com.yahoo.mobile.client.android.ecshopping.models.shopping;

/**
 * Flags of a promotion, as the promotion API names them (Gson reads the constant names); NC18
 * marks content for adults only.
 */
public enum Attribute {
    NC18
}
