package com.zennenor.empoweredtls.model;

import b.d.b.x.c_2;

/**
 * Each field has one getter and one setter, with no constructor and no checks. Until set, ints are
 * 0, booleans false and Strings null. An id of 0 therefore cannot be told apart from one never
 * set.
 */
public class ModelProfile<T> {

    /**
     * id is an int and userId a separate String. Setting one does not change the other.
     */
    @c_2("id")
    private int id;

    @c_2("timeZone")
    private String timeZone;

    @c_2("userId")
    private String userId;

    @c_2("userName")
    private String userName;

    @c_2("emailId")
    private String emailId;

    @c_2("mobileNumber")
    private String mobileNumber;

    /**
     * The text fields and their int ids are held separately: location/locationId,
     * business/businessId, area/areaId and group/groupId. Nothing here keeps a name in step with
     * its id.
     */
    @c_2("location")
    private String location;

    @c_2("businessId")
    private int businessId;

    @c_2("business")
    private String business;

    @c_2("locationId")
    private int locationId;

    @c_2("areaId")
    private int areaId;

    @c_2("profilePicture")
    private String profilePicture;

    @c_2("profilePicturePath")
    private String profilePicturePath;

    @c_2("groupId")
    private int groupId;

    @c_2("group")
    private String group;

    /**
     * The field, the annotation string and the getter and setter all use the spelling
     * termsCondintionsAccepted. Renaming any one of them leaves the others as they are.
     */
    @c_2("termsCondintionsAccepted")
    private boolean termsCondintionsAccepted;

    /**
     * These boolean fields keep the "is" prefix in the field name. The getter is
     * isPasswordModified() and the setter is setPasswordModified(), without the prefix. isActive,
     * isDeleted and isEnableDegreed follow the same pattern.
     */
    @c_2("isPasswordModified")
    private boolean isPasswordModified;

    /**
     * All date fields are Strings. Nothing here parses or checks their format, so comparing two of
     * them compares text, not time.
     */
    @c_2("dateOfJoining")
    private String dateOfJoining;

    @c_2("passwordModifiedDate")
    private String passwordModifiedDate;

    @c_2("accountCreatedDate")
    private String accountCreatedDate;

    @c_2("lastLoggedInDate")
    private String lastLoggedInDate;

    @c_2("lastModifiedDate")
    private String lastModifiedDate;

    @c_2("isActive")
    private boolean isActive;

    @c_2("reportsTo")
    private String reportsTo;

    @c_2("gender")
    private String gender;

    @c_2("dateOfBirth")
    private String dateOfBirth;

    @c_2("serialNumber")
    private String serialNumber;

    @c_2("isDeleted")
    private boolean isDeleted;

    /**
     * createdBy is an int while modifiedBy is a String. Code comparing creator and modifier has to
     * convert one side.
     */
    @c_2("createdBy")
    private int createdBy;

    @c_2("createdDate")
    private String createdDate;

    @c_2("modifiedBy")
    private String modifiedBy;

    @c_2("modifiedByName")
    private String modifiedByName;

    @c_2("modifiedDate")
    private String modifiedDate;

    /**
     * userRole, roleName and changedUserRole are independent Strings. Setting changedUserRole does
     * not update userRole.
     */
    @c_2("userRole")
    private String userRole;

    @c_2("roleName")
    private String roleName;

    @c_2("userType")
    private String userType;

    /**
     * otp and password are stored as given and kept for the life of the object. Nothing here
     * clears them, and the getters return the same String that was set.
     */
    @c_2("otp")
    private String otp;

    @c_2("password")
    private String password;

    @c_2("accountExpiryDate")
    private String accountExpiryDate;

    @c_2("isEnableDegreed")
    private boolean isEnableDegreed;

    @c_2("currency")
    private String currency;

    @c_2("language")
    private String language;

    @c_2("area")
    private String area;

    @c_2("customerCode")
    private String customerCode;

    @c_2("organizationCode")
    private String organizationCode;

    /**
     * There are twelve numbered int fields followed by twelve numbered String fields, each with
     * its own annotation, getter and setter. There is no array, so reading by number or adding a
     * thirteenth means writing each field out.
     */
    @c_2("configurationColumn1Id")
    private int configurationColumn1Id;

    @c_2("configurationColumn2Id")
    private int configurationColumn2Id;

    @c_2("configurationColumn3Id")
    private int configurationColumn3Id;

    @c_2("configurationColumn4Id")
    private int configurationColumn4Id;

    @c_2("configurationColumn5Id")
    private int configurationColumn5Id;

    @c_2("configurationColumn6Id")
    private int configurationColumn6Id;

    @c_2("configurationColumn7Id")
    private int configurationColumn7Id;

    @c_2("configurationColumn8Id")
    private int configurationColumn8Id;

    @c_2("configurationColumn9Id")
    private int configurationColumn9Id;

    @c_2("configurationColumn10Id")
    private int configurationColumn10Id;

    @c_2("configurationColumn11Id")
    private int configurationColumn11Id;

    @c_2("configurationColumn12Id")
    private int configurationColumn12Id;

    @c_2("configurationColumn1")
    private String configurationColumn1;

    @c_2("configurationColumn2")
    private String configurationColumn2;

    @c_2("configurationColumn3")
    private String configurationColumn3;

    @c_2("configurationColumn4")
    private String configurationColumn4;

    @c_2("configurationColumn5")
    private String configurationColumn5;

    @c_2("configurationColumn6")
    private String configurationColumn6;

    @c_2("configurationColumn7")
    private String configurationColumn7;

    @c_2("configurationColumn8")
    private String configurationColumn8;

    @c_2("configurationColumn9")
    private String configurationColumn9;

    @c_2("configurationColumn10")
    private String configurationColumn10;

    @c_2("configurationColumn11")
    private String configurationColumn11;

    @c_2("configurationColumn12")
    private String configurationColumn12;

    @c_2("acceptanceDate")
    private String acceptanceDate;

    @c_2("changedUserRole")
    private String changedUserRole;

    /**
     * lock is separate from isActive and isDeleted, and no rule here ties them together.
     */
    @c_2("lock")
    private boolean lock;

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
