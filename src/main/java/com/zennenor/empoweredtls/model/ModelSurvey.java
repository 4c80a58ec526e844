package com.zennenor.empoweredtls.model;

/**
 * One survey in the survey list.
 */
public class ModelSurvey {

    private String surveySubject;

    public String getSurveySubject() {
        return surveySubject;
    }
}
