package gardarel.stateside.noandr;

/** A state machine: the state it is in. */
public interface Machine {
	ControlState getCurrentState();
}
