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

public abstract class LocalRecordGroupBinding extends ViewDataBinding {
  @Bindable
  protected com.jalsanor.db.entity.LocalRecord mRecord;

  @Bindable
  protected com.jalsanor.ui.home.record.LocalRecordGroup mGroup;

  protected LocalRecordGroupBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setRecord(@Nullable com.jalsanor.db.entity.LocalRecord record);

  @Nullable
  public com.jalsanor.db.entity.LocalRecord getRecord() {
    return mRecord;
  }

  public abstract void setGroup(@Nullable com.jalsanor.ui.home.record.LocalRecordGroup group);

  @Nullable
  public com.jalsanor.ui.home.record.LocalRecordGroup getGroup() {
    return mGroup;
  }

  @NonNull
  public static LocalRecordGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocalRecordGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LocalRecordGroupBinding>inflateInternal(inflater, R.layout.fragment_local_record_rv_item, root, attachToRoot, component);
  }

  @NonNull
  public static LocalRecordGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocalRecordGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LocalRecordGroupBinding>inflateInternal(inflater, R.layout.fragment_local_record_rv_item, null, false, component);
  }

  public static LocalRecordGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LocalRecordGroupBinding bind(@NonNull View view, @Nullable Object component) {
    return (LocalRecordGroupBinding)bind(component, view, R.layout.fragment_local_record_rv_item);
  }
}
