/*
 * Mutable holder for one course's descriptive data: id, type, language, image, description, code
 * and title. It has a no-argument constructor, a getter and setter per field, and no checks on
 * values.
 */
package app.db.model;

/**
 * The seven fields match the seven columns of the CourseInfo table in SchemaSql one for one.
 */
public class CompletionRecord {

    /**
     * The id is a long here, whereas CourseInfo holds it as a String and LinkRecord and ModuleInfo
     * as an int, so values moved between these holders need converting.
     */
    private long courseId;
    /**
     * A String, like the TEXT CourseType column, while CourseInfo keeps the course type as an int.
     */
    private String courseType;
    private String language;
    private String courseImage;
    private String courseDescription;
    private String courseCode;
    private String courseTitle;

    public CompletionRecord() {
    }

    public String getCourseCode() {
        return courseCode;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public long getCourseId() {
        return courseId;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getLanguage() {
        return language;
    }

    public void setCourseCode(String p_courseCode) {
        this.courseCode = p_courseCode;
    }

    public void setCourseDescription(String p_courseDescription) {
        this.courseDescription = p_courseDescription;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setCourseImage(String p_courseImage) {
        this.courseImage = p_courseImage;
    }

    public void setCourseTitle(String p_courseTitle) {
        this.courseTitle = p_courseTitle;
    }

    public void setCourseType(String p_courseType) {
        this.courseType = p_courseType;
    }

    public void setLanguage(String p_language) {
        this.language = p_language;
    }
}
