/*
 * Schedules commands by creating a CommandRunner for each one and submitting it to an executor.
 * Commands whose class is annotated @Parallel go to a two-thread pool; all others go to one serial
 * thread, so they run one at a time in order. Submission happens on the main thread when a
 * main-looper handler exists; otherwise it runs under the scheduler's monitor. For @CancelPrevious
 * command classes, pendingFutures keeps a chain of earlier futures per class, and submitting a new
 * one cancels those not yet finished.
 */
package gardarel.stateside.rt;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import gardarel.stateside.noandr.ASystem;
import gardarel.stateside.noandr.CancelPrevious;
import gardarel.stateside.noandr.Commands;
import gardarel.stateside.noandr.ControlState;
import gardarel.stateside.noandr.Parallel;

class SchedulerImpl implements AndroidScheduler, InternalScheduler {

	final Handler handler;
	/**
	 * The counter names the pool threads Background-1, Background-2 and so on; the serial thread
	 * below is named Background-0.
	 */
	final ExecutorService backgroundPool = Executors.newFixedThreadPool(2, new ThreadFactory() {
		private int count = 0;

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "Stateside-Background-"+(++count));
		}
	});
	final ExecutorService serialExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "Stateside-Background-"+(0));
		}
	});
	final Map<Class<?>, LinkedFuture> pendingFutures = new HashMap<Class<?>, LinkedFuture>();
	private final Feedback noopFeedback = new Feedback() {

		public void onCommandEnd(CommandRunner<?> runner) { /* noop */ }

		public void onCommandStart(CommandRunner<?> runner) { /* noop */ }

	};
	private final SchedulableMachine machine;
	private final ASystem system;

	SchedulerImpl(SchedulableMachine machine, ASystem system, boolean useMainLooper) {
		this.machine = machine;
		this.system = system;
		// A null handler makes scheduleCommand submit on the calling thread.
		handler = useMainLooper ? new Handler(Looper.getMainLooper()) : null;
	}

	private void requireValidTarget(ControlState targetState, Object command) {
		Objects.requireNonNull(targetState, "Target ControlState object is null!");
		Objects.requireNonNull(command, "Command object is null!");
	}

	@Override
	public void setState(Class<? extends ControlState> targetState) {
		setState(machine.managed(targetState));
	}

	@Override
	public <T> void setStateDeliverCommand(Class<? extends ControlState> targetState,
			Object command, ResultHandler<T> resultHandler) {
		setStateDeliverCommand(machine.managed(targetState), command, resultHandler);
	}

	@Override
	public void setState(ControlState targetState) {
		// Commands.GENERIC is delivered only so that the transition itself happens; no router is
		// attached.
		scheduleCommand(null, targetState, Commands.GENERIC, null);
	}

	@Override
	public <T> void setStateDeliverCommand(ControlState targetState, Object command,
			ResultHandler<T> resultHandler) {
		scheduleCommand(null, targetState, command,
				(resultHandler == null) ? null : new ResultRouter<T>(resultHandler));
	}

	@Override
	public <T> void schedule(ControlState fromState, ControlState targetState,
			Object command, ResultRouter<T> router) {
		scheduleCommand(fromState, targetState, command, router);
	}

	@Override
	public <T> void deliverCommand(Object command, ResultHandler<T> resultHandler) {
		// The target is read now, not when the runner starts, and fromState is null. The runner
		// therefore moves back to this state if a change was scheduled in between.
		setStateDeliverCommand(machine.getCurrentState(), command, resultHandler);
	}

	@SuppressWarnings("unchecked")
	private <T> void scheduleCommand(final ControlState fromState,
			final ControlState targetState, final Object command, final ResultRouter<T> router) {
		requireValidTarget(targetState, command);
		Log.v("stateside", String.format("Scheduling command [%s] on target control state [%s]",
				command, targetState));
		Runnable r = new Runnable() {
			public void run() {
				Class<? extends Object> commandClass = command.getClass();
				Parallel parallel = commandClass.getAnnotation(Parallel.class);
				CancelPrevious cancelPrevious = commandClass.getAnnotation(CancelPrevious.class);
				// The executor is chosen per command class at submission time, so one class always
				// goes to the same kind of executor.
				ExecutorService executor = (parallel != null) ? backgroundPool : serialExecutor;
				Future<Object> future = executor.submit(new CommandRunner<Object>(
						machine, SchedulerImpl.this, noopFeedback, system, fromState,
						targetState, command, (ResultRouter<Object>) router));
				if (cancelPrevious != null) {
					LinkedFuture previous = pendingFutures.get(commandClass);
					// cancel(false) does not interrupt a runner that is already executing. It only
					// stops queued runners from starting.
					if (previous != null)
						previous.cancel(false);
					// The new entry links to the previous chain, so cancelling it later also
					// reaches older futures that are still pending.
					pendingFutures.put(commandClass, new LinkedFuture(previous, future));
				}
			}
		};
		// Off the handler's thread the work is posted. On that thread, or with no handler, it runs
		// inline under this object's lock.
		if (handler != null && Thread.currentThread() != handler.getLooper().getThread()) {
			handler.post(r);
		}
		else {
			// no handler or already on its thread: run here, synchronized
			synchronized (this) {
				r.run();
			}
		}
	}

	private static class LinkedFuture implements Future<Object> {

		private final Future<Object> currentFuture;
		private Future<?> previousFuture;

		LinkedFuture(Future<?> previousFuture, Future<Object> currentFuture) {
			this.previousFuture = previousFuture;
			this.currentFuture = currentFuture;
			// A previous future that has already finished is dropped at once, so chains stay short
			// when commands complete before the next submission.
			dropFinishedPrevious();
		}

		private void dropFinishedPrevious() {
			if (previousFuture != null
					&& (previousFuture.isCancelled() || previousFuture.isDone()))
				previousFuture = null;
		}

		@Override
		public boolean cancel(boolean mayInterruptIfRunning) {
			dropFinishedPrevious();
			// The && short-circuits. If cancelling the earlier chain returns false, for example
			// because one of its futures finished meanwhile, the current future is not cancelled.
			return (previousFuture != null ? previousFuture.cancel(mayInterruptIfRunning) : true)
					&& currentFuture.cancel(mayInterruptIfRunning);
		}

		@Override
		public Object get() throws InterruptedException, ExecutionException {
			return currentFuture.get();
		}

		@Override
		public boolean isCancelled() {
			dropFinishedPrevious();
			// True only when both the remaining earlier chain and the current future are
			// cancelled. A dropped previous counts as true.
			return (previousFuture != null ? previousFuture.isCancelled() : true)
					&& currentFuture.isCancelled();
		}

		@Override
		public boolean isDone() {
			dropFinishedPrevious();
			return (previousFuture != null ? previousFuture.isDone() : true)
					&& currentFuture.isDone();
		}

		@Override
		public Object get(long timeout, TimeUnit unit) throws InterruptedException,
				ExecutionException, TimeoutException {
			return currentFuture.get(timeout, unit);
		}

	}

	/**
	 * Hooks around each command execution. Both calls come from CommandRunner.call on the executor
	 * thread.
	 */
	interface Feedback {
		void onCommandEnd(CommandRunner<?> runner);
		void onCommandStart(CommandRunner<?> runner);
	}

}
