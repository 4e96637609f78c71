package com.caldetro.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvetro.caldetro.R;
import com.caldetro.db.DbHelper;
import com.caldetro.models.AdvData;
import com.caldetro.utils.AndroidUtils;
import com.caldetro.utils.BadgeUtils;
import com.caldetro.utils.DateUtils;
import com.caldetro.utils.DebugLogger;
import com.caldetro.utils.ImageUtils;
import com.caldetro.utils.NetworkUtils;
import com.caldetro.utils.SharePref;
import com.caldetro.utils.StringUtils;

import java.util.Calendar;

/**
 * The Base activity of the application
 * that is extended by the other activities of the application
 **/

public class BaseActivity extends AppCompatActivity {
    DbHelper dbHelper;
    /**
     * Menu item that the cart count methods put a badge on. Those methods catch and print any
     * exception they raise.
     */
    MenuItem menuCart;
    /**
     * Only the latest progress dialog is kept. Each show replaces this reference, so
     * dismissProgressDialog closes only the most recent one.
     */
    private Dialog progressDialog;
    /**
     * Last toast shown. Each new toast cancels it first, so messages replace each other rather
     * than queue.
     */
    private Toast toast;
    final int BLUETOOTH_OFF = 0;
    boolean isPrintPending = false;
    /**
     * Both calendars start at the moment the activity is created.
     */
    Calendar fromCalendar = Calendar.getInstance();
    Calendar toCalendar = Calendar.getInstance();

    /**
     * to handle the back navigation option to handle
     * the actions to be performed on the navigations
     * between the Activities
     *
     * @param item the menu item (return of the method)
     * @return boolean value of the action be decided
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow in the toolbar behaves like the back key. The item is still passed to the
        // superclass, and its result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the error layout with the given message
     *
     * @param msg the message to be shown on the error layout
     */

    void showErrorLayout(String msg) {
        // Hide Scrollable & Progress Layout
        hideProgressLayout();
        // The progress, list and error views are kept mutually exclusive. Each show method hides
        // the other two.
        hideListView();

        // Show List View Error Layout
        showHideErrorLayout(msg, true);
    }

    /**
     * Hide error layout
     */

    void hideErrorLayout() {
        // Hiding also clears the message text.
        showHideErrorLayout("", false);
    }

    /**
     * Views are looked up by id on every call. A layout without them is skipped, so any subclass
     * can call these methods.
     */
    private void showHideErrorLayout(String msg, boolean isShow) {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_error_layout);
        TextView tv_msg = (TextView) findViewById(R.id.tv_error_msg);

        if (frameLayout != null) {
            frameLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        if (tv_msg != null) {
            tv_msg.setText(msg);
        }
    }

    /**
     * Show list view
     */

    void showListView() {

        hideProgressLayout();
        hideErrorLayout();
        showHideListView(true);
    }

    /**
     * Hide list view
     */

    void hideListView() {
        showHideListView(false);
    }

    private void showHideListView(boolean isShow) {
        ListView listView = (ListView) findViewById(R.id.mylist);

        if (listView != null) {
            listView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Show progress layout
     */

    void showProgressLayout() {
        hideErrorLayout();
        hideListView();
        showHideProgressLayout(true);
    }

    /**
     * Hide progress layout
     */

    void hideProgressLayout() {
        showHideProgressLayout(false);
    }

    private void showHideProgressLayout(boolean isShow) {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_progress_layout);

        if (frameLayout != null) {
            frameLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Show error dialog with exit and a second button
     *
     * @param msg    the message to be displayed on the dialog
     * @param btnTxt the text resource of the positive button
     */

    void showErrorDialogWithExitCancel(String msg, int btnTxt) {
        // A null or blank message falls back to the generic error text. The same rule applies in
        // showErrorDialogWithExit and showDialogWithOK.
        String s = (StringUtils.isNullOrBlank(msg)) ? getString(R.string.something_went_wrong) : msg;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(s);
        // Not cancelable, so back or an outside tap cannot close it. The user must choose a
        // button.
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndroidUtils.ExitApp(BaseActivity.this);
            }
        });
        // A null listener means the positive button only closes the dialog.
        builder.setPositiveButton(btnTxt, null).show();
    }

    /**
     * Show error dialog with exit button
     *
     * @param msg the message to be displayed on the dialog
     */

    void showErrorDialogWithExit(String msg) {
        String s = (StringUtils.isNullOrBlank(msg)) ? getString(R.string.something_went_wrong) : msg;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(s);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndroidUtils.ExitApp(BaseActivity.this);
            }
        }).show();
    }

    /**
     * Show update app dialog of the application
     */

    void showUpdateAppDialog() {
        // Not cancelable and has a single button, so the dialog can only be left through the
        // download action. The download URL is read from SharePref when the button is tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.update_msg);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.download_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NetworkUtils.openBrowser(BaseActivity.this, SharePref.getNewAppUrl(BaseActivity.this));
            }
        }).show();
    }

    /**
     * Show exit dialog
     */

    void showExitDialog() {
        // Reuses the exit error dialog, with Cancel as the button that keeps the app open.
        showErrorDialogWithExitCancel(getString(R.string.exit_msg), R.string.cancel);
    }

    /**
     * Show logout dialog
     */

    void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.logout_msg);
        builder.setPositiveButton(R.string.nav_logout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // All three flags are written before LogoutApp runs. The mock-up flag makes the
                // next openLoginScreen go to MockUpActivity.
                SharePref.setLoggedInStatus(getApplicationContext(), false);
                SharePref.setShowAd(getApplicationContext(), true);
                SharePref.setMockUp(getContext(), true);
                AndroidUtils.LogoutApp(BaseActivity.this);
            }
        });
        // Unlike the error dialogs, this one keeps the default cancelable behaviour.
        builder.setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Show Dialog With OK button
     *
     * @param msg The msg to be displayed as a dialog
     */

    protected void showDialogWithOK(String msg) {
        String s = (StringUtils.isNullOrBlank(msg)) ? getString(R.string.something_went_wrong) : msg;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(s);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.ok, null).show();
    }

    /**
     * Gets Alert Dialog Builder
     *
     * @return AlertDialog builder
     */

    AlertDialog.Builder getDialogBuilder() {
        return new AlertDialog.Builder(this);
    }

    /**
     * Show progress dialog
     *
     * @param msg the msg to be shown on the progress dialog
     */

    void showProgressDialog(String msg) {
        showProgressDialog(msg, false);
    }

    private void showProgressDialog(String msg, boolean isCancelable) {
        try {
            // A new dialog is built on every call. Any failure, such as tv_loading missing from
            // the layout, is caught and logged, and then no dialog is shown.
            progressDialog = new Dialog(getContext());
            if (progressDialog.getWindow() != null) {
                // The title feature must be requested before setContentView, or the platform
                // throws.
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.custom_progress);
                // A transparent window background lets only the custom layout show.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            progressDialog.setCancelable(isCancelable);
            TextView tv_loading = (TextView) progressDialog.findViewById(R.id.tv_loading);
            tv_loading.setText(msg);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            DebugLogger.Log(e, "Error in Showing Progress Dialog", "Utils Class");
        }
    }

    /**
     * Show progress dialog without image
     *
     * @param msg The message to be shown on the Progress Dialog
     */

    void showProgressDialogWithoutImg(String msg) {
        showProgressDialogWithoutImg(msg, false);
    }

    private void showProgressDialogWithoutImg(String msg, boolean isCancelable) {
        try {
            progressDialog = new Dialog(getContext());
            if (progressDialog.getWindow() != null) {
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.custom_progress);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.setCancelable(isCancelable);
            TextView tv_loading = (TextView) progressDialog.findViewById(R.id.tv_loading);
            tv_loading.setText(msg);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            DebugLogger.Log(e, "Error in Showing Progress Dialog", "Utils Class");
        }
    }

    /**
     * Dismiss progress dialog
     */

    void dismissProgressDialog() {
        try {
            // The reference is null until the first progress dialog has been shown.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            DebugLogger.Log(e, "Error in Showing Progress Dialog", "Utils File");
        }
    }

    /**
     * Update the message on the Progress Dialog
     *
     * @param msg the message to be updated
     */

    void updateProgressMsg(String msg) {
        try {
            // The message is only changed while the dialog is visible. Otherwise the update is
            // dropped.
            if (progressDialog != null && progressDialog.isShowing()) {
                TextView tv_loading = (TextView) progressDialog.findViewById(R.id.tv_loading);
                tv_loading.setText(msg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Generates a toast
     *
     * @param message Toast message that is generated
     */

    public void makeToast(String message) {
        // No toast is shown from an activity that is finishing.
        if (!isFinishing()) {
            if (toast != null) {
                toast.cancel();
            }
            // A null or empty message still cancels the previous toast but shows nothing.
            if (message != null && message.length() > 0) {
                toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
                toast.show();

            }
        }
    }

    /**
     * Generates a toast
     *
     * @param message String resource of the toast message
     */

    void makeToast(int message) {
        // The resource id is passed through unchecked, so there is no empty-message guard here.
        if (!isFinishing()) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Generates a Long toast
     *
     * @param message Toast message that is generated
     */

    private void makeToastLong(String message) {
        if (!isFinishing()) {
            if (toast != null) {
                toast.cancel();
            }
            if (message != null && message.length() > 0) {
                toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    /**
     * Generates a Long toast
     *
     * @param message String resource of the toast message
     */

    public void makeToastLong(int message) {
        if (!isFinishing()) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Gets context
     *
     * @return the context
     */

    Context getContext() {
        return this;
    }

    /**
     * Gets activity
     *
     * @return the activity
     */

    public AppCompatActivity getActivity() {
        return this;
    }

    /**
     * Show back button
     *
     * @param isBackButton Setting the back button on the top bar
     */

    void showBackButton(boolean isBackButton) {
        try {
            ActionBar actionBar = getSupportActionBar();
            // The action bar is null when the theme provides none. The call then does nothing.
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(isBackButton);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Set action bar drop shadow
     *
     * @param dropShadow Elevation of the action bar
     */

    void setActionBarDropShadow(float dropShadow) {
        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setElevation(dropShadow);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets Title of the Activity
     *
     * @param title Title of the Activity
     */

    void setActivityTitle(String title) {
        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets Title of the Activity
     *
     * @param title Title of the Activity
     */

    void setActivityTitle(int title) {
        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets toolBar of the Activity to the customize toolbar
     *
     * @param toolBar toolbar of the Activity
     */

    protected void setToolBar(Toolbar toolBar) {
        try {
            ActionBar actionBar = getSupportActionBar();
            // A toolbar is only installed when there is no action bar, since AppCompat throws if
            // the window already provides one.
            if (actionBar == null) {
                setSupportActionBar(toolBar);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Remove status bar
     */

    void removeStatusBar() {
        try {
            // Fullscreen flags hide the status bar for this window.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gets current app version
     *
     * @return the current app version
     */

    int getCurrentAppVersion() {
        // Falls back to 1 when the package info cannot be read.
        int verCode = 1;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            verCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * Hide and show the advertisement on the Screen
     */

    protected void showHideAdv(boolean isShow) {
        try {
            View view = findViewById(R.id.iv_adv);
            // INVISIBLE, not GONE, keeps the space of the ad, so the rest of the layout does not
            // shift when it toggles.
            view.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception ex) {
            DebugLogger.Log(ex);
        }
    }

    /**
     * To set the advertisement data and actions on the Screen
     */

    protected void setAdvDataAndActions(AdvData advData) {

        try {
            ImageView view = (ImageView) findViewById(R.id.iv_adv);
            // A null advData or a missing image view throws, and the exception is logged.
            ImageUtils.MapImage(getContext(), advData.getAdimage(), view);

        } catch (Exception ex) {
            DebugLogger.Log(ex);
        }
    }

    /**
     * To open Calendar View on the Screen for Calendar Action
     *
     * @param dl  the date picker dialog listener to fetch data from Date Picker Dialog
     * @param cal Calendar for date selection from Calendar View
     */

    public void openCalendar(DatePickerDialog.OnDateSetListener dl, Calendar cal) {

        if (dl != null) {
            // Calendar months are zero-based, which is what DatePickerDialog expects.
            DatePickerDialog d = new DatePickerDialog(getContext(), dl,
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            // Dates after the current time cannot be picked.
            d.getDatePicker().setMaxDate(DateUtils.getCurrentTime());
            d.show();
        } else {
            makeToast("Unable to open calendar");
        }
    }

    /**
     * To Open Login Screen
     */

    void openLoginScreen() {

        // The mock-up flag decides which screen opens. This activity is finished either way, so
        // back does not return to it.
        if (SharePref.getMockUp(getContext())) {
            openMockUpScreen();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }

        finish();
    }

    /**
     * To Open MockUp Activity Screen
     */

    private void openMockUpScreen() {
        startActivity(new Intent(this, MockUpActivity.class));
    }

    /**
     * To open Splash Screen
     */

    public void openSplashScreen() {
        startActivity(new Intent(this, SplashActivity.class));
    }

    /**
     * To Open Change Password Screen
     *
     * @param isPassword true to change the password, false to change the PIN
     */

    void openChangePasswordScreen(boolean isPassword) {
        // The flag travels as the intent action, "true" or "false", and is read with
        // Boolean.parseBoolean. Any other action means PIN mode.
        startActivity(new Intent(this, ChangePasswordActivity.class)
                .setAction(String.valueOf(isPassword)));
    }

    /**
     * To Open Offer Page for Offers
     */

    void openOffersScreen() {
        startActivity(new Intent(this, OffersActivity.class));
    }

    /**
     * To Open Home Screen
     */

    void openHomeScreen() {
        startActivity(new Intent(this, HomeActivity.class));
    }

    /**
     * To Open Profile Activity for User Profile page
     */

    void openProfileActivity() {
        startActivity(new Intent(this, ProfileActivity.class));
    }

    /**
     * To open Frequently Asked Questions screen
     */

    void openFAQs() {
        startActivity(new Intent(this, FAQActivity.class));
    }

    /**
     * To navigate to Statement Activity
     *
     * @param isLoyalty true to show the loyalty statement
     */

    void openStatementActivity(boolean isLoyalty) {
        // The flag travels as the action string, "true" or "false", the same way as for the change
        // password screen.
        startActivity(new Intent(this, StatementActivity.class)
                .setAction(String.valueOf(isLoyalty)));
    }

    /**
     * To navigate to Redeem Activity
     */

    void openRedeemActivity() {
        startActivity(new Intent(this, RedeemActivity.class));
    }

    /**
     * To navigate to Notifications
     */

    void openNotificationActivity() {
        startActivity(new Intent(this, NotificationActivity.class));
    }

    /**
     * To navigate to Forgot Password Screen
     */

    void openForgotPasswordScreen() {
        startActivity(new Intent(this, ForgotPassActivity.class));
    }

    /**
     * To navigate to About Us
     */

    void openAboutUsScreen() {
        actionAboutContactUs(true);
    }

    /**
     * To navigate to Contact Us
     */

    void openContactUsScreen() {
        actionAboutContactUs(false);
    }

    private void actionAboutContactUs(boolean isAboutUs) {
        Intent intent = new Intent(getApplicationContext(), AboutContactUsActivity.class);
        // The key must match the "IsAboutUs" extra read in AboutContactUsActivity.
        intent.putExtra("IsAboutUs", isAboutUs);
        startActivity(intent);
    }

    public void addCartCount() {
        try {
            BadgeUtils.getInstance(this).addCount(menuCart);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void minusCartCount() {
        try {
            BadgeUtils.getInstance(this).minusCount(menuCart);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setCartCount(int count) {
        try {
            BadgeUtils.getInstance(this).setCount(menuCart, count);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
