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

public abstract class ActivityLocalRecordNativeDetailBinding extends ViewDataBinding {
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final com.torvovik.widget.ECGView ecgView;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat filterSwitch;

  @Bindable
  protected com.jalsanor.db.entity.LocalRecord mRecord;

  protected ActivityLocalRecordNativeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutToolbarBinding toolbarLayout, com.torvovik.widget.ECGView ecgView, androidx.appcompat.widget.SwitchCompat filterSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
    setContainedBinding(this.toolbarLayout);
    this.ecgView = ecgView;
    this.filterSwitch = filterSwitch;
  }

  public abstract void setRecord(@Nullable com.jalsanor.db.entity.LocalRecord record);

  @Nullable
  public com.jalsanor.db.entity.LocalRecord getRecord() {
    return mRecord;
  }

  @NonNull
  public static ActivityLocalRecordNativeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLocalRecordNativeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLocalRecordNativeDetailBinding>inflateInternal(inflater, R.layout.activity_local_record_native_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLocalRecordNativeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLocalRecordNativeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityLocalRecordNativeDetailBinding>inflateInternal(inflater, R.layout.activity_local_record_native_detail, null, false, component);
  }

  public static ActivityLocalRecordNativeDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLocalRecordNativeDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLocalRecordNativeDetailBinding)bind(component, view, R.layout.activity_local_record_native_detail);
  }
}
