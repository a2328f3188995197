/*
 * Terminal state of the fetch state machine: on a FetchCommand it only tells the command's
 * listener, if one is set, that the fetch finished, and it requests no further transition, so the
 * command stops here.
 */
package com.yahoo.android.yconfig.internal.state;

import com.yahoo.android.yconfig.internal.FetchCommand;
import com.yahoo.android.yconfig.internal.FetchListener;

import gardarel.stateside.noandr.CommandExecution;
import gardarel.stateside.noandr.ControlState;

/**
 * Done with the fetch command.
 *
 */
public class Done implements ControlState {
    @Override
    public Object onCommand(Object command, CommandExecution execution) {
        if (command instanceof FetchCommand) {
            FetchCommand cmd = FetchCommand.class.cast(command);
            FetchListener listener = cmd.listener;
            if (null != listener)
                listener.onFinished();
        }
        return null;
    }

    @Override
    public String toString() {
        return "DONE";
    }

}
