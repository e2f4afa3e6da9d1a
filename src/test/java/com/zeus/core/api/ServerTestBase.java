package com.zeus.core.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zeus.core.demo.MainActivity;
import com.zeus.stub.PlatformServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Starts the platform server stand-in and the demo screen; waits for Volley's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected final ZeusPlatform platform = ZeusPlatform.getInstance();
    protected PlatformServer server;
    protected MainActivity demo;

    @Before
    public void startServer() throws Exception {
        server = PlatformServer.start(RuntimeEnvironment.getApplication());
        demo = Robolectric.buildActivity(MainActivity.class).create().get();
    }

    /**
     * Runs the main looper until done holds, for at most five seconds.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
