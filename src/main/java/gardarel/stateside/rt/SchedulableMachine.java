package gardarel.stateside.rt;

import gardarel.stateside.noandr.ControlState;
import gardarel.stateside.noandr.Machine;

/** A machine that the scheduler moves from state to state. */
interface SchedulableMachine extends Machine {
	void setCurrentState(ControlState state);

	boolean isDifferentState(ControlState state);

	/** The machine's one instance of a state class, made on first use. */
	ControlState managed(Class<?> stateClass);
}
