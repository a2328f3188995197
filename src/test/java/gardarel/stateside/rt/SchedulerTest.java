/*
 * Sends "cmd" to state First through the Registry's scheduler. First requests a transition to
 * Second, which answers with the command joined to the String collaborator registered on the
 * Registry. The test checks the final result, that the machine's current state is Second, and that
 * Registry.getIn returns the registry made by init for the context, which is then removed.
 */
package gardarel.stateside.rt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import gardarel.stateside.noandr.CommandExecution;
import gardarel.stateside.noandr.ControlState;

@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {

    public static class First implements ControlState {
        @Override
        public Object onCommand(Object command, CommandExecution execution) {
            // First never answers itself: it returns null and passes the command on with +first
            // appended, so cmd becomes cmd+first.
            execution.requestTransitionTo(Second.class, command + "+first");
            return null;
        }
    }

    public static class Second implements ControlState {
        @Override
        public Object onCommand(Object command, CommandExecution execution) {
            // cmd+first joined with the String registered on the registry gives
            // cmd+first+collaborator.
            return command + "+" + execution.getSystem().getCollaborator(String.class);
        }
    }

    @Test
    public void aStateHandsTheCommandOnAndTheLastResultReachesTheHandler() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Registry registry = Registry.init(context, false);
        registry.register(String.class, "collaborator");
        final String[] result = new String[1];
        final CountDownLatch done = new CountDownLatch(1);

        registry.getScheduler().setStateDeliverCommand(First.class, "cmd", new ResultHandler<String>() {
            @Override
            public void handleResult(String r) {
                // the first state's own (null) result comes first, then the second's
                result[0] = r;
                // First's null result also reaches this handler, so only a non-null one releases
                // the latch.
                if (r != null) done.countDown();
            }

            @Override
            public void handleException(Exception e) {
            }

            @Override
            public void handleProgress(float progress) {
            }
        });

        // At most 50 rounds of idling the main looper and waiting 20 ms, about one second in all,
        // ending as soon as the latch is released.
        for (int i = 0; i < 50 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(20, TimeUnit.MILLISECONDS);
        }
        assertEquals("cmd+first+collaborator", result[0]);
        assertTrue(registry.getMachine().getCurrentState() instanceof Second);
        assertSame(registry, Registry.getIn(context));
        Registry.remove(context);
    }
}
