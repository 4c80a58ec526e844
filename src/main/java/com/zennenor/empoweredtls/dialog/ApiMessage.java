/*
 * Gson model holding the one string read from a JSON "message" key.
 */
package com.zennenor.empoweredtls.dialog;

import com.google.gson.annotations.SerializedName;

public class ApiMessage {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
