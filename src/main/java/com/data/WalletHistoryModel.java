package com.data;

/**
 * One wallet bill line. type 0/1 is income, anything else a payment; success 1 = completed.
 * created is epoch seconds; money is kept as the server wrote it.
 */
public class WalletHistoryModel {
	private int id;
	private int success;
	private String verdict;
	private int created;
	private int type;
	private String money;

	public WalletHistoryModel() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public String getVerdict() {
		return verdict;
	}

	public void setVerdict(String verdict) {
		this.verdict = verdict;
	}

	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
