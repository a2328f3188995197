/*
 * A container element whose constructor sets the inherited tag field to "head".
 */
package com.yahoo.mobile.client.android.ecshopping.html.container;

import com.yahoo.mobile.client.android.ecshopping.html.HtmlContainer;

/**
 * <head></head>
 */
public class Head extends HtmlContainer {

    public Head() {
        super();
        tag = "head";
    }
}
