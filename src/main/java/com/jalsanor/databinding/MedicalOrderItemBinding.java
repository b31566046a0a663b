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

public abstract class MedicalOrderItemBinding extends ViewDataBinding {
  @Bindable
  protected com.jalsanor.bean.MedicalOrder mOrder;

  protected MedicalOrderItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setOrder(@Nullable com.jalsanor.bean.MedicalOrder order);

  @Nullable
  public com.jalsanor.bean.MedicalOrder getOrder() {
    return mOrder;
  }

  @NonNull
  public static MedicalOrderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MedicalOrderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MedicalOrderItemBinding>inflateInternal(inflater, R.layout.fragment_medical_order_rv_item, root, attachToRoot, component);
  }

  @NonNull
  public static MedicalOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MedicalOrderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MedicalOrderItemBinding>inflateInternal(inflater, R.layout.fragment_medical_order_rv_item, null, false, component);
  }

  public static MedicalOrderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MedicalOrderItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (MedicalOrderItemBinding)bind(component, view, R.layout.fragment_medical_order_rv_item);
  }
}
