/*
 * Holds the scheme, host and path strings that make up the app's custom deep-link URIs, so code
 * that builds or reads those links compares against one shared set of literals.
 */
package com.yahoo.mobile.client.android.ecshopping.constant;

public class CustomizeScheme {
    public static final String SCHEME_YECSHOPPING = "yecshopping";
    public static final String SCHEME_YSUPER = "ysuper";

    public static final String HOST_YECSHOPPING_APP_ACTIVITY = "appact";
    public static final String HOST_YECSHOPPING_FLAGSHIP = "brands";

    public static final String PATH_INDEX = "/index";
    public static final String PATH_FLASH_SALE_INDEX = "/flashsale/index";
    public static final String PATH_CHECK_IN = "/checkin";


}
