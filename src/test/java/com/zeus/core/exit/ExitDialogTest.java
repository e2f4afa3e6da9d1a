package com.zeus.core.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private String shown(ExitDialog dialog) {
        return ((TextView) dialog.findViewById(id("zeus_dialog_exit_count_down"))).getText().toString();
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void countsDownFromNineAndClosesItselfAfterTheTenthTick() {
        ExitDialog dialog = new ExitDialog(activity, false);
        dialog.show();
        assertTrue(shown(dialog).contains("9"));
        // Half a second past each tick.
        idle(1500);
        assertTrue(shown(dialog).contains("9"));
        idle(1000);
        assertTrue(shown(dialog).contains("8"));
        dialog.pauseCountDown();
        idle(1000);
        String held = shown(dialog);
        idle(2000);
        assertEquals(held, shown(dialog));
        dialog.resumeCountDown();
        idle(7000);
        assertTrue(shown(dialog).contains("1"));
        assertTrue(dialog.isShowing());
        idle(1000);
        assertTrue(shown(dialog).contains("0"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeAndNoDismissWhileYesAlsoCallsBackAndEndsTheProcess() {
        for (String button : new String[] {"zeus_dialog_exit_close", "zeus_dialog_exit_no"}) {
            ExitDialog dialog = new ExitDialog(activity);
            dialog.show();
            dialog.findViewById(id(button)).performClick();
            assertFalse(dialog.isShowing());
        }
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        boolean[] exited = {false};
        ExitDialog dialog = new ExitDialog(activity);
        dialog.setCallback(() -> exited[0] = true);
        dialog.show();
        dialog.findViewById(id("zeus_dialog_exit_yes")).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(exited[0]);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void windowSizeFollowsOrientation() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        ExitDialog landscape = new ExitDialog(activity, true);
        landscape.show();
        WindowManager.LayoutParams lp = landscape.getWindow().getAttributes();
        assertEquals((int) (metrics.heightPixels * 0.6), lp.height);
        assertEquals(lp.height * 3 / 2, lp.width);
        ExitDialog portrait = new ExitDialog(activity, false);
        portrait.show();
        lp = portrait.getWindow().getAttributes();
        assertEquals((int) (metrics.widthPixels * 0.85), lp.width);
        assertEquals(lp.width * 2 / 3, lp.height);
    }
}
