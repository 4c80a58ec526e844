package com.zennenor.empoweredtls.model;

/**
 * A currency as listed in the app's currencies.json.
 */
public class ModelCurrency {

    private String name;

    public String getName() {
        return name;
    }
}
