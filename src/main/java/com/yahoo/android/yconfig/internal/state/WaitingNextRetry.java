/*
 * Schedules retries after a failed fetch. Each visit moves the command's Retry to the next backoff
 * step and ends in Done once that step is ABANDON. Otherwise it registers a timer task on
 * ConfigMeta that sends the command back to Fetching after that step's delay.
 */
package com.yahoo.android.yconfig.internal.state;

import com.yahoo.android.yconfig.internal.ConfigMeta;
import com.yahoo.android.yconfig.internal.FetchCommand;
import com.yahoo.android.yconfig.internal.Retry;

import java.util.TimerTask;

import gardarel.stateside.noandr.CommandExecution;
import gardarel.stateside.noandr.ControlState;

/**
 * On transient errors, schedule retry.
 * 
 */
public class WaitingNextRetry implements ControlState {
    @Override
    public Object onCommand(final Object command, final CommandExecution execution) {
        Object result = null;

        if (command instanceof FetchCommand) {
            final FetchCommand cmd = FetchCommand.class.cast(command);

            final Retry currentRetry = cmd.retry;
            
            if (null == currentRetry) {
                // The first failure starts at the first Backoff constant; a new Retry is built on
                // each visit rather than the old one being changed.
                cmd.retry = new Retry(Retry.Backoff.values()[0]);
            } else {
                cmd.retry = new Retry(currentRetry.getBackoff().next());
            }
            
            if (cmd.retry.getBackoff() == Retry.Backoff.ABANDON) {
                execution.requestTransitionTo(Done.class, cmd);
            } else {
                final TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // The task captures the original command and execution, so the retried
                        // fetch reuses the same listener and startTime.
                        execution.requestTransitionTo(Fetching.class, command);
                    }
                };
                ConfigMeta s = execution.getSystem().getCollaborator(ConfigMeta.class);
                // The delay is converted from seconds to milliseconds; for example, 30 seconds
                // becomes 30000 ms.
                s.recordRetry(task, cmd.retry.getSecondsToRetry() * 1000L);
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return "WAITING_NEXT_RETRY";
    }

}
