package gardarel.stateside.rt;

import gardarel.stateside.noandr.ControlState;

/** Moves a registry's machine to a state and delivers commands to it, the results coming back on the main thread. */
public interface AndroidScheduler {
	void setState(Class<? extends ControlState> targetState);

	void setState(ControlState targetState);

	<T> void setStateDeliverCommand(Class<? extends ControlState> targetState, Object command,
			ResultHandler<T> resultHandler);

	<T> void setStateDeliverCommand(ControlState targetState, Object command, ResultHandler<T> resultHandler);

	/** Delivers the command to the current state. */
	<T> void deliverCommand(Object command, ResultHandler<T> resultHandler);
}
