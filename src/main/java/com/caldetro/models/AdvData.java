/*
 * Holds one advertisement's data as text fields. By extending Sugar ORM's SugarRecord, it can be
 * saved to and loaded from the local SQLite database, with each non-static field becoming a
 * column. Callers fill it through the setters and can persist it with the inherited save(). Every
 * field starts as the empty string, so a getter returns null only after its setter was passed
 * null.
 */
package com.caldetro.models;

import com.orm.SugarRecord;

public class AdvData extends SugarRecord {
    /**
     * This identifier is kept as text, alongside and separate from the numeric id that SugarRecord
     * manages for the row.
     */
    private String adid = "";
    private String adtitle = "";
    private String addisc = "";
    private String adimage = "";
    private String adtype = "";
    private String adweburl = "";
    private String adsmstext = "";
    private String ademailtext = "";
    private String adsmsno = "";
    private String ademailid = "";
    private String adexpandimage = "";
    private String advideourl = "";
    /**
     * StartDate and EndDate are plain strings with no format check, so any comparison by date
     * needs the caller to parse them first.
     */
    private String StartDate = "";
    private String EndDate = "";

    public String getAdid(){
        return adid;
    }
    public void setAdid(String adid){
        this.adid = adid;
    }
    public String getAdtitle(){
        return adtitle;
    }
    public void setAdtitle(String adtitle){
        this.adtitle = adtitle;
    }
    public String getAddisc(){
        return addisc;
    }
    public void setAddisc(String addisc){
        this.addisc = addisc;
    }
    public String getAdimage(){
        return adimage;
    }
    public void setAdimage(String adimage){
        this.adimage = adimage;
    }
    public String getAdtype(){
        return adtype;
    }
    public void setAdtype(String adtype){
        this.adtype = adtype;
    }
    public String getAdweburl(){
        return adweburl;
    }
    public void setAdweburl(String adweburl){
        this.adweburl = adweburl;
    }
    public String getAdsmstext(){
        return adsmstext;
    }
    public void setAdsmstext(String adsmstext){
        this.adsmstext = adsmstext;
    }
    public String getAdemailtext(){
        return ademailtext;
    }
    public void setAdemailtext(String ademailtext){
        this.ademailtext = ademailtext;
    }
    public String getAdsmsno(){
        return adsmsno;
    }
    public void setAdsmsno(String adsmsno){
        this.adsmsno = adsmsno;
    }
    public String getAdemailid(){
        return ademailid;
    }
    public void setAdemailid(String ademailid){
        this.ademailid = ademailid;
    }
    public String getAdexpandimage(){
        return adexpandimage;
    }
    public void setAdexpandimage(String adexpandimage){
        this.adexpandimage = adexpandimage;
    }
    public String getAdvideourl(){
        return advideourl;
    }
    public void setAdvideourl(String advideourl){
        this.advideourl = advideourl;
    }
    public String getStartDate(){
        return StartDate;
    }
    /**
     * Stores the argument as given, null included, and nothing checks that it falls before
     * EndDate.
     */
    public void setStartDate(String StartDate){
        this.StartDate = StartDate;
    }
    public String getEndDate(){
        return EndDate;
    }
    public void setEndDate(String EndDate){
        this.EndDate = EndDate;
    }
}
