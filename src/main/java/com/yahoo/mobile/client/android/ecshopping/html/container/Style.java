/*
 * A container element whose constructor sets the inherited tag field to "style", for holding CSS
 * rules.
 */
package com.yahoo.mobile.client.android.ecshopping.html.container;

import com.yahoo.mobile.client.android.ecshopping.html.HtmlContainer;

/**
 * <style></style>
 */
public class Style extends HtmlContainer {

    public Style() {
        super();
        tag = "style";
    }
}
