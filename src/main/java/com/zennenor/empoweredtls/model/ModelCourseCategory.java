package com.zennenor.empoweredtls.model;

/**
 * A course category. Two categories are equal when their ids are, so a category made from an id
 * alone finds its place in a list.
 */
public class ModelCourseCategory {

    private int id;
    private String code;
    private String name;
    private String imagePath;

    public ModelCourseCategory(int id, String code, String name, String imagePath) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.imagePath = imagePath;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ModelCourseCategory && ((ModelCourseCategory) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
