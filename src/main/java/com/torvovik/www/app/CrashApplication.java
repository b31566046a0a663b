package com.torvovik.www.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalsanor.BuildConfig;

/**
 * The application class. It keeps the installed versionName for the update check.
 */
public class CrashApplication extends Application {

	/** versionName of the installed package, sent to the server by the update check. */
	public static String localVersionName = BuildConfig.VERSION_NAME;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			localVersionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
