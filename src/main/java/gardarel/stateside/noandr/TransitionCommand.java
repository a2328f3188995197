package gardarel.stateside.noandr;

import java.util.Objects;

/** The command that a state receives when it is entered by a transition without a command of its own. */
public class TransitionCommand {
	private final ControlState fromState;

	public TransitionCommand(ControlState fromState) {
		this.fromState = fromState;
	}

	/** The state that requested the transition. */
	public ControlState getFromState() {
		return fromState;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TransitionCommand && Objects.equals(fromState, ((TransitionCommand) o).fromState);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(fromState);
	}

	@Override
	public String toString() {
		return "TransitionCommand from " + fromState;
	}
}
