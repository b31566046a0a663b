/*
 * Holds one history entry as money, verdict and created, each with a plain setter and getter; the
 * numbers default to 0 and verdict to null.
 */
package com.torvovik.jalsanor.webserviceproxy.models;

public class WalletHistoryModel {

    public void setMoney(double money) {
        this.money = money;
    }

    public double getMoney() {
        return money;
    }

    public void setVerdict(String verdict) {
        this.verdict = verdict;
    }

    public String getVerdict() {
        return verdict;
    }
    /**
     * money is a double, so sums pick up binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double money;
    private String verdict;

    public void setCreated(int created) {
        this.created = created;
    }

    public int getCreated() {
        return created;
    }

    private int created;


}
