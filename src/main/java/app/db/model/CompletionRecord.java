package app.db.model;

public class CompletionRecord {

    private long id;
    private String moduleId;
    private String courseId;
    private String dateTime;
    private String isSent;
    private String userId;
    private String orgId;

    public CompletionRecord() {
    }

    public String getUserId() {
        return userId;
    }

    public String getIsSent() {
        return isSent;
    }

    public long getId() {
        return id;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setUserId(String p_userId) {
        this.userId = p_userId;
    }

    public void setIsSent(String p_isSent) {
        this.isSent = p_isSent;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDateTime(String p_dateTime) {
        this.dateTime = p_dateTime;
    }

    public void setOrgId(String p_orgId) {
        this.orgId = p_orgId;
    }

    public void setModuleId(String p_moduleId) {
        this.moduleId = p_moduleId;
    }

    public void setCourseId(String p_courseId) {
        this.courseId = p_courseId;
    }
}
