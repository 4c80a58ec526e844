package com.zennenor.empoweredtls.model;

/**
 * One key result area. modifiedDate is "yyyy-MM-dd HH:mm:ss"; userName is who last updated
 * it.
 */
public class ModelKeyResultArea {

    private String keyResultAreaDescription;

    private String additionalDescription;

    private String userName;

    private String modifiedDate;

    public String getKeyResultAreaDescription() {
        return keyResultAreaDescription;
    }

    public String getAdditionalDescription() {
        return additionalDescription;
    }

    public String getUserName() {
        return userName;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }
}
