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

public abstract class ActivityBoughtServicePackageDetailRvItemBinding extends ViewDataBinding {
  @Bindable
  protected com.jalsanor.bean.MyPackagesResult.OrdersBean.TypesBean mType;

  protected ActivityBoughtServicePackageDetailRvItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setType(@Nullable com.jalsanor.bean.MyPackagesResult.OrdersBean.TypesBean type);

  @Nullable
  public com.jalsanor.bean.MyPackagesResult.OrdersBean.TypesBean getType() {
    return mType;
  }

  @NonNull
  public static ActivityBoughtServicePackageDetailRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBoughtServicePackageDetailRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBoughtServicePackageDetailRvItemBinding>inflateInternal(inflater, R.layout.activity_bought_service_package_detail_rv_item, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBoughtServicePackageDetailRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBoughtServicePackageDetailRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityBoughtServicePackageDetailRvItemBinding>inflateInternal(inflater, R.layout.activity_bought_service_package_detail_rv_item, null, false, component);
  }

  public static ActivityBoughtServicePackageDetailRvItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBoughtServicePackageDetailRvItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBoughtServicePackageDetailRvItemBinding)bind(component, view, R.layout.activity_bought_service_package_detail_rv_item);
  }
}
