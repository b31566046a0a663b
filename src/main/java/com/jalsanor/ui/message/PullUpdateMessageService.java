/*
 * Background service that asks the server for new messages every 15 seconds and keeps the current
 * user's unread count and last update time in ObjectBox. onCreate opens the box, builds a query
 * filtered by the user id and then starts polling. onDestroy disposes the poll. Each poll sends
 * the stored update time. Each non-empty result adds to the stored count, saves the server's
 * update time and posts a notification.
 */
package com.jalsanor.ui.message;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.jalsanor.manager.AccountHolder;
import com.jalsanor.manager.ConfigManager;

import com.jalsanor.R;
import com.jalsanor.base.App;
import com.jalsanor.bean.HttpResult;
import com.jalsanor.bean.NewMessageResult;
import com.jalsanor.db.entity.UnreadMessageCount;
import com.jalsanor.db.entity.UnreadMessageCount_;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.utils.LocaleUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.util.concurrent.TimeUnit;

public class PullUpdateMessageService extends Service {

  /**
   * Used both as the poll period and as the wait before retrying after an error.
   */
  private final int pollIntervalSeconds = 15;

  private Box<UnreadMessageCount> unreadCountBox;
  private Query<UnreadMessageCount> unreadCountQuery;
  private NotificationManagerCompat notificationManager;
  /**
   * Starts at 0 and is incremented for every notification, so each one gets its own id instead of
   * replacing the previous one.
   */
  private int notificationId;
  private final CompositeDisposable disposables = new CompositeDisposable();

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  private void startPolling() {
    // The initial delay of 0 makes the first fetch immediate. On any error, retryWhen waits for
    // onPollError's delayed item and then resubscribes the whole chain, which restarts the
    // interval and fetches again at once. The subscriber's error handler runs only if that retry
    // path itself fails.
    disposables.add(
        Observable.
            interval(0, pollIntervalSeconds, TimeUnit.SECONDS).
            flatMap(t -> fetchNewMessages()).
            compose(RxSchedulers.applySchedulers()).
            retryWhen(err -> err.flatMap(this::onPollError)).
            subscribe(this::handleNewMessages,
                Throwable::printStackTrace)
    );
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(LocaleUtil.wrap(base));
  }

  @Override
  public void onCreate() {
    super.onCreate();

    unreadCountBox = ((App)getApplication()).getBoxStore().boxFor(UnreadMessageCount.class);
    unreadCountQuery = unreadCountBox
        .query()
        .equal(UnreadMessageCount_.uid, (long) AccountHolder.getInstance().getUid())
        .build();

    startPolling();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    disposables.dispose();
  }

  public ObservableSource onPollError(Throwable err) throws Exception {
    err.printStackTrace();
    return Observable.just(0).delay(pollIntervalSeconds, TimeUnit.SECONDS);
  }

  private Observable<HttpResult<NewMessageResult>> fetchNewMessages() {
    UnreadMessageCount count = unreadCountQuery.findFirst();
    // With no stored record, one is created using the current time, so the first request sends the
    // current time as the update time.
    if (null == count) {
      count = new UnreadMessageCount();
      count.setUid(AccountHolder.getInstance().getUid());
      count.setUpadteTime(System.currentTimeMillis());
      unreadCountBox.put(count);
    }
    return ConfigManager.getInstance().getNewMessages(count.getUpadteTime());
  }

  private void handleNewMessages(@NonNull HttpResult<NewMessageResult> entity) {
    int count = entity.getEntity().getCount();
    // A count of zero or less stores nothing, so the next poll sends the same update time again.
    if (count <= 0) return;

    showNotification(count);
    updateUnreadCount(count, entity.getEntity().getUpdate_time());
  }

  private void updateUnreadCount(int newCount, int updateTime) {
    UnreadMessageCount oldCount = unreadCountQuery.findFirst();
    if (null == oldCount) {
      oldCount = new UnreadMessageCount();
      oldCount.setUid(AccountHolder.getInstance().getUid());
      oldCount.setCount(newCount);
    } else {
      // New counts add to the stored total, for example 3 stored plus 2 new gives 5.
      oldCount.setCount(oldCount.getCount() + newCount);
    }
    // The server time is multiplied as a long to give milliseconds; as an int, any value above
    // about 2.1 million would overflow.
    oldCount.setUpadteTime(updateTime * 1000L);
    unreadCountBox.put(oldCount);
  }

  private void showNotification(int count) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "DEFAULT_CHANNEL")
        .setSmallIcon(R.drawable.ic_logo)
        .setContentTitle(getResources().getQuantityString(R.plurals.message_notification_title, count, count))
        .setContentText(getText(R.string.message_notification_content))
        .setDefaults(Notification.DEFAULT_SOUND)
        .setAutoCancel(true)
        .setPriority(1);

    // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
    // PendingIntent. It opens MessageActivity on the unread tab.
    builder.setContentIntent(PendingIntent.getActivity(this, 0, MessageActivity.createNewMessageIntent(this), PendingIntent.FLAG_UPDATE_CURRENT));

    if (null == notificationManager) {
      notificationManager = NotificationManagerCompat.from(this);
    }

    notificationManager.notify(notificationId++, builder.build());
  }

}
