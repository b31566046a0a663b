package com.jalsanor.bean;

/**
 * patient_wallet_verify: the token that the next wallet payment hashes with the payment password.
 */
public class VerifyWalletResult {

    private String token;

    public String getToken() {
        return token;
    }
}
