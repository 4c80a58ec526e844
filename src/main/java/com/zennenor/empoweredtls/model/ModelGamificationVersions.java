package com.zennenor.empoweredtls.model;

/**
 * One released gamification package: the version name kept in the preferences and the path of
 * its zip file.
 */
public class ModelGamificationVersions {

    private String version;

    private String file;

    public String getVersion() {
        return version;
    }

    public String getFile() {
        return file;
    }
}
