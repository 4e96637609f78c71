/*
 * Drives the login screen, the forgotten-password screen, and the FAQ against the local loyalty
 * server. Several tests first run SplashActivity so that the master data and ad it stores are
 * present. Each test types into the fields, clicks, and checks the dialog, toast, or started
 * intent, and sometimes the stored preferences.
 */
package com.caldetro;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldetro.activities.FAQActivity;
import com.caldetro.activities.ForgotPassActivity;
import com.caldetro.activities.HomeActivity;
import com.caldetro.activities.LoginActivity;
import com.caldetro.activities.SplashActivity;
import com.caldetro.utils.SharePref;
import com.galvetro.caldetro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in, forgotten passwords and the FAQ. */
public class LoginTest extends AppDriver {

    /**
     * Overwrites both fields on every call.
     */
    private static void type(LoginActivity login, String card, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(card);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
    }

    @Test
    public void rightPasswordOpensHomeWrongOneShowsTheServersMessage() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, CARD, "wrong-one");
        click(login, R.id.btn_login);
        // The server's rejection text is shown verbatim.
        assertEquals("Invalid card number or password", dialogMessage());
        // Closed so the retry starts without the old dialog on screen.
        dialog().dismiss();

        type(login, CARD, "secret123");
        click(login, R.id.btn_login);
        assertEquals(HomeActivity.class.getName(), nextIntent().getComponent().getClassName());
        // With save-password unchecked, a successful login stores an empty password.
        assertEquals("", SharePref.getPassword(app()));

        // Toggles save-password on for the next login.
        click(login, R.id.cb_save_password);
        type(login, CARD, "secret123");
        click(login, R.id.btn_login);
        assertEquals(HomeActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(SharePref.getLoggedInStatus(app()));
        assertEquals("Maria Lopez", SharePref.getUserName(app()));

        // A fresh login screen prefills the saved card and password.
        LoginActivity again = start(LoginActivity.class, null);
        assertEquals(CARD, ((EditText) again.findViewById(R.id.et_username)).getText().toString());
        assertEquals("secret123", ((EditText) again.findViewById(R.id.et_pass)).getText().toString());
    }

    @Test
    public void emptyFieldsGiveTheirToastsAndSendNothing() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.btn_login);
        assertEquals(app().getString(R.string.empty_username), ShadowToast.getTextOfLatestToast());
        type(login, CARD, "  ");
        click(login, R.id.btn_login);
        // A password of blanks counts as empty, so the check must trim the text.
        assertEquals(app().getString(R.string.empty_pass), ShadowToast.getTextOfLatestToast());

        ForgotPassActivity forgot = start(ForgotPassActivity.class, null);
        click(forgot, R.id.btn_submit);
        assertEquals(app().getString(R.string.empty_username), ShadowToast.getTextOfLatestToast());
        // Gives any request time to return; still having no dialog shows that nothing was sent.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(dialog());
    }

    @Test
    public void callUsAndTheAdUseWhatTheStartStored() throws Exception {
        // The ad flag is on but no ad has been fetched, so tapping the ad opens nothing.
        SharePref.setShowAd(app(), true);
        start(LoginActivity.class, null).findViewById(R.id.iv_adv).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());

        // The splash run stores the call number and fetches the ad that the next login screen
        // uses.
        start(SplashActivity.class, null);
        nextIntent();
        LoginActivity login = start(LoginActivity.class, null);
        ImageView ad = login.findViewById(R.id.iv_adv);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The ad image loads after the screen starts.
        idleUntil(() -> ad.getDrawable() != null);

        click(login, R.id.btn_call);
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550102030", dial.getDataString());

        ad.performClick();
        Intent web = nextIntent();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://127.0.0.1/winter-sale", web.getDataString());

        click(login, R.id.btn_forgot);
        assertEquals(ForgotPassActivity.class.getName(), nextIntent().getComponent().getClassName());
        click(login, R.id.btn_faq);
        assertEquals(FAQActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordAnswersForKnownIdsOnly() throws Exception {
        // Set directly because this test does not run the splash.
        SharePref.setCallNumber(app(), "+15550102030");
        ForgotPassActivity forgot = start(ForgotPassActivity.class, null);
        EditText id = forgot.findViewById(R.id.et_userID);
        id.setText("4000000000000000");
        click(forgot, R.id.btn_submit);
        // An unknown card gets the server's message as a toast, not a dialog.
        idleUntil(() -> "No member found with card number 4000000000000000".equals(ShadowToast.getTextOfLatestToast()));

        id.setText(CARD);
        click(forgot, R.id.btn_submit);
        assertEquals("Your password has been sent to the mobile number ending in 7342", dialogMessage());
        // The negative button on the success dialog closes the screen.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(forgot.isFinishing());

        click(forgot, R.id.btn_call);
        assertEquals("tel:+15550102030", nextIntent().getDataString());
    }

    @Test
    public void faqListsTheStoredQuestionsAndAnswers() throws Exception {
        // Before any splash run nothing is stored, so the empty message shows.
        FAQActivity empty = start(FAQActivity.class, null);
        assertEquals(app().getString(R.string.no_records_found), ((TextView) empty.findViewById(R.id.tv_error_msg)).getText().toString());

        start(SplashActivity.class, null);
        nextIntent();
        FAQActivity faq = start(FAQActivity.class, null);
        ListView list = faq.findViewById(R.id.mylist);
        assertEquals(2, list.getAdapter().getCount());
        // The second stored question, with its answer in the second line.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("How do I redeem points?", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Use Redeem Points to turn points into e-purse money.", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // With items present, the error layout stays hidden.
        assertFalse(faq.findViewById(R.id.fl_error_layout).isShown());
    }
}
