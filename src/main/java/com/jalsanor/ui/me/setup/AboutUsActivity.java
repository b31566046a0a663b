/*
 * Shows the About Us screen and runs an app update check when its version row is tapped. The
 * server's version info is matched against a locally stored VersionRecord keyed by that info's
 * string form. With no record, the update dialog opens. With a record that holds a download id,
 * DownloadManager is asked about that download. A finished download whose file still exists leads
 * to an install prompt, and installApk then hands the file to AndPermission's install flow.
 */
package com.jalsanor.ui.me.setup;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalsanor.databinding.AboutUsBinding;
import com.jalsanor.manager.ConfigManager;

import com.jalsanor.R;
import com.jalsanor.base.App;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.bean.HttpResult;
import com.jalsanor.bean.VersionInfo;
import com.jalsanor.db.entity.VersionRecord;
import com.jalsanor.db.entity.VersionRecord_;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.ui.updateapp.UpdateAppDialog;
import com.yanzhenjie.permission.AndPermission;

import io.objectbox.query.QueryBuilder;

import java.io.File;

public class AboutUsActivity extends BaseActivity<AboutUsBinding> {

    public static void start2(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Not cancelable, so the user must pick OK or cancel. Only OK goes on to installApk with the
     * downloaded file's URI.
     */
    private void showInstallDialog(Uri uri) {
        new MaterialDialog.Builder(this)
                .title(R.string.find_new_version)
                .content(R.string.app_download_complete)
                .positiveText(R.string.ok)
                .onPositive((dialog, which) -> installApk(uri))
                .negativeText(R.string.cancel)
                .cancelable(false)
                .build()
                .show();
    }

    /**
     * The subscription is tracked through addDisposable. A failed request only prints its stack
     * trace, so the user sees nothing.
     */
    private void checkUpdate() {
        addDisposable(ConfigManager.getApi().checkVersion(45)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::handleVersionResult, Throwable::printStackTrace));
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
        setUpToolbar(binding.toolbarLayout.toolbar, R.string.me_setup_about_us);
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {

        // An update check runs only on this tap, never automatically when the screen opens.
        binding.checkVersionItem.setOnClickListener(v -> {
            checkUpdate();
        });

    }

    /**
     * A null entity ends here silently. A stored record is looked up by exact, case-sensitive
     * match on versionInfo.toString(). A record whose download id is zero or below leads to no
     * dialog at all.
     */
    private void handleVersionResult(@NonNull HttpResult<VersionInfo> httpResult) {
        VersionInfo versionInfo = httpResult.getEntity();
        if (versionInfo == null) {
            return;
        }

        VersionRecord versionRecord = ((App) getApplication()).getBoxStore().boxFor(VersionRecord.class)
                .query()
                .equal(VersionRecord_.key, versionInfo.toString(), QueryBuilder.StringOrder.CASE_SENSITIVE)
                .build().findFirst();

        if (versionRecord != null) {
            if (versionRecord.getDownloadId() > 0) {
                handleDownloadRecord(versionInfo, versionRecord);
            }
        } else {
            UpdateAppDialog.newInstance(versionInfo).show(getSupportFragmentManager());
        }
    }

    /**
     * Three outcomes. No row for the id means the download is unknown to the system, so the update
     * dialog is offered again. A row with STATUS_SUCCESSFUL leads to the install prompt if the
     * local file exists, or the update dialog if it was deleted. A row in any other status, such
     * as still running, shows nothing. The cursor is closed on both branches.
     */
    private void handleDownloadRecord(@NonNull VersionInfo versionInfo, @NonNull VersionRecord versionRecord) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(versionRecord.getDownloadId());
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columnIndex);
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                // COLUMN_LOCAL_URI is parsed and its path is used to check on disk that the file
                // is really there.
                Uri uri = Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)));
                File file = new File(uri.getPath());
                if (file.exists()) {
                    showInstallDialog(uri);
                } else {
                    UpdateAppDialog.newInstance(versionInfo).show(getSupportFragmentManager());
                }
            }
            cursor.close();
        } else {
            cursor.close();
            UpdateAppDialog.newInstance(versionInfo).show(getSupportFragmentManager());
        }
    }

    //跳转到应用安装界面
    private void installApk(Uri uri) {
        // The rationale dialog gates the install request. OK resumes it through
        // executor.execute(), and cancel aborts it through executor.cancel().
        AndPermission.with(this)
                .install()
                .file(new File(uri.getPath()))
                .rationale((context, data, executor) -> {
                    MaterialDialog dialog = new MaterialDialog.Builder(this)
                            .title(R.string.request_permission)
                            .content(Html.fromHtml(getString(R.string.install_unkown_apps)))
                            .positiveText(R.string.ok)
                            .negativeText(R.string.cancel)
                            .onPositive((dialog1, which) -> executor.execute())
                            .onNegative((dialog1, which) -> executor.cancel())
                            .build();
                    dialog.show();
                })
                .start();

    }

}
