package com.caldetro.models;

/**
 * Filled by Gson from the first element of user_data. Dates come as MM/dd/yyyy with a time after
 * a space.
 */
public class ProfileData {
    private String member_name = "";
    private String phone_cell = "";
    private String email = "";
    private String date_enroll = "";
    private String date_birth = "";
    private String date_expiry = "";

    public String getMember_name(){
        return member_name;
    }
    public String getPhone_cell(){
        return phone_cell;
    }
    public String getEmail(){
        return email;
    }
    public String getDate_enroll(){
        return date_enroll;
    }
    public String getDate_birth(){
        return date_birth;
    }
    public String getDate_expiry(){
        return date_expiry;
    }
}
