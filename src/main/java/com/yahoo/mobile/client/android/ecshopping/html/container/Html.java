/*
 * A container element whose constructor sets the inherited tag field to "html".
 */
package com.yahoo.mobile.client.android.ecshopping.html.container;

import com.yahoo.mobile.client.android.ecshopping.html.HtmlContainer;

/**
 * <html></html>
 */
public class Html extends HtmlContainer {

    public Html() {
        super();
        tag = "html";
    }
}
