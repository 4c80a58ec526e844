/*
 * Holds a department's numeric id and display name. DepartmentAdapter lists and filters these by
 * name, so the name must be non-null before filtering.
 */
package com.zennenor.empoweredtls.profab;

public class Department {
    private int id;
    private String name;

    public Department() {
    }

    public Department(int id, String subtitle, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setSubtitle(String subtitle) {


    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
