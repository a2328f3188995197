/*
 * Forwards activity results, sent as MSG_ON_ACTIVITY_RESULT messages, to the fragments of one
 * FragmentManager. arg1 carries the request code, arg2 the result code, and obj the Intent or
 * null. Messages with any other what value are ignored.
 */
package com.yahoo.mobile.client.android.ecshopping.handler;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

// This handler is used to dispatch onActivityResult to the fragments of its fragment manager
public class FragmentsActivityResultHandler extends PauseHandler {
    public static final int MSG_ON_ACTIVITY_RESULT = 100;
    private FragmentManager mFragmentManager;

    public FragmentsActivityResultHandler(FragmentManager fragmentManager) {
        super();

        mFragmentManager = fragmentManager;
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected final void processMessage(Message msg) {
        switch (msg.what) {
            case MSG_ON_ACTIVITY_RESULT:
                // An obj of any other type drops the message, so the Intent cast below cannot
                // fail. A null obj passes through as no data.
                if (msg.obj == null || msg.obj instanceof Intent) {
                    // Only fragments added directly to this manager are reached. Fragments nested
                    // in child managers are not.
                    List<Fragment> fragments = mFragmentManager.getFragments();
                    if (fragments != null) {
                        for (Fragment fragment : fragments) {
                            if (fragment != null) {
                                fragment.onActivityResult(msg.arg1, msg.arg2, (Intent) msg.obj);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected final boolean storeMessage(Message message) {
        // Returns true for every message it is asked about, whatever its what value.
        return true;
    }
}
