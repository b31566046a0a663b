package com.jalsanor.ui.me.wallet.bill;

import androidx.lifecycle.ViewModel;

import com.jalsanor.bean.BillResult;
import com.jalsanor.bean.HttpResult;
import com.jalsanor.manager.ConfigManager;

import io.reactivex.Observable;

/**
 * The pages of the wallet's bill that BillActivity shows.
 */
public class BillViewModel extends ViewModel {

    public Observable<HttpResult<BillResult>> getBills(int pageNum, int pageSize) {
        return ConfigManager.getApi().getBills(pageNum, pageSize);
    }
}
