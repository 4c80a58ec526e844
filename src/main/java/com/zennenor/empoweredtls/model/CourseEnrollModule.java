package com.zennenor.empoweredtls.model;

/**
 * The organisation's enrolment setting for catalogue courses. value is one of "SelfEnroll",
 * "TrainingApproval", "DirectAccess" or "NoAccess", compared without regard to case.
 */
public class CourseEnrollModule {

    private String value;

    public String getValue() {
        return value;
    }
}
