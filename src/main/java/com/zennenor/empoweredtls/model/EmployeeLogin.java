/*
 * Plain mutable holder for login details: five strings and three ints, each with one getter and
 * one setter, and no validation or defaults of its own.
 */
package com.zennenor.empoweredtls.model;

public class EmployeeLogin {
    private String grant_type;
    private String user_id;
    private String password;
    private String org_code;
    private String imei_no;
    /**
     * uid, isDeleted and isLoggedin_web are ints rather than booleans. Any int value is stored
     * exactly as given, and each one reads as zero until it is set.
     */
    private int uid;
    private int isDeleted;
    private int isLoggedin_web;

    public String getGrant_type() {
        return grant_type;
    }

    public String getImei_no() {
        return imei_no;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public int getIsLoggedin_web() {
        return isLoggedin_web;
    }

    public String getOrg_code() {
        return org_code;
    }

    public String getPassword() {
        return password;
    }

    public int getUid() {
        return uid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setImei_no(String imei_no) {
        this.imei_no = imei_no;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsLoggedin_web(int isLoggedin_web) {
        this.isLoggedin_web = isLoggedin_web;
    }

    public void setOrg_code(String org_code) {
        this.org_code = org_code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


}
