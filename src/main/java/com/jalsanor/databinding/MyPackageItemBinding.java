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

public abstract class MyPackageItemBinding extends ViewDataBinding {
  @Bindable
  protected com.jalsanor.bean.ServiceListResult.ServiceBean mService;

  protected MyPackageItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setService(@Nullable com.jalsanor.bean.ServiceListResult.ServiceBean service);

  @Nullable
  public com.jalsanor.bean.ServiceListResult.ServiceBean getService() {
    return mService;
  }

  @NonNull
  public static MyPackageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyPackageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MyPackageItemBinding>inflateInternal(inflater, R.layout.activity_my_package_rv_item, root, attachToRoot, component);
  }

  @NonNull
  public static MyPackageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyPackageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MyPackageItemBinding>inflateInternal(inflater, R.layout.activity_my_package_rv_item, null, false, component);
  }

  public static MyPackageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyPackageItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (MyPackageItemBinding)bind(component, view, R.layout.activity_my_package_rv_item);
  }
}
