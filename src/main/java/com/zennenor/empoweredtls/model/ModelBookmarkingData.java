package com.zennenor.empoweredtls.model;

/**
 * One value a course player stored (a SCORM-style variable name and its value) for a course
 * module.
 */
public class ModelBookmarkingData<T> {

    private String varName;
    private String varValue;
    private int courseId;
    private int moduleId;

    public ModelBookmarkingData(String varName, String varValue, int courseId, int moduleId) {
        this.varName = varName;
        this.varValue = varValue;
        this.courseId = courseId;
        this.moduleId = moduleId;
    }

    public String getVarName() {
        return varName;
    }

    public String getVarValue() {
        return varValue;
    }

    public void setVarValue(String varValue) {
        this.varValue = varValue;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }
}
