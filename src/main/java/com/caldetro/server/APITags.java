/*
 * Holds the constants shared by the request and parse code. Methods holds the names passed to
 * FetchJson that also label CheckJSON's switch, and the rest are JSON keys read from replies.
 */
package com.caldetro.server;

public interface APITags {

    /**
     * These must stay distinct compile-time string constants, because CheckJSON uses them as
     * switch case labels.
     */
    interface Methods {
        String Login = "login";
        String ForgotPass = "forgotpswd";
        String ChangePass = "changepswd";
        String ChangePIN = "changepin";
        String MasterDataFlags = "androidMasterFlag";
        String MasterData = "androidMasterdata";
        String DashBoard = "Dashboard";
        String AdvAPI = "androidaddata";
        String CardLostRequest = "cardlostrequest";
        String RedeemLoyalty = "redeemloyalty";
        String PointConversion = "pointconversion";
        String UserProfile = "userprofile";
        String ePurseStatement = "ePurseStatement";
        String LoyaltyStatement = "loyaltyStatement";
    }

    /**
     * CheckJSON treats an errorflag of "0" as success and, on success, prefers the "message" text
     * over "errormessage".
     */
    String ERROR_FLAG = "errorflag";
    String ERROR_MSG = "errormessage";
    String MSG = "message";

    /**
     * Keys of the master-flag reply. A missing app_version or QA_version is replaced by "1" when
     * parsed.
     */
    interface Versions {
        String app = "app_version";
        String QA_version = "QA_version";
        String showAd = "showad";
        String app_url = "app_download_url";
    }

    interface MasterData {
        String QA_data = "QA_data";
        String Call_us = "Call_us";
    }

    String user_data = "user_data";
    String CATEGORY_DATA = "pop_seed_cat";
    String SEED_DATA = "seed_data";
    String AdvData = "ad_data";
    String username = "username";
    String EMP_DATA = "emp_data";
    String member_data = "member_data";
    String offer_data = "offer_data";
    String statement = "Statement";
}
