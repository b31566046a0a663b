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

public abstract class ActivityBoughtServicePackageRvItemBinding extends ViewDataBinding {
  @Bindable
  protected com.jalsanor.bean.MyPackagesResult.OrdersBean mOrder;

  protected ActivityBoughtServicePackageRvItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setOrder(@Nullable com.jalsanor.bean.MyPackagesResult.OrdersBean order);

  @Nullable
  public com.jalsanor.bean.MyPackagesResult.OrdersBean getOrder() {
    return mOrder;
  }

  @NonNull
  public static ActivityBoughtServicePackageRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBoughtServicePackageRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBoughtServicePackageRvItemBinding>inflateInternal(inflater, R.layout.activity_bought_service_package_rv_item, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBoughtServicePackageRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBoughtServicePackageRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityBoughtServicePackageRvItemBinding>inflateInternal(inflater, R.layout.activity_bought_service_package_rv_item, null, false, component);
  }

  public static ActivityBoughtServicePackageRvItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBoughtServicePackageRvItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBoughtServicePackageRvItemBinding)bind(component, view, R.layout.activity_bought_service_package_rv_item);
  }
}
