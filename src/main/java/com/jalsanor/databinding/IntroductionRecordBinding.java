package com.jalsanor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.jalsanor.R;

public abstract class IntroductionRecordBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout rootLayout;

  @NonNull
  public final android.widget.ImageView backButton;

  @NonNull
  public final android.widget.FrameLayout errorContainer;

  @NonNull
  public final android.widget.FrameLayout errorLayout;

  @NonNull
  public final android.widget.LinearLayout contentContainer;

  @NonNull
  public final android.widget.ScrollView scrollView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recordList;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView reportList;

  @NonNull
  public final android.widget.Button detailButton;

  @Bindable
  protected com.jalsanor.ui.record.RecordViewModel mViewModel;

  @Bindable
  protected com.jalsanor.ui.record.IntroductionRecordActivity mActivity;

  protected IntroductionRecordBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout rootLayout, android.widget.ImageView backButton, android.widget.FrameLayout errorContainer, android.widget.FrameLayout errorLayout, android.widget.LinearLayout contentContainer, android.widget.ScrollView scrollView, androidx.recyclerview.widget.RecyclerView recordList, androidx.recyclerview.widget.RecyclerView reportList, android.widget.Button detailButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.errorContainer = errorContainer;
    this.errorLayout = errorLayout;
    this.contentContainer = contentContainer;
    this.scrollView = scrollView;
    this.recordList = recordList;
    this.reportList = reportList;
    this.detailButton = detailButton;
  }

  public abstract void setViewModel(@Nullable com.jalsanor.ui.record.RecordViewModel viewModel);

  @Nullable
  public com.jalsanor.ui.record.RecordViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setActivity(@Nullable com.jalsanor.ui.record.IntroductionRecordActivity activity);

  @Nullable
  public com.jalsanor.ui.record.IntroductionRecordActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static IntroductionRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IntroductionRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IntroductionRecordBinding>inflateInternal(inflater, R.layout.activity_record_introduction, root, attachToRoot, component);
  }

  @NonNull
  public static IntroductionRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IntroductionRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<IntroductionRecordBinding>inflateInternal(inflater, R.layout.activity_record_introduction, null, false, component);
  }

  public static IntroductionRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IntroductionRecordBinding bind(@NonNull View view, @Nullable Object component) {
    return (IntroductionRecordBinding)bind(component, view, R.layout.activity_record_introduction);
  }
}
