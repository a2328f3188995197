package gardarel.stateside.noandr;

/** A state of a machine: it handles the commands that are delivered while it is current. */
public interface ControlState {
	/** Handles a command; the value returned is the command's result. */
	Object onCommand(Object command, CommandExecution execution);
}
