package com.jalsanor.base;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.jalsanor.BuildConfig;
import com.jalsanor.bus.RecordEventBus;
import com.jalsanor.db.entity.MyObjectBox;
import com.jalsanor.utils.AppSettings;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.BoxStore;

/**
 * The application class of both generations of screens. It keeps the installed versionName for
 * the update check, gives the newer screens' settings their storage, tells them when the app goes
 * to the background and back, makes their notification channels, and opens the ObjectBox store
 * when it is first asked for (its native library loads on x86-64 only, so nothing opens it at
 * start).
 */
public class App extends Application {

    /** versionName of the installed package, sent to the server by the update check. */
    public static String localVersionName = BuildConfig.VERSION_NAME;

    private final List<Activity> activities = new ArrayList<>();
    private int startedActivities;
    private BoxStore boxStore;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            localVersionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppSettings.init(this);
        RecordEventBus.init(this);
        createNotificationChannels();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0) {
                    notifyBackgroundChange(false);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedActivities == 0) {
                    notifyBackgroundChange(true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    private void notifyBackgroundChange(boolean inBackground) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity<?>) activity).onAppBackgroundChange(inBackground);
            }
        }
    }

    private void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel("CHECKING_CHANNEL", "CHECKING_CHANNEL", NotificationManager.IMPORTANCE_LOW));
            manager.createNotificationChannel(new NotificationChannel("DEFAULT_CHANNEL", "DEFAULT_CHANNEL", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** True while none of the app's activities is started. */
    public boolean isInBackground() {
        return startedActivities == 0;
    }

    public synchronized BoxStore getBoxStore() {
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().androidContext(this).build();
        }
        return boxStore;
    }
}
