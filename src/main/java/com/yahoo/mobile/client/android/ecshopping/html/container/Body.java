/*
 * A container element whose constructor sets the inherited tag field to "body".
 */
package com.yahoo.mobile.client.android.ecshopping.html.container;

import com.yahoo.mobile.client.android.ecshopping.html.HtmlContainer;

/**
 * <body></body>
 */
public class Body extends HtmlContainer {
    public Body() {
        super();
        tag = "body";
    }
}
