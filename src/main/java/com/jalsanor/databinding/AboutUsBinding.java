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

public abstract class AboutUsBinding extends ViewDataBinding {
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final android.widget.TextView checkVersionItem;

  protected AboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutToolbarBinding toolbarLayout, android.widget.TextView checkVersionItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
    setContainedBinding(this.toolbarLayout);
    this.checkVersionItem = checkVersionItem;
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AboutUsBinding>inflateInternal(inflater, R.layout.activity_about_us, root, attachToRoot, component);
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AboutUsBinding>inflateInternal(inflater, R.layout.activity_about_us, null, false, component);
  }

  public static AboutUsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AboutUsBinding bind(@NonNull View view, @Nullable Object component) {
    return (AboutUsBinding)bind(component, view, R.layout.activity_about_us);
  }
}
