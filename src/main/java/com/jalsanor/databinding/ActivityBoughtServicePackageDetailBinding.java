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

public abstract class ActivityBoughtServicePackageDetailBinding extends ViewDataBinding {
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final android.widget.LinearLayout rootLayout;

  @NonNull
  public final android.widget.LinearLayout detailToggle;

  @NonNull
  public final android.widget.ImageView arrowImage;

  @NonNull
  public final android.widget.LinearLayout detailLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @Bindable
  protected com.jalsanor.bean.MyPackagesResult.OrdersBean mOrder;

  @Bindable
  protected com.jalsanor.bean.Organization mOrganization;

  protected ActivityBoughtServicePackageDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutToolbarBinding toolbarLayout, android.widget.LinearLayout rootLayout, android.widget.LinearLayout detailToggle, android.widget.ImageView arrowImage, android.widget.LinearLayout detailLayout, androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
    setContainedBinding(this.toolbarLayout);
    this.rootLayout = rootLayout;
    this.detailToggle = detailToggle;
    this.arrowImage = arrowImage;
    this.detailLayout = detailLayout;
    this.recyclerView = recyclerView;
  }

  public abstract void setOrder(@Nullable com.jalsanor.bean.MyPackagesResult.OrdersBean order);

  @Nullable
  public com.jalsanor.bean.MyPackagesResult.OrdersBean getOrder() {
    return mOrder;
  }

  public abstract void setOrganization(@Nullable com.jalsanor.bean.Organization organization);

  @Nullable
  public com.jalsanor.bean.Organization getOrganization() {
    return mOrganization;
  }

  @NonNull
  public static ActivityBoughtServicePackageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBoughtServicePackageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBoughtServicePackageDetailBinding>inflateInternal(inflater, R.layout.activity_bought_service_package_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBoughtServicePackageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBoughtServicePackageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityBoughtServicePackageDetailBinding>inflateInternal(inflater, R.layout.activity_bought_service_package_detail, null, false, component);
  }

  public static ActivityBoughtServicePackageDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBoughtServicePackageDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBoughtServicePackageDetailBinding)bind(component, view, R.layout.activity_bought_service_package_detail);
  }
}
