/*
 * Groups result holders as classes nested in an interface, which makes them public and static.
 * Each starts with isSuccess false and an empty errorMsg, and some add a payload such as member
 * data, a profile or a loyalty record.
 */
package com.caldetro.eventBus;

import com.caldetro.models.Loyalty;
import com.caldetro.models.MemberDetails;
import com.caldetro.models.ProfileData;
import com.caldetro.models.Statement;

import java.util.ArrayList;

public interface App {

    class CardLost {
        public boolean isSuccess = false;
        public String errorMsg = "";
    }

    class DashBoard {
        public boolean isSuccess = false;
        public String errorMsg = "";
    }

    class PointConversion {
        public MemberDetails memberData;
        public boolean isSuccess = false;
        public String errorMsg = "";
    }

    class PointStatement {
        public boolean isSuccess = false;
        public String errorMsg = "";
        /**
         * The list starts empty rather than null, and isLoyalty starts true.
         */
        public ArrayList<Statement> statementArrayList=new ArrayList<>();
        public boolean isLoyalty=true;

    }

    class UserProfile {
        public ProfileData userProfile;
        public boolean isSuccess = false;
        public String errorMsg = "";
    }

    class RedeemLoyalty {
        public Loyalty loyalty;
        public boolean isSuccess = false;
        public String errorMsg = "";
    }



}
