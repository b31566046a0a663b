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

public abstract class DialogPayRvItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RadioButton checked;

  @Bindable
  protected com.jalsanor.widget.pay.PayItem mItem;

  protected DialogPayRvItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.RadioButton checked) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checked = checked;
  }

  public abstract void setItem(@Nullable com.jalsanor.widget.pay.PayItem item);

  @Nullable
  public com.jalsanor.widget.pay.PayItem getItem() {
    return mItem;
  }

  @NonNull
  public static DialogPayRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPayRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPayRvItemBinding>inflateInternal(inflater, R.layout.dialog_pay_rv_item, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPayRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPayRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogPayRvItemBinding>inflateInternal(inflater, R.layout.dialog_pay_rv_item, null, false, component);
  }

  public static DialogPayRvItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPayRvItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogPayRvItemBinding)bind(component, view, R.layout.dialog_pay_rv_item);
  }
}
