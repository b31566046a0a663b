package com.jalsanor.utils;

import android.content.Context;
import android.os.Build;

import com.data.JalsaNorData;
import com.jalsanor.BuildConfig;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;

/**
 * Sends the user's feedback to the server's log (/system/log by the older proxy), with the contact
 * number, the app's version and the phone model. Runs on the calling thread, holding the shared proxy.
 */
public class FeedbackUtils {

    public static ResultModel<Object> submit(Context context, String feedback, String phone) throws Exception {
        synchronized (JalsaNorData.gPatientServiceProxy) {
            return JalsaNorData.gPatientServiceProxy.log(feedback + "\n" + phone + "\n" + context.getPackageName()
                    + " " + BuildConfig.VERSION_NAME + " (" + Build.MANUFACTURER + " " + Build.MODEL + ")");
        }
    }
}
