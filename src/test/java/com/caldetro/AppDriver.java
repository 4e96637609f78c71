package com.caldetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caldetro.application.Config;
import com.caldetro.utils.SharePref;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import loyaltyserver.LoyaltyServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the loyalty server stand-in: starts the stand-in on a
 * free port, points Config.BaseURL at it, and follows the activities that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

    static final String CARD = "6001234567890123";
    LoyaltyServer server;

    @Before
    public void startServer() throws Exception {
        server = LoyaltyServer.start(0);
        Config.BaseURL = server.baseUrl();
    }

    /** Stops the stand-in and gives the next test a bus without this test's subscribers. */
    @After
    public void stop() throws Exception {
        server.stop();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void logIn(String card) {
        SharePref.setCardNo(app(), card);
        SharePref.setLoggedInStatus(app(), true);
    }

    /**
     * Lets time pass on the main looper, and so on the app's clock, until the condition holds, or
     * fails after ten seconds.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("the app did not get there in time");
            Thread.sleep(20);
        }
    }

    /** Starts the activity of the intent as Android would, through its whole start. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> type, String action) throws ClassNotFoundException {
        return start(new Intent(app(), type).setAction(action));
    }

    /** Waits for the app to start another activity and returns its intent. */
    static Intent nextIntent() throws InterruptedException {
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for the app to start another activity, then starts that one. */
    static <T extends Activity> T next() throws Exception {
        return start(nextIntent());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Waits for a dialog with a message to show and returns that message. */
    static String dialogMessage() throws InterruptedException {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
