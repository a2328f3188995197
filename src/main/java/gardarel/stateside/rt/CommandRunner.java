/*
 * Runs one command against a target control state as a Callable on a scheduler executor and acts
 * as that command's CommandExecution handle. The call first checks that the machine is still in
 * the expected start state, then moves it to the target and calls the state's onCommand. It routes
 * the result or exception to an optional ResultRouter and reports start and end through Feedback.
 * While onCommand runs, the state can publish progress or ask for a further transition, which goes
 * back through the scheduler as a new runner.
 */
package gardarel.stateside.rt;

import android.util.Log;

import java.util.concurrent.Callable;

import gardarel.stateside.noandr.ASystem;
import gardarel.stateside.noandr.CommandExecution;
import gardarel.stateside.noandr.ControlState;
import gardarel.stateside.noandr.TransitionCommand;

class CommandRunner<T> implements Callable<T>, CommandExecution {

	private final SchedulableMachine machine;
	private final ResultRouter<T> router;
	private final ControlState fromState;
	private final ControlState targetState;
	private final Object command;
	/**
	 * Set when this runner schedules a command equal to its own command, so its own result is
	 * withheld.
	 */
	private boolean transitionRequested;
	private final SchedulerImpl.Feedback feedback;
	private InternalScheduler scheduler;
	private final ASystem system;

	CommandRunner(SchedulableMachine machine, InternalScheduler scheduler,
			SchedulerImpl.Feedback feedback, ASystem system, ControlState fromState, ControlState targetState,
			Object command, ResultRouter<T> router) {
		this.machine = machine;
		this.feedback = feedback;
		this.scheduler = scheduler;
		this.system = system;
		this.fromState = fromState;
		this.targetState = targetState;
		this.command = command;
		this.router = router;
	}

	@Override
	@SuppressWarnings("unchecked")
	public T call() throws Exception {
		// A null fromState skips this check. Direct deliveries and state changes pass null;
		// chained transitions pass the requesting runner's target state.
		if (fromState != null && machine.isDifferentState(fromState)) {
			// if current state is not anymore the start state,
			// don't go any further
			Log.i("stateside", String.format("Machine was already transitioned to"
					+ " control state [%s], cancelling transition from [%s] to [%s] and command [%s]",
					machine.getCurrentState(), fromState, targetState, command));
			return null;
		}
		if (machine.getCurrentState() == null) {
			Log.e("stateside", String.format("Current control state is null,"
					+ " not delivering command [%s]", command));
			return null;
		}
		// The machine is switched before onCommand runs, so the command always executes with the
		// target as the current state.
		if (machine.isDifferentState(targetState)) {
			// if different from current then transition
			ControlState oldState = machine.getCurrentState();
			machine.setCurrentState(targetState);
			Log.i("stateside", String.format("Machine was transitioned from"
					+ " control state [%s] to [%s]", oldState, targetState));
		}
		// onCommandEnd is in the finally block, so it runs after every onCommandStart, whether the
		// command returns or throws.
		feedback.onCommandStart(this);
		try {
			T ret;
			try {
				ret = (T) targetState.onCommand(command, this);
			} catch (Exception e) {
				if (e instanceof ClassCastException)
					Log.e("stateside", "ClassCastException, a possible cause is an unexpected command type,"
							+ " actual command type is " + command.getClass().getName());
				if (router != null)
					router.postException(e);
				// The exception is rethrown after being posted, so it also reaches the executor's
				// Future as an ExecutionException.
				throw e;
			}
			if (router != null) {
				// the command may have requested a transition to itself,
				// in which case this result is not delivered
				if (!transitionRequested)
					router.postResult(ret);
			}
			return ret;
		}
		finally {
			feedback.onCommandEnd(this);
		}
	}

	@Override
	public ASystem getSystem() {
		return system;
	}

	@Override
	public void publishProgress(float progress) {
		if (router != null)
			router.postProgress(progress);
	}

	@Override
	public void requestTransitionTo(Class<? extends ControlState> targetState) {
		requestTransitionTo(machine.managed(targetState));
	}

	@Override
	public void requestTransitionTo(ControlState targetState) {
		requestTransitionTo(targetState, null);
	}

	@Override
	public void requestTransitionTo(Class<? extends ControlState> targetState, Object direction) {
		requestTransitionTo(machine.managed(targetState), direction);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void requestTransitionTo(ControlState targetState, Object direction) {
		// With no direction, the new runner receives a TransitionCommand naming this runner's
		// target state and has no router. With a direction, that object is delivered and the
		// current router is reused, so its result reaches the same handler.
		Object commandToDeliver = (direction == null) ? new TransitionCommand(this.targetState)
				: direction;
		ResultRouter<Object> routerToUse = (direction == null) ? null : (ResultRouter<Object>) router;
		// if self schedule then set flag first, with this we know that
		// the current instance has triggered a new schedule of the same command
		// so that we don't post the result of the current command
		if (commandToDeliver.equals(command))
			transitionRequested = true;
		// This runner's target becomes the new runner's fromState. For example, if a request from
		// state A targets B but the machine has moved to C before the new runner starts, that
		// runner cancels itself.
		scheduler.schedule(this.targetState, targetState, commandToDeliver, routerToUse);
	}

}
