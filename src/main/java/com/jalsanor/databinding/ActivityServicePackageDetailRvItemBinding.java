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

public abstract class ActivityServicePackageDetailRvItemBinding extends ViewDataBinding {
  @Bindable
  protected com.jalsanor.bean.PackageBean.TypesBean mItem;

  protected ActivityServicePackageDetailRvItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable com.jalsanor.bean.PackageBean.TypesBean item);

  @Nullable
  public com.jalsanor.bean.PackageBean.TypesBean getItem() {
    return mItem;
  }

  @NonNull
  public static ActivityServicePackageDetailRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityServicePackageDetailRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityServicePackageDetailRvItemBinding>inflateInternal(inflater, R.layout.activity_service_package_detail_rv_item, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityServicePackageDetailRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityServicePackageDetailRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityServicePackageDetailRvItemBinding>inflateInternal(inflater, R.layout.activity_service_package_detail_rv_item, null, false, component);
  }

  public static ActivityServicePackageDetailRvItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityServicePackageDetailRvItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityServicePackageDetailRvItemBinding)bind(component, view, R.layout.activity_service_package_detail_rv_item);
  }
}
