/*
 * Wraps the app's server calls: each request method builds a JSON body, records its method name in
 * selectedParam and hands the body to the shared FetchJson instance through getJson, which first
 * registers this object on the default EventBus. The reply comes back as an APIResult event on the
 * main thread, and onMessageEvent unregisters before passing it to CheckJSON. CheckJSON reduces
 * the reply to a success flag and message and routes it by method name to one parse method. Each
 * parse method may cache data through DbHelper or SharePref and ends by posting a typed result
 * event. A later call overwrites selectedParam, so only the most recent request's name is used to
 * route a reply.
 */
package com.caldetro.server;

import android.content.Context;

import com.galvetro.caldetro.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caldetro.application.Config;
import com.caldetro.db.DbHelper;
import com.caldetro.eventBus.APIResult;
import com.caldetro.eventBus.App;
import com.caldetro.eventBus.BasicOperation;
import com.caldetro.models.AdvData;
import com.caldetro.models.LookUpItem;
import com.caldetro.models.Loyalty;
import com.caldetro.models.MemberDetails;
import com.caldetro.models.Offers;
import com.caldetro.models.ProfileData;
import com.caldetro.models.Statement;
import com.caldetro.utils.DebugLogger;
import com.caldetro.utils.SharePref;
import com.caldetro.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import static com.caldetro.server.APITags.Methods.*;

public class APIHelper {

    private final Context context;
    private final DbHelper dbHelper;

    /**
     * Taken from FetchJson.getInstance(), so every helper sends through the same FetchJson object.
     */
    private FetchJson fetchJson;
    /**
     * Holds the method name of the latest request and is read when the reply arrives. While it is
     * still empty, no switch case in CheckJSON matches and a reply would be dropped without
     * posting anything.
     */
    private String selectedParam = "";

    /**
     * Sets the static FetchJson.baseURL each time a helper is built, so every instance sends its
     * requests to Config.BaseURL.
     */
    APIHelper(Context context) {
        this.context = context;
        dbHelper = new DbHelper();
        if (fetchJson == null) {
            fetchJson = FetchJson.getInstance();
            FetchJson.baseURL = Config.BaseURL;
        }
    }

    /**
     * The stored FCM token and a fixed "android" platform value go with the credentials. A failed
     * put is only printed, and the request is still sent with the fields added so far.
     */
    void login(String varUserName, String varPassword) {

        JSONObject jsonLogin = new JSONObject();
        try {
            jsonLogin.put("cardnumber", varUserName);
            jsonLogin.put("password", varPassword);
            jsonLogin.put("fcmtoken", SharePref.getFCMToken(context));
            jsonLogin.put("platform", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        selectedParam = Login;
        getJson(jsonLogin, Login);
    }

    /**
     * The card number comes from SharePref rather than from a parameter, so one must already be
     * stored in preferences. The reply goes through parseChangePassData with isPass set to true.
     */
    void changePass(String varOldPass, String varNewPass) {
        JSONObject json = new JSONObject();
        try {
            json.put("cardnumber", SharePref.getCardNo(context));
            json.put("oldPassword", varOldPass);
            json.put("newPassword", varNewPass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        selectedParam = ChangePass;
        getJson(json, ChangePass);
    }

    /**
     * Same body shape as changePass but with PIN keys. The reply shares parseChangePassData, with
     * isPass false telling the two apart.
     */
    void changePIN(String varOldPass, String varNewPass) {
        JSONObject json = new JSONObject();
        try {
            json.put("cardnumber", SharePref.getCardNo(context));
            json.put("oldPin", varOldPass);
            json.put("newPin", varNewPass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        selectedParam = ChangePIN;
        getJson(json, ChangePIN);
    }

    /**
     * Sends an empty body. parseMasterDataFlags reads the version, ad and download-url fields from
     * the reply.
     */
    void getMasterFlags() {
        selectedParam = MasterDataFlags;
        JSONObject json = new JSONObject();
        getJson(json, MasterDataFlags);
    }

    void getAdData() {
        selectedParam = AdvAPI;
        JSONObject json = new JSONObject();
        getJson(json, AdvAPI);
    }

    /**
     * Every map entry becomes a string field of the body, so {QA_version=3} is sent as
     * {"QA_version":"3"}. An empty map sends an empty object.
     */
    void getMasters(HashMap<String, String> masterFlags) {
        JSONObject json = new JSONObject();
        try {
            Set<String> allKeys = masterFlags.keySet();
            for (String key : allKeys) {
                json.put(key, masterFlags.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        selectedParam = MasterData;
        getJson(json, MasterData);
    }

    /**
     * On success the reply replaces the cached member details and offers in the database.
     */
    void getDashBoardData() {
        selectedParam = DashBoard;
        JSONObject json = new JSONObject();
        try {
            json.put("cardnumber", SharePref.getCardNo(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getJson(json, DashBoard);
    }

    /**
     * Sends only the given id under "userid". The reply yields nothing beyond a success flag and
     * message.
     */
    void forgotPass(String varUserName) {
        JSONObject json = new JSONObject();
        try {
            json.put("userid", varUserName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        selectedParam = ForgotPass;
        getJson(json, ForgotPass);
    }

    void cardLostConfirmation() {
        JSONObject json = new JSONObject();
        try {
            json.put("cardnumber", SharePref.getCardNo(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        selectedParam = CardLostRequest;
        getJson(json, CardLostRequest);
    }

    /**
     * Sends an empty body. parseRedeemLoyalty maps the whole reply object onto Loyalty.
     */
    void getRedeemLoyalty() {
        JSONObject json = new JSONObject();
        selectedParam = RedeemLoyalty;
        getJson(json, RedeemLoyalty);
    }

    /**
     * The points are sent as a string, so 250 goes out as "250".
     */
    void redeemLoyalty(int redeemPoints) {
        JSONObject json = new JSONObject();
        try {
            json.put("cardnumber", SharePref.getCardNo(context));
            json.put("points", String.valueOf(redeemPoints));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        selectedParam = PointConversion;
        getJson(json, PointConversion);
    }

    void getProfile() {
        JSONObject json = new JSONObject();
        try {
            json.put("cardnumber", SharePref.getCardNo(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        selectedParam = UserProfile;
        getJson(json, UserProfile);
    }

    /**
     * The date range is added only when both dates are non-blank; if either is missing, neither
     * key is sent. isLoyalty picks the method name, and that name also decides the isLoyalty flag
     * on the posted result.
     */
    void getStatement(String s_date, String e_date, boolean isLoyalty) {
        JSONObject json = new JSONObject();
        try {

            json.put("cardnumber", SharePref.getCardNo(context));

            if (!StringUtils.isNullOrBlank(s_date) && !StringUtils.isNullOrBlank(e_date)) {
                json.put("s_date", s_date);
                json.put("e_date", e_date);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isLoyalty) {
            selectedParam = LoyaltyStatement;
            getJson(json, LoyaltyStatement);
        } else {
            selectedParam = ePurseStatement;
            getJson(json, ePurseStatement);
        }
    }

    /**
     * Registration has to happen before the request so the APIResult reply can reach
     * onMessageEvent. The isRegistered check is needed because EventBus throws when an object
     * registers twice.
     */
    private void getJson(JSONObject json, String Param) {

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        fetchJson.getPostData(json, Param, null);

    }

    private void getQueryString(String url) {

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        fetchJson.getGETData(url);
    }

    /**
     * Turns a reply into a flag and message. A null reply gives server_error. An errorflag of "0"
     * is success, with the message read from "message" and falling back to "errormessage". Any
     * other flag is failure with "errormessage". A reply without errorflag gives
     * invalid_structure_error. For example, {"errorflag":"1","errormessage":"Card blocked"} yields
     * false with "Card blocked". {"errorflag":"0"} with neither message key throws, so it ends as
     * false with parse_error.
     */
    private void CheckJSON(JSONObject resultJson, String Param) {

        boolean isSuccess;
        String errorMsg;

        try {
            // Server not responded
            if (resultJson == null) {
                isSuccess = false;
                errorMsg = context.getString(R.string.server_error);
            } else if (resultJson.has(APITags.ERROR_FLAG)) {

                if (resultJson.getString(APITags.ERROR_FLAG).equals("0")) {
                    isSuccess = true;

                    if (resultJson.has(APITags.MSG))
                        errorMsg = resultJson.getString(APITags.MSG);
                    else
                        errorMsg = resultJson.getString(APITags.ERROR_MSG);

                } else {
                    isSuccess = false;
                    errorMsg = resultJson.getString(APITags.ERROR_MSG);
                }

            } else {
                isSuccess = false;
                errorMsg = context.getString(R.string.invalid_structure_error);
            }
        } catch (Exception ex) {
            DebugLogger.Log(ex);
            isSuccess = false;
            errorMsg = context.getString(R.string.parse_error);
        }

        // Several parsers receive the raw reply even when isSuccess is false or the reply is null,
        // so they must survive missing fields.
        switch (Param) {
            case Login:
                parseLoginData(resultJson, isSuccess, errorMsg);
                break;
            case ForgotPass:
                parseForgotPassData(isSuccess, errorMsg);
                break;
            case ChangePass:
                parseChangePassData(isSuccess, errorMsg, true);
                break;
            case ChangePIN:
                parseChangePassData(isSuccess, errorMsg, false);
                break;
            case MasterDataFlags:
                parseMasterDataFlags(resultJson, isSuccess, errorMsg);
                break;
            case MasterData:
                parseMasterData(resultJson, isSuccess);
                break;
            case AdvAPI:
                parseAdvData(resultJson, isSuccess);
                break;
            case DashBoard:
                parseDashBoard(resultJson, isSuccess, errorMsg);
                break;
            case CardLostRequest:
                parseCardLostRequest(resultJson, isSuccess, errorMsg);
                break;
            case RedeemLoyalty:
                parseRedeemLoyalty(resultJson, isSuccess, errorMsg);
                break;
            case PointConversion:
                parsePointConversion(resultJson, isSuccess, errorMsg);
                break;
            case UserProfile:
                parseUserProfile(resultJson, isSuccess, errorMsg);
                break;
            case ePurseStatement:
                parseStatement(resultJson, isSuccess, errorMsg, false);
                break;
            case LoyaltyStatement:
                parseStatement(resultJson, isSuccess, errorMsg, true);
                break;
        }
    }

    /**
     * The list is filled from the "Statement" array. If that array is absent or the reply is null,
     * the exception is logged, the list field keeps its default, and the event is still posted
     * with the flag and message.
     */
    private void parseStatement(JSONObject resultJson, boolean isSuccess, String errorMsg, boolean isLoyalty) {
        App.PointStatement pointStatement = new App.PointStatement();
        pointStatement.isSuccess = isSuccess;
        pointStatement.errorMsg = errorMsg;
        pointStatement.isLoyalty = isLoyalty;

        try {
            Type listType = new TypeToken<ArrayList<Statement>>() {
            }.getType();
            pointStatement.statementArrayList = new Gson().fromJson(resultJson.getJSONArray(APITags.statement).toString(), listType);
        } catch (Exception e) {
            DebugLogger.Log(e);
        }

        EventBus.getDefault().post(pointStatement);
    }

    /**
     * Only the first element of user_data is mapped to ProfileData; any further elements are
     * ignored.
     */
    private void parseUserProfile(JSONObject resultJson, boolean isSuccess, String errorMsg) {
        App.UserProfile userProfile = new App.UserProfile();
        userProfile.isSuccess = isSuccess;
        userProfile.errorMsg = errorMsg;

        try {
            userProfile.userProfile = new Gson().fromJson(resultJson.getJSONArray(APITags.user_data).get(0).toString(), ProfileData.class);
        } catch (Exception e) {
            DebugLogger.Log(e);
        }

        EventBus.getDefault().post(userProfile);
    }

    /**
     * The first member_data entry of the reply is mapped into the event as MemberDetails.
     */
    private void parsePointConversion(JSONObject resultJson, boolean isSuccess, String errorMsg) {
        App.PointConversion pointConversion = new App.PointConversion();
        pointConversion.isSuccess = isSuccess;
        pointConversion.errorMsg = errorMsg;

        try {
            pointConversion.memberData = new Gson().fromJson(resultJson.getJSONArray(APITags.member_data).get(0).toString(), MemberDetails.class);
        } catch (Exception e) {
            DebugLogger.Log(e);
        }

        EventBus.getDefault().post(pointConversion);
    }

    /**
     * Only the flag and message are forwarded; the reply body is not read.
     */
    private void parseCardLostRequest(JSONObject resultJson, boolean isSuccess, String msg) {
        App.CardLost cardLost = new App.CardLost();
        cardLost.isSuccess = isSuccess;
        cardLost.errorMsg = msg;
        EventBus.getDefault().post(cardLost);
    }

    /**
     * The whole reply object, including its flag and message keys, is mapped onto Loyalty. A null
     * reply throws, which is logged, and the event is posted without loyalty data.
     */
    private void parseRedeemLoyalty(JSONObject resultJson, boolean isSuccess, String msg) {
        App.RedeemLoyalty redeemLoyalty = new App.RedeemLoyalty();
        redeemLoyalty.isSuccess = isSuccess;
        try {
            redeemLoyalty.errorMsg = msg;
            redeemLoyalty.loyalty = new Gson().fromJson(resultJson.toString(), Loyalty.class);
        } catch (Exception e) {
            DebugLogger.Log(e);
        }
        EventBus.getDefault().post(redeemLoyalty);
    }

    /**
     * The ad table is cleared only after the first ad_data entry parses, and then the new ad is
     * stored. Any failure, whether a server error or a parse or database exception, turns the
     * show-ad preference off. isSuccess is set only in the try/catch path, and errorMsg is not
     * forwarded.
     */
    private void parseAdvData(JSONObject resultJson, boolean isSuccess) {
        BasicOperation.AdvData advData = new BasicOperation.AdvData();
        if (isSuccess) {
            try {
                AdvData objAdvData = new Gson().fromJson(resultJson.getJSONArray(APITags.AdvData).get(0).toString(), AdvData.class);
                dbHelper.deleteAdvData();
                dbHelper.insertAdvData(objAdvData);
                advData.isSuccess = true;
            } catch (Exception e) {
                advData.isSuccess = false;
                SharePref.setShowAd(context, false);
                DebugLogger.Log(e);
            }
        } else {
            SharePref.setShowAd(context, false);
        }
        EventBus.getDefault().post(advData);
    }

    /**
     * Member details are replaced before offers are parsed, so an error in offer_data can leave
     * the new member row stored alongside the old offers. When the server reports failure, nothing
     * is cached and isSuccess keeps App.DashBoard's default.
     */
    private void parseDashBoard(JSONObject resultJson, boolean isSuccess, String errorMsg) {
        App.DashBoard dashBoard = new App.DashBoard();
        dashBoard.errorMsg = errorMsg;
        if (isSuccess) {
            try {
                MemberDetails memberDetails = new Gson().fromJson(resultJson.getJSONArray(APITags.member_data).get(0).toString(), MemberDetails.class);
                dbHelper.deleteMemberData();
                dbHelper.insertMemberData(memberDetails);

                Type listType = new TypeToken<ArrayList<Offers>>() {
                }.getType();
                ArrayList<Offers> offerList = new Gson().fromJson(resultJson.getJSONArray(APITags.offer_data).toString(), listType);
                dbHelper.deleteOffers();
                dbHelper.insertOffers(offerList);
                dashBoard.isSuccess = true;
            } catch (Exception e) {
                dashBoard.isSuccess = false;
                e.printStackTrace();
            }
        }
        EventBus.getDefault().post(dashBoard);
    }

    /**
     * A missing app_version or QA_version defaults to "1". QA_version is put into the map only
     * when the reply has it, so the map is empty otherwise. showAd keeps its default when absent,
     * and app_download_url is saved to preferences only when present.
     */
    private void parseMasterDataFlags(JSONObject resultJson, boolean isSuccess, String errorMsg) {

        BasicOperation.MasterFlags masterFlagsAPIResult = new BasicOperation.MasterFlags();
        masterFlagsAPIResult.isSuccess = isSuccess;
        masterFlagsAPIResult.errorMsg = errorMsg;
        HashMap<String, String> stringHashMap = new HashMap<>();

        if (isSuccess) {
            try {
                if (resultJson.has(APITags.Versions.app))
                    masterFlagsAPIResult.version = resultJson.getString(APITags.Versions.app);
                else
                    masterFlagsAPIResult.version = "1";

                if (resultJson.has(APITags.Versions.QA_version)) {
                    masterFlagsAPIResult.QA_version = resultJson.getString(APITags.Versions.QA_version);
                    stringHashMap.put(APITags.Versions.QA_version, masterFlagsAPIResult.QA_version);
                } else
                    masterFlagsAPIResult.QA_version = "1";

                if (resultJson.has(APITags.Versions.showAd)) {
                    masterFlagsAPIResult.showAd = resultJson.getBoolean(APITags.Versions.showAd);
                }
                if (resultJson.has(APITags.Versions.app_url)) {
                    SharePref.setNewAppUrl(context, resultJson.getString(APITags.Versions.app_url));
                }

                masterFlagsAPIResult.isSuccess = true;
                masterFlagsAPIResult.masterFlags = stringHashMap;
            } catch (Exception e) {
                masterFlagsAPIResult.isSuccess = false;
                e.printStackTrace();
            }
        }
        EventBus.getDefault().post(masterFlagsAPIResult);
    }

    /**
     * Call_us is read first and is required, so a reply without it fails the whole parse before
     * the lookups. Lookup items are replaced only when QA_data is non-empty, so an empty array
     * keeps the previously cached items.
     */
    private void parseMasterData(JSONObject resultJson, boolean isSuccess) {

        BasicOperation.MasterData masterData = new BasicOperation.MasterData();
        if (isSuccess) {
            try {
                SharePref.setCallNumber(context, resultJson.getString(APITags.MasterData.Call_us));
                Type listType = new TypeToken<ArrayList<LookUpItem>>() {
                }.getType();
                ArrayList<LookUpItem> lookUpItems = new Gson().fromJson(resultJson.getJSONArray(APITags.MasterData.QA_data).toString(), listType);

                if (lookUpItems.size() > 0) {
                    dbHelper.deleteLookUpItems();
                    dbHelper.insertLookUpItems(lookUpItems);
                }
                masterData.isSuccess = true;

            } catch (Exception e) {
                masterData.isSuccess = false;
                e.printStackTrace();
            }
        }
        EventBus.getDefault().post(masterData);
    }

    private void parseForgotPassData(boolean isSuccess, String errorMsg) {

        BasicOperation.ForgotPass forgotPassAPIResult = new BasicOperation.ForgotPass();
        forgotPassAPIResult.isSuccess = isSuccess;
        forgotPassAPIResult.errorMsg = errorMsg;
        EventBus.getDefault().post(forgotPassAPIResult);
    }

    /**
     * The username is saved whenever the reply contains it, even if errorflag marked the login as
     * failed.
     */
    private void parseLoginData(JSONObject resultJson, boolean isSuccess, String errorMsg) {

        BasicOperation.Login loginAPIResult = new BasicOperation.Login();
        loginAPIResult.isSuccess = isSuccess;
        loginAPIResult.errorMsg = errorMsg;

        if (resultJson != null && resultJson.has(APITags.username)) {
            try {
                SharePref.setUserName(context, resultJson.getString(APITags.username));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        EventBus.getDefault().post(loginAPIResult);
    }

    /**
     * Password and PIN changes post the same event type; isPass tells subscribers which one
     * finished.
     */
    private void parseChangePassData(boolean isSuccess, String errorMsg, boolean isPass) {
        BasicOperation.ChangePassword changePassAPIResult = new BasicOperation.ChangePassword();
        changePassAPIResult.isSuccess = isSuccess;
        changePassAPIResult.errorMsg = errorMsg;
        changePassAPIResult.isPass = isPass;
        EventBus.getDefault().post(changePassAPIResult);
    }

    /**
     * Delivered on the main thread. Unregistering first means each registration handles exactly
     * one reply. A failed transport passes null, so CheckJSON reports server_error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(APIResult result) {

        EventBus.getDefault().unregister(this);
        if (result.isSuccess)
            CheckJSON(result.jsonObject, selectedParam);
        else
            CheckJSON(null, selectedParam);
    }
}
