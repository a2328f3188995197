/*
 * Builds the event pipeline by hand, with a MemoryBuffer given a NetworkSerializer that is given a
 * VNodeDataProvider writing under the cache's batches folder, all sharing one ExecutorQueue and
 * one Properties. It adds two events, checks that nothing is on disk before flushToDisk, then
 * reads the single batch file back as JSON and checks its spaceid, its event count and the page
 * params of an event.
 */
package com.yahoo.uda.yi13n.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.yahoo.actorkit.ExecutorQueue;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.internal.Event;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MemoryBufferTest {

    @Test
    public void bufferedEventsAreWrittenAsOneBatchWhenFlushed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExecutorQueue queue = new ExecutorQueue("test", 5);
        Properties properties = new Properties();
        properties.setProperty("appspid", "123");
        File dir = new File(context.getCacheDir(), "batches");
        VNodeDataProvider vnode = new VNodeDataProvider("vnode", queue, properties, context, dir);
        NetworkSerializer serializer = new NetworkSerializer(queue, properties, "", context, vnode, null);
        MemoryBuffer buffer = new MemoryBuffer(queue, serializer, properties, context);
        PageParams params = new PageParams();
        params.addPair("sec", "home");

        for (int i = 1; i <= 2; i++) {
            buffer.addEvent(new Event(Event.EventType.EVENT, 0, null, "tap" + i, params, null, null, null, 0, 0,
                    null, null, null, null, null, null, properties, i));
        }
        // Adding events alone leaves the batches folder empty until the flush.
        assertEquals(0, vnode.pendingBatches().length);
        CountDownLatch flushed = new CountDownLatch(1);
        buffer.flushToDisk(status -> flushed.countDown());
        assertTrue(flushed.await(5, TimeUnit.SECONDS));
        // Before the folder is listed, an empty runSync task is put through the queue that the
        // buffer, serializer and vnode share.
        queue.runSync(() -> { });

        File[] batches = vnode.pendingBatches();
        assertEquals(1, batches.length);
        JSONObject batch = new JSONObject(new String(Files.readAllBytes(batches[0].toPath()), "UTF-8"));
        // The batch's spaceid matches the appspid property set above.
        assertEquals("123", batch.getString("spaceid"));
        assertEquals(2, batch.getJSONArray("events").length());
        assertEquals("home", batch.getJSONArray("events").getJSONObject(1).getJSONObject("params").getString("sec"));
    }
}
