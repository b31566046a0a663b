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

public abstract class Activate3gBinding extends ViewDataBinding {
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final android.widget.EditText input;

  @NonNull
  public final android.widget.Button activate;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  protected Activate3gBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutToolbarBinding toolbarLayout, android.widget.EditText input, android.widget.Button activate, androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
    setContainedBinding(this.toolbarLayout);
    this.input = input;
    this.activate = activate;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static Activate3gBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Activate3gBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<Activate3gBinding>inflateInternal(inflater, R.layout.activity_activate_3g, root, attachToRoot, component);
  }

  @NonNull
  public static Activate3gBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Activate3gBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<Activate3gBinding>inflateInternal(inflater, R.layout.activity_activate_3g, null, false, component);
  }

  public static Activate3gBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Activate3gBinding bind(@NonNull View view, @Nullable Object component) {
    return (Activate3gBinding)bind(component, view, R.layout.activity_activate_3g);
  }
}
