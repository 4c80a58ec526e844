package com.zennenor.empoweredtls.model;

/**
 * The token granted at log-in. Requests send it as "token_type access_token" in the
 * Authorization header. statusCode is not sent by the server: the caller stores the HTTP status
 * in it.
 */
public class ModelLoginResponse {

    private String access_token;

    private String token_type;

    private int statusCode;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
