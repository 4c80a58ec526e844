package com.zennenor.empoweredtls.model;

import b.d.b.x.c_2;

/**
 * Holds one leaderboard row. Unlike ModelCourseModules, it is not Parcelable. totalPoint,
 * maximumLevelPoint and rank are ints, so a value that is never set reads as 0 rather than null.
 */
public class ModelLeaderBoard<T> {

    @c_2("userName")
    private String userName;
    @c_2("gender")
    private String gender;
    @c_2("totalPoint")
    private int totalPoint;
    @c_2("profilePicture")
    private String profilePicture;
    @c_2("levelCode")
    private String levelCode;
    @c_2("level")
    private String level;
    @c_2("maximumLevelPoint")
    private int maximumLevelPoint;
    @c_2("rank")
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
