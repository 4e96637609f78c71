/*
 * Lets a user ask for a password reset by user ID, and offers a button to call. actionSubmit
 * checks the typed ID, then passes it to DataProvider.forgotPass. The result comes back as a
 * BasicOperation.ForgotPass event, which this activity receives only while it is registered on the
 * default EventBus, between onStart and onStop. On success a dialog that cannot be cancelled is
 * shown, and its OK button returns to the previous screen; on failure a toast is shown.
 */
package com.caldetro.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.galvetro.caldetro.R;
import com.caldetro.eventBus.BasicOperation;
import com.caldetro.server.DataProvider;
import com.caldetro.utils.AndroidUtils;
import com.caldetro.utils.DebugLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgotPassActivity  extends BaseActivity{

    private EditText et_userName;
    private String varUserName;
    private DataProvider dataProvider;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);

        et_userName = (EditText)findViewById(R.id.et_userID);
        dataProvider = new DataProvider(this);

    }


    /**
     * Any exception from dialing is caught and logged rather than propagating out of the click
     * handler.
     */
    public void actionCallUs(View view){
        try{
            AndroidUtils.DialNumber(this);
        }
        catch (Exception ex)
        {
            DebugLogger.Log(ex,"Error in Calling",getClass().getSimpleName());
        }
    }

    public void actionSubmit(View view){

        try {
            if(isValid()){
                dataProvider.forgotPass(varUserName);
            }

        }
        catch (Exception ex)
        {
            DebugLogger.Log(ex,"Error in Calling",getClass().getSimpleName());
        }
    }

    /**
     * Copies the field text into varUserName, which actionSubmit then sends. Only an empty string
     * fails; the text is not trimmed, so input made only of spaces passes.
     */
    private boolean isValid(){

        boolean bFlag = true;
        varUserName = et_userName.getText().toString();

        if(varUserName.equals("")){
            bFlag= false;
            makeToast(R.string.empty_username);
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

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the dialog and toast can be shown
     * directly. On success the result's errorMsg text is used as the dialog message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BasicOperation.ForgotPass result) {
        if(result.isSuccess){

            AlertDialog.Builder builder = getDialogBuilder();
            builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id)
                {
                    ForgotPassActivity.this.onBackPressed();
                }
            }).setCancelable(false)
                    .setMessage(result.errorMsg).show();
        }else{
            makeToast(result.errorMsg);
        }
    }
}
