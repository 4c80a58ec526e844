package com.zennenor.empoweredtls.model;

/**
 * Reward points earned on one date.
 */
public class ModelRewardList {

    private String rewardDate;

    private int earnedPoint;

    public String getRewardDate() {
        return rewardDate;
    }

    public int getEarnedPoint() {
        return earnedPoint;
    }
}
