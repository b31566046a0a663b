/*
 * Logs USB media broadcasts, writing the action and then an extra tag when the media is ejected or
 * mounted.
 */
package com.eltetec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.data.IsBoolean;

public class USB1BroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		
		String action = intent.getAction();
		IsBoolean.ontry1("action:" + action, "HolterAct");
		// The intent must carry a data URI, since getPath is called on it unchecked.
		Uri uri = intent.getData();
		String path = uri.getPath();
		path.trim();
		
		if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
			IsBoolean.ontry1("ACTION_MEDIA_EJECT", "HolterAct1");
		} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
			IsBoolean.ontry1("ACTION_MEDIA_MOUNTED", "HolterAct1");

		}
	}
}
