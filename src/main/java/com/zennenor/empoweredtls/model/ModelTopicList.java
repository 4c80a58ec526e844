package com.zennenor.empoweredtls.model;

/**
 * One topic covered by a classroom module.
 */
public class ModelTopicList {

    private String topicName;

    public String getTopicName() {
        return topicName;
    }
}
