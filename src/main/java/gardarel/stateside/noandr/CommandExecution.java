package gardarel.stateside.noandr;

/** What a command being run sees of its run: the system, progress, and transitions to other states. */
public interface CommandExecution {
	ASystem getSystem();

	void publishProgress(float progress);

	void requestTransitionTo(Class<? extends ControlState> targetState);

	void requestTransitionTo(ControlState targetState);

	/** Moves to the target state and delivers direction there as its command. */
	void requestTransitionTo(Class<? extends ControlState> targetState, Object direction);

	void requestTransitionTo(ControlState targetState, Object direction);
}
