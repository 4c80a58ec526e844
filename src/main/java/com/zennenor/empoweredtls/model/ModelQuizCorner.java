package com.zennenor.empoweredtls.model;

/**
 * One quiz in the quiz list.
 */
public class ModelQuizCorner {

    private int id;

    private String quizTitle;

    public int getId() {
        return id;
    }

    public String getQuizTitle() {
        return quizTitle;
    }
}
