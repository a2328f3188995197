package com.yahoo.uda.yi13n.impl;

import android.content.Context;

import com.yahoo.actorkit.QueueBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;

/**
 * The batches on disk that wait to be sent: one file each, oldest first, in the app's files folder (or the given
 * folder); its observers hear of each new batch.
 */
public class VNodeDataProvider extends ProviderBase {
    private final File mDir;
    private long mCounter;

    public VNodeDataProvider(String name, QueueBase queue, Properties properties, Context context, File dir) {
        super(name, queue, properties, context);
        mDir = dir != null ? dir : new File(context.getFilesDir(), "yi13n");
    }

    /** Stores a batch (on the caller's thread) and tells the observers. */
    void addBatch(final String batch) {
        runAsync(() -> {
            if (!mDir.isDirectory() && !mDir.mkdirs()) return;
            File file = new File(mDir, System.currentTimeMillis() + "-" + (mCounter++) + ".batch");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(batch.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                Logger.e("VNode", "Cannot store a batch: " + e);
                file.delete();
                return;
            }
            notifyObservers();
        });
    }

    /** The stored batches, oldest first. */
    File[] pendingBatches() {
        File[] files = mDir.listFiles((d, n) -> n.endsWith(".batch"));
        if (files == null) return new File[0];
        Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
        return files;
    }
}
