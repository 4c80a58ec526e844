/*
 * Mutable holder for one course as a listing item: its id, code, title, language, type,
 * organization, image address and section count. It can be filled through the eight-argument
 * constructor or through setters on an empty instance. No value is checked, and setReserved
 * accepts a value without keeping it.
 */
package app.db.model;

public class CourseInfo {

    /**
     * A String here, although the CourseID column is INTEGER, so callers convert when reading or
     * writing rows.
     */
    private String courseId;
    private String courseCode;
    private String courseTitle;
    private String language;
    /**
     * An int, while the CourseType column is TEXT. Under SQLite's TEXT affinity, storing 2 is kept
     * as "2".
     */
    private int courseType;
    /**
     * An int, whereas UserInfo and the user table keep organization ids as text.
     */
    private int orgId;
    private String imageUrl;
    /**
     * The CourseInfo table has no column for this count, so it is filled from elsewhere.
     */
    private int sectionCount;

    public CourseInfo(){

    }

    /**
     * Argument order differs from field order: type and section count come before title. A call
     * such as (id, code, 1, 4, title, "en", 7, url) sets courseType 1 and sectionCount 4, and
     * swapping the two ints compiles without complaint.
     */
    public CourseInfo(String p_courseId, String p_courseCode, int p_courseType, int p_sectionCount, String p_courseTitle, String p_language, int p_orgId, String p_imageUrl) {
        this.courseId = p_courseId;
        this.courseCode = p_courseCode;
        this.courseType = p_courseType;
        this.sectionCount = p_sectionCount;
        this.courseTitle = p_courseTitle;
        this.language = p_language;
        this.orgId = p_orgId;
        this.imageUrl = p_imageUrl;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getOrgId() {
        return orgId;
    }

    public int getSectionCount() {
        return sectionCount;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getLanguage() {
        return language;
    }

    public void setCourseType(int p_courseType) {
        this.courseType = p_courseType;
    }

    public void setImageUrl(String p_imageUrl) {
        this.imageUrl = p_imageUrl;
    }

    // The value is not stored.
    public void setReserved(int p_reserved) {
    }

    public void setOrgId(int p_orgId) {
        this.orgId = p_orgId;
    }

    public void setSectionCount(int p_sectionCount) {
        this.sectionCount = p_sectionCount;
    }

    public void setCourseCode(String p_courseCode) {
        this.courseCode = p_courseCode;
    }

    public void setCourseId(String p_courseId) {
        this.courseId = p_courseId;
    }

    public void setCourseTitle(String p_courseTitle) {
        this.courseTitle = p_courseTitle;
    }

    public void setLanguage(String p_language) {
        this.language = p_language;
    }
}
