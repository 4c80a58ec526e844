package com.zennenor.empoweredtls.model;

/**
 * Reports a module's progress or completion: eventData carries the encrypted status, progress the
 * page number or the video percentage ("" when none).
 */
public class ModelContentCompletion<T> {

    private int courseId;

    private int moduleId;

    private String eventData;

    private String progress;

    public ModelContentCompletion(int courseId, int moduleId, String eventData, String progress) {
        this.courseId = courseId;
        this.moduleId = moduleId;
        this.eventData = eventData;
        this.progress = progress;
    }
}
