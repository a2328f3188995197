package com.yahoo.mobile.client.android.ecauction.fragments.floataction;

/**
 * A theme promotion float action's task (CmsFloatActionTaskManager picks one by the promotion's
 * module ID): it makes the page the float action opens, or null when there is none. A task may
 * block while it looks the page up.
 *
 * @param <T> the page type
 */
public interface ThemePromoModuleTaskInterface<T> {

    T execute() throws InterruptedException;
}
