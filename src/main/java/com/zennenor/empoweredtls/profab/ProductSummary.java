/*
 * Holds a product's numeric id and name, which are 0 and null until set.
 */
package com.zennenor.empoweredtls.profab;

public class ProductSummary {
    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
