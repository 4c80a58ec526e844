package com.zennenor.empoweredtls.model;

/**
 * The error body the server sends with a 400, e.g. {"message": "NotFound"}.
 */
public class MOdelErrorBody {

    private String message;

    public String getMessage() {
        return message;
    }
}
