/*
 * Extends the viewer contract with five more methods, taking an online-user count, a non-null
 * HashSet of product id strings, and a LiveMessage for a block confirmation.
 */
package com.yahoo.mobile.client.android.ecauction.view;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecauction.models.LiveMessage;

import java.util.HashSet;

public interface LivePlayerForHelperView extends LivePlayerForViewerView {
    void updateOnlineUserCount(int onlineUserCount);
    void takeScreenshot();
    void showCarouselEditingDialog();
    void updateLivedProductStatus(@NonNull HashSet<String> livedProductIdSet);
    void showBlockUserConfirmDialog(LiveMessage msg);
}
