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

public abstract class AlreadyBoundDeviceItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button unbind;

  @Bindable
  protected com.jalsanor.db.entity.AlreadyBoundDeviceEntity mDevice;

  protected AlreadyBoundDeviceItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button unbind) {
    super(_bindingComponent, _root, _localFieldCount);
    this.unbind = unbind;
  }

  public abstract void setDevice(@Nullable com.jalsanor.db.entity.AlreadyBoundDeviceEntity device);

  @Nullable
  public com.jalsanor.db.entity.AlreadyBoundDeviceEntity getDevice() {
    return mDevice;
  }

  @NonNull
  public static AlreadyBoundDeviceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlreadyBoundDeviceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AlreadyBoundDeviceItemBinding>inflateInternal(inflater, R.layout.alreay_bound_device_rv_item, root, attachToRoot, component);
  }

  @NonNull
  public static AlreadyBoundDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlreadyBoundDeviceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AlreadyBoundDeviceItemBinding>inflateInternal(inflater, R.layout.alreay_bound_device_rv_item, null, false, component);
  }

  public static AlreadyBoundDeviceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlreadyBoundDeviceItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (AlreadyBoundDeviceItemBinding)bind(component, view, R.layout.alreay_bound_device_rv_item);
  }
}
