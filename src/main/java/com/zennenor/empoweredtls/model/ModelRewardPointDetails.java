package com.zennenor.empoweredtls.model;

/**
 * One line of a day's reward points: what they were for and how many.
 */
public class ModelRewardPointDetails {

    private String description;

    private int totalPoint;

    public String getDescription() {
        return description;
    }

    public int getTotalPoint() {
        return totalPoint;
    }
}
