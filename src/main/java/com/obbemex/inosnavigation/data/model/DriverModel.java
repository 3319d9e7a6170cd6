package com.obbemex.inosnavigation.data.model;

/**
 * The logged-in driver, as the log-in call answers it; the token goes to TokenShared.
 */
public class DriverModel {
    private String name;
    private String email;
    private String token;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }
}
