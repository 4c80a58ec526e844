/*
 * Pairs a product name with its description text. Both stay null until their setters are called.
 */
package com.zennenor.empoweredtls.profab;

public class ProductInfo {
    String name;
    String description;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
