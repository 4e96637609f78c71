/*
 * Holds one member's profile and balances as text. By extending SugarRecord, it can be persisted
 * as a row in the local database, with one column per field. Setters overwrite fields one at a
 * time with no validation, and getters return the empty string for anything never set.
 */
package com.caldetro.models;

import com.orm.SugarRecord;

public class MemberDetails extends SugarRecord {
    private String member_name = "";
    private String member_code = "";
    /**
     * The three balances are stored as text exactly as supplied, so no rounding or numeric range
     * is enforced here.
     */
    private String balance_epurse_money = "";
    private String balance_epurse_redem = "";
    private String loyalty_balance = "";
    private String member_type = "";
    /**
     * The expiry date is likewise a string in whatever format was set, so comparing it to the
     * current date needs parsing first.
     */
    private String date_expiry = "";
    private String card_no = "";
    private String dashboardmsg = "";

    public String getMember_name(){
        return member_name;
    }
    public void setMember_name(String member_name){
        this.member_name = member_name;
    }
    public String getMember_code(){
        return member_code;
    }
    public void setMember_code(String member_code){
        this.member_code = member_code;
    }
    public String getBalance_epurse_money(){
        return balance_epurse_money;
    }
    public void setBalance_epurse_money(String balance_epurse_money){
        this.balance_epurse_money = balance_epurse_money;
    }
    public String getBalance_epurse_redem(){
        return balance_epurse_redem;
    }
    public void setBalance_epurse_redem(String balance_epurse_redem){
        this.balance_epurse_redem = balance_epurse_redem;
    }
    public String getLoyalty_balance(){
        return loyalty_balance;
    }
    public void setLoyalty_balance(String loyalty_balance){
        this.loyalty_balance = loyalty_balance;
    }
    public String getMember_type(){
        return member_type;
    }
    public void setMember_type(String member_type){
        this.member_type = member_type;
    }
    public String getDate_expiry(){
        return date_expiry;
    }
    public void setDate_expiry(String date_expiry){
        this.date_expiry = date_expiry;
    }
    public String getCard_no(){
        return card_no;
    }
    public void setCard_no(String card_no){
        this.card_no = card_no;
    }
    public String getDashboardmsg(){
        return dashboardmsg;
    }
    /**
     * Accepts null, which then replaces the empty-string default.
     */
    public void setDashboardmsg(String dashboardmsg){
        this.dashboardmsg = dashboardmsg;
    }
}
