/*
 * Wraps one WalletModel reference, null until setWallet is called.
 */
package com.torvovik.jalsanor.webserviceproxy.models;

public class WalletGetResult {
    private WalletModel wallet;

    public WalletModel getWallet() {
        return wallet;
    }

    public void setWallet(WalletModel wallet) {
        this.wallet = wallet;
    }
}
