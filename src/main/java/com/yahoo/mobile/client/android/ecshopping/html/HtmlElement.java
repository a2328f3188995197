/*
 * Carries each element's tag name and attribute text, which starts empty.
 */
package com.yahoo.mobile.client.android.ecshopping.html;

public abstract class HtmlElement {
    protected String tag;
    protected String attr = "";
}
