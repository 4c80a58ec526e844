package com.zennenor.empoweredtls.model;

/**
 * One language the app can be switched to: its locale code, its English name and the name shown
 * in the list, taken from the languageArray resource.
 */
public class ModelLanguage {

    private String languageCode;

    private String languageName;

    private String languageDisplayName;

    public ModelLanguage(String languageCode, String languageName, String languageDisplayName) {
        this.languageCode = languageCode;
        this.languageName = languageName;
        this.languageDisplayName = languageDisplayName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLanguageDisplayName() {
        return languageDisplayName;
    }
}
