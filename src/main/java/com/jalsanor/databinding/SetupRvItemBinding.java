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

public abstract class SetupRvItemBinding extends ViewDataBinding {
  @Bindable
  protected com.jalsanor.ui.me.setup.SetupEntity mEntity;

  protected SetupRvItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setEntity(@Nullable com.jalsanor.ui.me.setup.SetupEntity entity);

  @Nullable
  public com.jalsanor.ui.me.setup.SetupEntity getEntity() {
    return mEntity;
  }

  @NonNull
  public static SetupRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SetupRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SetupRvItemBinding>inflateInternal(inflater, R.layout.activity_setup_rv_item, root, attachToRoot, component);
  }

  @NonNull
  public static SetupRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SetupRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<SetupRvItemBinding>inflateInternal(inflater, R.layout.activity_setup_rv_item, null, false, component);
  }

  public static SetupRvItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SetupRvItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (SetupRvItemBinding)bind(component, view, R.layout.activity_setup_rv_item);
  }
}
