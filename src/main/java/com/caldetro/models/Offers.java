/*
 * Stores one scheme's title, description, link, and start and end dates as text. Through
 * SugarRecord, it can be saved as a database row. Fields start empty and change only through their
 * setters.
 */
package com.caldetro.models;

import com.orm.SugarRecord;

public class Offers extends SugarRecord {
    /**
     * The start and end dates are unparsed strings, so nothing here keeps the start before the end
     * or checks the format.
     */
    private String scheme_start_dt = "";
    private String scheme_end_dt = "";
    private String scheme_title = "";
    private String scheme_desc = "";
    private String scheme_url = "";

    public String getScheme_start_dt(){
        return scheme_start_dt;
    }
    public void setScheme_start_dt(String scheme_start_dt){
        this.scheme_start_dt = scheme_start_dt;
    }
    public String getScheme_end_dt(){
        return scheme_end_dt;
    }
    public void setScheme_end_dt(String scheme_end_dt){
        this.scheme_end_dt = scheme_end_dt;
    }
    public String getScheme_title(){
        return scheme_title;
    }
    public void setScheme_title(String scheme_title){
        this.scheme_title = scheme_title;
    }
    public String getScheme_desc(){
        return scheme_desc;
    }
    public void setScheme_desc(String scheme_desc){
        this.scheme_desc = scheme_desc;
    }
    public String getScheme_url(){
        return scheme_url;
    }
    public void setScheme_url(String scheme_url){
        this.scheme_url = scheme_url;
    }
}
