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

public abstract class BoundDeviceHeadBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView boundRecyclerView;

  @Bindable
  protected com.jalsanor.ui.me.bound.BoundDeviceViewModel mViewModel;

  protected BoundDeviceHeadBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView boundRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boundRecyclerView = boundRecyclerView;
  }

  public abstract void setViewModel(@Nullable com.jalsanor.ui.me.bound.BoundDeviceViewModel viewModel);

  @Nullable
  public com.jalsanor.ui.me.bound.BoundDeviceViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BoundDeviceHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BoundDeviceHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BoundDeviceHeadBinding>inflateInternal(inflater, R.layout.activity_bound_device_rv_item_head, root, attachToRoot, component);
  }

  @NonNull
  public static BoundDeviceHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BoundDeviceHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<BoundDeviceHeadBinding>inflateInternal(inflater, R.layout.activity_bound_device_rv_item_head, null, false, component);
  }

  public static BoundDeviceHeadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BoundDeviceHeadBinding bind(@NonNull View view, @Nullable Object component) {
    return (BoundDeviceHeadBinding)bind(component, view, R.layout.activity_bound_device_rv_item_head);
  }
}
