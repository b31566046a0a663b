package com.jalsanor.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalsanor.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions of the newer screens, asked through AndPermission. The screen hears the
 * answer through its Callback; a permission denied for good sends the user to the app's settings,
 * from which the screen returns with request code SETTING_REQUEST_CODE.
 */
public class PermissionHelper {

    public static final int REQUEST_CODE = 999;
    public static final int SETTING_REQUEST_CODE = 9999;

    public interface Callback {
        void onPermissionGranted(int requestCode, @NonNull List<String> permissionsGranted);

        void onPermissionDenied(int requestCode, @NonNull List<String> permissionsDenied);

        /** Denied for good: the app's settings are opened. */
        void onPermissionDeniedWithRationale(int requestCode, @NonNull List<String> permissionsDenied);

        CharSequence getPermissionRationale(int requestCode);
    }

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions; with showRationale the screen's rationale is shown first when the
     * system asks for one, and a permission denied for good opens the app's settings.
     */
    public static <T extends Activity & Callback> void requestPermission(T host, boolean showRationale, String[] permissions) {
        AndPermission.with(host)
                .runtime()
                .permission(permissions)
                .rationale((context, data, executor) -> {
                    if (!showRationale) {
                        executor.execute();
                        return;
                    }
                    new MaterialDialog.Builder(host)
                            .title(R.string.request_permission)
                            .content(host.getPermissionRationale(REQUEST_CODE))
                            .positiveText(R.string.ok)
                            .negativeText(R.string.cancel)
                            .onPositive((dialog, which) -> executor.execute())
                            .onNegative((dialog, which) -> executor.cancel())
                            .show();
                })
                .onGranted(granted -> host.onPermissionGranted(REQUEST_CODE, granted))
                .onDenied(denied -> {
                    if (showRationale && AndPermission.hasAlwaysDeniedPermission(host, denied)) {
                        host.onPermissionDeniedWithRationale(REQUEST_CODE, denied);
                        AndPermission.with(host).runtime().setting().start(SETTING_REQUEST_CODE);
                    } else {
                        host.onPermissionDenied(REQUEST_CODE, denied);
                    }
                })
                .start();
    }

    /** The permissions' names as the system shows them, joined by the separator string. */
    public static String formatPermissions(Context context, @StringRes int separator, List<String> permissions) {
        return TextUtils.join(context.getString(separator), Permission.transformText(context, permissions));
    }

    public static String formatPermissions(Context context, @StringRes int separator, String[] permissions) {
        return formatPermissions(context, separator, Arrays.asList(permissions));
    }
}
