/*
 * Holds a sub-department's id and name. DepartmentAdapter shows and filters these by name when it
 * is built with showingDepartments set to false.
 */
package com.zennenor.empoweredtls.profab;

public class SubDepartment {
    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setSubtitle(String subtitle) {

    }

    public void setDescription(String description) {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
