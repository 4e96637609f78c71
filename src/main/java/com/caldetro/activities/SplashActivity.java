/*
 * Runs the start-up chain as EventBus replies: onCreate asks for the master flags, and each reply
 * handler picks the next request or screen. The flags reply stores the show-ad flag, then asks for
 * an app update, downloads master data when its QA_version differs from the stored FAQ version, or
 * moves on. Moving on fetches the ad when the stored flag allows, otherwise opens the next screen.
 * The handlers get events only while registered, from onStart to onStop.
 */
package com.caldetro.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galvetro.caldetro.R;
import com.caldetro.eventBus.BasicOperation;
import com.caldetro.server.DataProvider;
import com.caldetro.utils.SharePref;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: asks for the master flags, then, as they say, for the master data and the ad,
 * and opens Home for a logged-in member or the login flow for anyone else.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Created in onCreate; each request made through it is answered by one of the onMessageEvent
     * handlers below.
     */
    private DataProvider dataProvider;
    /**
     * The QA_version of the flags, stored as the FAQ version once its master data is stored.
     */
    private String QA_version;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        dataProvider = new DataProvider(getContext());
        // The reply is the MasterFlags event.
        dataProvider.getMasterFlags();
    }

    private void getAdOrOpenNext() {
        // Reads the flag that the flags handler stored just before.
        if (SharePref.getShowAd(getContext())) {
            dataProvider.getAdData();
        } else {
            openNextScreen();
        }
    }

    private void openNextScreen() {
        if (SharePref.getLoggedInStatus(getContext())) {
            openHomeScreen();
            // Only the Home path finishes the splash here.
            finish();
        } else {
            openLoginScreen();
        }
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
    public void onMessageEvent(BasicOperation.MasterFlags result) {
        // A failed flags request ends the chain at the exit dialog.
        if (!result.isSuccess) {
            showErrorDialogWithExit(result.errorMsg);
            return;
        }
        SharePref.setShowAd(getContext(), result.showAd);
        // A non-numeric version throws NumberFormatException here. For example, a server version
        // of 12 against an app version of 11 shows the update dialog and stops the chain.
        if (Integer.parseInt(result.version) > getCurrentAppVersion()) {
            showUpdateAppDialog();
        } else if (!result.QA_version.equals(SharePref.getFAQVersion(getContext()))) {
            // Kept so the MasterData handler can store it once the download succeeds.
            QA_version = result.QA_version;
            dataProvider.getMasters(result.masterFlags);
        } else {
            getAdOrOpenNext();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BasicOperation.MasterData result) {
        // A failed download leaves the stored version unchanged, so the next launch downloads
        // again.
        if (result.isSuccess) {
            SharePref.setFAQVersion(getContext(), QA_version);
        }
        getAdOrOpenNext();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BasicOperation.AdvData result) {
        // The ad reply is not inspected; success or failure leads to the same screen.
        openNextScreen();
    }
}
