package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * Messages for the user.
 * Nothing reads its fields, so it keeps none.
 */
public class MessageGetResult {
    public MessageGetResult() {
    }
}
