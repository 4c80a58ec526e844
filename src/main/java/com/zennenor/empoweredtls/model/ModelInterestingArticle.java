package com.zennenor.empoweredtls.model;

/**
 * One category of interesting articles; id selects its topics.
 */
public class ModelInterestingArticle {

    private int id;

    private String category;

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }
}
