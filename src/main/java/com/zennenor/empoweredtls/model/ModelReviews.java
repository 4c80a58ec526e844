package com.zennenor.empoweredtls.model;

/**
 * One learner's review of a course. reviewRating is a whole number of stars.
 */
public class ModelReviews {

    private String useName;

    private String date;

    private String reviewText;

    private Integer reviewRating;

    public String getUseName() {
        return useName;
    }

    public String getDate() {
        return date;
    }

    public String getReviewText() {
        return reviewText;
    }

    public Integer getReviewRating() {
        return reviewRating;
    }
}
