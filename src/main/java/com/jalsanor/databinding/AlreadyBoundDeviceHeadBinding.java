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

public abstract class AlreadyBoundDeviceHeadBinding extends ViewDataBinding {
  @Bindable
  protected java.lang.String mHeader;

  protected AlreadyBoundDeviceHeadBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setHeader(@Nullable java.lang.String header);

  @Nullable
  public java.lang.String getHeader() {
    return mHeader;
  }

  @NonNull
  public static AlreadyBoundDeviceHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlreadyBoundDeviceHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AlreadyBoundDeviceHeadBinding>inflateInternal(inflater, R.layout.alreay_bound_device_rv_item_head, root, attachToRoot, component);
  }

  @NonNull
  public static AlreadyBoundDeviceHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlreadyBoundDeviceHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AlreadyBoundDeviceHeadBinding>inflateInternal(inflater, R.layout.alreay_bound_device_rv_item_head, null, false, component);
  }

  public static AlreadyBoundDeviceHeadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlreadyBoundDeviceHeadBinding bind(@NonNull View view, @Nullable Object component) {
    return (AlreadyBoundDeviceHeadBinding)bind(component, view, R.layout.alreay_bound_device_rv_item_head);
  }
}
