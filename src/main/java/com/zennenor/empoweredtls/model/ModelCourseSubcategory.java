/*
 * Holds one course subcategory. The constructor sets all five fields and there are no setters, so
 * the values never change after construction.
 */
package com.zennenor.empoweredtls.model;

/**
 * A subcategory of the course category categoryId.
 */
public class ModelCourseSubcategory {

    private int id;
    /**
     * categoryId, code and categoryName have no getter, so they cannot be read back through this
     * class.
     */
    private int categoryId;
    private String code;
    private String name;
    private String categoryName;

    public ModelCourseSubcategory(int id, int categoryId, String code, String name, String categoryName) {
        this.id = id;
        this.categoryId = categoryId;
        this.code = code;
        this.name = name;
        this.categoryName = categoryName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
