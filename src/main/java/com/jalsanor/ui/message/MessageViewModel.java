package com.jalsanor.ui.message;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.jalsanor.base.App;
import com.jalsanor.bean.HttpResult;
import com.jalsanor.bean.MessageListResult;
import com.jalsanor.db.entity.UnreadMessageCount;
import com.jalsanor.db.entity.UnreadMessageCount_;
import com.jalsanor.manager.AccountHolder;
import com.jalsanor.manager.ConfigManager;

import io.objectbox.android.ObjectBoxLiveData;
import io.reactivex.Observable;

import java.util.List;

/**
 * The message screen's data: the user's unread count that PullUpdateMessageService keeps in the
 * store, and the pages of its two tabs from the server.
 */
public class MessageViewModel extends AndroidViewModel {

    private ObjectBoxLiveData<UnreadMessageCount> unreadCounts;

    public MessageViewModel(Application application) {
        super(application);
    }

    public LiveData<List<UnreadMessageCount>> unreadCounts() {
        if (unreadCounts == null) {
            unreadCounts = new ObjectBoxLiveData<>(((App) getApplication()).getBoxStore().boxFor(UnreadMessageCount.class)
                    .query()
                    .equal(UnreadMessageCount_.uid, (long) AccountHolder.getInstance().getUid())
                    .build());
        }
        return unreadCounts;
    }

    public Observable<HttpResult<MessageListResult>> getMessages(int lastId, int size) {
        return ConfigManager.getApi().getMessages(lastId, size);
    }

    public Observable<HttpResult<MessageListResult>> getMedicalOrders(int lastId, int size) {
        return ConfigManager.getApi().getMedicalOrders(lastId, size);
    }
}
