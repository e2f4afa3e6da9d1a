/*
 * Checks ExitDialog's countdown, buttons and window size, advancing the paused main looper's clock
 * with idleFor instead of waiting in real time. Views are found by resource name through
 * getIdentifier, so renaming a layout id breaks these lookups only at run time.
 */
package com.zeus.core.exit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private ExitDialog show(boolean landscape) {
        ExitDialog dialog = new ExitDialog(activity, landscape);
        dialog.show();
        return dialog;
    }

    private TextView view(ExitDialog dialog, String name) {
        return dialog.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private String shownAfter(ExitDialog dialog, int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return view(dialog, "zeus_dialog_exit_count_down").getText().toString();
    }

    @Test
    public void countsDownFromNineAndClosesItselfAfterTheTenthTick() {
        ExitDialog dialog = show(false);
        assertTrue(shownAfter(dialog, 0).startsWith("9"));
        // Half a second past each tick.
        assertTrue(shownAfter(dialog, 2500).startsWith("8"));
        dialog.pauseCountDown();
        // While paused, first 1 s and then 2 s more of clock change nothing that is shown.
        String held = shownAfter(dialog, 1000);
        assertEquals(held, shownAfter(dialog, 2000));
        dialog.resumeCountDown();
        // Running time totals 2.5 + 7 = 9.5 s here, paused time excluded, with 1 still shown; one
        // more second makes 10.5 s, past the tenth tick, showing 0 and closed.
        assertTrue(shownAfter(dialog, 7000).startsWith("1") && dialog.isShowing());
        assertTrue(shownAfter(dialog, 1000).startsWith("0") && !dialog.isShowing());
    }

    @Test
    public void buttonsDismissYesAlsoCallsBackAndEndsTheProcessAndTheWindowFollowsOrientation() {
        for (String button : new String[] {"zeus_dialog_exit_close", "zeus_dialog_exit_no"}) {
            // close and no only dismiss the dialog; the process is still alive after both.
            ExitDialog dialog = show(true);
            view(dialog, button).performClick();
            assertFalse(dialog.isShowing());
        }
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        boolean[] exited = {false};
        ExitDialog dialog = show(true);
        // Only yes runs the callback and kills the process.
        dialog.setCallback(() -> exited[0] = true);
        view(dialog, "zeus_dialog_exit_yes").performClick();
        assertTrue(!dialog.isShowing() && exited[0] && ShadowProcess.wasKilled(Process.myPid()));

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Landscape: height is 60% of screen height, truncated, and width is 1.5 times that; for
        // example, 800 high gives 480 by 720. Portrait: width is 85% of screen width and height
        // two thirds of it; for example, 480 wide gives 408 by 272.
        assertEquals((int) (metrics.heightPixels * 0.6), lp.height);
        assertEquals(lp.height * 3 / 2, lp.width);
        lp = show(false).getWindow().getAttributes();
        assertEquals((int) (metrics.widthPixels * 0.85), lp.width);
        assertEquals(lp.width * 2 / 3, lp.height);
    }
}
