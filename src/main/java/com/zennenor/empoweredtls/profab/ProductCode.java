/*
 * Holds a numeric id, a name and a code string. Only the default constructor exists, so the fields
 * are 0 and null until set.
 */
package com.zennenor.empoweredtls.profab;

public class ProductCode {
    int id;
    String name;
    String code;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
