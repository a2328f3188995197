/*
 * Timer task that acts only when the footer is fully hidden, meaning its translation equals its
 * height. It then posts message 1 to the manager's handler, which animates the footer back into
 * view.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.os.Message;

import java.util.TimerTask;

class ShowFooterTask extends TimerTask {

    final TabMenuScrollManager manager;
    ShowFooterTask(TabMenuScrollManager manager) {
        super();
        this.manager = manager;
    }
    @Override
    public void run() {
        if (manager.mFooterView != null && manager.mFooterView.getTranslationY() == manager.mFooterView.getHeight()) {
            final Message msg = new Message();
            // show-footer message handled by TabMenuScrollManager
            msg.what = 1;
            manager.mHandler.sendMessage(msg);
        }
    }
}
