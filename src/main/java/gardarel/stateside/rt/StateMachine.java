/*
 * Tracks a machine's current control state and keeps one instance per state class, made through
 * the class's no-argument constructor on first request. setCurrentState also records the given
 * state under its class, so a later managed call for that class returns that very instance. The
 * map is guarded by its own lock, while the current state is volatile so other threads read the
 * latest value without locking.
 */
package gardarel.stateside.rt;

import java.util.HashMap;
import java.util.Map;

import gardarel.stateside.noandr.ControlState;

class StateMachine implements SchedulableMachine {

	/** The state a machine starts in: it takes no command, so the first delivery must name its target state. */
	static final ControlState INITIAL = new ControlState() {
		@Override
		public Object onCommand(Object command, gardarel.stateside.noandr.CommandExecution execution) {
			return null;
		}

		@Override
		public String toString() {
			return "INITIAL";
		}
	};

	private final Map<Class<?>, ControlState> states = new HashMap<Class<?>, ControlState>();
	private volatile ControlState currentState = INITIAL;

	@Override
	public ControlState getCurrentState() {
		return currentState;
	}

	@Override
	public void setCurrentState(ControlState state) {
		currentState = state;
		synchronized (states) {
			states.put(state.getClass(), state);
		}
	}

	@Override
	public boolean isDifferentState(ControlState state) {
		// Compares by identity: a second instance of the same class counts as a different state.
		return currentState != state;
	}

	@Override
	public ControlState managed(Class<?> stateClass) {
		synchronized (states) {
			ControlState state = states.get(stateClass);
			if (state == null) {
				try {
					// A class without an accessible no-argument constructor fails here, and the
					// error becomes an IllegalArgumentException.
					state = (ControlState) stateClass.getDeclaredConstructor().newInstance();
				}
				catch (ReflectiveOperationException e) {
					throw new IllegalArgumentException("Cannot create control state " + stateClass.getName(), e);
				}
				states.put(stateClass, state);
			}
			return state;
		}
	}
}
