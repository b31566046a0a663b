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

public abstract class OrganizationRvItemBinding extends ViewDataBinding {
  @Bindable
  protected com.jalsanor.bean.Organization mOrganization;

  protected OrganizationRvItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setOrganization(@Nullable com.jalsanor.bean.Organization organization);

  @Nullable
  public com.jalsanor.bean.Organization getOrganization() {
    return mOrganization;
  }

  @NonNull
  public static OrganizationRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrganizationRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OrganizationRvItemBinding>inflateInternal(inflater, R.layout.activity_organization_rv_item, root, attachToRoot, component);
  }

  @NonNull
  public static OrganizationRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrganizationRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<OrganizationRvItemBinding>inflateInternal(inflater, R.layout.activity_organization_rv_item, null, false, component);
  }

  public static OrganizationRvItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrganizationRvItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (OrganizationRvItemBinding)bind(component, view, R.layout.activity_organization_rv_item);
  }
}
