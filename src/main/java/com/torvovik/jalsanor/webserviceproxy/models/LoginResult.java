package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * Answer of the login call: the session token used as signing secret and the logged-in user.
 */
public class LoginResult {
    private String token;
    private UserModel user;

    public LoginResult() {
    }

    public String getToken() {
        return token;
    }

    public UserModel getUser() {
        return user;
    }
}
