package com.zennenor.empoweredtls.model;

/**
 * Request body for a new profile picture: the image as a data URI, the customer name and the user.
 * Only setters are used.
 */
public class ModelPictureUpload {

    private String base64String;

    private String customerName;

    private String userId;

    public void setBase64String(String base64String) {
        this.base64String = base64String;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
