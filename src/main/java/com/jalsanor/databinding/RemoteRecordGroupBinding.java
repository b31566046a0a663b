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

public abstract class RemoteRecordGroupBinding extends ViewDataBinding {
  @Bindable
  protected java.lang.String mHeader;

  protected RemoteRecordGroupBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setHeader(@Nullable java.lang.String header);

  @Nullable
  public java.lang.String getHeader() {
    return mHeader;
  }

  @NonNull
  public static RemoteRecordGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoteRecordGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RemoteRecordGroupBinding>inflateInternal(inflater, R.layout.fragment_remote_record_rv_item, root, attachToRoot, component);
  }

  @NonNull
  public static RemoteRecordGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoteRecordGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RemoteRecordGroupBinding>inflateInternal(inflater, R.layout.fragment_remote_record_rv_item, null, false, component);
  }

  public static RemoteRecordGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RemoteRecordGroupBinding bind(@NonNull View view, @Nullable Object component) {
    return (RemoteRecordGroupBinding)bind(component, view, R.layout.fragment_remote_record_rv_item);
  }
}
