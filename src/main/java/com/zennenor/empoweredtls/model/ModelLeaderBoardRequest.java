package com.zennenor.empoweredtls.model;

/**
 * Request body for leaderboard ranks: how many ranks, optionally narrowed to a configured column
 * and a house. Only setters are used.
 */
public class ModelLeaderBoardRequest {

    private int ranks;

    private String configuredColumnName;

    private String houseCode;

    public void setRanks(int ranks) {
        this.ranks = ranks;
    }

    public void setConfiguredColumnName(String configuredColumnName) {
        this.configuredColumnName = configuredColumnName;
    }

    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }
}
