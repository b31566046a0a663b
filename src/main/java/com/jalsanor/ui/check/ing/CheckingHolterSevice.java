/*
 * A foreground service whose only job is to show an ongoing "checking in background" notification
 * while the Holter screen is backgrounded. The activity starts it with the check item and stops it
 * again on return or teardown. The notification is posted only when the start intent carries a
 * check item, and it is cancelled in onDestroy.
 */
package com.jalsanor.ui.check.ing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.jalsanor.R;
import com.jalsanor.ui.home.check.CheckItem;
import com.jalsanor.utils.FormatUtils;

public class CheckingHolterSevice extends Service {

    private NotificationManagerCompat notificationManager;
    /**
     * The same ID is used for every startForeground call, so a repeated start updates the one
     * notification instead of adding another.
     */
    private final int NOTIFICATION_ID = 999;
    private NotificationCompat.Builder notificationBuilder;
    private static final String CHECK_ITEM_EXTRA = "CHECK_ITEM";
    private CheckItem checkItem;

    /**
     * ContextCompat chooses startForegroundService on platforms that require it. The service must
     * then call startForeground, which showForegroundNotification does.
     */
    public static void startChecking(Context context, CheckItem checkItem) {
        final Intent intent = new Intent(context, CheckingHolterSevice.class);
        intent.putExtra(CHECK_ITEM_EXTRA, checkItem);
        ContextCompat.startForegroundService(context, intent);
    }

    @Override
    public void onDestroy() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            checkItem = intent.getParcelableExtra(CHECK_ITEM_EXTRA);
            if (checkItem != null) {
                showForegroundNotification();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The builder is created only once, so the content text keeps the check item from the first
     * start. A later start with a different item reuses that text.
     */
    private void showForegroundNotification() {
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(this, "CHECKING_CHANNEL");
            notificationBuilder.setSmallIcon(R.drawable.ic_checking)
                    .setContentTitle(getText(R.string.checking_in_background_title))
                    .setContentText(FormatUtils.format(this, R.string.checking_in_background_content, new int[]{checkItem.getNameRes()}))
                    .setPriority(NotificationCompat.PRIORITY_HIGH);

            final Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Tapping the notification reopens the app through its launcher entry.
            notificationIntent.setComponent(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent());
            final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.setContentIntent(pendingIntent);
        }
        if (notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(this);
        }
        startForeground(NOTIFICATION_ID, notificationBuilder.build());
    }

}
