package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * The wallet balance.
 */
public class WalletModel {
	private float total;

	public WalletModel() {
	}

	public float getTotal() {
		return total;
	}

	public void setTotal(float total) {
		this.total = total;
	}
}
