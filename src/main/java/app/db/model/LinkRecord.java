/*
 * Holds one section's name with its course id and section id, the same three values as a row of
 * the SectionInfo table, as plain settable fields with no checks.
 */
package app.db.model;

public class LinkRecord {
    private String sectionName;
    private int courseId;
    private int sectionId;

    public LinkRecord() {
    }

    public int getCourseId() {
        return courseId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setCourseId(int p_courseId) {
        this.courseId = p_courseId;
    }

    public void setSectionId(int p_sectionId) {
        this.sectionId = p_sectionId;
    }

    public void setSectionName(String p_sectionName) {
        this.sectionName = p_sectionName;
    }
}
