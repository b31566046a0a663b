package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * Answer of the register call. The app only looks at the result code, so no payload field is
 * mapped; Gson skips whatever the server sends.
 */
public class RegisterResult {

    public RegisterResult() {
    }
}
