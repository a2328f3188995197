/*
 * Fans each call made on a proxied publisher interface out to a list of OMEventPublisher objects
 * through reflection, in list order. The first publisher is the primary one. Its failure is
 * recorded and passed to every later publisher through setOMException before that publisher's
 * call, then cleared after it. Once the loop ends, the primary's failure is rethrown. Failures of
 * later publishers are only logged, both to the BATS error logger and to logcat.
 */
package com.dratemex.mobile.client.android.om;

import android.util.Log;

import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData;
import com.dratemex.mobile.client.android.om.common.OMFactory;
import com.dratemex.mobile.client.android.player.VDMSPlayer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class OMEventMultiplexer implements InvocationHandler {

    /**
     * Stored as given and not copied; the object at index 0 is the primary publisher, found by
     * identity comparison.
     */
    private final List<OMEventPublisher> publishers;
    private final BATSErrorLogger errorLogger;

    public OMEventMultiplexer(List<OMEventPublisher> publishers, VDMSPlayer player, OMCustomReferenceData crd, OMFactory factory) {
        this.publishers = publishers;
        this.errorLogger = factory.createBatsLogger(player, crd);
    }


    /**
     * If the first publisher throws an exception, it is relayed to subsequent publishers
     * and rethrown once all publishers have been called.
     *
     * @param proxy not used
     * @param method the interface method, like impressionOccurred
     * @param args the args provided to the interface method
     * @return always null
     */
    @Override
    public Object invoke(Object proxy,
                         Method method,
                         Object[] args) throws IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        // Null for an empty list; in that case the loop runs zero times and invoke returns null.
        OMEventPublisher primaryPublisher = publishers.size() > 0 ? publishers.get(0) : null;

        Throwable throwableToReportToOMSDK = null;

        for(OMEventPublisher publisher : publishers) {
            try {
                // The primary is called with null here, since nothing has failed yet; each later
                // publisher sees the primary's failure, if there was one.
                publisher.setOMException(throwableToReportToOMSDK);
                try {
                    method.invoke(publisher, args);
                } finally {
                    // Placed in a finally block so the relayed exception is cleared even when this
                    // publisher's call throws.
                    publisher.clearOmException();
                }
            }
            catch (InvocationTargetException ite) {
                if (publisher == primaryPublisher)
                    throwableToReportToOMSDK = ite.getTargetException();
                else
                    logError(ite.getCause());

            }
            catch (Exception ex) {
                if (publisher == primaryPublisher)
                    throwableToReportToOMSDK = ex;
                else
                    logError(ex);
            }
        }

        // A failure that is not a RuntimeException is wrapped in one, including an Error unwrapped
        // from the target, so it can leave invoke without being declared.
        if (throwableToReportToOMSDK != null) {
            if (throwableToReportToOMSDK instanceof RuntimeException)
                throw (RuntimeException)throwableToReportToOMSDK;
            throw new RuntimeException(throwableToReportToOMSDK);
        }

        return null;
    }

    private void logError(Throwable t) {

        // write to how we report to BATS.
        errorLogger.e(t);

        Log.w("OMEventPublisherToLog", "duplicate from OMEventMultiplexer", t);
        Log.w("OMEventMultiplexer", t);
    }
}
