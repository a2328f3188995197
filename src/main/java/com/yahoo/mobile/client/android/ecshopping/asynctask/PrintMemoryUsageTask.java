/*
 * Samples Dalvik and native heap usage once a second on the constructing thread's Handler and
 * shows it in a weakly held TextView, or logs it when there is none. start posts the first run,
 * and each run reposts itself after 1000 ms. stop removes pending runs and drops the handler and
 * buffer, so the loop ends. In release or dogfood builds the constructor leaves everything null,
 * so start and run do nothing.
 */
package com.yahoo.mobile.client.android.ecshopping.asynctask;

import android.os.Debug;
import android.os.Handler;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.ref.WeakReference;

/**
 * Print out program memory usage information.
 */

public class PrintMemoryUsageTask implements Runnable {

    private static final String TAG = "PrintMemoryUsageTask";

    private Handler      mHandler = null;
    private WeakReference<TextView> mMemoryTextView = null;
    /**
     * Reused for every sample and cleared first; a null buffer marks the task as stopped or
     * disabled.
     */
    private StringBuffer mDbgStringBuffer = null;

    public PrintMemoryUsageTask() {
        this(null);
    }

    public PrintMemoryUsageTask(TextView tv) {
        if (ECShoppingApplication.isReleaseOrDogfood()) {
            Log.e(TAG, "Cannot use it in release version.");
            return;
        }

        mHandler = new Handler();
        mDbgStringBuffer = new StringBuffer(10000);
        if (tv != null) {
            mMemoryTextView = new WeakReference<>(tv);
        }
    }

    public static long getDalvikAllocated() {
        // Java heap in use: memory the runtime has reserved minus what is still free in it.
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    public static long getNativeAllocated() {
        return Debug.getNativeHeapAllocatedSize();
    }

    @Override
    public void run() {
        if (mDbgStringBuffer == null) {
            return;
        }
        if (ECShoppingApplication.isReleaseOrDogfood()) {
            Log.e(TAG, "Cannot use it in release version.");

            return;
        }


        final TextView tv = mMemoryTextView == null ? null : mMemoryTextView.get();

        final long nativeTotal = Debug.getNativeHeapSize();
        final long nativeAllocated = getNativeAllocated();
        final long nativeFree = nativeTotal - nativeAllocated;

        final long dalvikAllocated = getDalvikAllocated();
        final long dalvikTotal = Runtime.getRuntime().totalMemory();
        final long dalvikFree = dalvikTotal - dalvikAllocated;

        final long totalTotal = nativeTotal + dalvikTotal;
        final long totalAllocated = nativeAllocated + dalvikAllocated;
        // Without a TextView the three parts share one log line; with one they stack on separate
        // lines.
        final String DELIMIT = tv == null ? "  |  " : "\n";

        mDbgStringBuffer.delete(0, mDbgStringBuffer.length());
        // Each part is allocated over total in MiB; e.g. 31457280 bytes used of 50331648 gives
        // "D:30.0/48.0". For N and T the second figure, allocated plus free, works out to that
        // heap's total.
        mDbgStringBuffer.append(
                String.format("D:%2.1f/%2.1f",
                        dalvikAllocated / (1024.f * 1024f),
                        dalvikTotal/ (1024.f * 1024f),
                        (dalvikAllocated / (float) dalvikTotal) * 100));
        mDbgStringBuffer.append(DELIMIT);
        mDbgStringBuffer.append(
                String.format("N:%2.1f/%2.1f",
                        nativeAllocated / (1024.f * 1024f),
                        (nativeAllocated + nativeFree) / (1024.f * 1024f),
                        (nativeAllocated / (float) nativeTotal) * 100));
        mDbgStringBuffer.append(DELIMIT);
        mDbgStringBuffer.append(
                String.format("T:%2.1f/%2.1f",
                        totalAllocated / (1024.f * 1024f),
                        (totalAllocated + nativeFree + dalvikFree) / (1024.f * 1024f),
                        (totalAllocated / (float) totalTotal) * 100));

        if (tv != null) {
            tv.setText(mDbgStringBuffer.toString());
        } else {
            Log.d("shop_memory", mDbgStringBuffer.toString());
        }

        // recursive running itself.
        if (mHandler != null) {
            // Rescheduling through mHandler means stop, which removes callbacks and nulls it, ends
            // the loop.
            mHandler.postDelayed(this, 1000);
        }
    }

    public void start() {
        if (mHandler != null) {
            mHandler.post(this);
        }
    }

    public void stop() {
        if (mHandler == null) {
            return;
        }

        // Passing null removes every callback and message on this handler, not only this runnable.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        mDbgStringBuffer = null;
        mMemoryTextView = null;
    }

}
