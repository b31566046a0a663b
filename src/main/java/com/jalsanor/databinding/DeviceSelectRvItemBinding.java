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

public abstract class DeviceSelectRvItemBinding extends ViewDataBinding {
  @Bindable
  protected com.torvovik.device.TorvovikDevice mDevice;

  protected DeviceSelectRvItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setDevice(@Nullable com.torvovik.device.TorvovikDevice device);

  @Nullable
  public com.torvovik.device.TorvovikDevice getDevice() {
    return mDevice;
  }

  @NonNull
  public static DeviceSelectRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceSelectRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DeviceSelectRvItemBinding>inflateInternal(inflater, R.layout.device_select_rv_item, root, attachToRoot, component);
  }

  @NonNull
  public static DeviceSelectRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceSelectRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DeviceSelectRvItemBinding>inflateInternal(inflater, R.layout.device_select_rv_item, null, false, component);
  }

  public static DeviceSelectRvItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeviceSelectRvItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (DeviceSelectRvItemBinding)bind(component, view, R.layout.device_select_rv_item);
  }
}
