/*
 * Defines login, password, master-data and advertising result holders as nested classes, each
 * starting as a failure with an empty message. ChangePassword adds isPass, and MasterFlags adds
 * flag data.
 */
package com.caldetro.eventBus;

import java.util.HashMap;

public interface BasicOperation {
     class Login {
        public boolean isSuccess = false;
        public String errorMsg = "";
    }
     class ForgotPass {
        public boolean isSuccess = false;
        public String errorMsg = "";
    }
    class ChangePassword {
        public boolean isSuccess = false;
        public String errorMsg = "";
        public boolean isPass = false;
    }
    class MasterFlags {
        public boolean isSuccess = false;
        public String errorMsg = "";
        /**
         * Stays null until a result fills it, while the two version strings start empty and showAd
         * starts false.
         */
        public HashMap<String, String> masterFlags;
        public String version="";
        public String QA_version="";
        public boolean showAd=false;
    }
    class MasterData {
        public boolean isSuccess = false;
        public String errorMsg = "";
    }
    class AdvData {
        public boolean isSuccess = false;
        public String errorMsg = "";
    }

}
