/*
 * Lets the user change either a password or a PIN on one screen. The mode comes from the intent
 * action string parsed as a boolean: "true" selects password, and anything else, including a
 * missing action, selects PIN. onCreate binds the three fields before screenSetUp, because
 * screenSetUp configures hints, input types and length limits on those fields for the mode.
 * actionChangePassword runs isValid, shows a progress dialog and asks DataProvider to make the
 * change. The reply arrives as a BasicOperation.ChangePassword event on the main thread, and it is
 * received only between onStart and onStop.
 */
package com.caldetro.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.galvetro.caldetro.R;
import com.caldetro.eventBus.BasicOperation;
import com.caldetro.server.DataProvider;
import com.caldetro.utils.DebugLogger;
import com.caldetro.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Change Password Activity
 */
public class ChangePasswordActivity extends BaseActivity {

    //===VARIABLES TO SHOW DATA ON SCREEN===//
    private boolean isPassword;
    //=============END===============//

    //===VARIABLES ENTER BY USER===//
    private String confirmPass, newPass, oldPass;
    //=============END===============//

    //===UI VIEW VARIABLES===//
    private EditText et_confirm_pass, et_new_pass, et_old_pass;
    //===END===//

    private DataProvider dataProvider;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Initialize Layout
        setContentView(R.layout.activity_change_password);

        //Show Back Button in Tool bar
        showBackButton(true);

        //Initialize Views of Activity Layout
        initViews();

        //Get Action to Action Title ; password change or pin change
        isPassword = Boolean.parseBoolean(getIntent().getAction());

        //Perform SetUp for Current Screen
        screenSetUp();
    }

    /**
     * Screen setup of the Change Screen Activity Screen
     */

    private void screenSetUp() {
        // One array holding a single LengthFilter is built per mode and shared by all three
        // fields, so they always have the same cap.
        InputFilter[] FilterArray;
        if (isPassword) {
            // Password mode allows up to 20 characters as masked text input; isValid separately
            // requires at least 8.
            int maxLength = 20;
            setTitle(R.string.nav_change_password);
            et_confirm_pass.setHint(R.string.hint_confirm_password);
            et_new_pass.setHint(R.string.hint_new_password);
            et_old_pass.setHint(R.string.hint_old_password);

            et_confirm_pass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            et_new_pass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            et_old_pass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

            FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            et_confirm_pass.setFilters(FilterArray);
            et_new_pass.setFilters(FilterArray);
            et_old_pass.setFilters(FilterArray);
        } else {
            // PIN mode caps entry at 4 characters, and isValid requires exactly 4 with no zero
            // digit: "1234" passes, "1203" fails.
            int maxLength = 4;
            setTitle(R.string.nav_change_pin);
            et_confirm_pass.setHint(R.string.hint_confirm_pin);
            et_new_pass.setHint(R.string.hint_new_pin);
            et_old_pass.setHint(R.string.hint_old_pin);

            //For Numeric
            FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            et_confirm_pass.setFilters(FilterArray);
            et_new_pass.setFilters(FilterArray);
            et_old_pass.setFilters(FilterArray);
            // Numeric input type together with the password transformation method, so the PIN
            // digits are shown masked.
            et_confirm_pass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            et_new_pass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            et_old_pass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            et_confirm_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_new_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_old_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Initialize Views to set to Data variables
     */

    private void initViews() {

        //UI Views
        et_old_pass = (EditText) findViewById(R.id.et_old_pass);
        et_new_pass = (EditText) findViewById(R.id.et_new_pass);
        et_confirm_pass = (EditText) findViewById(R.id.et_confirm_pass);

        //Initialize Dataprovider
        dataProvider = new DataProvider(this);
    }

    /**
     * Action Method on Click of Button Change Password
     *
     * @param view the view
     */

    public void actionChangePassword(View view) {
        try {
            // isValid also copies the trimmed field text into oldPass, newPass and confirmPass, so
            // it must run before the DataProvider calls read those fields.
            if (isValid()) {
                //Change password or pin Based on the Flag setup on Screen Setup Method
                showProgressDialog(getString(R.string.pleaseWait));
                if (isPassword) {
                    dataProvider.changePass(oldPass, newPass);
                } else {
                    dataProvider.changePIN(oldPass, newPass);
                }
            }
        } catch (Exception ex) {
            // If a call throws, no result event will come to dismiss the dialog shown above, so it
            // is dismissed here.
            dismissProgressDialog();
            DebugLogger.Log(ex, "Error in Calling", this.getClass().getSimpleName());
        }
    }

    private boolean isValid() {
        // Values are trimmed, so leading or trailing spaces count neither toward length nor
        // equality, and they are not sent.
        oldPass = et_old_pass.getText().toString().trim();
        newPass = et_new_pass.getText().toString().trim();
        confirmPass = et_confirm_pass.getText().toString().trim();

        boolean valid = false;
        // Checks run in a fixed order: old value, then new, then confirm. The first failure shows
        // one toast, focuses that field and leaves valid false, so later fields are not checked.
        if (StringUtils.isNullOrBlank(oldPass)) {
            if (isPassword)
                makeToast(R.string.enter_old_pass);
            else
                makeToast(R.string.enter_old_pin);
            et_old_pass.requestFocus();
        } else if (isPassword && oldPass.length() < 8) {
            makeToast("Password length should be minimum 8 character..");
            et_old_pass.requestFocus();
        } else if (!isPassword && oldPass.length() != 4) {
            // In PIN mode the length check is exact, so "123" fails here even though its message
            // says "minimum".
            makeToast("Password length should be minimum 4 character..");
            et_old_pass.requestFocus();
        } else if (!isPassword && oldPass.contains("0")) {
            makeToast("Zero is not allowed..");
            et_old_pass.requestFocus();
        } else if (StringUtils.isNullOrBlank(newPass)) {
            if (isPassword)
                makeToast(R.string.enter_new_pass);
            else
                makeToast(R.string.enter_new_pin);
            et_new_pass.requestFocus();
        } else if (isPassword && newPass.length() < 8) {
            makeToast("Password length should be minimum 8 character..");
            et_new_pass.requestFocus();
        } else if (!isPassword && newPass.length() != 4) {
            makeToast("Password length should be minimum 4 character..");
            et_new_pass.requestFocus();
        } else if (!isPassword && newPass.contains("0")) {
            makeToast("Zero is not allowed..");
            et_new_pass.requestFocus();
        } else if (newPass.equals(oldPass)) {
            if (isPassword)
                makeToast(R.string.new_old_not_same);
            else
                makeToast(R.string.new_old_not_same_pin);
            et_new_pass.requestFocus();
        } else if (StringUtils.isNullOrBlank(confirmPass)) {
            if (isPassword)
                makeToast(R.string.enter_confirm_pass);
            else
                makeToast(R.string.enter_confirm_pin);
            et_confirm_pass.requestFocus();
        } else if (isPassword && confirmPass.length() < 8) {
            makeToast("Password length should be minimum 8 character..");
            et_confirm_pass.requestFocus();
        } else if (!isPassword && confirmPass.length() != 4) {
            makeToast("Password length should be minimum 4 character..");
            et_confirm_pass.requestFocus();
        } else if (!isPassword && confirmPass.contains("0")) {
            makeToast("Zero is not allowed..");
            et_confirm_pass.requestFocus();
        } else if (!newPass.equals(confirmPass)) {
            if (isPassword)
                makeToast(R.string.new_confirm_pass_not_same);
            else
                makeToast(R.string.new_confirm_pin_not_same);
            et_confirm_pass.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means results posted while the
        // activity is stopped are not delivered to this instance.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This method will be called when a Basic Operation Event is posted (in the UI thread for convenience).
     *
     * @param result Basic Operation Event Posted on the Event Bus
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BasicOperation.ChangePassword result) {
        // The progress dialog is dismissed first, whatever the outcome.
        dismissProgressDialog();

        if (result.isSuccess) {
            // The message is chosen from isPass carried in the event, not from this activity's
            // isPassword field.
            int msg = (result.isPass) ? R.string.pass_change_success : R.string.pin_change_success;
            AlertDialog.Builder builder = getDialogBuilder();
            builder.setMessage(msg).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Tapping OK opens the home screen; this activity is not finished here.
                    ChangePasswordActivity.this.openHomeScreen();
                }
            }).show();
        } else {
            // showDialogWithOK falls back to a generic message when errorMsg is blank; focus
            // returns to the old value field so the user can retry.
            showDialogWithOK(result.errorMsg);
            et_old_pass.requestFocus();
        }
    }
}
