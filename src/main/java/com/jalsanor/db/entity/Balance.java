package com.jalsanor.db.entity;

import com.google.gson.annotations.SerializedName;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The wallet balance: the server's answer to patient_wallet, kept in the box for the wallet
 * screen.
 */
@Entity
public class Balance {
    @Id
    private long id;
    @SerializedName("total") // patient_wallet's name for it
    private double balance;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public double getBalance() { return balance; }
    public void setBalance(double balance) { this.balance = balance; }
}
