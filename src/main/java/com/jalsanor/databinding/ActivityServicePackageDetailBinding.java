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

public abstract class ActivityServicePackageDetailBinding extends ViewDataBinding {
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final android.widget.LinearLayout rootLayout;

  @NonNull
  public final android.widget.LinearLayout serviceHeader;

  @NonNull
  public final android.widget.ImageView arrowImage;

  @NonNull
  public final android.widget.LinearLayout serviceContent;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.Button buyButton;

  @Bindable
  protected com.jalsanor.bean.PackageBean mPackageBean;

  @Bindable
  protected com.jalsanor.bean.Organization mOrganization;

  protected ActivityServicePackageDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutToolbarBinding toolbarLayout, android.widget.LinearLayout rootLayout, android.widget.LinearLayout serviceHeader, android.widget.ImageView arrowImage, android.widget.LinearLayout serviceContent, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.Button buyButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
    setContainedBinding(this.toolbarLayout);
    this.rootLayout = rootLayout;
    this.serviceHeader = serviceHeader;
    this.arrowImage = arrowImage;
    this.serviceContent = serviceContent;
    this.recyclerView = recyclerView;
    this.buyButton = buyButton;
  }

  public abstract void setPackageBean(@Nullable com.jalsanor.bean.PackageBean packageBean);

  @Nullable
  public com.jalsanor.bean.PackageBean getPackageBean() {
    return mPackageBean;
  }

  public abstract void setOrganization(@Nullable com.jalsanor.bean.Organization organization);

  @Nullable
  public com.jalsanor.bean.Organization getOrganization() {
    return mOrganization;
  }

  @NonNull
  public static ActivityServicePackageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityServicePackageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityServicePackageDetailBinding>inflateInternal(inflater, R.layout.activity_service_package_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityServicePackageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityServicePackageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityServicePackageDetailBinding>inflateInternal(inflater, R.layout.activity_service_package_detail, null, false, component);
  }

  public static ActivityServicePackageDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityServicePackageDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityServicePackageDetailBinding)bind(component, view, R.layout.activity_service_package_detail);
  }
}
