package com.jalsanor.bean;

import com.jalsanor.db.entity.AccountInfo;

/**
 * A logged-in account as patient_login answers it: the session token and the user.
 */
public class Account {

    private String token;
    private AccountInfo user;

    public String getToken() {
        return token;
    }

    public AccountInfo getUser() {
        return user;
    }
}
