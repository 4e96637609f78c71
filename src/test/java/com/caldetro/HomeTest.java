/*
 * Drives the logged-in screens against the local loyalty server. Most tests mark a card as logged
 * in, open Home, and wait for the dashboard reply before acting, because each screen fills itself
 * from a bus event. Tests then check the rendered views, the intents the app starts, dialog
 * messages, or changes the app made to the server state.
 */
package com.caldetro;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldetro.activities.AboutContactUsActivity;
import com.caldetro.activities.ChangePasswordActivity;
import com.caldetro.activities.HomeActivity;
import com.caldetro.activities.NotificationActivity;
import com.caldetro.activities.OffersActivity;
import com.caldetro.activities.ProfileActivity;
import com.caldetro.activities.RedeemActivity;
import com.caldetro.activities.SplashActivity;
import com.caldetro.activities.StatementActivity;
import com.galvetro.caldetro.R;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard, offers, the drawer and the screens it opens. */
public class HomeTest extends AppDriver {

    /**
     * The welcome text is empty until the dashboard reply arrives, so waiting on it means every
     * dashboard field is filled.
     */
    private static HomeActivity home() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        idleUntil(() -> text(home, R.id.tv_welcome).length() > 0);
        return home;
    }

    @Test
    public void dashboardShowsTheMemberAndPullDownRefreshes() throws Exception {
        logIn(CARD);
        HomeActivity home = home();
        assertEquals("Welcome Maria Lopez", text(home, R.id.tv_welcome));
        assertEquals("Good to see you again!", text(home, R.id.tv_greeting));
        // The card number is split into groups of four, each followed by three spaces, including
        // the last group.
        assertEquals("6001   2345   6789   0123   ", text(home, R.id.tv_card_no));
        assertEquals("Maria Lopez", text(home, R.id.tv_card_holder));
        // The expiry date shows as day/month/year.
        assertEquals("31/08/2028", text(home, R.id.tv_expire_date));
        assertEquals("1250", text(home, R.id.tv_c1));
        assertEquals("300.00", text(home, R.id.tv_c2));
        assertEquals("75.00", text(home, R.id.tv_c3));
        assertEquals("Gold", text(home, R.id.tv_member_type));
        assertEquals("M-1001", text(home, R.id.tv_member_no));

        // Raises the first member's balance on the server so that only a real reload can show
        // 1300.
        server.state.getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonObject("member").addProperty("loyalty_balance", "1300");
        SwipeRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        refresh.setRefreshing(true);
        // setRefreshing(true) does not call the listener, so the listener is read by reflection
        // and called as a pull-down would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        idleUntil(() -> text(home, R.id.tv_c1).equals("1300"));
        // The app stops the spinner itself once the new data is in.
        assertFalse(refresh.isRefreshing());

        home.onBackPressed();
        // Back on Home asks before leaving instead of closing.
        assertEquals(app().getString(R.string.exit_msg), dialogMessage());
    }

    @Test
    public void serverErrorOnTheDashboardShowsItsMessage() throws Exception {
        // The server does not know this card, and its error text is shown as it is.
        logIn("4000000000000000");
        start(HomeActivity.class, null);
        assertEquals("Unknown card number", dialogMessage());
    }

    @Test
    public void offersShowOneColouredTileEachAndOpenTheirPage() throws Exception {
        logIn(CARD);
        HomeActivity home = home();
        click(home, R.id.btn_offers);
        OffersActivity offers = start(nextIntent());
        GridView grid = offers.findViewById(R.id.gv_home);
        // The server has three offers.
        assertEquals(3, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals("Fuel bonus", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("5 extra points per litre", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // Adjacent tiles get different colours.
        assertNotEquals(((ColorDrawable) first.findViewById(R.id.view_color).getBackground()).getColor(),
                ((ColorDrawable) second.findViewById(R.id.view_color).getBackground()).getColor());
        // Tapping a tile opens the offer's page as a view intent.
        first.performClick();
        Intent page = nextIntent();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1/offers/fuel", page.getDataString());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        logIn(CARD);
        HomeActivity home = home();
        ListView drawer = home.findViewById(R.id.lv_nav);
        // One row per drawer position. The second column is either the expected action (the string
        // true or false, or null) or a Boolean for the IsAboutUs extra. Position 4 is null because
        // it opens a confirmation dialog, not a screen; another test covers it.
        Object[][] expected = {
                {StatementActivity.class, "true"}, {ProfileActivity.class, null}, {StatementActivity.class, "false"},
                {RedeemActivity.class, null}, null, {ChangePasswordActivity.class, "true"},
                {ChangePasswordActivity.class, "false"}, {AboutContactUsActivity.class, true},
                {AboutContactUsActivity.class, false}, {NotificationActivity.class, null}};
        for (int i = 0; i < expected.length; i++) {
            if (expected[i] == null)
                continue;
            // There is no row view to pass, only the position and an id equal to it.
            drawer.performItemClick(null, i, i);
            Intent opened = nextIntent();
            assertEquals(((Class<?>) expected[i][0]).getName(), opened.getComponent().getClassName());
            // The default is the opposite of the expected value, so a missing extra fails the
            // check.
            if (expected[i][1] instanceof Boolean)
                assertEquals(expected[i][1], opened.getBooleanExtra("IsAboutUs", !(Boolean) expected[i][1]));
            else
                assertEquals(expected[i][1], opened.getAction());
        }
    }

    @Test
    public void cardLostIsConfirmedThenRecordedByTheServer() throws Exception {
        logIn(CARD);
        HomeActivity home = home();
        ListView drawer = home.findViewById(R.id.lv_nav);
        drawer.performItemClick(null, 4, 4);
        // The confirmation names the logged-in card.
        assertEquals(app().getString(R.string.lost_confirmation_msg, CARD), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        // Waits until the server has marked the first member as lost, then expects the server's
        // reply in a new dialog.
        idleUntil(() -> server.state.getAsJsonArray("members").get(0).getAsJsonObject().has("lost"));
        assertEquals("Card " + CARD + " has been reported lost and is now blocked", dialogMessage());
    }

    @Test
    public void aboutAndContactUsShowTheirTexts() throws Exception {
        AboutContactUsActivity about = start(new Intent(app(), AboutContactUsActivity.class).putExtra("IsAboutUs", true));
        assertEquals(app().getString(R.string.about_us_details), text(about, R.id.tv_about_contact_us));
        assertEquals(app().getString(R.string.nav_about), about.getSupportActionBar().getTitle());

        AboutContactUsActivity contact = start(new Intent(app(), AboutContactUsActivity.class).putExtra("IsAboutUs", false));
        assertEquals(app().getString(R.string.nav_contact), contact.getSupportActionBar().getTitle());
        TextView details = contact.findViewById(R.id.tv_about_contact_us);
        assertEquals(app().getString(R.string.contact_us_details), details.getText().toString());
        // The contact text is linkified into three links.
        assertEquals(3, details.getUrls().length);
    }

    @Test
    public void notificationsListTheStoredNotificationsAndCancelCloses() throws Exception {
        // Running the splash chain downloads and stores the notifications; nextIntent waits until
        // it has opened its next screen.
        start(SplashActivity.class, null);
        nextIntent();
        NotificationActivity notifications = start(NotificationActivity.class, null);
        ListView list = notifications.findViewById(R.id.mylist);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Double points weekend", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The cancel menu item finishes the screen.
        shadowOf(notifications).clickMenuItem(R.id.menu_cancel);
        assertTrue(notifications.isFinishing());
    }
}
