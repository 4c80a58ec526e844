/*
 * Holds a user profile record that Gson fills from JSON and can write back out, with one field for
 * each JSON key. Each field carries a @SerializedName that fixes its JSON key, so the Java field
 * name can change without touching the JSON format, but the key string itself has to match the
 * JSON exactly. Every field has a plain getter and a plain setter. None of them validates,
 * converts or has side effects, so the object carries exactly what the JSON or a caller put in.
 * Dates, roles and codes stay as raw strings, and callers interpret them.
 */
package com.zennenor.empoweredtls.model;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson builds instances through the implicit no-argument one. Any
 * field whose key is missing from the JSON keeps its Java default: 0 for int fields, false for
 * boolean fields and null for String fields. Unlike ModelScheduleDetails and ModelSSOUserInfo,
 * this class does not implement Serializable, so it cannot be passed to an API that requires a
 * Serializable.
 */
public class ModelProfile<T> {

    /**
     * A stored 0 looks the same as a missing "id" key, because both leave the int at its default,
     * so this field alone cannot tell the two cases apart.
     */
    @SerializedName("id")
    private int id;

    /**
     * Kept as the raw string from the JSON. Nothing here checks it against known time-zone ids, so
     * any parsing or fallback is up to the caller.
     */
    @SerializedName("timeZone")
    private String timeZone;

    /**
     * userId is a String while id is an int, so Gson reads them with different adapters. A JSON
     * number under "userId", such as 105, arrives as the text "105".
     */
    @SerializedName("userId")
    private String userId;

    @SerializedName("userName")
    private String userName;

    @SerializedName("emailId")
    private String emailId;

    @SerializedName("mobileNumber")
    private String mobileNumber;

    @SerializedName("location")
    private String location;

    /**
     * The numeric ids and their text companions are separate keys and separate fields: businessId
     * and business, locationId and location, areaId and area, groupId and group. Setting one of a
     * pair does not update the other, so a caller that changes one must set both to keep them
     * consistent.
     */
    @SerializedName("businessId")
    private int businessId;

    @SerializedName("business")
    private String business;

    @SerializedName("locationId")
    private int locationId;

    @SerializedName("areaId")
    private int areaId;

    @SerializedName("profilePicture")
    private String profilePicture;

    @SerializedName("profilePicturePath")
    private String profilePicturePath;

    @SerializedName("groupId")
    private int groupId;

    @SerializedName("group")
    private String group;

    /**
     * Gson matches this key character for character. Changing even one letter of the annotation
     * string stops the JSON value from being read, and the field then stays false.
     */
    @SerializedName("termsCondintionsAccepted")
    private boolean termsCondintionsAccepted;

    /**
     * For the boolean fields with an "is" prefix, the prefix belongs to both the field and the
     * JSON key. The getter keeps the field's name (isPasswordModified()) while the setter drops
     * the prefix (setPasswordModified). Its parameter name differs from the field, so the setter
     * assigns without "this.".
     */
    @SerializedName("isPasswordModified")
    private boolean isPasswordModified;

    /**
     * Date fields such as this one keep the text sent in the JSON, and no format is fixed here.
     * Comparing two of them as strings gives chronological order only when both use the same
     * zero-padded, year-first layout.
     */
    @SerializedName("dateOfJoining")
    private String dateOfJoining;

    @SerializedName("passwordModifiedDate")
    private String passwordModifiedDate;

    @SerializedName("accountCreatedDate")
    private String accountCreatedDate;

    @SerializedName("lastLoggedInDate")
    private String lastLoggedInDate;

    @SerializedName("lastModifiedDate")
    private String lastModifiedDate;

    /**
     * setActive writes this field and isActive() reads it. Only a JSON key "isActive" reaches it;
     * a key named "active" would be ignored.
     */
    @SerializedName("isActive")
    private boolean isActive;

    @SerializedName("reportsTo")
    private String reportsTo;

    @SerializedName("gender")
    private String gender;

    @SerializedName("dateOfBirth")
    private String dateOfBirth;

    @SerializedName("serialNumber")
    private String serialNumber;

    @SerializedName("isDeleted")
    private boolean isDeleted;

    /**
     * createdBy is an int while modifiedBy is a String, so Gson needs a JSON number, or a string
     * holding a number, under "createdBy". A value such as "abc" makes deserialization of the
     * whole profile fail with a JsonSyntaxException.
     */
    @SerializedName("createdBy")
    private int createdBy;

    @SerializedName("createdDate")
    private String createdDate;

    /**
     * Any JSON string is accepted here. A JSON number also arrives as its text, so 12 is stored as
     * "12". modifiedByName is a separate field and is not derived from this one.
     */
    @SerializedName("modifiedBy")
    private String modifiedBy;

    @SerializedName("modifiedByName")
    private String modifiedByName;

    @SerializedName("modifiedDate")
    private String modifiedDate;

    /**
     * userRole, roleName, userType and changedUserRole are four separate strings and none is
     * computed from another. Reflecting a role change therefore needs each relevant field set on
     * its own.
     */
    @SerializedName("userRole")
    private String userRole;

    @SerializedName("roleName")
    private String roleName;

    @SerializedName("userType")
    private String userType;

    /**
     * otp and password are ordinary non-transient fields. Gson reads them from incoming JSON and
     * also writes them into any JSON produced from this object, and nothing in the class clears
     * them once set.
     */
    @SerializedName("otp")
    private String otp;

    @SerializedName("password")
    private String password;

    @SerializedName("accountExpiryDate")
    private String accountExpiryDate;

    @SerializedName("isEnableDegreed")
    private boolean isEnableDegreed;

    @SerializedName("currency")
    private String currency;

    @SerializedName("language")
    private String language;

    @SerializedName("area")
    private String area;

    @SerializedName("customerCode")
    private String customerCode;

    @SerializedName("organizationCode")
    private String organizationCode;

    /**
     * Twelve numbered id slots follow, configurationColumn1Id through configurationColumn12Id.
     * Each is an independent int that defaults to 0 when its key is absent. There is no array or
     * index-based accessor, so code that handles all of them must call each getter by name.
     */
    @SerializedName("configurationColumn1Id")
    private int configurationColumn1Id;

    @SerializedName("configurationColumn2Id")
    private int configurationColumn2Id;

    @SerializedName("configurationColumn3Id")
    private int configurationColumn3Id;

    @SerializedName("configurationColumn4Id")
    private int configurationColumn4Id;

    @SerializedName("configurationColumn5Id")
    private int configurationColumn5Id;

    @SerializedName("configurationColumn6Id")
    private int configurationColumn6Id;

    @SerializedName("configurationColumn7Id")
    private int configurationColumn7Id;

    @SerializedName("configurationColumn8Id")
    private int configurationColumn8Id;

    @SerializedName("configurationColumn9Id")
    private int configurationColumn9Id;

    @SerializedName("configurationColumn10Id")
    private int configurationColumn10Id;

    @SerializedName("configurationColumn11Id")
    private int configurationColumn11Id;

    @SerializedName("configurationColumn12Id")
    private int configurationColumn12Id;

    /**
     * The twelve text slots, configurationColumn1 through configurationColumn12, are also
     * independent. Nothing in this class links a text slot to the id slot with the same number, so
     * a caller that changes one must update the other itself.
     */
    @SerializedName("configurationColumn1")
    private String configurationColumn1;

    @SerializedName("configurationColumn2")
    private String configurationColumn2;

    @SerializedName("configurationColumn3")
    private String configurationColumn3;

    @SerializedName("configurationColumn4")
    private String configurationColumn4;

    @SerializedName("configurationColumn5")
    private String configurationColumn5;

    @SerializedName("configurationColumn6")
    private String configurationColumn6;

    @SerializedName("configurationColumn7")
    private String configurationColumn7;

    @SerializedName("configurationColumn8")
    private String configurationColumn8;

    @SerializedName("configurationColumn9")
    private String configurationColumn9;

    @SerializedName("configurationColumn10")
    private String configurationColumn10;

    @SerializedName("configurationColumn11")
    private String configurationColumn11;

    @SerializedName("configurationColumn12")
    private String configurationColumn12;

    /**
     * acceptanceDate is stored apart from termsCondintionsAccepted. Setting the flag does not
     * stamp a date, and setting the date does not change the flag.
     */
    @SerializedName("acceptanceDate")
    private String acceptanceDate;

    @SerializedName("changedUserRole")
    private String changedUserRole;

    /**
     * This key is read into a primitive boolean, so a JSON null and a missing key both leave it
     * false. The same holds for every int and boolean field in this class.
     */
    @SerializedName("lock")
    private boolean lock;

    /**
     * Getters return the stored value directly: for String fields that is the same String
     * instance, and for int and boolean fields a copy of the primitive.
     */
    public int getId() {
        return id;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getLocation() {
        return location;
    }

    public int getBusinessId() {
        return businessId;
    }

    public int getLocationId() {
        return locationId;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getProfilePicturePath() {
        return profilePicturePath;
    }

    public int getGroupId() {
        return groupId;
    }

    public boolean isTermsCondintionsAccepted() {
        return termsCondintionsAccepted;
    }

    public boolean isPasswordModified() {
        return isPasswordModified;
    }

    public String getDateOfJoining() {
        return dateOfJoining;
    }

    public String getPasswordModifiedDate() {
        return passwordModifiedDate;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getReportsTo() {
        return reportsTo;
    }

    public String getGender() {
        return gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUserType() {
        return userType;
    }

    public String getOtp() {
        return otp;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Unlike the other setters, this one sits among the getters, but it behaves the same way: it
     * replaces the stored string, and null is accepted.
     */
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getAccountExpiryDate() {
        return accountExpiryDate;
    }

    public boolean isEnableDegreed() {
        return isEnableDegreed;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLanguage() {
        return language;
    }

    public String getArea() {
        return area;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public int getConfigurationColumn1Id() {
        return configurationColumn1Id;
    }

    public int getConfigurationColumn2Id() {
        return configurationColumn2Id;
    }

    public int getConfigurationColumn3Id() {
        return configurationColumn3Id;
    }

    public int getConfigurationColumn4Id() {
        return configurationColumn4Id;
    }

    public int getConfigurationColumn5Id() {
        return configurationColumn5Id;
    }

    public int getConfigurationColumn6Id() {
        return configurationColumn6Id;
    }

    public int getConfigurationColumn7Id() {
        return configurationColumn7Id;
    }

    public int getConfigurationColumn8Id() {
        return configurationColumn8Id;
    }

    public int getConfigurationColumn9Id() {
        return configurationColumn9Id;
    }

    public int getConfigurationColumn10Id() {
        return configurationColumn10Id;
    }

    public int getConfigurationColumn11Id() {
        return configurationColumn11Id;
    }

    public int getConfigurationColumn12Id() {
        return configurationColumn12Id;
    }

    public String getConfigurationColumn1() {
        return configurationColumn1;
    }

    public String getConfigurationColumn2() {
        return configurationColumn2;
    }

    public String getConfigurationColumn3() {
        return configurationColumn3;
    }

    public String getConfigurationColumn4() {
        return configurationColumn4;
    }

    public String getConfigurationColumn5() {
        return configurationColumn5;
    }

    public String getConfigurationColumn6() {
        return configurationColumn6;
    }

    public String getConfigurationColumn7() {
        return configurationColumn7;
    }

    public String getConfigurationColumn8() {
        return configurationColumn8;
    }

    public String getConfigurationColumn9() {
        return configurationColumn9;
    }

    public String getConfigurationColumn10() {
        return configurationColumn10;
    }

    public String getConfigurationColumn11() {
        return configurationColumn11;
    }

    public String getConfigurationColumn12() {
        return configurationColumn12;
    }

    public String getAcceptanceDate() {
        return acceptanceDate;
    }

    public boolean isLock() {
        return lock;
    }

    public String getAccountCreatedDate() {
        return accountCreatedDate;
    }

    public String getLastLoggedInDate() {
        return lastLoggedInDate;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getChangedUserRole() {
        return changedUserRole;
    }

    public String getBusiness() {
        return business;
    }

    public String getGroup() {
        return group;
    }

    public String getModifiedByName() {
        return modifiedByName;
    }

    /**
     * The setters store their argument exactly as given, including null and empty strings, and do
     * no range checks. For example, setId(-1) leaves getId() returning -1.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setProfilePicturePath(String profilePicturePath) {
        this.profilePicturePath = profilePicturePath;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setTermsCondintionsAccepted(boolean termsCondintionsAccepted) {
        this.termsCondintionsAccepted = termsCondintionsAccepted;
    }

    public void setPasswordModified(boolean passwordModified) {
        isPasswordModified = passwordModified;
    }

    public void setDateOfJoining(String dateOfJoining) {
        this.dateOfJoining = dateOfJoining;
    }

    public void setPasswordModifiedDate(String passwordModifiedDate) {
        this.passwordModifiedDate = passwordModifiedDate;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setReportsTo(String reportsTo) {
        this.reportsTo = reportsTo;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    /**
     * setCreatedBy takes an int while setModifiedBy takes a String, matching the differing field
     * types. Code that copies one creator or modifier value into the other must convert between
     * them.
     */
    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setModifiedByName(String modifiedByName) {
        this.modifiedByName = modifiedByName;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAccountExpiryDate(String accountExpiryDate) {
        this.accountExpiryDate = accountExpiryDate;
    }

    public void setEnableDegreed(boolean enableDegreed) {
        isEnableDegreed = enableDegreed;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public void setConfigurationColumn1Id(int configurationColumn1Id) {
        this.configurationColumn1Id = configurationColumn1Id;
    }

    public void setConfigurationColumn2Id(int configurationColumn2Id) {
        this.configurationColumn2Id = configurationColumn2Id;
    }

    public void setConfigurationColumn3Id(int configurationColumn3Id) {
        this.configurationColumn3Id = configurationColumn3Id;
    }

    public void setConfigurationColumn4Id(int configurationColumn4Id) {
        this.configurationColumn4Id = configurationColumn4Id;
    }

    public void setConfigurationColumn5Id(int configurationColumn5Id) {
        this.configurationColumn5Id = configurationColumn5Id;
    }

    public void setConfigurationColumn6Id(int configurationColumn6Id) {
        this.configurationColumn6Id = configurationColumn6Id;
    }

    public void setConfigurationColumn7Id(int configurationColumn7Id) {
        this.configurationColumn7Id = configurationColumn7Id;
    }

    public void setConfigurationColumn8Id(int configurationColumn8Id) {
        this.configurationColumn8Id = configurationColumn8Id;
    }

    public void setConfigurationColumn9Id(int configurationColumn9Id) {
        this.configurationColumn9Id = configurationColumn9Id;
    }

    public void setConfigurationColumn10Id(int configurationColumn10Id) {
        this.configurationColumn10Id = configurationColumn10Id;
    }

    public void setConfigurationColumn11Id(int configurationColumn11Id) {
        this.configurationColumn11Id = configurationColumn11Id;
    }

    public void setConfigurationColumn12Id(int configurationColumn12Id) {
        this.configurationColumn12Id = configurationColumn12Id;
    }

    public void setConfigurationColumn1(String configurationColumn1) {
        this.configurationColumn1 = configurationColumn1;
    }

    public void setConfigurationColumn2(String configurationColumn2) {
        this.configurationColumn2 = configurationColumn2;
    }

    public void setConfigurationColumn3(String configurationColumn3) {
        this.configurationColumn3 = configurationColumn3;
    }

    public void setConfigurationColumn4(String configurationColumn4) {
        this.configurationColumn4 = configurationColumn4;
    }

    public void setConfigurationColumn5(String configurationColumn5) {
        this.configurationColumn5 = configurationColumn5;
    }

    public void setConfigurationColumn6(String configurationColumn6) {
        this.configurationColumn6 = configurationColumn6;
    }

    public void setConfigurationColumn7(String configurationColumn7) {
        this.configurationColumn7 = configurationColumn7;
    }

    public void setConfigurationColumn8(String configurationColumn8) {
        this.configurationColumn8 = configurationColumn8;
    }

    public void setConfigurationColumn9(String configurationColumn9) {
        this.configurationColumn9 = configurationColumn9;
    }

    public void setConfigurationColumn10(String configurationColumn10) {
        this.configurationColumn10 = configurationColumn10;
    }

    public void setConfigurationColumn11(String configurationColumn11) {
        this.configurationColumn11 = configurationColumn11;
    }

    public void setConfigurationColumn12(String configurationColumn12) {
        this.configurationColumn12 = configurationColumn12;
    }

    public void setAcceptanceDate(String acceptanceDate) {
        this.acceptanceDate = acceptanceDate;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setAccountCreatedDate(String accountCreatedDate) {
        this.accountCreatedDate = accountCreatedDate;
    }

    public void setLastLoggedInDate(String lastLoggedInDate) {
        this.lastLoggedInDate = lastLoggedInDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setChangedUserRole(String changedUserRole) {
        this.changedUserRole = changedUserRole;
    }
}
