package com.caldetro.models;

import com.orm.SugarRecord;

/**
 * Sugar ORM record filled by Gson from QA_data. type is one of Tags.LookUpType; FAQ items carry
 * the question in shortDescription and the answer in longDescription. The drawer builds its
 * entries from this class too, with an icon resource id or URL in iconURLID.
 */
public class LookUpItem extends SugarRecord {
    private String type = "";
    private String shortDescription = "";
    private String longDescription = "";
    private String iconURLID = "";
    private boolean isURL = false;

    public void setType(String type){
        this.type = type;
    }
    public String getShortDescription(){
        return shortDescription;
    }
    public void setShortDescription(String shortDescription){
        this.shortDescription = shortDescription;
    }
    public String getLongDescription(){
        return longDescription;
    }
    public String getIconURLID(){
        return iconURLID;
    }
    public void setIconURLID(String iconURLID){
        this.iconURLID = iconURLID;
    }
    public boolean isURL(){
        return isURL;
    }
    public void setURL(boolean isURL){
        this.isURL = isURL;
    }
}
