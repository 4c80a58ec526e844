package com.zennenor.empoweredtls.model;

/**
 * A catalogue category; its id selects the category's courses.
 */
public class ModelAlisonCategories {

    private int id;
    private String categoryName;

    public int getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
