/*
 * Shows one PDF whose location arrives as an intent extra, either a local file path or a remote
 * address starting with "http". Local paths go straight into a PdfFragment; remote ones reuse a
 * copy FileUtils already holds, or are downloaded with a progress bar and then shown. The shared
 * field localFile is set by each of these routes and gates the download and share menu actions.
 * onCreated must read the extra before onRenderFinish and the menu use pdfPath and isRemote.
 */
package com.jalsanor.widget.pdf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalsanor.databinding.ActivityPdfViewBinding;

import com.afollestad.materialdialogs.MaterialDialog;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.network.download.DownLoadSubscriber;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.utils.ShareUtils;
import com.jalsanor.utils.FileUtils;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

public class PdfViewActivity extends BaseActivity<ActivityPdfViewBinding> {

    /**
     * Key that start() writes the path under and onCreated reads it back from.
     */
    private static final String PDF_PATH_EXTRA = "PDFPATH";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pdf_preview_menu, menu);
        // The download item appears only for remote paths, so isRemote must already hold the value
        // read from the intent.
        if (isRemote) {
            menu.findItem(R.id.download).setVisible(true);
        }
        return true;
    }

    /**
     * File on disk being displayed; null until a local path, a cached copy or a finished download
     * sets it.
     */
    private File localFile;
    private boolean isRemote;
    private String pdfPath;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_pdf_view);
        setUpToolbar(binding.toolbarLayout.toolbar, R.string.pdf_preview);
        if (getIntent() != null) {
            pdfPath = getIntent().getStringExtra(PDF_PATH_EXTRA);
            // Any path beginning with "http" (including "https") is treated as remote; everything
            // else is taken as a file path.
            isRemote = pdfPath.startsWith("http");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Until localFile exists on disk every item is consumed without action, so download and
        // share do nothing while the first download is still running.
        if (localFile != null && localFile.exists()) {
            switch (item.getItemId()) {
                case R.id.download:
                    // After confirmation the remote file is fetched again, even when a cached copy
                    // is already on screen.
                    new MaterialDialog.Builder(PdfViewActivity.this).title(R.string.prompt)
                            .content(R.string.pdf_download_confirm).positiveText(R.string.yes)
                            .negativeText(R.string.no).onPositive((dialog, which) -> loadRemotePdf())
                            .show();
                    break;
                case R.id.share:
                    if (localFile == null || !localFile.exists())
                        return true;
                    // The file is shared through a URI from AndPermission, with two empty strings
                    // for the remaining arguments.
                    startActivity(Intent.createChooser(ShareUtils.createShareIntent(AndPermission.getFileUri(this, localFile), "", ""), getText(R.string.share)));
            }
            return super.onOptionsItemSelected(item);
        } else {
            return true;
        }
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        // Local paths are shown at once; remote ones first check for a downloaded copy.
        if (!isRemote) {
            showLocalPdf();
        } else {
            loadPdf();
        }
    }

    /**
     * Callers pass either a local file path or an http(s) address.
     */
    public static void start(Context context, String path) {
        Intent intent = new Intent(context, PdfViewActivity.class);
        intent.putExtra(PDF_PATH_EXTRA, path);
        context.startActivity(intent);
    }

    private void loadRemotePdf() {
        if (TextUtils.isEmpty(pdfPath))
            return;
        // The progress bar becomes visible at subscription and is hidden again on failure or
        // finish; the subscriber is bound to this activity's lifecycle.
        FileUtils.downloadFile(this, pdfPath).compose(RxSchedulers.applyFlowableSchedulers()).doOnSubscribe(subscription -> binding.progressBar.setVisibility(View.VISIBLE))
                .subscribe(new DownLoadSubscriber(getLifecycle()) {
                    @Override
                    public void onFailure(Throwable t) {
                        onNetWorkError(t);
                        binding.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        binding.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onIntValue(int value) {
                        binding.progressBar.setProgress(value);
                    }

                    @Override
                    protected void onStringValue(String path) {
                        // The string value is the local path of the finished download; storing it
                        // enables the menu actions before the fragment is shown.
                        localFile = new File(path);
                        getSupportFragmentManager().beginTransaction().replace(R.id.pdfView, PdfFragment.newInstance(path)).commit();
                    }
                });
    }

    private void showLocalPdf() {
        if (!TextUtils.isEmpty(pdfPath)) {
            localFile = new File(pdfPath);
            showPdfFragment();
        }
    }

    private void showPdfFragment() {
        // replace swaps out any fragment already in the container, so a repeated download shows
        // the new copy instead of stacking fragments.
        getSupportFragmentManager().beginTransaction().replace(R.id.pdfView, PdfFragment.newInstance(localFile.getPath())).commit();
    }

    private void loadPdf() {
        // The network is used only when FileUtils has no stored copy for this address.
        if (!FileUtils.isFileDownloaded(this, pdfPath)) {
            loadRemotePdf();
        } else {
            localFile = FileUtils.getDownloadedFile(this, pdfPath);
            showPdfFragment();
        }
    }
}
