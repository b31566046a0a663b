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

public abstract class ActivityBillRvItemBinding extends ViewDataBinding {
  @Bindable
  protected com.jalsanor.bean.BillResult.BillBean mBill;

  protected ActivityBillRvItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setBill(@Nullable com.jalsanor.bean.BillResult.BillBean bill);

  @Nullable
  public com.jalsanor.bean.BillResult.BillBean getBill() {
    return mBill;
  }

  @NonNull
  public static ActivityBillRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBillRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBillRvItemBinding>inflateInternal(inflater, R.layout.activity_bill_rv_item, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBillRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBillRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityBillRvItemBinding>inflateInternal(inflater, R.layout.activity_bill_rv_item, null, false, component);
  }

  public static ActivityBillRvItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBillRvItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBillRvItemBinding)bind(component, view, R.layout.activity_bill_rv_item);
  }
}
