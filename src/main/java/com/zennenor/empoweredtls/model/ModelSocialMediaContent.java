package com.zennenor.empoweredtls.model;

/**
 * The address of a shared document or book. Only the setter is used.
 */
public class ModelSocialMediaContent {

    private String socialUrl;

    public void setSocialUrl(String socialUrl) {
        this.socialUrl = socialUrl;
    }
}
