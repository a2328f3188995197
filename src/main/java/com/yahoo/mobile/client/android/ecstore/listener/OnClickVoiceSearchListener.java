package com.yahoo.mobile.client.android.ecstore.listener;

/**
 * Single callback. The category id scopes the voice search.
 */
public interface OnClickVoiceSearchListener {
    /**
     * User clicks voice search
     * @param categoryId The category id to search products in by voice.
     */
    public void onClickVoiceSearch(String categoryId);
}
