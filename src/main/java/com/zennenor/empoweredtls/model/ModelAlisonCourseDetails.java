package com.zennenor.empoweredtls.model;

import com.google.gson.annotations.SerializedName;

/**
 * A catalogue course the user is enrolled in. coursevalue is the progress as text: "10" is
 * complete, above "0" is started.
 */
public class ModelAlisonCourseDetails {

    private String coursename;
    private String categoryname;
    private String coursevalue;
    private String scores;
    private String image;
    @SerializedName("release_date")
    private String releaseDate;
    private String shortName;

    public String getCoursename() {
        return coursename;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getCoursevalue() {
        return coursevalue;
    }

    public String getScores() {
        return scores;
    }

    public String getImage() {
        return image;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getShortName() {
        return shortName;
    }
}
