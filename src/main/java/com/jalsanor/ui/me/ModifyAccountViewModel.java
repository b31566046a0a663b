package com.jalsanor.ui.me;

import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableLong;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.jalsanor.bean.Account;
import com.jalsanor.bean.Face;
import com.jalsanor.bean.HttpResult;
import com.jalsanor.manager.AccountHolder;
import com.jalsanor.manager.ConfigManager;

import java.io.File;

import io.reactivex.Observable;

/**
 * The profile of ModifyAccountInfoActivity: the account, the sex and birthday (ms) being edited, the
 * profile save and the avatar upload.
 */
public class ModifyAccountViewModel extends ViewModel {

    private final ObservableInt sex = new ObservableInt();
    private final ObservableLong birthday = new ObservableLong();

    public LiveData<Account> getAccount() {
        return AccountHolder.getInstance().getAccount();
    }

    public ObservableInt getSex() {
        return sex;
    }

    public ObservableLong getBirthday() {
        return birthday;
    }

    /** The name is sent as the first name, the second name kept; the server has no place for the address or mobile. */
    public Observable<HttpResult> updateUserInfo(String name, String address, int sex, long birthday, String mobile,
            String email) {
        return ConfigManager.getApi().updateUserInfo(name, getAccount().getValue().getUser().getSecond_name(), sex,
                birthday, email).cast(HttpResult.class);
    }

    public Observable<HttpResult<Face>> uploadFace(File file) {
        return ConfigManager.getApi().uploadFace(file);
    }
}
