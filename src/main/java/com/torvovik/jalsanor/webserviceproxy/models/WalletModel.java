package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * The wallet balance.
 * Nothing reads its fields, so it keeps none.
 */
public class WalletModel {
    public WalletModel() {
    }
}
