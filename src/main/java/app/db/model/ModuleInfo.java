/*
 * Mutable holder for one learning module. It has the ids tying it to a course and section, its
 * title and description, and content type, path, size and local path. It also carries the name of
 * its section. Only the implicit no-argument constructor exists, so every value arrives through a
 * setter, and unset ints and the float stay 0.
 */
package app.db.model;

public class ModuleInfo {

    /**
     * All three ids are primitive ints. The nullable SectionID column has no null form here, so a
     * null read as int becomes 0.
     */
    private int moduleId;
    private int courseId;
    private int sectionId;
    private String moduleTitle;
    private String moduleDescription;
    private String contentType;
    private String contentPath;
    /**
     * A float, while the ContentSize column is REAL (a double in SQLite), so values read back may
     * lose precision.
     */
    private float contentSize;
    private String contentLocalPath;
    /**
     * The ModuleInfo table has no section-name column; this matches SectionName in SectionInfo and
     * is set from there.
     */
    private String sectionName;

    public String getContentLocalPath() {
        return contentLocalPath;
    }

    public String getContentPath() {
        return contentPath;
    }

    public float getContentSize() {
        return contentSize;
    }

    public String getContentType() {
        return contentType;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getModuleDescription() {
        return moduleDescription;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setContentLocalPath(String p_contentLocalPath) {
        this.contentLocalPath = p_contentLocalPath;
    }

    public void setContentPath(String p_contentPath) {
        this.contentPath = p_contentPath;
    }

    public void setContentSize(float p_contentSize) {
        this.contentSize = p_contentSize;
    }

    public void setContentType(String p_contentType) {
        this.contentType = p_contentType;
    }

    public void setCourseId(int p_courseId) {
        this.courseId = p_courseId;
    }

    public void setModuleDescription(String p_moduleDescription) {
        this.moduleDescription = p_moduleDescription;
    }

    public void setModuleId(int p_moduleId) {
        this.moduleId = p_moduleId;
    }

    public void setModuleTitle(String p_moduleTitle) {
        this.moduleTitle = p_moduleTitle;
    }

    public void setSectionId(int p_sectionId) {
        this.sectionId = p_sectionId;
    }

    public void setSectionName(String p_sectionName) {
        this.sectionName = p_sectionName;
    }
}
