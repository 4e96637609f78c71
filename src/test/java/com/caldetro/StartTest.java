/*
 * Runs the app's start-up screens under Robolectric against the shared test server, whose state
 * JSON a test can change before starting, and follows each screen to the next through the Intents
 * it fires. The tests cover a first run that stores master data and the ad, a logged-in start, the
 * update prompt, the error dialog when the server is stopped, and logout changing which screen the
 * start leads to.
 */
package com.caldetro;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.caldetro.activities.HomeActivity;
import com.caldetro.activities.LoginActivity;
import com.caldetro.activities.MockUpActivity;
import com.caldetro.activities.SplashActivity;
import com.caldetro.db.DbHelper;
import com.caldetro.utils.SharePref;
import com.galvetro.caldetro.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the intro and logout. */
public class StartTest extends AppDriver {

    @Test
    public void firstRunStoresMasterDataAndAdThenIntroLeadsToLogin() throws Exception {
        // On a first run the splash fetches master data and the ad before opening the intro; the
        // expected values below come from the server's seeded state.
        start(SplashActivity.class, null);
        MockUpActivity intro = next();
        assertEquals("+15550102030", SharePref.getCallNumber(app()));
        assertEquals("3", SharePref.getFAQVersion(app()));
        assertEquals(2, new DbHelper().getFAQs().size());
        assertEquals(2, new DbHelper().getNotifications().size());
        assertTrue(SharePref.getShowAd(app()));
        // The ad's image path is stored as an absolute URL: the server address with its api/Home/
        // part swapped for ad.png.
        assertEquals(server.baseUrl().replace("api/Home/", "ad.png"), new DbHelper().getAdvData().getAdimage());

        // Next on the intro opens login and closes the intro.
        click(intro, R.id.btn_next);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // A second start skips the intro and goes straight to login, since the intro has been
        // passed once.
        start(SplashActivity.class, null);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void loggedInMemberStartsOnHome() throws Exception {
        logIn(CARD);
        // With a saved login the splash opens Home and finishes itself.
        Activity splash = start(SplashActivity.class, null);
        assertEquals(HomeActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newerServerVersionAsksForTheUpdate() throws Exception {
        // Raising the server's app_version to 2 makes the splash ask for an update.
        server.state.getAsJsonObject("flags").addProperty("app_version", "2");
        start(SplashActivity.class, null);
        assertEquals(app().getString(R.string.update_msg), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent browser = nextIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Accepting opens the browser on a fixed download address.
        assertEquals("http://127.0.0.1/caldetro-latest.apk", browser.getDataString());
        // The FAQ version stays empty, so no master data was stored once the update was due.
        assertEquals("", SharePref.getFAQVersion(app()));
    }

    @Test
    public void silentServerGivesTheErrorDialogWithExit() throws Exception {
        // With the server stopped every request fails, so the splash shows server_error with an
        // Exit button.
        server.stop();
        Activity splash = start(SplashActivity.class, null);
        assertEquals(app().getString(R.string.server_error), dialogMessage());
        assertEquals(app().getString(R.string.exit), dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        // Exit finishes the splash and starts no other screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void logoutClearsSavedDataAndTheStartShowsTheIntroAgain() throws Exception {
        // The mock-up flag is set false first, so the intro appearing after logout shows that
        // logout changes what the start checks.
        SharePref.setMockUp(app(), false);
        logIn(CARD);
        HomeActivity home = start(HomeActivity.class, null);
        // Waits until Home has shown the welcome text before the drawer is used.
        idleUntil(() -> ((TextView) home.findViewById(R.id.tv_welcome)).length() > 0);
        ListView drawer = home.findViewById(R.id.lv_nav);
        // The drawer's last item is logout; performItemClick with a null view still reaches the
        // list's item listener.
        drawer.performItemClick(null, drawer.getCount() - 1, 0);
        assertEquals(app().getString(R.string.logout_msg), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming clears the login flag and the card number, and closes Home.
        assertFalse(SharePref.getLoggedInStatus(app()));
        assertEquals("", SharePref.getCardNo(app()));
        assertTrue(home.isFinishing());
        // Starting the Intent that Home fired opens the intro rather than login.
        start(nextIntent());
        assertEquals(MockUpActivity.class.getName(), nextIntent().getComponent().getClassName());
    }
}
