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

public abstract class RemoteRecordChildBinding extends ViewDataBinding {
  @Bindable
  protected com.jalsanor.ui.home.record.RemoteRecordChild mItem;

  protected RemoteRecordChildBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable com.jalsanor.ui.home.record.RemoteRecordChild item);

  @Nullable
  public com.jalsanor.ui.home.record.RemoteRecordChild getItem() {
    return mItem;
  }

  @NonNull
  public static RemoteRecordChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoteRecordChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RemoteRecordChildBinding>inflateInternal(inflater, R.layout.fragment_remote_record_rv_item_sub, root, attachToRoot, component);
  }

  @NonNull
  public static RemoteRecordChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoteRecordChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RemoteRecordChildBinding>inflateInternal(inflater, R.layout.fragment_remote_record_rv_item_sub, null, false, component);
  }

  public static RemoteRecordChildBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RemoteRecordChildBinding bind(@NonNull View view, @Nullable Object component) {
    return (RemoteRecordChildBinding)bind(component, view, R.layout.fragment_remote_record_rv_item_sub);
  }
}
