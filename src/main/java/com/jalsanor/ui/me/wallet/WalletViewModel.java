package com.jalsanor.ui.me.wallet;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.jalsanor.base.App;
import com.jalsanor.bean.HttpResult;
import com.jalsanor.db.entity.Balance;
import com.jalsanor.manager.ConfigManager;

import io.objectbox.Box;
import io.objectbox.android.ObjectBoxLiveData;

import java.util.List;

/**
 * The wallet balance: fetched from the server and kept in the box, whose stored value the wallet
 * screen observes.
 */
public class WalletViewModel extends AndroidViewModel {

    public WalletViewModel(@NonNull Application application) {
        super(application);
    }

    // The store opens on first use only.
    private Box<Balance> box() {
        return ((App) getApplication()).getBoxStore().boxFor(Balance.class);
    }

    public io.reactivex.Observable<HttpResult<Balance>> fetchBalance() {
        return ConfigManager.getApi().getBalance();
    }

    /** Keeps only the latest balance. */
    public void saveBalance(Balance balance) {
        box().removeAll();
        box().put(balance);
    }

    public LiveData<List<Balance>> getBalances() {
        return new ObjectBoxLiveData<>(box().query().build());
    }
}
