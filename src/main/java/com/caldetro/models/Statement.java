/*
 * Holds one statement line, with annotations that let Gson map JSON keys onto it. It does not
 * extend SugarRecord, so it is not persisted by itself.
 */
package com.caldetro.models;

import com.google.gson.annotations.SerializedName;

public class Statement {
    private String transaction_date = "";
    private String transaction_no = "";
    /**
     * Gson fills this field from either purchase_amt or transaction_type, so one class reads two
     * response shapes; if both keys appear, the one read last wins.
     */
    @SerializedName(value = "purchase_amt", alternate = {"transaction_type"})
    private String purchase_amt = "";
    /**
     * Likewise, this field is filled from either points_awarded or purse_amount.
     */
    @SerializedName(value = "points_awarded", alternate = {"purse_amount"})
    private String points_awarded = "";

    public String getTransaction_date(){
        return transaction_date;
    }
    public void setTransaction_date(String transaction_date){
        this.transaction_date = transaction_date;
    }
    public String getTransaction_no(){
        return transaction_no;
    }
    public void setTransaction_no(String transaction_no){
        this.transaction_no = transaction_no;
    }
    public String getPurchase_amt(){
        return purchase_amt;
    }
    public void setPurchase_amt(String purchase_amt){
        this.purchase_amt = purchase_amt;
    }
    public String getPoints_awarded(){
        return points_awarded;
    }
    public void setPoints_awarded(String points_awarded){
        this.points_awarded = points_awarded;
    }
}
