package com.data;

import com.jalsanor.bean.BillResult;

/**
 * One wallet bill line. type 0/1 is income, anything else a payment; success 1 = completed.
 * created is epoch seconds; money is kept as the server wrote it.
 */
public class WalletHistoryModel extends BillResult.BillBean {
}
