/*
 * Holds the user and account details that Gson maps from a JSON object. Each field carries a
 * SerializedName naming its JSON key, and Gson sets the fields directly by reflection, so no
 * setter runs during parsing. Besides name, email and customer fields, it keeps role names and
 * ids, language and time zone, profile picture paths, the last login time, and a heading,
 * description and picture for a CEO message with two flags for when to show it. Getters return the
 * stored values unchanged except getUserName, and the setters let other code build or change an
 * instance by hand.
 */
package com.zennenor.empoweredtls.model;

import com.google.gson.annotations.SerializedName;

public class ModelUserDetails<T> {

    /**
     * The three ceo strings stay null when their keys are missing from the JSON.
     */
    @SerializedName("ceoMessageDescription")
    private String ceoMessageDescription;

    @SerializedName("ceoMessageHeading")
    private String ceoMessageHeading;

    @SerializedName("ceoProfilePicture")
    private String ceoProfilePicture;

    @SerializedName("customerCode")
    private String customerCode;

    @SerializedName("customerName")
    private String customerName;

    @SerializedName("emailId")
    private String emailId;

    /**
     * The role names and their ids are separate keys; nothing in this class keeps a name and its
     * id in step.
     */
    @SerializedName("implicitRole")
    private String implicitRole;

    /**
     * An int field stays 0 when its key is absent from the JSON, so 0 cannot be told apart from a
     * missing value.
     */
    @SerializedName("implicitRoleID")
    private int implicitRoleID;

    /**
     * Boolean flags default to false when their key is absent. The JSON keys keep the "is" prefix,
     * for example "isPasswordModified", while the setters drop it.
     */
    @SerializedName("isPasswordModified")
    private boolean isPasswordModified;

    @SerializedName("isShowCEOMessageAfterLogin")
    private boolean isShowCEOMessageAfterLogin;

    @SerializedName("isShowCEOMessageOnLandingPage")
    private boolean isShowCEOMessageOnLandingPage;

    @SerializedName("landingPage")
    private String landingPage;

    @SerializedName("language")
    private String language;

    @SerializedName("languageCode")
    private String languageCode;

    /**
     * Kept as the raw JSON string; no date or time parsing happens in this class.
     */
    @SerializedName("lastLoggedInTime")
    private String lastLoggedInTime;

    @SerializedName("productName")
    private String productName;

    /**
     * profilePicture and profilePictureFullPath arrive as two independent keys, and neither is
     * derived from the other here.
     */
    @SerializedName("profilePicture")
    private String profilePicture;

    @SerializedName("profilePictureFullPath")
    private String profilePictureFullPath;

    @SerializedName("roleID")
    private int roleID;

    @SerializedName("timeZone")
    private String timeZone;

    @SerializedName("userName")
    private String userName;

    @SerializedName("userRole")
    private String userRole;

    @SerializedName("userType")
    private String userType;

    public String getCeoMessageDescription() {
        return ceoMessageDescription;
    }

    public String getCeoMessageHeading() {
        return ceoMessageHeading;
    }

    public String getCeoProfilePicture() {
        return ceoProfilePicture;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getImplicitRole() {
        return implicitRole;
    }

    public int getImplicitRoleID() {
        return implicitRoleID;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLastLoggedInTime() {
        return lastLoggedInTime;
    }

    public String getProductName() {
        return productName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getProfilePictureFullPath() {
        return profilePictureFullPath;
    }

    public int getRoleID() {
        return roleID;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getUserName() {
        // Only this getter upper-cases; the field keeps the value as received. toUpperCase() uses
        // the default locale, so results can differ between device locales. A null userName,
        // whether never set or absent from the JSON, is returned as null.
        return userName == null ? null : userName.toUpperCase();
    }

    public String getUserRole() {
        return userRole;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Boolean getters use the is-form and share their names with the fields, so code calls
     * isPasswordModified() rather than a get method.
     */
    public boolean isPasswordModified() {
        return isPasswordModified;
    }

    public boolean isShowCEOMessageAfterLogin() {
        return isShowCEOMessageAfterLogin;
    }

    public boolean isShowCEOMessageOnLandingPage() {
        return isShowCEOMessageOnLandingPage;
    }

    public void setCeoMessageDescription(String ceoMessageDescription) {
        this.ceoMessageDescription = ceoMessageDescription;
    }

    public void setCeoMessageHeading(String ceoMessageHeading) {
        this.ceoMessageHeading = ceoMessageHeading;
    }

    public void setCeoProfilePicture(String ceoProfilePicture) {
        this.ceoProfilePicture = ceoProfilePicture;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setImplicitRole(String implicitRole) {
        this.implicitRole = implicitRole;
    }

    public void setImplicitRoleID(int implicitRoleID) {
        this.implicitRoleID = implicitRoleID;
    }

    public void setLandingPage(String landingPage) {
        this.landingPage = landingPage;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLastLoggedInTime(String lastLoggedInTime) {
        this.lastLoggedInTime = lastLoggedInTime;
    }

    /**
     * The parameter drops the "is" prefix, so the assignment needs no this qualifier to reach the
     * field.
     */
    public void setPasswordModified(boolean passwordModified) {
        isPasswordModified = passwordModified;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setProfilePictureFullPath(String profilePictureFullPath) {
        this.profilePictureFullPath = profilePictureFullPath;
    }

    public void setRoleID(int roleID) {
        this.roleID = roleID;
    }

    public void setShowCEOMessageAfterLogin(boolean showCEOMessageAfterLogin) {
        isShowCEOMessageAfterLogin = showCEOMessageAfterLogin;
    }

    public void setShowCEOMessageOnLandingPage(boolean showCEOMessageOnLandingPage) {
        isShowCEOMessageOnLandingPage = showCEOMessageOnLandingPage;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * The value is stored as given: after setUserName("user1"), the field holds "user1" and
     * getUserName() returns "USER1".
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
