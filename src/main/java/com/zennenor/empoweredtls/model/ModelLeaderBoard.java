/*
 * Holds one leaderboard entry: a user's name, gender, profile picture, point total, level code and
 * name, the level's maximum points, and rank. Gson fills the fields from JSON through the
 * @SerializedName keys, and the accessors only read or overwrite them, with no calculation.
 */
package com.zennenor.empoweredtls.model;

import com.google.gson.annotations.SerializedName;

/**
 * T is never used inside the class.
 */
public class ModelLeaderBoard<T> {

    @SerializedName("userName")
    private String userName;
    @SerializedName("gender")
    private String gender;
    /**
     * Keys that are absent leave totalPoint, maximumLevelPoint and rank at 0 and the strings at
     * null.
     */
    @SerializedName("totalPoint")
    private int totalPoint;
    @SerializedName("profilePicture")
    private String profilePicture;
    @SerializedName("levelCode")
    private String levelCode;
    @SerializedName("level")
    private String level;
    /**
     * Stored as received. This class does not compare it with totalPoint or derive one value from
     * the other.
     */
    @SerializedName("maximumLevelPoint")
    private int maximumLevelPoint;
    /**
     * The rank is taken from the JSON as it stands. Nothing here sorts entries or computes a
     * position.
     */
    @SerializedName("rank")
    private int rank;

    public String getUserName() {
        return userName;
    }

    public String getGender() {
        return gender;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public String getLevel() {
        return level;
    }

    public int getMaximumLevelPoint() {
        return maximumLevelPoint;
    }

    public int getRank() {
        return rank;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMaximumLevelPoint(int maximumLevelPoint) {
        this.maximumLevelPoint = maximumLevelPoint;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
