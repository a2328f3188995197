/*
 * A container element whose constructor sets the inherited tag field to "script", for inline
 * script content.
 */
package com.yahoo.mobile.client.android.ecshopping.html.container;

import com.yahoo.mobile.client.android.ecshopping.html.HtmlContainer;

/**
 * <script></script>
 */
public class Script extends HtmlContainer {

    public Script() {
        super();
        tag = "script";
    }
}
