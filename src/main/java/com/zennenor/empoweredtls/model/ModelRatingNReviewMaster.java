/*
 * Holds a course's average rating alongside its ModelReviews list; both are only read here through
 * getters.
 */
package com.zennenor.empoweredtls.model;

import java.util.List;

/**
 * A course's average rating with its reviews.
 */
public class ModelRatingNReviewMaster {

    /**
     * A double, so the average may be fractional.
     */
    private double average;

    private List<ModelReviews> modelReviewsList;

    public double getAverage() {
        return average;
    }

    public List<ModelReviews> getModelReviewsList() {
        return modelReviewsList;
    }
}
