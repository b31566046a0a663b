package com.jalsanor.ui.updateapp;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.jalsanor.R;
import com.jalsanor.base.App;
import com.jalsanor.bean.VersionInfo;
import com.jalsanor.db.entity.VersionRecord;
import com.jalsanor.widget.toast.ToastUtils;

/**
 * Offers a newer app version: its number and what is new. "Update" downloads its APK with the
 * DownloadManager and keeps the download's id in a VersionRecord keyed by the version, from which
 * the about screen offers the install once the download is done.
 */
public class UpdateAppDialog extends DialogFragment {

    private static final String ARG_VERSION = "version";

    public static UpdateAppDialog newInstance(VersionInfo versionInfo) {
        Bundle args = new Bundle();
        args.putString(ARG_VERSION, new Gson().toJson(versionInfo));
        UpdateAppDialog dialog = new UpdateAppDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void show(FragmentManager manager) {
        show(manager, "update_app");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        VersionInfo versionInfo = new Gson().fromJson(requireArguments().getString(ARG_VERSION), VersionInfo.class);
        return new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.find_new_version) + " " + versionInfo.getVersion_no())
                .setMessage(versionInfo.getInfo())
                .setPositiveButton(R.string.update_app_now, (dialog, which) -> download(versionInfo))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private void download(VersionInfo versionInfo) {
        Context context = requireContext();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(versionInfo.getFile_url()))
                .setTitle(context.getString(R.string.app_name) + " " + versionInfo.getVersion_no())
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                        "jalsanor" + versionInfo.getVersion_no() + ".apk");
        long downloadId = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        VersionRecord record = new VersionRecord();
        record.setKey(versionInfo.toString());
        record.setDownloadId(downloadId);
        ((App) context.getApplicationContext()).getBoxStore().boxFor(VersionRecord.class).put(record);
        ToastUtils.showInfo(context, R.string.app_downloading);
    }
}
