/*
 * Drives the statement, redeem, profile, and change-password screens for a logged-in card against
 * the local loyalty server. The helpers render adapter rows, set dates through the real date
 * picker, and type into fields. Most tests wait for a screen's first server reply before acting,
 * then check the shown text, toasts, dialogs, or the server's stored state. The intent action
 * picks the screen's mode: true for the loyalty statement or the password, false for the e-purse
 * statement or the PIN.
 */
package com.caldetro;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldetro.activities.ChangePasswordActivity;
import com.caldetro.activities.HomeActivity;
import com.caldetro.activities.ProfileActivity;
import com.caldetro.activities.RedeemActivity;
import com.caldetro.activities.StatementActivity;
import com.caldetro.utils.RoundedImageView;
import com.caldetro.utils.SharePref;
import com.galvetro.caldetro.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Statements, redeeming points, the profile and changing the password or PIN. */
public class MemberScreensTest extends AppDriver {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Builds the row at that position fresh, with no recycled view, and reads its four column
     * texts in order.
     */
    private static String[] row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        int[] ids = {R.id.tvH1, R.id.tvH2, R.id.tvH3, R.id.tvH4};
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++)
            texts[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
        return texts;
    }

    /**
     * The month is zero-based, so month 10 is November: 2026, 10, 1 shows as 01-Nov-2026.
     */
    private static void pickDate(StatementActivity statement, int field, int year, int month, int day) {
        click(statement, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's callback write the field before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loyaltyStatementListsAllRowsThenTheChosenDates() throws Exception {
        logIn(CARD);
        StatementActivity statement = start(StatementActivity.class, "true");
        ListView list = statement.findViewById(R.id.mylist);
        // The adapter is set only once the first statement reply arrives.
        idleUntil(() -> list.getAdapter() != null);
        // With no dates chosen, all three loyalty rows are listed.
        assertEquals(3, list.getAdapter().getCount());
        // The columns are date, reference, amount, and points.
        assertEquals("05/10/2026 L-5001 120.00 120", String.join(" ", row(list, 0)));

        pickDate(statement, R.id.et_from, 2026, 10, 1);
        pickDate(statement, R.id.et_to, 2026, 10, 30);
        assertEquals("01-Nov-2026", text(statement, R.id.et_from));
        click(statement, R.id.btn_submit);
        // From 1 to 30 November 2026, only the row dated 18/11/2026 remains.
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("18/11/2026 L-5002 45.50 45", String.join(" ", row(list, 0)));
        // The header changes to say the list is between dates.
        assertEquals(app().getString(R.string.txn_btw_date), text(statement, R.id.tv_header));
    }

    @Test
    public void ePurseStatementRelabelsItsColumnsAndSaysWhenItIsEmpty() throws Exception {
        logIn(CARD);
        StatementActivity statement = start(StatementActivity.class, "false");
        // The e-purse statement relabels the third and fourth columns before any data arrives.
        assertEquals(app().getString(R.string.purchase_type), text(statement, R.id.tvH3));
        assertEquals(app().getString(R.string.purse_amt), text(statement, R.id.tvH4));
        ListView list = statement.findViewById(R.id.mylist);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals("21/09/2026 E-7001 Top-up 200.00", String.join(" ", row(list, 0)));

        // This card has no e-purse rows, so the no-records layout shows.
        logIn("6009876543210987");
        StatementActivity empty = start(StatementActivity.class, "false");
        idleUntil(() -> empty.findViewById(R.id.fl_error_layout).getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.no_records_found), text(empty, R.id.tv_error_msg));
    }

    @Test
    public void statementDatesMustBothBeGivenInOrder() throws Exception {
        logIn(CARD);
        StatementActivity statement = start(StatementActivity.class, "true");
        // The checks run in order: from date given, to date given, to date not before from date.
        // Here 09-Dec-2026 is before 10-Dec-2026, so the last check fails.
        click(statement, R.id.btn_submit);
        assertEquals(app().getString(R.string.plz_select_from_date), ShadowToast.getTextOfLatestToast());
        // Typed straight into the field in the same day-month-year form the picker writes.
        type(statement, R.id.et_from, "10-Dec-2026");
        click(statement, R.id.btn_submit);
        assertEquals(app().getString(R.string.plz_select_to_date), ShadowToast.getTextOfLatestToast());
        type(statement, R.id.et_to, "09-Dec-2026");
        click(statement, R.id.btn_submit);
        assertEquals(app().getString(R.string.small_date_msg), ShadowToast.getTextOfLatestToast());
    }

    private RedeemActivity redeem() throws Exception {
        logIn(CARD);
        // The dashboard loads fully before the redeem screen opens.
        HomeActivity home = start(HomeActivity.class, null);
        idleUntil(() -> text(home, R.id.tv_c1).length() > 0);
        RedeemActivity redeem = start(RedeemActivity.class, null);
        // tv_c2 reading 50 marks the redeem data as loaded.
        idleUntil(() -> text(redeem, R.id.tv_c2).equals("50"));
        return redeem;
    }

    @Test
    public void redeemPreviewsThenConvertsOnTheServer() throws Exception {
        RedeemActivity redeem = redeem();
        assertEquals("1250", text(redeem, R.id.tv_c1));
        assertEquals("75.00", text(redeem, R.id.tv_c3));
        // The points field starts at the whole balance.
        assertEquals("1250", text(redeem, R.id.et_points));
        type(redeem, R.id.et_points, "200");
        // The preview follows the typed value: 200 points show as 100.00 of e-purse.
        assertEquals("200.00 Loyalty Point = 100.00 e-purse amount", text(redeem, R.id.tv_status));
        click(redeem, R.id.btn_redeem);
        assertEquals("200 points converted to 100.00 e-purse money", dialogMessage());
        // The balance drops by the 200 redeemed, from 1250 to 1050, and the purse figure is
        // refreshed.
        assertEquals("1050", text(redeem, R.id.tv_c1));
        assertEquals("400.00", text(redeem, R.id.tv_c3));
    }

    @Test
    public void redeemRefusesPointsBelowTheMinimumAboveTheBalanceOrNotAMultiple() throws Exception {
        RedeemActivity redeem = redeem();
        // Each case gives the points to type, the message resource, and the limit shown after it:
        // 40 is under the minimum of 50, 1300 is over the 1250 balance, and 120 is not a multiple
        // of 50. The limits print as doubles.
        String[][] cases = {{"40", R.string.min_redeem + "", "50.0"}, {"1300", R.string.max_redeem + "", "1250.0"},
                {"120", R.string.multiple_of + "", "50.0"}};
        for (String[] c : cases) {
            type(redeem, R.id.et_points, c[0]);
            click(redeem, R.id.btn_redeem);
            assertEquals(app().getString(Integer.parseInt(c[1])) + " " + c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused amounts reached the server.
        assertEquals("1250", server.state.getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonObject("member").get("loyalty_balance").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileShowsTheMemberAndKeepsThePickedPicture() throws Exception {
        logIn(CARD);
        // The picture is placed where the picker's first choice reads it from.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File picture = new File(pictures, "me.png");
        Files.copy(new File("stubs/server/ad.png").toPath(), picture.toPath());

        ProfileActivity profile = start(ProfileActivity.class, null);
        idleUntil(() -> text(profile, R.id.tv_name).length() > 0);
        // Dates that the server sends as month/day/year show as day/month/year, so the enrollment
        // date reads 14/03/2019.
        assertEquals("Maria Lopez 5550187342 maria.lopez@mail.example", text(profile, R.id.tv_name) + " "
                + text(profile, R.id.tv_mno) + " " + text(profile, R.id.tv_mail));
        assertEquals("14/03/2019 02/07/1988 31/08/2028", text(profile, R.id.tv_enroll) + " "
                + text(profile, R.id.tv_dob) + " " + text(profile, R.id.tv_card));

        click(profile, R.id.dp);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the first item stores the picture's file URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("file://" + picture.getPath(), SharePref.getImageURI(app()));
        RoundedImageView again = start(ProfileActivity.class, null).findViewById(R.id.dp);
        // A reopened profile loads the stored picture, 320 pixels wide; native graphics mode
        // decodes real image data.
        assertEquals(320, ((BitmapDrawable) again.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void changePasswordAndPinAreCheckedAndStoredByTheServer() throws Exception {
        logIn(CARD);
        ChangePasswordActivity change = start(ChangePasswordActivity.class, "true");
        type(change, R.id.et_old_pass, "secret123");
        type(change, R.id.et_new_pass, "newsecret1");
        type(change, R.id.et_confirm_pass, "newsecret1");
        click(change, R.id.btn_change);
        assertEquals(app().getString(R.string.pass_change_success), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming the success dialog returns to Home.
        assertEquals(HomeActivity.class.getName(), nextIntent().getComponent().getClassName());

        ChangePasswordActivity again = start(ChangePasswordActivity.class, "true");
        type(again, R.id.et_old_pass, "secret123");
        type(again, R.id.et_new_pass, "another12");
        type(again, R.id.et_confirm_pass, "another12");
        click(again, R.id.btn_change);
        // The server now holds the new password, so the original one is refused.
        assertEquals("The old Password is not correct", dialogMessage());

        ChangePasswordActivity pin = start(ChangePasswordActivity.class, "false");
        type(pin, R.id.et_old_pass, "1357");
        type(pin, R.id.et_new_pass, "2468");
        type(pin, R.id.et_confirm_pass, "2468");
        click(pin, R.id.btn_change);
        // The previous dialog may still be showing, so this polls until its message becomes the
        // PIN success text.
        idleUntil(() -> app().getString(R.string.pin_change_success).equals(shadowOf(dialog()).getMessage().toString()));

        // Sent back to back while an earlier task holds AsyncTask's queue, each request keeps its own body.
        ChangePasswordActivity password = start(ChangePasswordActivity.class, "true");
        type(password, R.id.et_old_pass, "newsecret1");
        type(password, R.id.et_new_pass, "another12");
        type(password, R.id.et_confirm_pass, "another12");
        ChangePasswordActivity pinAgain = start(ChangePasswordActivity.class, "false");
        type(pinAgain, R.id.et_old_pass, "2468");
        type(pinAgain, R.id.et_new_pass, "1357");
        type(pinAgain, R.id.et_confirm_pass, "1357");
        // Holding the serial executor with a blocked task makes both requests wait in its queue
        // until the latch opens.
        CountDownLatch busy = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { busy.await(); } catch (InterruptedException ignored) { } });
        click(password, R.id.btn_change);
        click(pinAgain, R.id.btn_change);
        busy.countDown();
        JsonObject member = server.state.getAsJsonArray("members").get(0).getAsJsonObject();
        // Both fields end up changed only if each queued request sent its own old and new values.
        idleUntil(() -> member.get("password").getAsString().equals("another12") && member.get("pin").getAsString().equals("1357"));
    }

    @Test
    public void changePasswordAndPinRulesGiveTheirToasts() throws Exception {
        // Each case gives the mode, the old, new, and confirm values, and the expected toast, as a
        // resource id or literal text. The rules run in order: old value given, long enough (8
        // characters for a password, 4 for a PIN), new value given, new differs from old, confirm
        // given, confirm matches. A PIN containing a zero is refused in either the old or the new
        // field.
        Object[][] cases = {
                {"true", "", "", "", R.string.enter_old_pass},
                {"true", "short", "", "", "Password length should be minimum 8 character.."},
                {"true", "secret123", "", "", R.string.enter_new_pass},
                {"true", "secret123", "secret123", "", R.string.new_old_not_same},
                {"true", "secret123", "newsecret1", "", R.string.enter_confirm_pass},
                {"true", "secret123", "newsecret1", "newsecret2", R.string.new_confirm_pass_not_same},
                {"false", "", "", "", R.string.enter_old_pin},
                {"false", "135", "", "", "Password length should be minimum 4 character.."},
                {"false", "1305", "", "", "Zero is not allowed.."},
                {"false", "1357", "2408", "", "Zero is not allowed.."},
                {"false", "1357", "1357", "", R.string.new_old_not_same_pin},
                {"false", "1357", "2468", "2469", R.string.new_confirm_pin_not_same}};
        for (Object[] c : cases) {
            ChangePasswordActivity change = start(ChangePasswordActivity.class, (String) c[0]);
            type(change, R.id.et_old_pass, (String) c[1]);
            type(change, R.id.et_new_pass, (String) c[2]);
            type(change, R.id.et_confirm_pass, (String) c[3]);
            click(change, R.id.btn_change);
            // An Integer case is a string resource, and anything else is compared as it is.
            String expected = c[4] instanceof Integer ? app().getString((Integer) c[4]) : (String) c[4];
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
        // No case reached a dialog, so every case stopped at a toast.
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }
}
