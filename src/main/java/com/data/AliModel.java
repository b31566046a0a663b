package com.data;

import java.util.List;

/**
 * Payload of the wallet and payment calls; list holds the wallet bill.
 */
public class AliModel {
	private List<WalletHistoryModel> list;

	public AliModel() {
	}

	public List<WalletHistoryModel> getList() {
		return list;
	}
}
