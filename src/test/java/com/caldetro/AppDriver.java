package com.caldetro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.caldetro.application.Config;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import loyaltyserver.LoyaltyServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the loyalty server stand-in: starts the stand-in on a
 * free port, points Config.BaseURL at it, and follows the activities that the app starts.
 */
public class AppDriver {

    public static LoyaltyServer server;

    public static void startServer() throws Exception {
        server = LoyaltyServer.start(0);
        Config.BaseURL = server.baseUrl();
    }

    /** Stops the stand-in and gives the next test a bus without this test's subscribers. */
    public static void stop() throws Exception {
        if (server != null)
            server.stop();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Idles the main looper until the condition holds, or fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("the app did not get there in time");
            Thread.sleep(20);
        }
    }

    /** Starts the activity of the intent as Android would, through its whole start. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity to start another one, then starts that one. */
    public static <T extends Activity> T next(Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(started[0]);
    }
}
