/*
 * Holds a user id, an organization id and a course id, the three values of a CourseUserAssignment
 * row apart from its LinkID, with plain getters and setters.
 */
package app.db.model;

public class SettingRecord {
    private String userId;
    private int courseId;
    private String orgId;

    public SettingRecord() {
    }

    public int getCourseId() {
        return courseId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
