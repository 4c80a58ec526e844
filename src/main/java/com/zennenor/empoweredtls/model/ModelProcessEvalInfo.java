package com.zennenor.empoweredtls.model;

/**
 * Request body asking for a process-evaluation transaction id. Only setters are used.
 */
public class ModelProcessEvalInfo {

    private String dateforEvaluation;

    private String region;

    public void setDateforEvaluation(String dateforEvaluation) {
        this.dateforEvaluation = dateforEvaluation;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
