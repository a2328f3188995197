package gardarel.stateside.rt;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/** Turns a view's event into the command that {@link Events} delivers. */
public interface EventToCommand {
	Object createCommand(Activity activity, View view, Events.Type type);

	Object createCommand(Activity activity, View view, MotionEvent event);

	Object createCommand(Activity activity, View view, int keyCode, KeyEvent event);
}
