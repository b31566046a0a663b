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

public abstract class Activate3gItemBinding extends ViewDataBinding {
  @Bindable
  protected com.jalsanor.ui.me.activition.Device3GEntity mEntity;

  protected Activate3gItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setEntity(@Nullable com.jalsanor.ui.me.activition.Device3GEntity entity);

  @Nullable
  public com.jalsanor.ui.me.activition.Device3GEntity getEntity() {
    return mEntity;
  }

  @NonNull
  public static Activate3gItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Activate3gItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<Activate3gItemBinding>inflateInternal(inflater, R.layout.activity_activate_3g_rv_item, root, attachToRoot, component);
  }

  @NonNull
  public static Activate3gItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Activate3gItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<Activate3gItemBinding>inflateInternal(inflater, R.layout.activity_activate_3g_rv_item, null, false, component);
  }

  public static Activate3gItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Activate3gItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (Activate3gItemBinding)bind(component, view, R.layout.activity_activate_3g_rv_item);
  }
}
