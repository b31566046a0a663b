/*
 * Shows the guide report for one test record, which comes either as the local database entity or
 * as a server record, depending on the launch intent. onCreated puts up a shimmering skeleton.
 * onRenderFinish reads the intent, gets a RecordViewModel, subscribes to the
 * "introduction_load_complete" bus event, and then binds clicks, builds the two lists and starts
 * loading. The view model fills an expandable record list and a clickable report list. The bus
 * event, or a missing record, decides whether content or an error view replaces the skeleton.
 */
package com.jalsanor.ui.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.jalsanor.databinding.IntroductionRecordBinding;
import com.jalsanor.bus.LiveEventBus;

import com.jalsanor.R;
import com.jalsanor.adapter.SimpleMultiTextListAdapter;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.bean.RemoteRecord;
import com.jalsanor.db.entity.LocalRecord;
import com.jalsanor.ui.web.WebViewActivity;
import com.jalsanor.utils.StatusBarUtils;
import com.jalsanor.widget.toast.ToastUtils;
import com.jalsanor.widget.fragment.ErrorFragment2;

/**
 * 显示检测记录的导引报告
 */
public class IntroductionRecordActivity extends BaseActivity<IntroductionRecordBinding> {
    private static final String EXTRA_LOCAL_RECORD = "LOCAL_RECORD";
    private static final String EXTRA_REMOTE_RECORD = "REMOTE_RECORD";
    /**
     * Decides which of the two record extras is read; when the extra is absent it reads as false,
     * so the remote extra is used.
     */
    private static final String EXTRA_FROM_LOCAL_RECORD = "FROM_LOCAL_RECORD";
    private static final String REPORT_DETAIL_BEAN_KEY = "reportDetailBean";
    private IntroductionRecordAdapter recordAdapter;
    private SimpleMultiTextListAdapter textAdapter;
    private RecordViewModel viewModel;

    private LocalRecord localRecord;
    private RemoteRecord remoteRecord;
    private boolean fromLocalRecord;

    private SkeletonScreen skeletonScreen;

    /**
     * Both outcomes remove the skeleton, and false also puts ErrorFragment2 into the error layout.
     * The value then goes to setLoadingState, so true shows the content container and false the
     * error container. loadRecord calls this directly to report a missing record.
     */
    private final Observer<Boolean> loadCompleteObserver = isComplete -> {
        if (isComplete) {
            skeletonScreen.hide();
        } else {
            skeletonScreen.hide();
            showErrorFragment();
        }

        setLoadingState(isComplete);
    };

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_record_introduction);

        // The skeleton covers the root layout until loadCompleteObserver hides it.
        skeletonScreen = Skeleton.bind(binding.rootLayout)
                .shimmer(true)
                .load(R.layout.skeletion_activity_introduction)
                .show();
    }

    @Override
    protected void onLoadComplete() {
        super.onLoadComplete();
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        if (getIntent() != null) {
            fromLocalRecord = getIntent().getBooleanExtra(EXTRA_FROM_LOCAL_RECORD, false);
            if (fromLocalRecord) {
                localRecord = getIntent().getParcelableExtra(EXTRA_LOCAL_RECORD);
            } else {
                remoteRecord = getIntent().getParcelableExtra(EXTRA_REMOTE_RECORD);
            }
        }


        viewModel = ViewModelProviders.of(this,
                new RecordViewModel.Factory(getApplication()))
                .get(RecordViewModel.class);

        binding.setViewModel(viewModel);
        binding.setActivity(this);
        binding.setLifecycleOwner(this);

        // Subscribed before loadRecord runs in observeData, so a completion event caused by
        // loading already has an observer waiting.
        LiveEventBus.get()
                .with("introduction_load_complete", Boolean.class)
                .observe(this, loadCompleteObserver);

        // Order matters: initViews creates recordAdapter and textAdapter, which the observers
        // attached in observeData write into.
        bindClicks();
        initViews();
        observeData();
    }

    private void observeData() {
        loadRecord();

        viewModel.getRecordItems().observe(this, recordItems -> {
            // Each new list replaces the adapter data, and the first group, at position 0, is
            // opened again.
            recordAdapter.setNewData(ExpandableRecordItem.fromList(recordItems));
            recordAdapter.expand(0);
        });

        viewModel.getReportItems().observe(this, multiItems -> textAdapter.setNewData(multiItems));
    }

    @Override
    public void setStatusBar() {
        // Makes the status bar transparent with light-mode icons over this screen's own layout.
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setLightMode(this);
    }

    /**
     * Sets the flag to true so onRenderFinish reads the local extra instead of the remote one.
     */
    public static void startFromLocal(Context context, LocalRecord record) {
        Intent intent = new Intent(context, IntroductionRecordActivity.class);
        intent.putExtra(EXTRA_FROM_LOCAL_RECORD, true);
        intent.putExtra(EXTRA_LOCAL_RECORD, record);
        context.startActivity(intent);
    }

    public static void startFromRemote(Context context, RemoteRecord record) {
        Intent intent = new Intent(context, IntroductionRecordActivity.class);
        intent.putExtra(EXTRA_FROM_LOCAL_RECORD, false);
        intent.putExtra(EXTRA_REMOTE_RECORD, record);
        context.startActivity(intent);
    }

    /**
     * Starts with no extras: fromLocalRecord is false and remoteRecord null, so loadRecord goes
     * straight to the error view.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, IntroductionRecordActivity.class));
    }

    private void initViews() {
        // The adapter starts with no data and observeData fills it later; the scroll view is
        // handed to the adapter.
        recordAdapter = new IntroductionRecordAdapter(null, binding.scrollView);
        recordAdapter.expand(0);
        binding.recordList.setAdapter(recordAdapter);
        // Nested scrolling is turned off for this list, which sits inside binding.scrollView.
        binding.recordList.setNestedScrollingEnabled(false);

        textAdapter = new SimpleMultiTextListAdapter(null);
        textAdapter.setNewData(null);
        binding.reportList.setAdapter(textAdapter);

        // A report item with a URL opens it in WebViewActivity; an empty URL only shows a notice
        // toast.
        textAdapter.setOnItemClickListener((adapter, view, position) -> {
            String url = textAdapter.getItem(position).getUrl();
            if (!TextUtils.isEmpty(url)) {
                WebViewActivity.start(IntroductionRecordActivity.this, url);
            } else {
                ToastUtils.showNotice(IntroductionRecordActivity.this, getString(R.string.record_introduction_report_not_found));
            }
        });
    }

    private void bindClicks() {
        addDisposable(setOnClick(binding.detailButton, 1000)
                .subscribe(view -> openDetail()));

        addDisposable(setOnClick(binding.backButton, 1000)
                .subscribe(view -> onBackPressed()));
    }

    /**
     * True shows the content and hides the error container, and false does the reverse, so only
     * one of the two is ever visible.
     */
    private void setLoadingState(boolean showLoading) {
        if (showLoading) {
            binding.errorContainer.setVisibility(View.GONE);
            binding.contentContainer.setVisibility(View.VISIBLE);
        } else {
            binding.errorContainer.setVisibility(View.VISIBLE);
            binding.contentContainer.setVisibility(View.GONE);
        }
    }


    private void showErrorFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.errorLayout, ErrorFragment2.newInstance())
                .commit();
    }

    /**
     * Uses whichever record the intent supplied. If the matching record extra is missing, the
     * error view is shown instead.
     */
    public void loadRecord() {
        // Only the record matching the flag is checked. For example, startFromLocal with a null
        // record takes this failure path even if a remote record were present.
        if (fromLocalRecord ? localRecord == null : remoteRecord == null) {
            loadCompleteObserver.onChanged(false);
            return;
        }
        if (fromLocalRecord) {
            // Both ids become strings by concatenation, so an id of 42 is passed as "42"; local
            // records use getRecordId and remote ones use getId.
            viewModel.loadRecord(localRecord.getRecordId() + "");
        } else {
            viewModel.loadRecord(remoteRecord.getId() + "");
        }
    }

    public void openDetail() {
        // Two checks run in order: first that a report detail has loaded, then that its record has
        // a non-empty report URL. Each failure shows a warning toast with its own message.
        if (viewModel.getReportDetail() == null) {
            ToastUtils.showWarning(this, getString(R.string.record_introduction_report_not_found));
            return;
        }

        if (TextUtils.isEmpty(viewModel.getReportDetail().getRecord().getReport_url())) {
            ToastUtils.showWarning(this, getString(R.string.record_error_record_message));
        } else {
            // The same source flag decides which record object RemoteRecordDetailActivity
            // receives.
            if (fromLocalRecord) {
                RemoteRecordDetailActivity.start(this, localRecord);
            } else {
                RemoteRecordDetailActivity.start(this, remoteRecord);
            }
        }
    }


    private void reserved() {
    }
}
