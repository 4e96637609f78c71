/*
 * Forwards each call one to one to the APIHelper it creates, adding no logic and no state of its
 * own. The reply to each call is posted on the EventBus, so a caller has to subscribe to the
 * matching event to see a result.
 */
package com.caldetro.server;

import android.content.Context;

import java.util.HashMap;

/**
 * The public face of APIHelper for the activities. Each call hands on to APIHelper, whose reply
 * arrives as an event on the EventBus.
 */
public class DataProvider {

    /**
     * One helper per provider, built with the context passed to the constructor.
     */
    private final APIHelper apiHelper;

    public DataProvider(Context context) {
        apiHelper = new APIHelper(context);
    }

    public void login(String varUserName, String varPassword) {
        apiHelper.login(varUserName, varPassword);
    }

    public void forgotPass(String varUserName) {
        apiHelper.forgotPass(varUserName);
    }

    public void changePass(String varOldPass, String varNewPass) {
        apiHelper.changePass(varOldPass, varNewPass);
    }

    public void changePIN(String varOldPass, String varNewPass) {
        apiHelper.changePIN(varOldPass, varNewPass);
    }

    public void getMasterFlags() {
        apiHelper.getMasterFlags();
    }

    /**
     * SplashActivity passes the map from the MasterFlags reply.
     */
    public void getMasters(HashMap<String, String> masterFlags) {
        apiHelper.getMasters(masterFlags);
    }

    public void getAdData() {
        apiHelper.getAdData();
    }

    public void getDashBoardData() {
        apiHelper.getDashBoardData();
    }

    public void cardLostConfirmation() {
        apiHelper.cardLostConfirmation();
    }

    public void getRedeemLoyalty() {
        apiHelper.getRedeemLoyalty();
    }

    public void redeemLoyalty(int redeemPoints) {
        apiHelper.redeemLoyalty(redeemPoints);
    }

    public void getProfile() {
        apiHelper.getProfile();
    }

    /**
     * Both dates and the flag go through as given.
     */
    public void getStatement(String s_date, String e_date, boolean isLoyalty) {
        apiHelper.getStatement(s_date, e_date, isLoyalty);
    }
}
