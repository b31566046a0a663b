/*
 * Wraps a list of WalletHistoryModel entries; the setter keeps the given reference and the getter
 * returns it, null until set.
 */
package com.torvovik.jalsanor.webserviceproxy.models;

import java.util.List;

public class WalletHistoryResult {
    private List<WalletHistoryModel> histories;

    public List<WalletHistoryModel> getHistories() {
        return histories;
    }

    public void setHistories(List<WalletHistoryModel> histories) {
        this.histories = histories;
    }
}
