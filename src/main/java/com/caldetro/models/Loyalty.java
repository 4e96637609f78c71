/*
 * Groups a set of loyalty-point settings as plain text values. Unlike the record classes beside
 * it, it does not extend SugarRecord, so it has no database row of its own and lives only as long
 * as the object is referenced. Each field defaults to the empty string and is read and written
 * only through its getter and setter.
 */
package com.caldetro.models;

public class Loyalty {
    /**
     * Numeric-looking values such as this one are held as text, so callers must parse them before
     * doing any arithmetic.
     */
    private String point_award_value = "";
    private String point_redemption_value = "";
    private String epurse_commission = "";
    private String loyalty_award = "";
    private String loyalty_locked = "";
    private String min_loyalty_points_redeem = "";
    private String loyalty_redeem = "";

    public String getPoint_award_value(){
        return point_award_value;
    }
    public void setPoint_award_value(String point_award_value){
        this.point_award_value = point_award_value;
    }
    public String getPoint_redemption_value(){
        return point_redemption_value;
    }
    public void setPoint_redemption_value(String point_redemption_value){
        this.point_redemption_value = point_redemption_value;
    }
    public String getEpurse_commission(){
        return epurse_commission;
    }
    public void setEpurse_commission(String epurse_commission){
        this.epurse_commission = epurse_commission;
    }
    public String getLoyalty_award(){
        return loyalty_award;
    }
    public void setLoyalty_award(String loyalty_award){
        this.loyalty_award = loyalty_award;
    }
    public String getLoyalty_locked(){
        return loyalty_locked;
    }
    public void setLoyalty_locked(String loyalty_locked){
        this.loyalty_locked = loyalty_locked;
    }
    public String getMin_loyalty_points_redeem(){
        return min_loyalty_points_redeem;
    }
    public void setMin_loyalty_points_redeem(String min_loyalty_points_redeem){
        this.min_loyalty_points_redeem = min_loyalty_points_redeem;
    }
    public String getLoyalty_redeem(){
        return loyalty_redeem;
    }
    public void setLoyalty_redeem(String loyalty_redeem){
        this.loyalty_redeem = loyalty_redeem;
    }
}
