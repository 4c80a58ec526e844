package com.zennenor.empoweredtls.model;

/**
 * One configurable profile attribute: configuredColumnName is the profile field it maps to (e.g.
 * "Business", "ConfigurationColumn1"), changedColumnName the label shown for it, fieldType its
 * input kind (e.g. "TYPEAHEAD").
 */
public class ModelSettings {

    private String configuredColumnName;

    private String changedColumnName;

    private String fieldType;

    private boolean isConfigured;

    public String getConfiguredColumnName() {
        return configuredColumnName;
    }

    public String getChangedColumnName() {
        return changedColumnName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public boolean isConfigured() {
        return isConfigured;
    }

    public void setConfiguredColumnName(String configuredColumnName) {
        this.configuredColumnName = configuredColumnName;
    }

    public void setChangedColumnName(String changedColumnName) {
        this.changedColumnName = changedColumnName;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setConfigured(boolean configured) {
        isConfigured = configured;
    }
}
