/*
 * Mutable holder for one account: user id, name, email, organization id and password, all as
 * Strings to match the TEXT columns of the UserInfo table.
 */
package app.db.model;

public class UserInfo {

    private String userId;
    private String userName;
    private String userEmail;
    private String orgId;
    /**
     * Carries the plain password. UserDao hashes it on add and on update, so the stored column
     * never equals this value.
     */
    private String userPassword;

    public UserInfo(){

    }

    public String getOrgId() {
        return orgId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setOrgId(String p_orgId) {
        this.orgId = p_orgId;
    }

    public void setUserEmail(String p_userEmail) {
        this.userEmail = p_userEmail;
    }

    public void setUserId(String p_userId) {
        this.userId = p_userId;
    }

    public void setUserName(String p_userName) {
        this.userName = p_userName;
    }

    public void setUserPassword(String p_userPassword) {
        this.userPassword = p_userPassword;
    }
}
