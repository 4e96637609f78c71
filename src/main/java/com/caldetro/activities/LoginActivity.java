/*
 * Sign-in screen with a save-password option, an advertisement read from the local database, and
 * links to call, forgot-password and FAQ screens. actionLogin checks the fields and sends the
 * credentials to DataProvider.login behind a progress dialog. The BasicOperation.Login reply is
 * received on the main thread while the activity is registered, between onStart and onStop. On
 * success it saves the card number and login state to SharePref and opens the home screen. The
 * save-password flag in SharePref decides whether the fields are pre-filled and whether the
 * password is stored.
 */
package com.caldetro.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galvetro.caldetro.R;
import com.caldetro.db.DbHelper;
import com.caldetro.eventBus.BasicOperation;
import com.caldetro.models.AdvData;
import com.caldetro.server.DataProvider;
import com.caldetro.utils.AndroidUtils;
import com.caldetro.utils.DebugLogger;
import com.caldetro.utils.NetworkUtils;
import com.caldetro.utils.SharePref;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    private EditText et_userName,et_pass;
    private String varUserName,varPassword;
    private CheckBox cb_save_password;
    /**
     * Stays null when no ad is stored or reading it throws; actionAddShow then returns without
     * doing anything.
     */
    private AdvData advData;

    private DataProvider dataProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initViews();

    }

    private void initViews() {
        dbHelper = new DbHelper();
        cb_save_password = (CheckBox)findViewById(R.id.cb_save_password);
        et_userName = (EditText)findViewById(R.id.et_username);
        et_pass = (EditText)findViewById(R.id.et_pass);
        dataProvider = new DataProvider(getContext());
        // Whether the ad is shown comes from the SharePref flag, whether or not ad data exists. A
        // failure while reading ad data is logged and leaves advData null.
        showHideAdv(SharePref.getShowAd(getContext()));
        try {
            advData = dbHelper.getAdvData();
            if(advData!=null){
                setAdvDataAndActions(advData);
            }
        }
        catch (Exception ex){
            DebugLogger.Log(ex);
        }
        cb_save_password.setChecked(SharePref.getSavePassword(getContext()));
        // Fields are pre-filled from SharePref only when saving is on; otherwise both are cleared.
        if (SharePref.getSavePassword(getContext())) {
            et_userName.setText(SharePref.getCardNo(getContext()));
            et_pass.setText(SharePref.getPassword(getContext()));
        } else {
            et_pass.setText("");
            et_userName.setText("");
        }
    }

    /**
     * The flag is saved at once on each tap, and it decides what password is stored after the next
     * successful login.
     */
    public void actionCheck(View v) {
        if (((CheckBox) v).isChecked()) {
            SharePref.setSavePassword(getContext(),true);
        } else {
            SharePref.setSavePassword(getContext(),false);
        }
    }

    public void actionCall(View view) {
        AndroidUtils.DialNumber(getContext());
    }

    public void actionAddShow(View view) {
        if (advData == null)
            return;
        // "video", "expend" and any type not listed do nothing.
        switch (advData.getAdtype()){
            case "webview":
                NetworkUtils.openBrowser(getContext(),advData.getAdweburl());
                break;
            case "sms":
                AndroidUtils.sendSMS(getContext(),advData.getAdsmsno(),advData.getAdsmstext());
                break;
            case "email":
                AndroidUtils.sendEmail(getContext(),advData.getAdemailid(),advData.getAdemailtext());
                break;
            case "video":
            case "expend":
            default:
                break;

        }
    }

    public void actionLogin(View view){

        try {
            if(isValid()){
                showProgressDialog(getString(R.string.pleaseWait));
                dataProvider.login(varUserName,varPassword);
            }

        }
        catch (Exception ex)
        {
            DebugLogger.Log(ex,"Error in Calling",getClass().getSimpleName());
        }
    }

    public void actionForgotPass(View view) {
        try {
            openForgotPasswordScreen();
        } catch (Exception ex) {
            DebugLogger.Log(ex, "Error in Calling", getClass().getSimpleName());
        }
    }

    public void actionFAQ(View view) {
        openFAQs();
    }

    /**
     * Both values are trimmed before the empty check, so input made only of spaces is rejected,
     * and the trimmed values are the ones sent and later saved. The user name is checked first, so
     * only one toast appears and focus moves to the first empty field.
     */
    private boolean isValid(){

        boolean bFlag = true;
        varUserName = et_userName.getText().toString().trim();
        varPassword = et_pass.getText().toString().trim();
        if(varUserName.equals("")){
            bFlag= false;
            makeToast(R.string.empty_username);
            et_userName.requestFocus();
        }
        else if(varPassword.equals("")) {
            bFlag = false;
            makeToast(R.string.empty_pass);
            et_pass.requestFocus();
        }

        return bFlag;
    }

    //****************************************** Event Bus ************************************************************//
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BasicOperation.Login result) {
        dismissProgressDialog();
        if(result.isSuccess){
            SharePref.setCardNo(getContext(),varUserName);
            // When saving is off, an empty string replaces any stored password.
            SharePref.setPassword(getContext(),SharePref.getSavePassword(getContext()) ? varPassword : "");
            SharePref.setLoggedInStatus(getContext(), true);
            openHomeScreen();
            // finish removes the login screen from the back stack, so Back from the home screen
            // does not return here.
            finish();
        }else{
            showErrorDialogWithExitCancel(result.errorMsg,R.string.ok);
        }
    }
}
