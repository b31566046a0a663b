package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * Shared answer of the password and wallet calls: token is the one-time wallet nonce,
 * total the wallet balance.
 */
public class TokenModel {
    private String token;
    private float total;

    public TokenModel() {
    }

    public String getToken() {
        return token;
    }

    public float getTotal() {
        return total;
    }
}
