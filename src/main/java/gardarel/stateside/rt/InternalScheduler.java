/*
 * Schedules a command from one state toward a target state, routing its result.
 */
package gardarel.stateside.rt;

import gardarel.stateside.noandr.ControlState;

interface InternalScheduler {
	<T> void schedule(ControlState fromState, ControlState targetState, Object command, ResultRouter<T> router);
}
