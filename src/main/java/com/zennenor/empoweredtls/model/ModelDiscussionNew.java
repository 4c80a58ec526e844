package com.zennenor.empoweredtls.model;

/**
 * A discussion topic or reply of a course. id and postId are 0 for a new topic and the thread's
 * id for a reply.
 */
public class ModelDiscussionNew {

    private int id;
    private int postId;
    private int courseId;
    private String subjectText;

    public void setId(int id) {
        this.id = id;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getSubjectText() {
        return subjectText;
    }

    public void setSubjectText(String subjectText) {
        this.subjectText = subjectText;
    }
}
